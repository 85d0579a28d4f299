/*
 * Closes CaptureActivity's open actions menu on touch, going by the activity's menuOpen flag.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

import braterix.social.finixapp.CaptureActivity;

/**
 * Touch handler for CaptureActivity's duration menu area. Kind 1: a touch on the area outside the
 * duration buttons closes an open menu and is consumed; with the menu closed the touch passes on.
 */
public final class TimeMenuTouchListener implements View.OnTouchListener {
    public final CaptureActivity activity;
    public final int kind;

    public TimeMenuTouchListener(CaptureActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.menuOpen) {
            activity.closeActionsMenu();
            // Returning true consumes the event, so nothing beneath acts on it; false lets the
            // touch reach other handlers.
            return true;
        }
        return false;
    }
}
