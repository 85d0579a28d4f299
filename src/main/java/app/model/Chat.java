/*
 * Holds one conversation row parsed from a JSON object: the other participant's identity and
 * status, the last message, and the unread count. It is parcelled by Model's reflective field
 * copy.
 */
package app.model;

import org.json.JSONObject;

/** A conversation row of the dialogs list: the other user and the last message. */
public class Chat extends Model {

    public static final Creator<Chat> CREATOR = new Creator<>(Chat.class);

    public long chatId, fromUserId, toUserId, withUserId, lastMessageCreateAt;
    public String withUserUsername = "", withUserFullname = "", withUserPhotoUrl = "";
    public int withUserState, withUserVerified;
    public boolean withUserOnline, blocked;
    public String lastMessage = "", timeAgo = "";
    public int newMessagesCount;

    public Chat() {
    }

    /**
     * Every key is read with an opt call, so an absent key gives 0, false or an empty string
     * rather than throwing. A partial row still builds.
     */
    public Chat(JSONObject json) {
        chatId = json.optLong("chatId");
        fromUserId = json.optLong("fromUserId");
        toUserId = json.optLong("toUserId");
        withUserId = json.optLong("withUserId");
        withUserUsername = json.optString("withUserUsername");
        withUserFullname = json.optString("withUserFullname");
        withUserPhotoUrl = json.optString("withUserPhotoUrl");
        withUserState = json.optInt("withUserState");
        withUserVerified = json.optInt("withUserVerified");
        withUserOnline = json.optBoolean("withUserOnline");
        // blocked comes straight from the server's flag; nothing here derives it from the user
        // fields.
        blocked = json.optBoolean("blocked");
        lastMessage = json.optString("lastMessage");
        lastMessageCreateAt = json.optLong("lastMessageCreateAt");
        timeAgo = json.optString("timeAgo");
        newMessagesCount = json.optInt("newMessagesCount");
    }
}
