/*
 * Holds one chat message parsed from a JSON object: sender details, the text, an image or sticker,
 * and the seen and creation times. listId is the only field filled outside the JSON constructor.
 */
package app.model;

import org.json.JSONObject;

/** One message of a chat (chat.get/chat.update "messages", new-message push). */
public class ChatMessage extends Model {

    public static final Creator<ChatMessage> CREATOR = new Creator<>(ChatMessage.class);

    /**
     * seenAt and stickerId are 0 when the keys are absent, which is how a message with no seen
     * time or no sticker arrives.
     */
    public long id, chatId, fromUserId, toUserId, stickerId, createAt, seenAt;
    public String fromUserUsername = "", fromUserFullname = "", fromUserPhotoUrl = "";
    public int fromUserState, fromUserVerified;
    public boolean fromUserOnline;
    public String message = "", imgUrl = "", stickerImgUrl = "", timeAgo = "", date = "";
    /** The sender's list position of a message being sent (echoed by msg.new as "listId"). */
    public int listId;

    public ChatMessage() {
    }

    /**
     * listId is not read here, so a message built from JSON always has listId 0 until something
     * assigns it.
     */
    public ChatMessage(JSONObject json) {
        id = json.optLong("id");
        chatId = json.optLong("chatId");
        fromUserId = json.optLong("fromUserId");
        toUserId = json.optLong("toUserId");
        fromUserUsername = json.optString("fromUserUsername");
        fromUserFullname = json.optString("fromUserFullname");
        fromUserPhotoUrl = json.optString("fromUserPhotoUrl");
        fromUserState = json.optInt("fromUserState");
        fromUserVerified = json.optInt("fromUserVerified");
        fromUserOnline = json.optBoolean("fromUserOnline");
        message = json.optString("message");
        imgUrl = json.optString("imgUrl");
        stickerId = json.optLong("stickerId");
        stickerImgUrl = json.optString("stickerImgUrl");
        seenAt = json.optLong("seenAt");
        createAt = json.optLong("createAt");
        timeAgo = json.optString("timeAgo");
        date = json.optString("date");
    }

    /**
     * The accessor returns the stored text as is, an empty string when the key was missing.
     */
    public String getMessage() {
        return message;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
