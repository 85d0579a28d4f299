/*
 * Decides when a scrolled list should fetch its next page. onScrolled copies the layout manager's
 * child count, item count and first visible position into fields of the owning fragment, then asks
 * that fragment to load more once the visible window reaches the end of the adapter. The mode
 * picks which class the stored Fragment is cast to, which fields hold the counts and which load
 * method runs. Each branch sets the fragment's in-flight flag before the load call and never
 * clears it, so that flag gates further loads until something else resets it. A refresh in
 * progress or a false more-data flag also blocks loading.
 */
package app.ui;

import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One instance serves one list: the fragment, its layout manager and the mode are fixed for the
 * listener's lifetime, since all three fields are final.
 */
public final class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Selects a branch in onScrolled: 0 to 11 each name a fragment class, and any other value
     * falls to the StreamFragment2 branch.
     */
    public final int mode;
    public final androidx.fragment.app.Fragment fragment;
    /**
     * Modes 0 to 4, 8, 9 and the default cast this to GridLayoutManager, so for those modes it
     * must really be a GridLayoutManager or the cast throws ClassCastException; modes 5, 6, 7, 10
     * and 11 use it as a plain LinearLayoutManager.
     */
    public final LinearLayoutManager layoutManager;

    public InfiniteScrollListener(androidx.fragment.app.Fragment fragment, LinearLayoutManager layoutManager, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    /**
     * Runs on every scroll event, so each branch first requires dy > 0: only a downward scroll
     * toward later items can trigger a load, and upward scrolls or layout passes reported with dy
     * of 0 change nothing.
     */
    @Override
    public final void onScrolled(RecyclerView recyclerView, final int dx, final int dy) {
        LinearLayoutManager layoutManager = this.layoutManager;
        androidx.fragment.app.Fragment fragment = this.fragment;
        // The fragment is cast according to mode, so a fragment of a different class than the mode
        // expects throws ClassCastException on the first downward scroll.
        switch (mode){
            case 0:
                if (dy > 0) {
                    FavoritesFragment favorites = (FavoritesFragment) fragment;
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    // Each fragment stores the three counts under its own field names. Every mode
                    // applies the same test: child count plus first visible position must be at
                    // least the item count. For example, 10 +
                    // 40 >= 50 loads, while 10 + 39 does not.
                    favorites.errorCount = gridLayoutManager.getChildCount();
                    favorites.retryCount = gridLayoutManager.getItemCount();
                    // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when
                    // nothing is laid out; with an empty adapter the test is 0 + -1 >= 0, which is
                    // false, so an empty list never triggers a load from here.
                    favorites.pendingCount = gridLayoutManager.findFirstVisibleItemPosition();
                    // The loading check comes first so that while a page is in flight no second
                    // load starts, however many scroll events arrive; hasMore false stops paging
                    // at the end of the data, and isRefreshing keeps a paging load from starting
                    // during a pull-to-refresh.
                    if (!favorites.loading && favorites.errorCount + favorites.pendingCount >= favorites.retryCount) {
                        if (favorites.hasMore && !favorites.refreshLayout.isRefreshing()) {
                            // Set before loadFavorites so a scroll event arriving before the load
                            // finishes sees loading true and does nothing; this listener never
                            // resets it.
                            favorites.loading = Boolean.TRUE;
                            favorites.loadFavorites();
                        }
                    }
                }
                break;
            case 1:
                if (dy > 0) {
                    FeedFragment feed = (FeedFragment) fragment;
                    GridLayoutManager gridLayoutManager2 = (GridLayoutManager) layoutManager;
                    feed.scrollY = gridLayoutManager2.getChildCount();
                    feed.itemCount = gridLayoutManager2.getItemCount();
                    feed.scrollX = gridLayoutManager2.findFirstVisibleItemPosition();
                    // In this branch hasMore acts as the in-flight flag: it must be false to load
                    // and is set TRUE before loadFeed. endReached must be true for a load to
                    // start.
                    if (!feed.hasMore && feed.scrollY + feed.scrollX >= feed.itemCount) {
                        if (feed.endReached && !feed.refreshLayout.isRefreshing()) {
                            feed.hasMore = Boolean.TRUE;
                            feed.loadFeed();
                        }
                    }
                }
                break;
            case 2:
                if (dy > 0) {
                    GalleryFragment gallery = (GalleryFragment) fragment;
                    GridLayoutManager gridLayoutManager3 = (GridLayoutManager) layoutManager;
                    gallery.scrollOffset = gridLayoutManager3.getChildCount();
                    gallery.lastItemCount = gridLayoutManager3.getItemCount();
                    gallery.pageCount = gridLayoutManager3.findFirstVisibleItemPosition();
                    if (!gallery.loading && gallery.scrollOffset + gallery.pageCount >= gallery.lastItemCount) {
                        if (gallery.viewMore && !gallery.refreshLayout.isRefreshing()) {
                            gallery.loading = Boolean.TRUE;
                            Log.e("...", "Last Item Wow !");
                            gallery.loadGallery();
                        }
                    }
                }
                break;
            case 3:
                if (dy > 0) {
                    // Mode 3 casts to NotificationsFragment like mode 7, but it uses the
                    // failedRequests, retryCount and pendingRequests fields and calls loadGuests
                    // instead of loadNotifications.
                    NotificationsFragment guests = (NotificationsFragment) fragment;
                    GridLayoutManager gridLayoutManager4 = (GridLayoutManager) layoutManager;
                    guests.failedRequests = gridLayoutManager4.getChildCount();
                    guests.retryCount = gridLayoutManager4.getItemCount();
                    guests.pendingRequests = gridLayoutManager4.findFirstVisibleItemPosition();
                    if (!guests.loading && guests.failedRequests + guests.pendingRequests >= guests.retryCount) {
                        if (guests.hasMore && !guests.refreshLayout.isRefreshing()) {
                            guests.loading = Boolean.TRUE;
                            Log.e("...", "Last Item Wow !");
                            guests.loadGuests();
                        }
                    }
                }
                break;
            case 4:
                if (dy > 0) {
                    LikersFragment likers = (LikersFragment) fragment;
                    GridLayoutManager gridLayoutManager5 = (GridLayoutManager) layoutManager;
                    likers.visibleItemCount = gridLayoutManager5.getChildCount();
                    likers.totalItemCount = gridLayoutManager5.getItemCount();
                    likers.firstVisibleItem = gridLayoutManager5.findFirstVisibleItemPosition();
                    if (!likers.loading && likers.visibleItemCount + likers.firstVisibleItem >= likers.totalItemCount) {
                        if (likers.viewMore && !likers.refreshLayout.isRefreshing()) {
                            likers.loading = Boolean.TRUE;
                            Log.e("...", "Last Item Wow !");
                            likers.loadLikers();
                        }
                    }
                }
                break;
            case 5:
                if (dy > 0) {
                    // The search branches (modes 5 and 11) share one rule once the end is reached.
                    // A preloaded list pages through loadPreload; otherwise search results page
                    // only if the trimmed text in the search box equals lastQuery.
                    MarketSearchFragment marketSearch = (MarketSearchFragment) fragment;
                    marketSearch.visibleItemCount = layoutManager.getChildCount();
                    marketSearch.totalItemCount = layoutManager.getItemCount();
                    marketSearch.firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (!marketSearch.loading && marketSearch.visibleItemCount + marketSearch.firstVisibleItem >= marketSearch.totalItemCount) {
                        if (marketSearch.endReached && !marketSearch.refreshLayout.isRefreshing()) {
                            Log.e("...", "Last Item Wow !");
                            if (marketSearch.preload) {
                                marketSearch.loading = Boolean.TRUE;
                                marketSearch.loadPreload();
                            } else {
                                // Trimming ignores surrounding spaces. A box reading "  shoes "
                                // becomes "shoes" and matches a lastQuery of "shoes". An edited
                                // box reading "boots" does not match, so no page is appended and
                                // loading stays false.
                                marketSearch.trimmedQuery = marketSearch.searchView.getQuery().toString().trim();
                                // equals is called on trimmedQuery, which is a non-null String
                                // after trim, so a null lastQuery simply fails the match.
                                if (marketSearch.trimmedQuery.equals(marketSearch.lastQuery)) {
                                    marketSearch.loading = Boolean.TRUE;
                                    marketSearch.searchItems();
                                }
                            }
                        }
                    }
                }
                break;
            case 6:
                if (dy > 0) {
                    MyProductsFragment myProducts = (MyProductsFragment) fragment;
                    myProducts.visibleItemCount = layoutManager.getChildCount();
                    myProducts.totalItemCount = layoutManager.getItemCount();
                    myProducts.firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (!myProducts.loading && myProducts.visibleItemCount + myProducts.firstVisibleItem >= myProducts.totalItemCount) {
                        if (myProducts.viewMore && !myProducts.refreshLayout.isRefreshing()) {
                            Log.e("...", "Last Item Wow !");
                            myProducts.loading = Boolean.TRUE;
                            myProducts.loadProducts();
                        }
                    }
                }
                break;
            case 7:
                if (dy > 0) {
                    // Unlike mode 3, this branch uses the visibleItemCount, totalItemCount and
                    // firstVisibleItem fields of NotificationsFragment and needs viewMore to be
                    // true.
                    NotificationsFragment notifications = (NotificationsFragment) fragment;
                    notifications.visibleItemCount = layoutManager.getChildCount();
                    notifications.totalItemCount = layoutManager.getItemCount();
                    notifications.firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (!notifications.loading && notifications.visibleItemCount + notifications.firstVisibleItem >= notifications.totalItemCount) {
                        if (notifications.viewMore && !notifications.refreshLayout.isRefreshing()) {
                            notifications.loading = Boolean.TRUE;
                            notifications.loadNotifications();
                        }
                    }
                }
                break;
            case 8:
                if (dy > 0) {
                    NearbyFragment nearby = (NearbyFragment) fragment;
                    GridLayoutManager gridLayoutManager6 = (GridLayoutManager) layoutManager;
                    nearby.visibleItemCount = gridLayoutManager6.getChildCount();
                    nearby.totalItemCount = gridLayoutManager6.getItemCount();
                    nearby.firstVisibleItem = gridLayoutManager6.findFirstVisibleItemPosition();
                    if (!nearby.loading && nearby.visibleItemCount + nearby.firstVisibleItem >= nearby.totalItemCount) {
                        if (nearby.viewMore && !nearby.refreshLayout.isRefreshing()) {
                            nearby.loading = Boolean.TRUE;
                            Log.e("...", "Last Item Wow !");
                            nearby.loadNearby();
                        }
                    }
                }
                break;
            case 9:
                if (dy > 0) {
                    PopularFragment popular = (PopularFragment) fragment;
                    GridLayoutManager gridLayoutManager7 = (GridLayoutManager) layoutManager;
                    popular.pageIndex = gridLayoutManager7.getChildCount();
                    popular.scrollOffset = gridLayoutManager7.getItemCount();
                    popular.lastCount = gridLayoutManager7.findFirstVisibleItemPosition();
                    // Here pageIndex holds the child count, lastCount the first visible position
                    // and scrollOffset the item count, so the test reads pageIndex + lastCount >=
                    // scrollOffset.
                    if (!popular.loading && popular.pageIndex + popular.lastCount >= popular.scrollOffset) {
                        if (popular.hasMore && !popular.refreshLayout.isRefreshing()) {
                            popular.loading = Boolean.TRUE;
                            popular.loadPopular();
                        }
                    }
                }
                break;
            case 10:
                if (dy > 0 ) {
                    FilterFragment filterFragment= (FilterFragment) fragment;
                    filterFragment.visibleItemCount= layoutManager.getChildCount();
                    filterFragment.totalItemCount= layoutManager.getItemCount();
                    filterFragment.firstVisibleItem= layoutManager.findFirstVisibleItemPosition();
                    if (!filterFragment.loading && filterFragment.visibleItemCount + filterFragment.firstVisibleItem >= filterFragment.totalItemCount) {
                        if (filterFragment.viewMore && !filterFragment.refreshLayout.isRefreshing()) {
                            filterFragment.loading = Boolean.TRUE;
                            Log.e("...", "Last Item Wow !");
                            filterFragment.loadItems();
                        }
                    }
                }
                break;
            case 11:
                if (dy > 0) {
                    SearchFilter s= (SearchFilter) fragment;
                    s.visibleItemCount= layoutManager.getChildCount();
                    s.totalItemCount= layoutManager.getItemCount();
                    s.firstVisibleItem= layoutManager.findFirstVisibleItemPosition();
                    if (!s.loading && s.visibleItemCount + s.firstVisibleItem >= s.totalItemCount) {
                        // Unlike mode 5, which needs endReached, this branch needs viewMore before
                        // either the preload path or the search path runs.
                        if (s.viewMore && !s.refreshLayout.isRefreshing()) {
                            Log.e("...", "Last Item Wow !");
                            if (s.preload) {
                                s.loading = Boolean.TRUE;
                                s.loadPreload();
                            } else {
                               s.trimmedQuery= s.searchView.getQuery().toString().trim();
                                if (s.trimmedQuery.equals(s.lastQuery)) {
                                    s.loading = Boolean.TRUE;
                                    s.searchItems();
                                }
                            }
                        }
                    }
                }
                break;
            // Every mode value outside 0 to 11 lands here, negatives included, so the fragment is
            // treated as a StreamFragment2 for any unknown mode.
            default:
                if (dy > 0) {
                    StreamFragment2 stream = (StreamFragment2) fragment;
                    GridLayoutManager gridLayoutManager8 = (GridLayoutManager) layoutManager;
                    stream.errorCount = gridLayoutManager8.getChildCount();
                    stream.retryCount = gridLayoutManager8.getItemCount();
                    stream.pendingCount = gridLayoutManager8.findFirstVisibleItemPosition();
                    if (!stream.loading && stream.errorCount + stream.pendingCount >= stream.retryCount) {
                        // This fragment's refresh widget is swipeRefresh rather than
                        // refreshLayout; the same rule applies that no page loads while it is
                        // refreshing.
                        if (stream.hasMore && !stream.swipeRefresh.isRefreshing()) {
                            stream.loading = Boolean.TRUE;
                            stream.loadStream();
                        }
                    }
                }
        }
    }
}
