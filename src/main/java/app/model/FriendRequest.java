/*
 * Holds one notification row read from a JSON object: its type code, the item it concerns, a
 * reaction value and the user who caused it.
 */
package app.model;

import org.json.JSONObject;

/**
 * A notification row (notifications list): type 0 reaction, 1 friend request, 3/4 comment/reply,
 * 6 gift, 7/8 gallery comment/reply, 9/12 gallery likes, ... ; fromUser* is who caused it.
 */
public class FriendRequest extends Model {

    public static final Creator<FriendRequest> CREATOR = new Creator<>(FriendRequest.class);

    /**
     * itemId is the target of the notification, and is 0 when the key is absent, as for a type
     * with no item.
     */
    public long id, fromUserId, itemId, createAt;
    public int type, reaction;
    public String fromUserUsername = "", fromUserFullname = "", fromUserPhotoUrl = "", timeAgo = "";
    public int fromUserVerified;
    public boolean fromUserOnline;

    public FriendRequest() {
    }

    public FriendRequest(JSONObject json) {
        id = json.optLong("id");
        type = json.optInt("type");
        itemId = json.optLong("itemId");
        // The reaction is stored for every type, and reads 0 when the server sends none.
        reaction = json.optInt("reaction");
        fromUserId = json.optLong("fromUserId");
        fromUserUsername = json.optString("fromUserUsername");
        fromUserFullname = json.optString("fromUserFullname");
        fromUserPhotoUrl = json.optString("fromUserPhotoUrl");
        fromUserVerified = json.optInt("fromUserVerified");
        fromUserOnline = json.optBoolean("fromUserOnline");
        createAt = json.optLong("createAt");
        timeAgo = json.optString("timeAgo");
    }
}
