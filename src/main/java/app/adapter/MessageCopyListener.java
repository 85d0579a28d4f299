/*
 * Copies a chat message's text to the clipboard on a long press and shows a confirmation toast.
 * Both switch branches do the same thing, so position does not change the result.
 */
package app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.model.ChatMessage;

import braterix.social.finixapp.R;

public final class MessageCopyListener implements View.OnLongClickListener {
	public final int position;
	public final ChatAdapter owner;
	public final ChatMessage item;
	
	public MessageCopyListener(ChatAdapter owner, ChatMessage item, int position) {
		this.position = position;
		this.owner = owner;
		this.item = item;
	}
	
	/**
	 * The clipboard service and the toast text both come from the owning ChatAdapter's activity
	 * field.
	 */
	@Override public boolean onLongClick(View v) {
		switch (position) {
			case 0:
			ClipboardManager clipboard1 = (ClipboardManager)owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
			// Each literal "<br>" becomes a newline first, so "hi<br>there" is copied as two
			// lines.
			ClipData clip1 = ClipData.newPlainText("msg", item.getMessage().replaceAll("<br>", "\n"));
			clipboard1.setPrimaryClip(clip1);
			Toast.makeText(owner.activity, owner.activity.getString(R.string.msg_copied_to_clipboard), Toast.LENGTH_SHORT).show();
			// Returning false leaves the long click unconsumed.
			return false;
			default:
			ClipboardManager clipboard2 = (ClipboardManager)owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip2 = ClipData.newPlainText("msg", item.getMessage().replaceAll("<br>", "\n"));
			clipboard2.setPrimaryClip(clip2);
			Toast.makeText(owner.activity, owner.activity.getString(R.string.msg_copied_to_clipboard), Toast.LENGTH_SHORT).show();
			return false;
		}
	}
}
