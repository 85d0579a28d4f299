/*
 * On a click, opens the profile screen of the nearby user at a stored list position. A listener
 * built with action 0 ignores clicks, and a user whose id is 0 opens nothing.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.model.NearbyUser;
import braterix.social.finixapp.ProfileActivity;

public final class ProfileClickListener2 implements View.OnClickListener {
    public final int action;
    public final int position;
    public final MultiTypeListAdapter adapter;

    /**
     * Mind the argument order: the second argument is the position and the third is the action,
     * although the fields are assigned the other way round.
     */
    public ProfileClickListener2(MultiTypeListAdapter multiTypeListAdapter, int i, int i2) {
        this.action = i2;
        this.adapter = multiTypeListAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 (row tap) does nothing. Any other action opens the profile of the NearbyUser at
        // position.
        switch (this.action) {
            case 0:
                return;
            default:
                // The item is read when the click happens, so the position must still point to a
                // NearbyUser in the adapter's list. Any other type there throws a
                // ClassCastException.
                NearbyUser nearbyUser = (NearbyUser) this.adapter.items.get(this.position);
                // The id is passed to ProfileActivity as the long extra "profileId", and the
                // activity is started from the adapter's context.
                if (nearbyUser.id != 0) {
                    Context context = this.adapter.context;
                    Intent intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("profileId", nearbyUser.id);
                    context.startActivity(intent);
                    return;
                }
                return;
        }
    }
}
