/*
 * Builds the form parameters sent by the registration request. The constructor only stores the
 * activity and type. getParams() reads the activity's fields when Volley asks for the body, so
 * those fields must be filled in before the request runs. Type 0 builds an OAuth connect form for
 * the current account, and any other type builds the full sign-up form.
 */
package app.ui;

import com.android.volley.Response;

import braterix.social.finixapp.RegisterActivity;
import braterix.social.finixapp.app.App;

import app.social.request.BaseRequest;
import app.social.request.ImageSaver;

import java.util.HashMap;
import java.util.Map;

public final class RegisterRequest extends BaseRequest {
    public final int requestType;
    public final RegisterActivity activity;

    public RegisterRequest(RegisterActivity source, String url, Response.Listener listener, FacebookLoginHandler errorListener, int type) {
        super(1, url, listener, errorListener);
        requestType = type;
        activity = source;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Map getParams() {
        switch (requestType) {
            case 0: {
                // Type 0 sends the current account id and access token with the activity's OAuth
                // id, type, name and email. The "action" value is sent empty.
                Map params = ViewUtils.singletonMap("client_id", "YOUR_CLIENT_ID");
                params.put("access_token", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "account_id").accessToken);
                params.put("app_type", Integer.toString(2));
                params.put("fcm_regId", App.getInstance().getFcmRegId());
                params.put("action", "");
                final RegisterActivity a2 = activity;
                params.put("uid", a2.oauthId);
                params.put("oauth_type", Integer.toString(a2.oauthType));
                params.put("oauth_name", a2.fullname);
                params.put("oauth_email", a2.email);
                return params;
            }
            default: {
                // Any type other than 0 sends the sign-up form. Integer fields such as oauthType,
                // gender and age are turned into decimal strings with Integer.toString.
                Map params = new HashMap();
                final RegisterActivity a = activity;
                params.put("username", a.username);
                params.put("fullname", a.fullname);
                params.put("password", a.password);
                params.put("photo", a.photoUrl);
                params.put("email", a.email);
                params.put("referrer", a.referrer);
                params.put("language", a.language);
                params.put("oauth_id", a.oauthId);
                params.put("oauth_type", Integer.toString(a.oauthType));
                params.put("gender", Integer.toString(a.gender));
                params.put("age", Integer.toString(a.age));
                params.put("clientId", "YOUR_CLIENT_ID");
                // The hash is computed by hashing the username, appending the salt constant to
                // that result, and hashing the combined string again.
                params.put("hash", ImageSaver.hash(ImageSaver.hash(a.username) + "YOUR_HASH_SALT"));
                params.put("appType", Integer.toString(2));
                params.put("fcm_regId", App.getInstance().getFcmRegId());
                return params;
            }
        }
    }
}
