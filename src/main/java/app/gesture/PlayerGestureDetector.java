/*
 * Acts on the PlayerFragment of the GestureTouchListener that owns it, reading it again on each
 * event. A single tap calls refresh() while the player is set to play, and refresh(true) when the
 * player is paused or missing. A double tap replays MediaActionListener code 7 on the fragment's
 * root view.
 */
package app.gesture;

import android.view.MotionEvent;
import android.view.GestureDetector;
import android.view.View;

import app.ui.GestureTouchListener;
import app.ui.MediaActionListener;
import app.ui.PlayerFragment;

/**
 * Gestures on a media page: a single tap plays or pauses the video, a double tap toggles the like
 * (MediaActionListener's like code).
 */
public final class PlayerGestureDetector extends GestureDetector.SimpleOnGestureListener {
    public final GestureTouchListener owner;

    public PlayerGestureDetector(GestureTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down event lets the detector see the rest of the gesture, which tap and
        // double-tap detection need.
        return true;
    }

    /**
     * Fires only once a double tap is ruled out, so a double tap never also toggles playback.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        PlayerFragment fragment = owner.listener;
        if (fragment.player != null && fragment.player.getPlayWhenReady()) {
            fragment.refresh();
        } else {
            fragment.refresh(true);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        PlayerFragment fragment = owner.listener;
        new MediaActionListener(fragment, 7).onClick(fragment.getView());
        return true;
    }
}
