/*
 * Supplies the form fields for three kinds of comment-screen request, chosen by mode, and each one
 * carries the account id and access token. Mode 0 sends the item id with language en, mode 1 posts
 * the pending comment text with its reply target, and any other mode sends only the item and its
 * type.
 */
package app.ui;

import app.social.request.BaseRequest;
import braterix.social.finixapp.app.App;

import java.util.HashMap;
import java.util.Map;

public final class PostRequest extends BaseRequest {
    public final CommentsFragment2 owner;
    public final int mode;

    public PostRequest(CommentsFragment2 owner, String url, ActionListener listener, ActionListener error, int mode) {
        super(1, url, listener, error);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public Map getParams() {
        return switch (mode) {
            case 0 -> {
                                            Map<String, String> map = new HashMap<>();
                                            // The value returned here supplies the accessToken
                                            // sent with the request.
                                            var store = ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId");
                                            map.put("accessToken", store.accessToken);
                                            // Mode 0 takes owner.itemId, but the other modes read
                                            // owner.item.id, so for them item must be set before
                                            // the params are built.
                                            map.put("itemId", Long.toString(owner.itemId));
                                            map.put("language", "en");
                                            yield map;
                                        }
            case 1 -> {
                                            Map<String, String> params = new HashMap<>();
                                            var store = ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId");
                                            params.put("accessToken", store.accessToken);
                                            params.put("itemId", Long.toString(owner.item.id));
                                            // itemType is sent as the fixed value 4 in both modes
                                            // that use it.
                                            params.put("itemType", Integer.toString(4));
                                            // The text and the reply target are read from the
                                            // fragment at the moment the map is built, so
                                            // pendingCommentText and replyToUserId must already
                                            // hold their values.
                                            params.put("commentText", owner.pendingCommentText);
                                            params.put("replyToUserId", Long.toString(owner.replyToUserId));
                                            yield params;
                                        }
            default -> {
                                            Map<String, String> map = new HashMap<>();
                                            var acc = ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId");
                                            map.put("accessToken", acc.accessToken);
                                            map.put("itemId", Long.toString(owner.item.id));
                                            map.put("itemType", Integer.toString(4));
                                            yield map;
                                        }
        };
    }
}
