/*
 * Builds the form fields for a request to url. Variant 0 sends a chat notification: chatId,
 * fromUserId and toUserId come from the ChatFragment target, and value goes in as notifyId. Any
 * other variant sends value as mood. Both put an accessToken read from the object that
 * ViewUtils.putLongAndGetApp returns when given the account id, the params map and the key
 * "accountId".
 */
package app.ui;

import com.android.volley.Response;

import app.social.request.BaseRequest;
import braterix.social.finixapp.app.App;

import java.util.HashMap;
import java.util.Map;

public final class NotifyRequest extends BaseRequest {
    public final int variant;
    public final Object target;
    public final int value;

    public NotifyRequest(Object target, String url, Response.Listener listener, Response.ErrorListener errorListener, int value, int variant) {
        // Method 1 is Volley's Request.Method.POST, which sends the map from getParams as the
        // body.
        super(1, url, listener, errorListener);
        this.variant = variant;
        this.target = target;
        this.value = value;
    }

    @Override
    public final Map getParams() {
        switch (variant){
            case 0:
                HashMap params = new HashMap();
                ChatFragment c=(ChatFragment)target;
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                params.put("chatId", Integer.toString(c.chatId));
                params.put("notifyId", Integer.toString(value));
                params.put("chatFromUserId", Long.toString(c.fromUserId));
                params.put("chatToUserId", Long.toString(c.toUserId));
                return params;
            default:
                HashMap params2 = new HashMap();
                params2.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params2, "accountId").accessToken);
                params2.put("mood", Integer.toString(value));
                return params2;
        }    }
}
