/*
 * Opens PhotoViewActivity for a chat message's image, passing its URL under the "imgUrl" extra and
 * starting it from the owning ChatAdapter's activity; position only picks between two identical
 * branches.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.model.ChatMessage;

import braterix.social.finixapp.PhotoViewActivity;

public final class PhotoClickListener implements View.OnClickListener {
	public final int position;
	public final ChatAdapter owner;
	public final ChatMessage item;

	public PhotoClickListener(ChatAdapter owner, ChatMessage item, int position) {
		this.position = position;
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		switch (position) {
		case 0:
			// Uses the message captured at construction, not a lookup by tag.
			Intent i = new Intent(owner.activity, PhotoViewActivity.class);
			i.putExtra("imgUrl", item.getImgUrl());
			owner.activity.startActivity(i);
			break;
		default:
			Intent j = new Intent(owner.activity, PhotoViewActivity.class);
			j.putExtra("imgUrl", item.getImgUrl());
			owner.activity.startActivity(j);
			break;
		}
	}
}
