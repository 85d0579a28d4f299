/*
 * Handles replies and failures for the report and reaction requests, with the behaviour picked by
 * the type number set at construction. onResponse and onErrorResponse both switch on that one
 * number, so a single instance passed for both roles follows its type down each path. Type 9, for
 * example, logs a failure under newReport, and a reply for it goes to the default branch of
 * handleReportResponse. The PostActions object supplies the Context used for toasts.
 */
package app.social.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;
import android.widget.Toast;

import braterix.social.finixapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportListener implements Response.Listener, Response.ErrorListener {
    // Even values are used for responses, odd values for errors
    public final int type;
    /**
     * Holds the PostActions whose context field is used for toasts; it must be non-null for every
     * error type that shows one.
     */
    public final PostActions context;

    /**
     * The type is stored unchecked, and its value is only compared by the switches below.
     */
    public ReportListener(PostActions postActions, int type) {
        this.type = type;
        this.context = postActions;
    }

    /**
     * Every type except 0 reads the error flag and discards it, so a reply never changes state
     * here. The read only catches a reply whose error key is missing or not boolean, and then
     * prints the stack trace.
     */
    public final void handleReportResponse(JSONObject response) {
        // Any int is accepted, and odd types or values of 20 and above that reach this method fall
        // through to default.
        switch (type) {
            case 0:
                return;
            case 2:
                try {
                    response.getBoolean("error");
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 4:
                try {
                    response.getBoolean("error");
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 6:
                try {
                    response.getBoolean("error");
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 8:
                try {
                    // Type 8 alone also logs the whole reply under newReport, through finally,
                    // whether or not the flag read fails.
                    response.getBoolean("error");
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                } finally {
                    Log.d("newReport", response.toString());
                }
            case 10:
                try {
                    response.getBoolean("error");
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 12:
                try {
                    response.getBoolean("error");
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 14:
                try {
                    response.getBoolean("error");
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 16:
                try {
                    response.getBoolean("error");
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 18:
                try {
                    response.getBoolean("error");
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                try {
                    response.getBoolean("error");
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
        }
    }

    @Override
    public final void onResponse(Object result) {
        // Every branch, default included, calls handleReportResponse the same way, so this switch
        // does not change behaviour; the type is checked again inside.
        switch (type) {
            case 0:
                handleReportResponse((JSONObject) result);
                return;
            case 2:
                handleReportResponse((JSONObject) result);
                return;
            case 4:
                handleReportResponse((JSONObject) result);
                return;
            case 6:
                handleReportResponse((JSONObject) result);
                return;
            case 8:
                handleReportResponse((JSONObject) result);
                return;
            case 10:
                handleReportResponse((JSONObject) result);
                return;
            case 12:
                handleReportResponse((JSONObject) result);
                return;
            case 14:
                handleReportResponse((JSONObject) result);
                return;
            case 16:
                handleReportResponse((JSONObject) result);
                return;
            case 18:
                handleReportResponse((JSONObject) result);
                return;
            default:
                handleReportResponse((JSONObject) result);
                return;
        }
    }

    /**
     * Volley calls this for network, timeout and HTTP errors, and also for the ParseError that
     * BaseRequest produces when a reply is not a JSON object.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        int type = this.type;
        PostActions postActions = context;
        // Type 1 ignores the failure, and type 9 only logs it; types 3, 5, 7 and 11 to 19 show the
        // loading error as a long toast.
        switch (type) {
            case 1:
                return;
            case 3:
                // getString resolves the message from resources before the toast is built; if the
                // PostActions or its context is null, this line throws.
                Toast.makeText(postActions.context, postActions.context.getString(R.string.error_data_loading), Toast.LENGTH_LONG).show();
                return;
            case 5:
                Toast.makeText(postActions.context, postActions.context.getString(R.string.error_data_loading), Toast.LENGTH_LONG).show();
                return;
            case 7:
                Toast.makeText(postActions.context, postActions.context.getString(R.string.error_data_loading), Toast.LENGTH_LONG).show();
                return;
            case 9:
                Log.e("newReport", error.toString());
                return;
            case 11:
                Toast.makeText(postActions.context, postActions.context.getString(R.string.error_data_loading), Toast.LENGTH_LONG).show();
                return;
            case 13:
                Toast.makeText(postActions.context, postActions.context.getString(R.string.error_data_loading), Toast.LENGTH_LONG).show();
                return;
            case 15:
                Toast.makeText(postActions.context, postActions.context.getString(R.string.error_data_loading), Toast.LENGTH_LONG).show();
                return;
            case 17:
                Toast.makeText(postActions.context, postActions.context.getString(R.string.error_data_loading), Toast.LENGTH_LONG).show();
                return;
            case 19:
                Toast.makeText(postActions.context, postActions.context.getString(R.string.error_data_loading), Toast.LENGTH_LONG).show();
                return;
            // Reached for even types and for values of 20 or more. It shows the comment-removed
            // message with Toast.LENGTH_SHORT, not the loading error.
            default:
                Toast.makeText(postActions.context, postActions.context.getString(R.string.msg_comment_has_been_removed), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
