/*
 * Holds one comment read from a JSON object, with its nested author parsed into a NearbyUser.
 * Reply target fields stay 0 or empty for a plain comment.
 */
package app.model;

import org.json.JSONObject;

/** A comment of a post or gallery item (comments.new reply "comment", the "comments" lists). */
public class Comment extends Model {

    public static final Creator<Comment> CREATOR = new Creator<>(Comment.class);

    public long id, itemId, fromUserId, replyToUserId, createAt;
    public int itemType;
    public String text = "", replyToUsername = "", replyToFullname = "", timeAgo = "", date = "";
    /** The author. */
    public NearbyUser author = new NearbyUser();

    public Comment() {
    }

    public Comment(JSONObject json) {
        id = json.optLong("id");
        itemId = json.optLong("itemId");
        itemType = json.optInt("itemType");
        fromUserId = json.optLong("fromUserId");
        text = json.optString("text");
        replyToUserId = json.optLong("replyToUserId");
        replyToUsername = json.optString("replyToUsername");
        replyToFullname = json.optString("replyToFullname");
        createAt = json.optLong("createAt");
        timeAgo = json.optString("timeAgo");
        date = json.optString("date");
        JSONObject user = json.optJSONObject("author");
        // The default is replaced only when "author" is a JSON object; any other value leaves the
        // empty user.
        if (user != null) author = new NearbyUser(user);
    }
}
