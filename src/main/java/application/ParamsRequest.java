/*
 * Request whose form parameters depend on a mode fixed at construction, with success and error
 * both handled by ApiCallback instances. Each mode reads App.getInstance() when the parameters are
 * built, not when the request is created. Each mode also calls a ViewUtils helper with the account
 * id, the map and the key accountId, then stores the accessToken of the App the helper returns.
 * Modes 0 and 2 add latitude and longitude, mode 1 adds a formatted latitude and an empty lng, and
 * mode 0 and any unlisted mode add a fixed clientId.
 */
package application;

import braterix.social.finixapp.app.App;

import app.social.request.BaseRequest;

import app.ui.ViewUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ParamsRequest extends BaseRequest {
    public final int mode;

    /**
     * Instantiates a new Params request.
     *
     * @param url the url
     * @param listener the listener
     * @param errorListener the error listener
     * @param mode the mode
     */
    public ParamsRequest(final String url,
                  final ApiCallback listener,
                  final ApiCallback errorListener,
                  final int mode) {
        super(1, url, listener, errorListener);
        this.mode = mode;
    }

    @Override
    public Map<String, String> getParams() {
        switch (mode) {
            case 0:{
                HashMap<String, String> params = new HashMap<>();
                params.put("clientId", "YOUR_CLIENT_ID");
                App app = App.getInstance();
                params.put("accessToken", ViewUtils.putLongAndGetApp(app.accountId, params, "accountId").accessToken);
                // doubleValue() throws NullPointerException while latitude or longitude is null,
                // so modes 0 and 2 need both to be set.
                params.put("lat", Double.toString(app.latitude.doubleValue()));
                params.put("lng", Double.toString(app.longitude.doubleValue()));
                return params;
            }
            case 1:{
                HashMap<String, String> params = new HashMap<>();
                App app = App.getInstance();
                params.put("accessToken", ViewUtils.putLongAndGetApp(app.accountId, params, "accountId").accessToken);
                // Locale.ENGLISH keeps a dot as the decimal mark and %f gives six decimals, so
                // 51.5 becomes 51.500000, where Double.toString in the other modes gives 51.5.
                params.put("lat", String.format(Locale.ENGLISH,"%f",app.latitude));
                params.put("lng", "");
                return params;
            }
            case 2:{
                HashMap<String, String> params = new HashMap<>();
                App app = App.getInstance();
                params.put("accessToken", ViewUtils.putLongAndGetApp(app.accountId, params, "accountId").accessToken);
                params.put("lat", Double.toString(app.latitude.doubleValue()));
                params.put("lng", Double.toString(app.longitude.doubleValue()));
                return params;
            }
            default:{
                HashMap<String, String> params = new HashMap<>();
                params.put("clientId", "YOUR_CLIENT_ID");
                App app = App.getInstance();
                params.put("accessToken", ViewUtils.putLongAndGetApp(app.accountId, params, "accountId").accessToken);
                return params;
            }
        }
    }
}
