/*
 * Opens a screen from the side menu. Each listener is built with the menu fragment and a fixed
 * index. A click maps that index to one activity class and starts it from the fragment's activity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import braterix.social.finixapp.FavoritesActivity;
import braterix.social.finixapp.FriendsActivity;
import braterix.social.finixapp.GalleryActivity;
import braterix.social.finixapp.GroupsActivity;
import braterix.social.finixapp.GuestsActivity;
import braterix.social.finixapp.MarketActivity;
import braterix.social.finixapp.NearbyActivity;
import braterix.social.finixapp.PopularActivity;
import braterix.social.finixapp.SettingsActivity;
import braterix.social.finixapp.StreamActivity;
import braterix.social.finixapp.UpgradesActivity;
import braterix.social.finixapp.app.App;

public final class MenuClickListener implements View.OnClickListener {

	public final int index;
	public final MenuFragment fragment;

	public MenuClickListener(MenuFragment menuFragment, int index) {
		this.index = index;
		this.fragment = menuFragment;
	}

	@Override
	public final void onClick(View v) {
		MenuFragment m = fragment;
		Intent intent;
		// index selects the menu entry that was clicked
		switch (index) {
			case 0:
				m.startActivity(new Intent(m.getActivity(), UpgradesActivity.class));
				break;
			case 1:
				m.startActivity(new Intent(m.getActivity(), SettingsActivity.class));
				break;
			case 2:
				// Gallery, Friends and Favorites receive the current account's id as the
				// "profileId" extra. The other screens get a bare intent. Gallery alone is started
				// through the host activity rather than the fragment.
				intent = new Intent(m.getActivity(), GalleryActivity.class);
				intent.putExtra("profileId", App.getInstance().accountId);
				m.getActivity().startActivity(intent);
				break;
			case 3:
				m.startActivity(new Intent(m.getActivity(), GroupsActivity.class));
				break;
			case 4:
				intent = new Intent(m.getActivity(), FriendsActivity.class);
				intent.putExtra("profileId", App.getInstance().accountId);
				m.startActivity(intent);
				break;
			case 5:
				m.startActivity(new Intent(m.getActivity(), GuestsActivity.class));
				break;
			case 6:
				m.startActivity(new Intent(m.getActivity(), MarketActivity.class));
				break;
			case 7:
				m.startActivity(new Intent(m.getActivity(), NearbyActivity.class));
				break;
			case 8:
				intent = new Intent(m.getActivity(), FavoritesActivity.class);
				intent.putExtra("profileId", App.getInstance().accountId);
				m.startActivity(intent);
				break;
			case 9:
				m.startActivity(new Intent(m.getActivity(), StreamActivity.class));
				break;
			// Any index outside 0 to 9, such as 10 or -1, opens PopularActivity. A menu item given
			// a wrong index therefore still opens a screen instead of doing nothing.
			default:
				m.startActivity(new Intent(m.getActivity(), PopularActivity.class));
				break;
		}
	}
}
