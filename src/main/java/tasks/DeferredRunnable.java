/*
 * Runs after MediaFragment's visibility changes and refreshes the pager's current page, with true
 * when the tab is shown and with no argument when it is hidden.
 */
package tasks;

import app.ui.MediaFragment;
import app.ui.PlayerFragment;

/**
 * Posted by MediaFragment.setMenuVisibility (kind 4): once the tab shows again, its current page
 * plays; a hidden tab pauses it.
 */
public final class DeferredRunnable implements Runnable {
    public final int kind;
    public final MediaFragment fragment;
    public final boolean visible;

    public DeferredRunnable(int kind, MediaFragment fragment, boolean visible) {
        this.kind = kind;
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void run() {
        int current = fragment.viewPager.getCurrentItem();
        // An empty page list, or a current item past its end, makes this a no-op instead of an
        // index error.
        if (current < 0 || current >= fragment.adapter.fragments.size()) {
            return;
        }
        PlayerFragment page = (PlayerFragment) fragment.adapter.fragments.get(current);
        if (visible) {
            page.refresh(true);
        } else {
            page.refresh();
        }
    }
}
