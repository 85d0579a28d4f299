/*
 * Opens ProfileActivity for a blocked user clicked in BlacklistAdapter, passing the user's id as
 * the "profileId" extra. BlacklistAdapter creates one listener with 0 for the avatar and one with
 * 1 for the name, and both branches behave the same.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.model.BlockedUser;

import braterix.social.finixapp.ProfileActivity;

public final class ProfileClickListener4 implements View.OnClickListener {
	public final int position;
	public final BlacklistAdapter adapter;

	public ProfileClickListener4(BlacklistAdapter adapter, int position) {
		this.position = position;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		switch (position) {
		case 0:
			// The clicked view's tag must be the Integer row index that BlacklistAdapter.getView
			// writes on each bind, so the lookup follows recycled rows.
			int p1 = (Integer) v.getTag();
			BlockedUser data1 = (BlockedUser) adapter.items.get(p1);
			// start user profile activity
			Activity activity1 = adapter.activity;
			Intent intent1 = new Intent(activity1, ProfileActivity.class);
			intent1.putExtra("profileId", data1.id);
			activity1.startActivity(intent1);
			break;
		default:
			int p2 = (Integer) v.getTag();
			BlockedUser data2 = (BlockedUser) adapter.items.get(p2);
			// start user profile activity
			Activity activity2 = adapter.activity;
			Intent intent2 = new Intent(activity2, ProfileActivity.class);
			intent2.putExtra("profileId", data2.id);
			activity2.startActivity(intent2);
			break;
		}
	}
}
