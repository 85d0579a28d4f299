/*
 * Click handler that opens ProfileActivity for one user and starts it from the adapter's context.
 */
package app.adapter;

import app.model.UserItem;

import android.content.Intent;
import android.view.View;

import braterix.social.finixapp.ProfileActivity;

public final class ProfileClickListener3 implements View.OnClickListener {
    /**
     * clickType only picks a branch of the switch in onClick. adapter supplies the context, and
     * user must be non-null by the time of the click.
     */
    public final int clickType;
    public final FeedAdapter adapter;
    public final UserItem user;

    public ProfileClickListener3(FeedAdapter adapter,
                                 UserItem user, int clickType) {
        this.clickType = clickType;
        this.adapter = adapter;
        this.user = user;
    }

    // when click on users
    @Override
    public void onClick(View view) {
        // Every clickType value, 0 included, opens ProfileActivity with user.fromUserId under the
        // "profileId" extra.
        switch (clickType) {
            case 0: {
                Intent intent = new Intent(adapter.context, ProfileActivity.class);
                // The user id travels to the profile screen under the "profileId" key.
                intent.putExtra("profileId", user.fromUserId);
                adapter.context.startActivity(intent);
                return;
            }
            default: {
                Intent intent = new Intent(adapter.context, ProfileActivity.class);
                intent.putExtra("profileId", user.fromUserId);
                adapter.context.startActivity(intent);
                return;
            }
        }
    }
}
