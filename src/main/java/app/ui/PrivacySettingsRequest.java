/*
 * Builds the POST form that saves one privacy switch from the SettingsFragment. Each mode starts
 * from a clientId map, adds accountId and accessToken, and then adds one state as an integer
 * string: mode 0 sends allowComments, mode 1 allowGalleryComments and any other mode
 * allowMessages.
 */
package app.ui;

import braterix.social.finixapp.app.App;

import app.social.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public final class PrivacySettingsRequest extends BaseRequest {
    public final SettingsFragment fragment;
    public final int mode;

    public PrivacySettingsRequest(SettingsFragment fragment, String url, LogoutHelper logoutHelper,
                           LogoutHelper logoutHelper1, int i) {
        // Method 1 is Volley's POST.
        super(1, url, logoutHelper, logoutHelper1);
        this.mode = i;
        this.fragment = fragment;
    }

    /**
     * Passing some request parameters
     */
    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> params;
        switch (mode) {
            case 0:
                // The map returned by singletonMap is filled further by put, so it has to accept
                // new keys.
                params = ViewUtils.singletonMap("clientId", "YOUR_CLIENT_ID");
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                // The state is sent as its decimal text; e.g. 1 becomes "1".
                params.put("allowComments", Integer.toString(fragment.allowCommentsState));
                break;
            case 1:
                params = ViewUtils.singletonMap("clientId", "YOUR_CLIENT_ID");
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                params.put("allowGalleryComments",
                        Integer.toString(fragment.allowGalleryCommentsState));
                break;
            default:
                params = ViewUtils.singletonMap("clientId", "YOUR_CLIENT_ID");
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                params.put("allowMessages", Integer.toString(fragment.allowMessagesState));
        }
        return params;
    }
}
