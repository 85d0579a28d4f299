/*
 * Builds a request whose parameter map carries the signed-in account id and access token from the
 * App singleton. The variant fixed at construction decides whether paging fields are added. The
 * fragment reference is read only for its lastItemId.
 */
package app.ui;

import app.social.request.BaseRequest;

import braterix.social.finixapp.app.App;

import java.util.HashMap;
import java.util.Map;

public final class AuthenticatedRequest
extends BaseRequest {
    public final NotificationsFragment item;
    public final int variant;

    /**
     * The same GuestsResponseListener type serves both the success callback and the error callback.
     */
    public AuthenticatedRequest(NotificationsFragment guestsFragment, String url, GuestsResponseListener listener, GuestsResponseListener errorListener, int variant) {
        super(1, url, listener, errorListener);
        this.variant = variant;
        this.item = guestsFragment;
    }

    @Override
    public final Map getParams() {
        // Variant 0 falls through to the code after the switch and adds itemId (the fragment's
        // lastItemId as a decimal string) plus a fixed language "en". Any other variant returns
        // only the two credential entries.
        switch (this.variant) {
            default: {
                HashMap hashMap = new HashMap();
                long accountId = App.getInstance().accountId;
                // The account id, the map and the key go to ViewUtils.putLongAndGetApp, and the
                // App it returns supplies the access token put on the next line.
                App app = ViewUtils.putLongAndGetApp(accountId, hashMap, "accountId");
                hashMap.put("accessToken", app.accessToken);
                return hashMap;
            }
            case 0: 
        }
        HashMap hashMap = new HashMap();
        long accountId = App.getInstance().accountId;
        App app = ViewUtils.putLongAndGetApp(accountId, hashMap, "accountId");
        hashMap.put("accessToken", app.accessToken);
        hashMap.put("itemId", Long.toString(this.item.lastItemId));
        hashMap.put("language", "en");
        return hashMap;
    }
}
