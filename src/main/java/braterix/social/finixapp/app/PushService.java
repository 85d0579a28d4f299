/*
 * Turns incoming push payloads into either an in-app broadcast or a system notification.
 * onMessageReceived looks up the payload's "type" in ChatFragment.BROADCAST_ACTIONS and compares
 * the payload's chatId with App.currentChatId. It then either rebroadcasts the fields as extras
 * inside this package or calls notify, which creates the channel and posts a notification that
 * opens an activity. Numeric fields pass through number, so absent or malformed values become 0.
 */
package braterix.social.finixapp.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Arrays;
import java.util.Map;

import app.ui.ChatFragment;
import app.ui.NotificationsSettingsFragment;
import braterix.social.finixapp.DialogsActivity;
import braterix.social.finixapp.FriendsActivity;
import braterix.social.finixapp.R;

/**
 * The app's push receiver (declared in the manifest). A chat event of the open chat
 * (App.currentChatId) becomes ChatFragment's broadcast of its kind; a new message of another chat,
 * or with no chat open, while the "Messages" push switch is on, and an accepted friend request are
 * shown as notifications that open Messages ("fcm") and Friends ("gcm").
 */
public class PushService extends FirebaseMessagingService {

    public static final String CHANNEL = "messages";

    @Override
    public void onNewToken(String token) {
        // Each new token is handed to App at once; what happens to it next is up to App.
        App.getInstance().setFcmToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        // String.valueOf turns a missing type into the text "null", which matches no action and no
        // branch, so such a payload produces nothing.
        String type = String.valueOf(data.get("type"));
        // kind is -1 for types outside the list; otherwise it travels as the "task" extra so the
        // receiver knows which action arrived.
        int kind = Arrays.asList(ChatFragment.BROADCAST_ACTIONS).indexOf(type);
        long chatId = App.getInstance().currentChatId;
        // chatId 0 means no chat is open, so nothing is broadcast then, even if the payload
        // carries chatId "0".
        if (kind >= 0 && chatId != 0 && Long.toString(chatId).equals(data.get("chatId"))) {
            // setPackage keeps the broadcast inside this app; the casts truncate the long values
            // to int for the int extras.
            sendBroadcast(new Intent(type).setPackage(getPackageName()).putExtra("task", kind)
                    .putExtra("msgId", (int) number(data.get("id")))
                    .putExtra("msgFromUserId", number(data.get("fromUserId")))
                    .putExtra("msgFromUserState", (int) number(data.get("fromUserState")))
                    .putExtra("msgFromUserVerify", (int) number(data.get("fromUserVerified")))
                    .putExtra("msgFromUserUsername", data.get("fromUserUsername"))
                    .putExtra("msgFromUserFullname", data.get("fromUserFullname"))
                    .putExtra("msgFromUserPhotoUrl", data.get("fromUserPhotoUrl"))
                    .putExtra("msgMessage", data.get("message"))
                    .putExtra("msgImgUrl", data.get("imgUrl"))
                    .putExtra("msgCreateAt", (int) number(data.get("createAt")))
                    .putExtra("msgDate", data.get("date"))
                    .putExtra("msgTimeAgo", data.get("timeAgo")));
        } else if (kind == 3 && App.getInstance().prefs.getInt(NotificationsSettingsFragment.KEYS[3], 1) == 1) {
            // Reached for index 3 of BROADCAST_ACTIONS when its chat is not the open one. The
            // switch is read with default 1, so it is on until the user turns it off. An empty
            // text is replaced by the image label.
            String text = String.valueOf(data.get("message"));
            notify(1, new Intent(this, DialogsActivity.class).putExtra("fcm", true), data.get("fromUserFullname"),
                    text.isEmpty() ? getString(R.string.label_last_message_image) : text);
        } else if (type.equals("friend_request_accepted")) {
            notify(2, new Intent(this, FriendsActivity.class).putExtra("gcm", true), data.get("fromUserFullname"),
                    getString(R.string.label_friend_request_accepted));
        }
    }

    private void notify(int id, Intent open, String title, String text) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist from API 26; creating one that already exists with the same values
        // changes nothing, so doing it before every notification is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.settings_push_notifications),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK lets the activity start from the notification outside any task; CLEAR_TOP
        // removes activities stacked above an existing instance of the target.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The id doubles as request code, so Messages and Friends get separate PendingIntents.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one, and FLAG_IMMUTABLE is
        // required from Android 12.
        PendingIntent pending = PendingIntent.getActivity(this, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Reusing the same id replaces the previous notification of that kind instead of stacking
        // them; auto-cancel removes it once tapped.
        manager.notify(id, new NotificationCompat.Builder(this, CHANNEL).setSmallIcon(R.drawable.ic_messages)
                .setContentTitle(title).setContentText(text).setAutoCancel(true).setContentIntent(pending).build());
    }

    /**
     * Long.parseLong throws NumberFormatException for null as well as for non-numeric text, so
     * both give 0; e.g. "42" gives 42 and "" gives 0.
     */
    private static long number(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
