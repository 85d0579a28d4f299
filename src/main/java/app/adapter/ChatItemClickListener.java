package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.model.Chat;
import app.ui.DialogsFragment;
import app.ui.DialogsScrollListener;
import braterix.social.finixapp.ChatActivity;
import braterix.social.finixapp.ProfileActivity;
import braterix.social.finixapp.app.App;

/**
 * Row click handler. The action picks what a tap does: 0 opens the chat, any other value opens the
 * profile. The position indexes the adapter's items list, which must hold Chat objects.
 */
public final class ChatItemClickListener implements View.OnClickListener {
    public final int action;
    public final int position;
    public final MultiTypeListAdapter adapter;

    public ChatItemClickListener(MultiTypeListAdapter multiTypeListAdapter, int i, int i2) {
        this.action = i2;
        this.position = i;
        this.adapter = multiTypeListAdapter;
    }

    @Override
    public final void onClick(View view) {
        // 0 opens the chat, anything else opens the other user's profile
        switch (this.action) {
            case 0:
                // The adapter's tag must be a DialogsScrollListener. If the tag is null, the tap
                // does nothing.
                DialogsScrollListener dialogsScrollListener = (DialogsScrollListener) this.adapter.tag;
                if (dialogsScrollListener != null) {
                    int i = this.position;
                    Chat chat = (Chat) this.adapter.items.get(i);
                    DialogsFragment dialogsFragment = dialogsScrollListener.owner;
                    Intent intent = new Intent(dialogsFragment.getActivity(), ChatActivity.class);
                    intent.putExtra("position", i);
                    intent.putExtra("chatId", chat.chatId);
                    intent.putExtra("profileId", chat.withUserId);
                    // Null name, username and photo fields are replaced with "" on the Chat
                    // itself, so the extras are never null and the model keeps the empty strings.
                    if (chat.withUserFullname == null) {
                        chat.withUserFullname = "";
                    }
                    intent.putExtra("withProfile", chat.withUserFullname);
                    if (chat.withUserUsername == null) {
                        chat.withUserUsername = "";
                    }
                    intent.putExtra("with_user_username", chat.withUserUsername);
                    if (chat.withUserFullname == null) {
                        chat.withUserFullname = "";
                    }
                    intent.putExtra("with_user_fullname", chat.withUserFullname);
                    if (chat.withUserPhotoUrl == null) {
                        chat.withUserPhotoUrl = "";
                    }
                    intent.putExtra("with_user_photo_url", chat.withUserPhotoUrl);
                    intent.putExtra("with_user_state", chat.withUserState);
                    intent.putExtra("with_user_verified", (long) chat.withUserVerified);
                    intent.putExtra("blocked", chat.blocked);
                    intent.putExtra("fromUserId", chat.fromUserId);
                    intent.putExtra("toUserId", chat.toUserId);
                    // The result comes back to the DialogsFragment under request code 4.
                    dialogsFragment.startActivityForResult(intent, 4);
                    // Opening a chat clears its unread count. The global messages count drops by
                    // one per opened chat, whatever newMessagesCount held, and only while it is
                    // above zero, so it never goes negative. It is saved at once.
                    chat.newMessagesCount = 0;
                    if (App.getInstance().messagesCount > 0) {
                        App.getInstance().setMessagesCount(App.getInstance().messagesCount - 1);
                        App.getInstance().saveData();
                    }
                    // A full refresh redraws the cleared unread badge.
                    dialogsFragment.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                // Any action other than 0 opens the profile using the adapter's context.
                Chat chat2 = (Chat) this.adapter.items.get(this.position);
                Context context = this.adapter.context;
                Intent intent2 = new Intent(context, ProfileActivity.class);
                intent2.putExtra("profileId", chat2.withUserId);
                context.startActivity(intent2);
                return;
        }
    }
}
