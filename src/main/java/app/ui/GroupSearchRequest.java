/*
 * Builds the form parameters for a group search request, with kind choosing whether the text query
 * is sent.
 */
package app.ui;

import braterix.social.finixapp.GroupSearchActivity;
import braterix.social.finixapp.app.App;

import app.social.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public final class GroupSearchRequest extends BaseRequest {

    public final int kind;

    public final GroupSearchActivity activity;

    public GroupSearchRequest(GroupSearchActivity activity, String url, GroupSearchListener responseListener, GroupSearchListener errorListener, int kind) {
        super(1, url, responseListener, errorListener);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Map getParams() {
        // Kind 0 adds the activity's trimmed query. Every other kind sends only the account fields
        // and itemId.
        switch (kind) {

            case 0: {
                final Map params = new HashMap();
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                params.put("query", activity.trimmedQuery);
                // lastItemId goes as a decimal string, so 57 is sent as "57".
                params.put("itemId", Integer.toString(activity.lastItemId));
                return params;
            }

            default: {
                final Map params = new HashMap();
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                params.put("itemId", Integer.toString(activity.lastItemId));
                return params;
            }

        }

    }

}
