/*
 * Builds a POST whose form fields depend on a mode. The first constructor takes any URL and mode,
 * with ReportListener for both listener roles. The second fixes the reactions endpoint with mode 2
 * and reaction 0 and takes ReactionCallback for both roles.
 */
package app.social.request;

import app.ui.ReactionCallback;

import braterix.social.finixapp.app.App;

import app.ui.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public final class ReactionRequest extends BaseRequest {
    public final int mode;
    public final int reaction;
    public final long itemId;

    public ReactionRequest(String url, ReportListener reportListener, ReportListener reportListener2, long itemId, int reaction, int mode) {
        super(1, url, reportListener, reportListener2);
        this.mode = mode;
        this.itemId = itemId;
        this.reaction = reaction;
    }

    @Override
    public final Map getParams() {
        int mode = this.mode;
        long itemId = this.itemId;
        int reaction = this.reaction;
        // Mode 0 sends the reaction value as allowRestore; mode 1 sends the id as commentId and
        // the reaction as itemType; any other mode sends reaction and itemId. For example, mode 1
        // with id 77 and reaction 2 gives commentId 77 and itemType 2.
        switch (mode) {
            case 0:
                HashMap params = new HashMap();
                params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
                params.put("itemId", Long.toString(itemId));
                // The int reaction is widened to long before formatting, which gives the same
                // digits as Integer.toString.
                params.put("allowRestore", Long.toString(reaction));
                return params;
            case 1:
                HashMap params2 = new HashMap();
                params2.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params2, "accountId").accessToken);
                params2.put("commentId", Long.toString(itemId));
                params2.put("itemType", Integer.toString(reaction));
                return params2;
            default:
                HashMap params3 = new HashMap();
                params3.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params3, "accountId").accessToken);
                params3.put("reaction", Integer.toString(reaction));
                params3.put("itemId", Long.toString(itemId));
                return params3;
        }
    }

    public ReactionRequest(ReactionCallback reactionCallback, ReactionCallback reactionCallback2, long itemId) {
        super(1, "https://api.example/api/v2/method/reactions.make", reactionCallback, reactionCallback2);
        this.mode = 2;
        this.reaction = 0;
        this.itemId = itemId;
    }
}
