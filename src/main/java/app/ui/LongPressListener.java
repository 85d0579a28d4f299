/*
 * Reacts to gestures on a RecyclerView through a GestureDetector. On a long press it finds the row
 * under the touch point and, when the holder's callbacks object is set, looks up that row's
 * adapter position. The action code given at construction picks which callbacks type the holder is
 * expected to hold. Single taps are reported to the detector as handled.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LongPressListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Actions 0, 2 and 3 cast callbacks to FriendsCallbacks, LikersResponseHandler and
     * PeopleNearbyResponseListener; 1, 4 and any other value read it as a plain Object, so no cast
     * happens there.
     */
    public final int action;
    /**
     * Supplies the callbacks object, which is read on every long press, so a value set after
     * construction is still seen.
     */
    public final PaginationListener adapterHolder;
    public final RecyclerView view;

    public LongPressListener(PaginationListener adapterHolder, RecyclerView view, int action) {
        this.action = action;
        this.adapterHolder = adapterHolder;
        this.view = view;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        int action = this.action;
        PaginationListener adapterHolder = this.adapterHolder;
        RecyclerView recyclerView = this.view;

        switch (action) {
            case 0: {
                // A press over empty space, for example below the last row, gives null, and the
                // branch then does nothing.
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null) {
                    // A non-null callbacks of another type throws ClassCastException here; null
                    // passes the cast and is caught by the check below.
                    FriendsCallbacks listener = (FriendsCallbacks) adapterHolder.callbacks;
                    if (listener != null) {
                        recyclerView.getChildAdapterPosition(child);
                        listener.getClass();
                    }
                }
                break;
            }
            case 1: {
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null) {
                    Object listener = adapterHolder.callbacks;
                    if (listener != null) {
                        recyclerView.getChildAdapterPosition(child);
                        listener.getClass();
                    }
                }
                break;
            }
            case 2: {
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null) {
                    LikersResponseHandler listener = (LikersResponseHandler) adapterHolder.callbacks;
                    if (listener != null) {
                        recyclerView.getChildAdapterPosition(child);
                        listener.getClass();
                    }
                }
                break;
            }
            case 3: {
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null) {
                    PeopleNearbyResponseListener listener = (PeopleNearbyResponseListener) adapterHolder.callbacks;
                    if (listener != null) {
                        recyclerView.getChildAdapterPosition(child);
                        listener.getClass();
                    }
                }
                break;
            }
            case 4: {
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null) {
                    Object listener = adapterHolder.callbacks;
                    if (listener != null) {
                        recyclerView.getChildAdapterPosition(child);
                        listener.getClass();
                    }
                }
                break;
            }
            default: {
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null) {
                    Object listener = adapterHolder.callbacks;
                    if (listener != null) {
                        recyclerView.getChildAdapterPosition(child);
                        listener.getClass();
                    }
                }
            }
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return true;
    }
}
