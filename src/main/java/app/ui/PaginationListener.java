/*
 * Watches touches on a people list without taking them, opens a profile on a tap, and passes long
 * presses to LongPressListener. The callbacks object decides both the long-press action code and
 * which list a tapped position is read from. Only guests and nearby lists map a row to a profile
 * id; any other callbacks type leaves the tap to the row itself.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.NearbyUser;
import app.model.UserProfile;
import braterix.social.finixapp.ProfileActivity;

/**
 * Row-touch listener of a people list: a tap on a guests (GuestsResponseListener) or nearby
 * (PeopleNearbyResponseListener) row opens that person's profile; other lists' rows handle their
 * own taps. Long presses go to LongPressListener.
 */
public final class PaginationListener implements RecyclerView.OnItemTouchListener {
    public final Object callbacks;
    public final GestureDetector gestureDetector;

    public final Context context;

    public PaginationListener(Context context, RecyclerView recyclerView, Object callbacks) {
        this.context = context;
        this.callbacks = callbacks;
        // LongPressListener picks the callbacks type by action: 0 friends, 2 likers, 3 nearby,
        // 5 (rows) for the others.
        int action = callbacks instanceof FriendsCallbacks ? 0
                : callbacks instanceof LikersResponseHandler ? 2
                : callbacks instanceof PeopleNearbyResponseListener ? 3 : 5;
        // The detector reports to LongPressListener, which gets this listener, the list and the
        // chosen action code.
        this.gestureDetector = new GestureDetector(context, new LongPressListener(this, recyclerView, action));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // The row is found from the touch point before the detector runs, and it is null when the
        // touch falls between rows.
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        // The event is only watched; the row under it keeps it.
        if (gestureDetector.onTouchEvent(event) && child != null && callbacks != null) {
            // The position is negative for a row not yet bound to the adapter, and the checks
            // below skip that case.
            int position = recyclerView.getChildAdapterPosition(child);
            // An id of 0 means no profile to open, which is what every other callbacks type
            // leaves.
            long profileId = 0;
            if (callbacks instanceof GuestsResponseListener && position >= 0) {
                profileId = ((UserProfile) ((GuestsResponseListener) callbacks).fragment.items.get(position)).id;
            } else if (callbacks instanceof PeopleNearbyResponseListener && position >= 0) {
                profileId = ((NearbyUser) ((PeopleNearbyResponseListener) callbacks).fragment.itemsList.get(position)).id;
            }
            if (profileId != 0) {
                // The profile opens with its id passed in the "profileId" extra.
                Intent intent = new Intent(context, ProfileActivity.class);
                intent.putExtra("profileId", profileId);
                context.startActivity(intent);
            }
        }
        // Returning false every time means this listener never claims the gesture.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
