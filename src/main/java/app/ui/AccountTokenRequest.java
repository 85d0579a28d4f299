/*
 * Builds the parameter map for an account request, with type choosing the set: type 0 sends
 * accountId and accessToken, and any other type also sends a fixed clientId value. The accessToken
 * is read from the object that ViewUtils.putLongAndGetApp returns after it is given the current
 * account id, the map and the key accountId.
 */
package app.ui;

import app.social.request.BaseRequest;
import braterix.social.finixapp.app.App;

import java.util.HashMap;
import java.util.Map;

public final class AccountTokenRequest extends BaseRequest {
    public final int type;

    public AccountTokenRequest(String url, DeactivateCallback responseListener, DeactivateCallback errorListener, int type) {
        super(1, url, responseListener, errorListener);
        this.type = type;
    }

    @Override
    public final Map<String, String> getParams()
    {
        switch (type) {
            case 0: {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                return params;
            }
            default: {
                HashMap<String, String> params = ViewUtils.singletonMap("clientId", "YOUR_CLIENT_ID");
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                return params;
            }
        }
    }
}
