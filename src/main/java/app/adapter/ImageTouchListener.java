/*
 * Turns a tap on a gallery cell into a launch of ViewImageActivity that carries the tapped item's
 * id. It watches touches only through onInterceptTouchEvent, and both public fields must be set
 * before touches arrive.
 */
package app.adapter;

import app.ui.FeedController;
import app.ui.GalleryFragment;

import app.model.GalleryItem;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import braterix.social.finixapp.ViewImageActivity;

public final class ImageTouchListener implements RecyclerView.OnItemTouchListener {
    public FeedController controller;
    public GestureDetector gestureDetector;

    // Opens the tapped gallery image
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Short-circuit order feeds the detector only when a child lies under the touch and
        // controller is set. gestureDetector itself is never null-checked, so it must be assigned.
        if (child != null && controller != null && gestureDetector.onTouchEvent(e)) {
            int itemIndex = rv.getChildAdapterPosition(child);
            GalleryFragment fragment = controller.fragment;
            GalleryItem item = (GalleryItem) fragment.items.get(itemIndex);
            Intent intent = new Intent(fragment.getActivity(), ViewImageActivity.class);
            intent.putExtra("itemId", item.id);
            fragment.startActivity(intent);
        }
        // Always false, so touches keep flowing to the child views and RecyclerView never calls
        // onTouchEvent below.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {

    }
}
