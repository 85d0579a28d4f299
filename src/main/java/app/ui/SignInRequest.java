/*
 * Defines a Volley POST (method 1) to account.oauth whose parameters are built only when Volley
 * asks for them. Because of that, fragment.pendingToken and the App account values are read at
 * send time, not at construction.
 */
package app.ui;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import app.social.request.BaseRequest;
import braterix.social.finixapp.ServicesFragment;
import braterix.social.finixapp.app.App;

/**
 * Links (type 1) or unlinks (type 0) the Facebook identity of the services screen: account.oauth
 * with oauth_type 0 and the fragment's pendingToken as uid.
 */
public final class SignInRequest extends BaseRequest {
    public final ServicesFragment fragment;
    public final int type;

    public SignInRequest(ServicesFragment fragment, Response.Listener listener, Response.ErrorListener errorListener, int type) {
        super(1, "https://api.example/api/v2/method/account.oauth", listener, errorListener);
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public final Map getParams() {
        HashMap params = ViewUtils.singletonMap("client_id", "YOUR_CLIENT_ID");
        // The account id and the access token both come from App as it stands when the request is
        // sent.
        params.put("access_token", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "account_id").accessToken);
        params.put("app_type", Integer.toString(2));
        params.put("fcm_regId", App.getInstance().getFcmRegId());
        // Only type 0 disconnects; any other value, such as 1 or 2, connects.
        params.put("action", type == 0 ? "disconnect" : "connect");
        params.put("uid", fragment.pendingToken);
        params.put("oauth_type", Integer.toString(0));
        // Name and email are sent empty, so uid is the only value here taken from the fragment.
        params.put("oauth_name", "");
        params.put("oauth_email", "");
        return params;
    }
}
