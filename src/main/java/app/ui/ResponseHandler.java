/*
 * One class serves several callback interfaces, and the final kind field picks what each callback
 * does with the untyped target and extra it holds. Image-load callbacks toggle an ImageView or
 * ProgressBar, the OkHttp pair finishes a ChatFragment image upload, and the Volley listener
 * settles a BalanceActivity credit reply or a ServicesFragment account-link reply. Every branch
 * casts target and extra without checks, so they must match the kind. Several branches change the
 * balance and googleId held by App.getInstance().
 */
package app.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.billingclient.api.BillingResult;

import braterix.social.finixapp.BalanceActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.ServicesFragment;
import braterix.social.finixapp.app.App;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.FragmentRunnable;

/**
 * The app's part of a build-merged handler class (its RecyclerView / hashing internals are not
 * app code and are not rebuilt here): kind 0 answers the credit grant of BalanceActivity, 1-3 are
 * image-load callbacks, 4/5 hold a feelings dialog, 7 is the chat image upload, 6 the Google link
 * of the services screen; onPurchaseResult credits a finished Play purchase.
 */
public final class ResponseHandler implements com.android.volley.Response.Listener, Callback, com.squareup.picasso.Callback {

    /**
     * This is fixed at construction; the no-argument constructor sets 5, which lands in every
     * default branch.
     */
    public final int kind;
    public Object target;
    /**
     * Depending on the callback, this holds a Boolean toast flag, an account action string, the
     * OkHttp Request used for logging, or a purchased product id.
     */
    public Object extra;

    public ResponseHandler() {
        kind = 5;
    }

