/*
 * Supplies the POST form body for chat requests sent through BaseRequest; the 1 passed to the base
 * constructor is Volley's Request.Method.POST code. A ChatFragment builds each instance with a
 * type code, and getParams() picks one of six branches with it. Every branch starts the same way:
 * the account id, the map and the key accountId go to ViewUtils.putLongAndGetApp, and the object
 * it returns supplies accessToken.
 */
package app.ui;

import com.android.volley.Response;

import app.social.request.BaseRequest;

import braterix.social.finixapp.app.App;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds form parameters for the chat requests. The type value selects the key set. Values are
 * read from chat when getParams() runs, not at construction, so later field changes are sent.
 */
public final class ChatParamsRequest extends BaseRequest {
    /**
     * Selects the branch in getParams(): 0 to 4 have their own key sets, and any other value falls
     * to the default.
     */
    public final int type;

    /**
     * The ChatResponseHandler goes to the base class as the error listener.
     */
    public ChatParamsRequest(ChatFragment chatFragment, String url, Response.Listener responseListener, ChatResponseHandler errorListener, int i) {
        super(1, url, responseListener, errorListener);
        this.type = i;
        this.chat = chatFragment;
    }

    public final ChatFragment chat;

    @Override
    public final Map<String, String> getParams() {
        // Each call builds a new HashMap, so a map returned earlier is never changed by a later
        // call.
        int i = this.type;
        ChatFragment chatFragment = this.chat;
        switch (i) {
            // Type 0 identifies only the chat and its two users. For example, chatId 12 with user
            // ids 5 and 9 sends "12", "5" and "9".
            case 0: {
                HashMap<String, String> hashMap = new HashMap();
                hashMap.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, hashMap, "accountId").accessToken);
                hashMap.put("chatId", Integer.toString(chatFragment.chatId));
                hashMap.put("chatFromUserId", Long.toString(chatFragment.fromUserId));
                hashMap.put("chatToUserId", Long.toString(chatFragment.toUserId));
                return hashMap;
            }
            // Types 1 and 2 put the same keys with the same values. Both add profileId and msgId
            // to the type 0 set.
            case 1: {
                HashMap<String, String> hashMap = new HashMap();
                hashMap.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, hashMap, "accountId").accessToken);
                hashMap.put("profileId", Long.toString(chatFragment.profileId));
                hashMap.put("chatId", Integer.toString(chatFragment.chatId));
                hashMap.put("msgId", Integer.toString(chatFragment.msgId));
                hashMap.put("chatFromUserId", Long.toString(chatFragment.fromUserId));
                hashMap.put("chatToUserId", Long.toString(chatFragment.toUserId));
                return hashMap;
            }
            case 2: {
                HashMap<String, String> hashMap = new HashMap();
                hashMap.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, hashMap, "accountId").accessToken);
                hashMap.put("profileId", Long.toString(chatFragment.profileId));
                hashMap.put("chatId", Integer.toString(chatFragment.chatId));
                hashMap.put("msgId", Integer.toString(chatFragment.msgId));
                hashMap.put("chatFromUserId", Long.toString(chatFragment.fromUserId));
                hashMap.put("chatToUserId", Long.toString(chatFragment.toUserId));
                return hashMap;
            }
            // Type 3 carries the message text, image and sticker along with the chat keys.
            case 3: {
                HashMap<String, String> hashMap = new HashMap();
                hashMap.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, hashMap, "accountId").accessToken);
                hashMap.put("profileId", Long.toString(chatFragment.profileId));
                hashMap.put("chatId", Integer.toString(chatFragment.chatId));
                // HashMap accepts null values, so a null messageText, messageImg or stickerImgUrl
                // is stored as null here and does not throw.
                hashMap.put("messageText", chatFragment.messageText);
                hashMap.put("messageImg", chatFragment.messageImg);
                // listId is the adapter's current row count, e.g. 25 loaded messages send "25".
                // listView must have an adapter when getParams() runs.
                hashMap.put("listId", Integer.toString(chatFragment.listView.getAdapter().getCount()));
                hashMap.put("chatFromUserId", Long.toString(chatFragment.fromUserId));
                hashMap.put("chatToUserId", Long.toString(chatFragment.toUserId));
                hashMap.put("stickerImgUrl", chatFragment.stickerImgUrl);
                // stickerId is a long and is always sent, e.g. "0" when the fragment holds 0.
                hashMap.put("stickerId", Long.toString(chatFragment.stickerId));
                return hashMap;
            }
            // Type 4 sends only the account keys, profileId and chatId.
            case 4: {
                HashMap<String, String> hashMap = new HashMap();
                hashMap.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, hashMap, "accountId").accessToken);
                hashMap.put("profileId", Long.toString(chatFragment.profileId));
                hashMap.put("chatId", Integer.toString(chatFragment.chatId));
                return hashMap;
            }
            default: {
                HashMap<String, String> map = new HashMap<>();
                map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
                // The default branch reads no fragment field and always sends itemId "0".
                map.put("itemId", Integer.toString(0));
                return map;
            }
        }
    }
}
