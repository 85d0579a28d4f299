/*
 * Sends a POST to a caller-chosen URL and routes the reply to the given listeners. The fields are
 * built on each getParams call, so the account and token are read at the moment Volley builds the
 * body.
 */
package app.social.request;

import com.android.volley.Response;

import braterix.social.finixapp.app.App;

import app.ui.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public final class ItemRequest extends BaseRequest {
    public final int mode;

    public ItemRequest(String url, Response.Listener responseListener, Response.ErrorListener errorListener, int mode) {
        super(1, url, responseListener, errorListener);
        this.mode = mode;
    }

    @Override
    public final Map getParams() {
        // Both branches build the same map, so mode has no effect: the request carries the access
        // token, itemId 0 and language en, whatever mode was passed.
        switch (this.mode) {
            case 0:
                HashMap params = new HashMap();
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                params.put("itemId", Integer.toString(0));
                params.put("language", "en");
                return params;
            default:
                HashMap params2 = new HashMap();
                params2.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params2, "accountId").accessToken);
                params2.put("itemId", Integer.toString(0));
                params2.put("language", "en");
                return params2;
        }
    }
}
