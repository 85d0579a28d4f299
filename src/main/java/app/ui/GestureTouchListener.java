/*
 * Routes every touch on the attached view through a GestureDetector whose callbacks come from a
 * PlayerGestureDetector handed this listener, which in turn exposes the PlayerFragment.
 */
package app.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.gesture.PlayerGestureDetector;

public final class GestureTouchListener implements View.OnTouchListener {

    public final PlayerFragment listener;
    public final GestureDetector detector;

    public GestureTouchListener(PlayerFragment listener, Context context, boolean optimized) {
        this.listener = listener;
        this.detector = new GestureDetector(context, new PlayerGestureDetector(this));
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's verdict, so the view counts the event as consumed only when a
        // gesture callback claimed it.
        return this.detector.onTouchEvent(event);
    }
}
