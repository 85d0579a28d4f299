/*
 * Sends a POST to a caller-chosen URL that acts on one item or user, identified by a numeric id.
 * The mode given at construction only decides which form fields getParams produces; the id, the
 * account fields and the listeners are the same in every mode.
 */
package app.social.request;

import com.android.volley.Response;

import braterix.social.finixapp.app.App;

import app.ui.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public final class ItemActionRequest extends BaseRequest {
    /**
     * Picks the parameter layout used by getParams and is fixed at construction.
     */
    public final int mode;
    public final long itemId;

    public ItemActionRequest(String url, Response.Listener responseListener, Response.ErrorListener errorListener, long itemId, int mode) {
        super(1, url, responseListener, errorListener);
        this.mode = mode;
        this.itemId = itemId;
    }

    @Override
    public final Map getParams() {
        int mode = this.mode;
        long itemId = this.itemId;
        // Every branch starts with the access token, read from what ViewUtils.putLongAndGetApp
        // returns after it receives the account id, the map and the key accountId. Modes 0 and 1
        // send the id as friendId, and modes 2 to 6 send it as itemId.
        switch (mode) {
            case 0:
                HashMap params = new HashMap();
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                params.put("friendId", Long.toString(itemId));
                return params;
            case 1:
                HashMap params2 = new HashMap();
                params2.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params2, "accountId").accessToken);
                params2.put("friendId", Long.toString(itemId));
                return params2;
            case 2:
                HashMap params3 = new HashMap();
                params3.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params3, "accountId").accessToken);
                params3.put("itemId", Long.toString(itemId));
                return params3;
            case 3:
                HashMap params4 = new HashMap();
                params4.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params4, "accountId").accessToken);
                params4.put("itemId", Long.toString(itemId));
                return params4;
            case 4:
                HashMap params5 = new HashMap();
                params5.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params5, "accountId").accessToken);
                params5.put("itemId", Long.toString(itemId));
                return params5;
            case 5:
                HashMap params6 = new HashMap();
                params6.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params6, "accountId").accessToken);
                params6.put("itemId", Long.toString(itemId));
                return params6;
            case 6:
                HashMap params7 = new HashMap();
                params7.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params7, "accountId").accessToken);
                params7.put("itemId", Long.toString(itemId));
                return params7;
            // Any mode outside 0 to 6, negative ones included, sends itemId plus language fixed to
            // en. For example, mode 7 with id 42 adds itemId 42 and language en to the account
            // fields, while mode 3 with the same id adds only itemId 42.
            default:
                HashMap params8 = new HashMap();
                params8.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params8, "accountId").accessToken);
                params8.put("itemId", Long.toString(itemId));
                params8.put("language", "en");
                return params8;
        }
    }
}
