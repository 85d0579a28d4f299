/*
 * Pages the blocked-users list on scroll: onScroll checks whether the end is visible and starts
 * BlackListFragment.loadBlacklist, guarded by the fragment's hasMore and loadingMore flags.
 */
package scroll;

import android.widget.AbsListView;

import braterix.social.finixapp.BlackListFragment;

/**
 * Loads the next page of the blocked-users list when its last row comes into view.
 */
public final class EndlessScrollListener implements AbsListView.OnScrollListener {
    public final BlackListFragment fragment;
    public final int mode;

    public EndlessScrollListener(BlackListFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only when the end is visible, more pages exist and no page is on its way.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && fragment.hasMore && !fragment.loadingMore) {
            // The flag is set before the call because onScroll fires repeatedly. With first 10,
            // visible 8 and total 18, the end counts as visible, and later calls are skipped until
            // loadingMore is cleared.
            fragment.loadingMore = true;
            fragment.loadBlacklist();
        }
    }
}
