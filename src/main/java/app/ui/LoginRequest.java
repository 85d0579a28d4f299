/*
 * Builds the form fields of a method-1 (POST in Volley's numbering) request for the login
 * fragment. A requestType of 0 sends username, password and a nested hash; any other value sends
 * OAuth fields taken from the app session and the fragment's pending fields.
 */
package app.ui;

import com.android.volley.Response;

import braterix.social.finixapp.LoginFragment;
import braterix.social.finixapp.app.App;
import app.social.request.BaseRequest;
import app.social.request.ImageSaver;

import java.util.HashMap;
import java.util.Map;

public final class LoginRequest extends BaseRequest {
    public final LoginFragment fragment;
    public final int requestType;

    public LoginRequest(final LoginFragment fragment, String url, Response.Listener responseListener,
                        Response.ErrorListener errorListener, int requestType) {
        super(1, url, responseListener, errorListener);
        this.requestType = requestType;
        this.fragment = fragment;
    }

    @Override
    public final Map getParams() {
        // Only 0 selects plain login; every other type falls through to the OAuth fields.
        switch (requestType) {
            case 0:
                return getLoginParams();
            default:
                return getOauthParams();
        }
    }

    /**
     * Values are read from the fragment when the queue asks for them, so its cached fields must be
     * set before the request is queued.
     */
    private Map<String, String> getLoginParams() {
        final Map<String, String> params = new HashMap<>();
        params.put("username", fragment.cachedUsername);
        params.put("password", fragment.cachedPassword);
        params.put("clientId", "YOUR_CLIENT_ID");
        // Hashes the username, appends the salt constant, then hashes that result again.
        params.put("hash", ImageSaver.hash(ImageSaver.hash(fragment.cachedUsername) + "YOUR_HASH_SALT"));
        params.put("appType", Integer.toString(2));
        params.put("fcm_regId", App.getInstance().getFcmRegId());
        return params;
    }

    private Map<String, String> getOauthParams() {
        final Map<String, String> params = new HashMap<>();
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("account_id", Long.toString(App.getInstance().accountId));
        params.put("access_token", App.getInstance().accessToken);
        params.put("app_type", Integer.toString(2));
        params.put("fcm_regId", App.getInstance().getFcmRegId());
        params.put("action", "");
        // The OAuth identity comes from the fragment's pending fields; oauth_type carries its
        // attempt counter.
        params.put("uid", fragment.pendingUsername);
        params.put("oauth_type", Integer.toString(fragment.oauthAttempts));
        params.put("oauth_name", fragment.pendingPassword);
        params.put("oauth_email", fragment.pendingEmail);
        return params;
    }
}
