/*
 * Plays a short shrink on the comments screen's like icon, not on the touched view, each time a
 * finger goes down on the view it is attached to.
 */
package app.input;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import app.ui.CommentsFragment2;

/**
 * Shrinks the like icon of the comments screen while the like button is pressed. It returns
 * false, so the button's click listener still gets the tap.
 */
public final class TouchHandler implements View.OnTouchListener {
    public final CommentsFragment2 fragment;
    public final int kind;

    public TouchHandler(CommentsFragment2 fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the down event animates; moves and the release do nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Animation animation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Shrinks the icon to 80% around its centre over 175 ms. With no fill-after, it
            // springs back when the animation ends, not on release.
            animation.setDuration(175);
            animation.setInterpolator(new LinearInterpolator());
            fragment.likeIcon.startAnimation(animation);
        }
        return false;
    }
}
