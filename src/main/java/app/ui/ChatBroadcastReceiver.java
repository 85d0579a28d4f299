/*
 * Receives chat broadcasts for one ChatFragment, with kind set at construction choosing the
 * handling. Kind 0 shows the typing indicator, kind 1 hides it, and kind 2 refreshes the seen
 * status. Any other kind builds a ChatMessage from the intent extras and appends it to the
 * fragment's messagesList. The append also updates messagesCount and the typing flag, notifies
 * messagesAdapter so the list redraws, scrolls to the end and calls sendNotify(15). The sender's
 * profile is taken either from App or from the fragment's withUser fields.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import braterix.social.finixapp.app.App;

import app.model.ChatMessage;

public final class ChatBroadcastReceiver extends BroadcastReceiver {

    /**
     * Selects the branch in onReceive. The task and status extras are read in every branch but are
     * used only in the message branch's log line.
     */
    public final int kind;
    public final ChatFragment host;

    public ChatBroadcastReceiver(ChatFragment chat, final int kind) {
        this.kind = kind;
        this.host = chat;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:
                int task = intent.getIntExtra("task", 0);
                int status = intent.getIntExtra("status", 0);
                // The typing flag and the view's visibility change together, so the message branch
                // can test typing to know whether the indicator needs hiding.
                host.typing = Boolean.TRUE;
                host.typingView.setVisibility(View.VISIBLE);
                break;
            case 1:
                task = intent.getIntExtra("task", 0);
                status = intent.getIntExtra("status", 0);
                host.typingView.setVisibility(View.GONE);
                host.typing = Boolean.FALSE;
                break;
            case 2:
                task = intent.getIntExtra("task", 0);
                status = intent.getIntExtra("status", 0);
                host.updateSeenStatus();
                break;
            default:
                task = intent.getIntExtra("task", 0);
                status = intent.getIntExtra("status", 0);
                // Incoming message.
                int msgId = intent.getIntExtra("msgId", 0);
                long msgFromUserId = intent.getLongExtra("msgFromUserId", 0);
                int msgFromUserState = intent.getIntExtra("msgFromUserState", 0);
                int msgFromUserVerify = intent.getIntExtra("msgFromUserVerify", 0);
                String msgFromUserUsername = intent.getStringExtra("msgFromUserUsername");
                String msgFromUserFullname = intent.getStringExtra("msgFromUserFullname");
                String msgFromUserPhotoUrl = intent.getStringExtra("msgFromUserPhotoUrl");
                String msgMessage = intent.getStringExtra("msgMessage");
                String msgImgUrl = intent.getStringExtra("msgImgUrl");
                int msgCreateAt = intent.getIntExtra("msgCreateAt", 0);
                String msgDate = intent.getStringExtra("msgDate");
                String msgTimeAgo = intent.getStringExtra("msgTimeAgo");

                ChatMessage model = new ChatMessage();
                model.id = msgId;
                model.fromUserId = msgFromUserId;

                // A message from the signed-in account (sender id equals App accountId) takes its
                // profile from App. Any other sender gets the chat partner's profile held by the
                // fragment, instead of the msgFromUser state, verify, name and photo extras.
                if (msgFromUserId == App.getInstance().accountId) {
                    model.fromUserState = App.getInstance().state;
                    model.fromUserVerified = App.getInstance().verified;
                    model.fromUserUsername = App.getInstance().getUsername();
                    model.fromUserFullname = App.getInstance().getFullname();
                    model.fromUserPhotoUrl = App.getInstance().getPhotoUrl();
                } else {
                    model.fromUserState = host.withUserState;
                    model.fromUserVerified = host.withUserVerify;
                    model.fromUserUsername = host.withUserUsername;
                    model.fromUserFullname = host.withUserFullname;
                    model.fromUserPhotoUrl = host.withUserPhotoUrl;
                }
                model.message = msgMessage;
                model.imgUrl = msgImgUrl;
                model.createAt = msgCreateAt;
                model.date = msgDate;
                model.timeAgo = msgTimeAgo;


                Log.e("myLogs", "onReceive: task = " + task + ", status = " + status + " " + model.getMessage() + " " + Long.toString(model.id));
                // The last item is read only when the chat already holds one.
                if (host.listView.getAdapter().getCount() > 0) {
                    ChatMessage lastModel = (ChatMessage) host.listView.getAdapter().getItem(host.listView.getAdapter().getCount() - 1);
                }
                // The counter is raised together with the add below, so messagesCount grows by one
                // for each appended message.
                host.messagesCount += 1;

                host.messagesList.add(model);
                // Any exception from the ringtone lookup or playback is caught, so the list update
                // below still runs.
                if (!host.muted) {
                    try {
                        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        Ringtone r = RingtoneManager.getRingtone(host.getActivity(), notification);
                        r.play();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The adapter is notified after the add so the new row exists before
                // scrollToBottom moves to it.
                host.messagesAdapter.notifyDataSetChanged();
                host.scrollToBottom();
                if (host.typing) {
                    host.typingView.setVisibility(View.GONE);
                    host.typing = Boolean.FALSE;
                }
                host.updateSeenStatus();
                host.sendNotify(15);

                break;
        }
    }
}
