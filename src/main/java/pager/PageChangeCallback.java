/*
 * Reacts to page selection in MediaFragment's pager. It records the position, posts a refresh to
 * the selected page and a kind-1 runnable to every other page, and asks for more media once the
 * end is reached.
 */
package pager;

import androidx.viewpager2.widget.ViewPager2;

import app.ui.MediaFragment;
import app.ui.PlayerFragment;
import app.ui.PlayerRunnable;
import app.ui.RefreshRunnable;

/**
 * Page changes of MediaFragment's pager (kind 2): the selected page plays, every other page
 * pauses, and the last loaded page asks for the next one while more may exist.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final MediaFragment fragment;
    public final int kind;

    public PageChangeCallback(MediaFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.position = position;
        for (int i = 0; i < fragment.adapter.fragments.size(); i++) {
            PlayerFragment page = (PlayerFragment) fragment.adapter.fragments.get(i);
            if (i == position) {
                // Posting defers the work to the pager's message queue, after this selection
                // callback returns.
                fragment.viewPager.post(new RefreshRunnable(page));
            } else {
                fragment.viewPager.post(new PlayerRunnable(page, 1));
            }
        }
        // With five pages, selecting position 4 calls loadMedia only if hasMore and isMainScreen
        // are both true.
        if (position == fragment.adapter.fragments.size() - 1 && fragment.hasMore && fragment.isMainScreen) {
            fragment.loadMedia();
        }
    }
}
