/*
 * Gives a view a press animation when a finger goes down, with the action type choosing between
 * the ItemAdapter's own icon animation and a local shrink.
 */
package app.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class PressAnimationTouchListener implements View.OnTouchListener {
    public final int actionType;
    public final RecyclerView.Adapter<?> adapter;
    public final ImageView target;

    public PressAnimationTouchListener(RecyclerView.Adapter<?> adapter, ImageView imageView, int actionType) {
        this.actionType = actionType;
        this.adapter = adapter;
        this.target = imageView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int actionType = this.actionType;
        ImageView imageView = this.target;
        RecyclerView.Adapter<?> adapter = this.adapter;
        switch (actionType) {
            case 0:
                // Action 0 is MotionEvent.ACTION_DOWN, so only the first touch animates. This mode
                // needs the adapter to be an ItemAdapter, or the cast throws.
                if (motionEvent.getAction() == 0) {
                    ItemAdapter.animateIcon((ItemAdapter) adapter, imageView);
                    break;
                }
                break;
            default:
                if (motionEvent.getAction() == 0) {
                    // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the view scales from full
                    // size to 80% around its centre over 175 ms.
                    Animation scaleAnimation = new ScaleAnimation(1, 0.8f, 1, 0.8f, 1, 0.5f, 1, 0.5f);
                    scaleAnimation.setDuration(175);
                    scaleAnimation.setInterpolator(new LinearInterpolator());
                    imageView.startAnimation(scaleAnimation);
                    break;
                }
                break;
        }
        // Returning false leaves the touch unconsumed, so the view's click handling still runs.
        return false;
    }
}
