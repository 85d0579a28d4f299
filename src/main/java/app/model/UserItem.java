/*
 * Holds one received gift read from a JSON object: the gift picture and message plus the sender's
 * identity and status.
 */
package app.model;

import org.json.JSONObject;

/** A gift received by a profile (gifts.get "items"): the gift picture, message and sender. */
public class UserItem extends Model {

    public static final Creator<UserItem> CREATOR = new Creator<>(UserItem.class);

    /**
     * id identifies this received gift, while giftId points at the catalogue Gift it was made
     * from.
     */
    public long id, giftId, fromUserId, createAt;
    public String fromUserUsername = "", fromUserFullname = "", fromUserPhotoUrl = "";
    public int fromUserVerified;
    public boolean fromUserOnline;
    /**
     * imgUrl is the gift's picture, not the sender's, whose picture is fromUserPhotoUrl.
     */
    public String imgUrl = "", message = "", timeAgo = "";

    public UserItem() {
    }

    public UserItem(JSONObject json) {
        id = json.optLong("id");
        giftId = json.optLong("giftId");
        fromUserId = json.optLong("fromUserId");
        fromUserUsername = json.optString("fromUserUsername");
        fromUserFullname = json.optString("fromUserFullname");
        fromUserPhotoUrl = json.optString("fromUserPhotoUrl");
        fromUserVerified = json.optInt("fromUserVerified");
        fromUserOnline = json.optBoolean("fromUserOnline");
        imgUrl = json.optString("imgUrl");
        message = json.optString("message");
        createAt = json.optLong("createAt");
        timeAgo = json.optString("timeAgo");
    }
}
