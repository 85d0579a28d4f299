/*
 * Builds the form parameters of a request whose content is picked by mode. Mode 0 sends the call
 * id of the target activity with a status and a time, and any other mode sends an upgrade type and
 * a credit count. All values are fixed in the constructor, and getParams builds a fresh map from
 * them on each call.
 */
package app.ui;

import com.android.volley.Response;

import braterix.social.finixapp.AgoraVideoCallActivity;
import braterix.social.finixapp.app.App;

import app.social.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public final class CallUpdateRequest extends BaseRequest {

    /**
     * Read only in mode 0, where it must be an AgoraVideoCallActivity; other modes ignore it, so
     * it may be anything there.
     */
    public final Object target;
    /**
     * Mode 0 sends status as status and amount as time; any other mode sends them as upgradeType
     * and credits.
     */
    public final int status, amount;
    public final int mode;

    public CallUpdateRequest(Object target, String url, Response.Listener listener,
                Response.ErrorListener errorListener, int status, int amount, int mode) {

        super(1, url, listener, errorListener);
        this.mode = mode;
        this.target = target;
        this.status = status;
        this.amount = amount;
    }

    @Override
    public Map getParams() {

        int mode = this.mode;
        int amount = this.amount;
        int status = this.status;
        Map params = null;

        switch (mode) {

            case 0: {
                AgoraVideoCallActivity owner = (AgoraVideoCallActivity) this.target;
                // This branch uses snake_case keys and a fixed en language, while the default
                // branch uses camelCase keys and sends no language.
                params = new HashMap<>();
                params.put("access_token", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "account_id").accessToken);
                params.put("call_id", Long.toString(owner.callId));
                params.put("status", Integer.toString(status));
                params.put("time", Integer.toString(amount));
                params.put("language", "en");
                break;
            }
            default: {
                params = new HashMap<>();
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                params.put("upgradeType", Integer.toString(status));
                params.put("credits", Integer.toString(amount));
                break;
            }
        }
        return params;
    }
}
