/*
 * Builds a POST that creates a new comment on an item and sends the server's JSON reply to a
 * CommentsListener, or any failure to a CommentsErrorListener. Volley reads the form fields from
 * getParams when it builds the body, so all fields are set in the constructor, before the request
 * can be queued.
 */
package app.social.request;

import braterix.social.finixapp.app.App;

import app.ui.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public final class AddCommentRequest extends BaseRequest {
    public final long itemId;
    public final int itemType;
    public final String commentText;
    public final long replyToUserId;

    public AddCommentRequest(CommentsListener commentsListener, CommentsErrorListener commentsErrorListener, long itemId, String commentText, long replyToUserId) {
        super(1, "https://api.example/api/v2/method/comments.new", commentsListener, commentsErrorListener);
        this.itemId = itemId;
        // The item type is fixed at 2 for every comment made through this class, and callers
        // cannot choose it.
        this.itemType = 2;
        this.commentText = commentText;
        this.replyToUserId = replyToUserId;
    }

    @Override
    public final Map getParams() {
        HashMap params = new HashMap();
        params.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, params, "accountId").accessToken);
        params.put("itemId", Long.toString(this.itemId));
        params.put("itemType", Integer.toString(this.itemType));
        params.put("commentText", this.commentText);
        params.put("replyToUserId", Long.toString(this.replyToUserId));
        return params;
    }
}
