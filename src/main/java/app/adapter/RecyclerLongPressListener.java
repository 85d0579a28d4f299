/*
 * Gesture callbacks for a RecyclerView. onSingleTapUp returns true, so a GestureDetector built on
 * this listener returns true on the up event of a single tap, which is the result
 * ImageTouchListener tests before it opens an image.
 */
package app.adapter;

import app.ui.FeedController;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerLongPressListener extends GestureDetector.SimpleOnGestureListener {

    public final RecyclerView recyclerView;
    public final FeedController controller;
    public RecyclerLongPressListener(RecyclerView recyclerView,
                                     FeedController controller) {
        this.recyclerView = recyclerView;
        this.controller = controller;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A long press looks up the child under the press, and reads its adapter position only
        // when a child is found and controller is set.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && controller != null) {
            recyclerView.getChildAdapterPosition(child);
        }
    }
}
