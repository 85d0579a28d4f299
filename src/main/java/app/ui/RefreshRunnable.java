/*
 * Calls refresh(true) on its PlayerFragment owner whenever it is run.
 */
package app.ui;

public final class RefreshRunnable implements Runnable {
    public final PlayerFragment owner;

    public RefreshRunnable(PlayerFragment playerFragment) {
        owner = playerFragment;
    }

    @Override
    public void run() {
        owner.refresh(true);
    }
}