    public ResponseHandler(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onError() {
        // Kinds 0, 2 and 3 fall back to the placeholder photo and make the view visible, and kind
        // 1 just hides the progress bar. Any other kind sets the placeholder but leaves visibility
        // as it is.
        switch (kind) {
            case 0:
                ((ImageView) this.target).setImageResource(R.drawable.profile_default_photo);
                ((ImageView) this.target).setVisibility(View.VISIBLE);
                break;
            case 1:
                ((ProgressBar) this.target).setVisibility(View.GONE);
                break;
            case 2:
                ((ImageView) this.target).setImageResource(R.drawable.profile_default_photo);
                ((ImageView) this.target).setVisibility(View.VISIBLE);
                break;

            case 3:
                ((ImageView) this.target).setImageResource(R.drawable.profile_default_photo);
                ((ImageView) this.target).setVisibility(View.VISIBLE);
                break;
            default:
                Log.e("Share", "Image Load Error");
                ((ImageView) this.target).setImageResource(R.drawable.profile_default_photo);
                break;
        }
    }

    @Override
    public void onResponse(Call call, okhttp3.Response response) throws IOException {
        // OkHttp calls this on its background thread, which is why view work is posted through
        // runOnUiThread below.
        ChatFragment fragment = (ChatFragment)target;

        // The body can be read only once, so it is kept in a string for both logging and parsing.
        String responseData = response.body().string();
        Log.e("response", responseData);
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            if (!jsonObject.getBoolean("error")) {
                // messageImg changes only when the server reports no error; otherwise it keeps its
                // previous value.
                fragment.messageImg = jsonObject.getString("imgUrl");
            }

            Log.d("My App", response.toString());

        } catch (Throwable t) {
            Log.e("My App", "Could not parse malformed JSON: \"" + t.getMessage() + "\"");
        } finally {
            // The finally block posts FragmentRunnable kind 8 whether parsing failed or not, but
            // skips it when the fragment is no longer attached to an activity.
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new FragmentRunnable(this, 8));
            }
        }
    }

    @Override
    public void onSuccess() {
        switch (kind) {
            case 0:
                ((ImageView) this.target).setVisibility(View.VISIBLE);
                break;
            case 1:
                ((ProgressBar) this.target).setVisibility(View.GONE);
                break;
            case 2:
                ((ImageView) this.target).setVisibility(View.VISIBLE);
                break;
            case 3:
                ((ImageView) this.target).setVisibility(View.VISIBLE);
                break;
            default:
                Log.e("Share", "Image Load Success");
                break;
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ChatFragment fragment = (ChatFragment)target;

        // On a network failure no image URL is set. The fragment's loading state is reset and the
        // request held in extra is logged.
        fragment.loading = false;
        fragment.hideProgress();

        Log.e("failure", ((Request) extra).toString());
    }

    @Override
    public void onResponse(Object data) {
        switch (kind) {
            case 0:
                handleResponse((JSONObject) data);
                break;
            default:
                handleResponse((JSONObject) data);
                break;
        }
    }

    public void handleResponse(JSONObject jsonObject) {
        switch (kind) {
            case 0: {
                BalanceActivity activity = (BalanceActivity)target;
                try {
                    if (!jsonObject.getBoolean("error")) {
                        if (jsonObject.has("balance")) {
                            // Balance is taken from the server only on success and only when the
                            // reply carries it. Any local increment made in onPurchaseResult is
                            // replaced by this value.
                            App.getInstance().balance = jsonObject.getInt("balance");
                        }
                        if ((Boolean)extra) {
                            Toast.makeText(activity, activity.getString(R.string.msg_success_purchase), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block always ends the loading state and redraws the credits
                    // label, even when the reply is malformed.
                    activity.loading = false;
                    activity.hideLoading();
                    activity.updateCreditsLabel();
                }
                break;
            }
            default: {
                ServicesFragment fragment = (ServicesFragment)target;
                try {
                    // A reply without an error key shows no message, but the finally block still
                    // resets the views.
                    if (jsonObject.has("error") ) {
                        if  (!jsonObject.getBoolean("error")) {
                            if (((String) extra).equals("connect")) {
                                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_connect_to_google_success), Toast.LENGTH_SHORT).show();
                                // pendingToken is read here, before the finally block below clears
                                // it.
                                App.getInstance().googleId = fragment.pendingToken;
                            }
                            if (((String) extra).equals("disconnect")) {
                                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_connect_to_google_removed), Toast.LENGTH_SHORT).show();
                                App.getInstance().googleId = "";
                            }
                            // This runs after either action so the new googleId is persisted; an
                            // action other than connect or disconnect saves the unchanged value.
                            App.getInstance().saveData();
                        } else {
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_connect_to_google_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Cleanup runs on every outcome: the token is dropped, the link views are
                    // refreshed, and the signing-in flag and progress dialog are cleared.
                    fragment.pendingToken = "";
                    fragment.updateConnectionViews();
                    fragment.signingIn = false;
                    fragment.dismissProgress();
                }
                break;
            }
        }
    }

    public void onPurchaseResult(BillingResult billingResponse) {
        // Response code 0 is the billing library's OK; any other code does nothing.
        if (billingResponse.getResponseCode() == 0) {

            // Each product id adds its credit count to the local balance at once and asks
            // BalanceActivity for the server grant. For example, a balance of 50 becomes 120 after
            // the 70-credit product. Unknown product ids match no case and change nothing.
            switch ((String)extra) {
                case "android.test.purchased":
                    Log.e("Payment", "Call");
                    App.getInstance().balance = App.getInstance().balance + 100;
                    ((BalanceActivity)target).requestCreditGrant(100, 0, 3, true);
                    break;
                case "network.ifsoft.ru.iap1":
                    App.getInstance().balance = App.getInstance().balance + 30;
                    ((BalanceActivity)target).requestCreditGrant(30, 100, 3, true);
                    break;
                case "network.ifsoft.ru.iap2":
                    App.getInstance().balance = App.getInstance().balance + 70;
                    ((BalanceActivity)target).requestCreditGrant(70, 200, 3, true);
                    break;
                case "network.ifsoft.ru.iap3":
                    App.getInstance().balance = App.getInstance().balance + 120;
                    ((BalanceActivity)target).requestCreditGrant(120, 300, 3, true);
                    break;
            }
        }
    }
}
