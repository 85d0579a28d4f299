/*
 * Runs one of two actions on a PlayerFragment: index 0 makes the player view visible and attaches
 * the player when one exists, while any other index calls refresh.
 */
package app.ui;

import android.view.View;

public final class PlayerRunnable implements Runnable {
    public final int index;
    public final PlayerFragment target;

    public PlayerRunnable(final PlayerFragment target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                target.playerView.setVisibility(View.VISIBLE);
                // A null player leaves the view visible but with no player attached.
                if (target.player != null)
                    target.playerView.setPlayer(target.player);
                break;
            default:
                target.refresh();
                break;
        }
    }
}
