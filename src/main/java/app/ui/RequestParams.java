/*
 * Builds the POST form fields for GroupFragment requests, with kind choosing which fields are
 * sent. Each set of fields is read from the fragment when getParams runs.
 */
package app.ui;

import app.social.request.BaseRequest;

import braterix.social.finixapp.app.App;

import java.util.HashMap;
import java.util.Map;

public final class RequestParams extends BaseRequest {
    public final int kind;
    public final GroupFragment holder;


    public RequestParams(GroupFragment holder,String url, GroupFragmentCallback listener, GroupFragmentCallback errorListener,
                         int kind) {
        super(1, url, listener, errorListener);
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Map<String, String> getParams() {

        // Each branch hands its map and accountId to ViewUtils.putLongAndGetApp, then adds the
        // accessToken of the object that call returns.
        switch (this.kind) {
            // Kinds 0 and 2 send the same fields, with groupId taken from holder.ownerId. Kind 1
            // sends ownerId as profileId, plus itemId 0 and language en.
            case 0 -> {
                Map<String, String> params = new HashMap<>();
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                params.put("groupId", Long.toString(this.holder.ownerId));
                return params;
            }
            case 1 -> {
                Map<String, String> m = new HashMap<>();
                m.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, m, "accountId").accessToken);
                m.put("profileId", Long.toString(this.holder.ownerId));
                m.put("itemId", Integer.toString(0));
                m.put("language", "en");
                return m;
            }
            case 2 -> {
                Map<String, String> f = new HashMap<>();
                f.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, f, "accountId").accessToken);
                f.put("groupId", Long.toString(this.holder.ownerId));
                return f;
            }
            // Other kinds take groupId from holder.group.id rather than ownerId, and add the
            // fragment's current itemId and accessMode 0. Volley calls getParams when it builds
            // the request body, so holder.group must be set by then.
            default -> {
                Map<String, String> params = new HashMap<>();
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                params.put("groupId", Long.toString(this.holder.group.id));
                params.put("itemId", Integer.toString(this.holder.itemId));
                params.put("accessMode", Integer.toString(0));
                return params;
            }
        }
    }
}
