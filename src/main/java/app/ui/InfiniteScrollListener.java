package app.ui;

import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Requests the next page for the fragment selected by mode. Modes 0 to 11 are listed; any other
 * value means StreamFragment2. Modes 0 to 4, 8, 9 and the default cast to GridLayoutManager, so
 * they must be given one. Modes 5, 6, 7, 10 and 11 accept any LinearLayoutManager.
 */
public final class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    public final int mode;
    public final androidx.fragment.app.Fragment fragment;
    public final LinearLayoutManager layoutManager;

    public InfiniteScrollListener(androidx.fragment.app.Fragment fragment, LinearLayoutManager layoutManager, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, final int dx, final int dy) {
        LinearLayoutManager layoutManager = this.layoutManager;
        androidx.fragment.app.Fragment fragment = this.fragment;
        switch (mode){
            case 0:
                // Only downward scrolls can trigger a load. Upward scrolls and calls with dy 0 do
                // nothing.
                if (dy > 0) {
                    FavoritesFragment favorites = (FavoritesFragment) fragment;
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    // Each fragment stores the three counts under its own field names. Every mode
                    // applies the same test: v() plus R0() must be at least F(). For example, 10 +
                    // 40 >= 50 loads, while 10 + 39 does not.
                    favorites.errorCount = gridLayoutManager.v();
                    favorites.retryCount = gridLayoutManager.F();
                    favorites.pendingCount = gridLayoutManager.R0();
                    // loading is set TRUE before the loader is called. Later scroll events cannot
                    // start another request until it is cleared.
                    if (!favorites.loading && favorites.errorCount + favorites.pendingCount >= favorites.retryCount) {
                        // No load while refreshLayout.c is true, or when hasMore is false.
                        if (favorites.hasMore && !favorites.refreshLayout.c) {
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
                    feed.scrollY = gridLayoutManager2.v();
                    feed.itemCount = gridLayoutManager2.F();
                    feed.scrollX = gridLayoutManager2.R0();
                    // In the feed, hasMore is the flag that must be false to enter and is set TRUE
                    // before loading. endReached must be true for the load to happen.
                    if (!feed.hasMore && feed.scrollY + feed.scrollX >= feed.itemCount) {
                        if (feed.endReached && !feed.refreshLayout.c) {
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
                    gallery.scrollOffset = gridLayoutManager3.v();
                    gallery.lastItemCount = gridLayoutManager3.F();
                    gallery.pageCount = gridLayoutManager3.R0();
                    if (!gallery.loading && gallery.scrollOffset + gallery.pageCount >= gallery.lastItemCount) {
                        if (gallery.viewMore && !gallery.refreshLayout.c) {
                            gallery.loading = Boolean.TRUE;
                            // Logging only; it has no effect on whether a page loads.
                            Log.e("...", "Last Item Wow !");
                            gallery.loadGallery();
                        }
                    }
                }
                break;
            case 3:
                if (dy > 0) {
                    GuestsFragment guests = (GuestsFragment) fragment;
                    GridLayoutManager gridLayoutManager4 = (GridLayoutManager) layoutManager;
                    guests.failedRequests = gridLayoutManager4.v();
                    guests.retryCount = gridLayoutManager4.F();
                    guests.pendingRequests = gridLayoutManager4.R0();
                    if (!guests.loading && guests.failedRequests + guests.pendingRequests >= guests.retryCount) {
                        if (guests.hasMore && !guests.refreshLayout.c) {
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
                    likers.visibleItemCount = gridLayoutManager5.v();
                    likers.totalItemCount = gridLayoutManager5.F();
                    likers.firstVisibleItem = gridLayoutManager5.R0();
                    if (!likers.loading && likers.visibleItemCount + likers.firstVisibleItem >= likers.totalItemCount) {
                        if (likers.viewMore && !likers.refreshLayout.c) {
                            likers.loading = Boolean.TRUE;
                            Log.e("...", "Last Item Wow !");
                            likers.loadLikers();
                        }
                    }
                }
                break;
            case 5:
                if (dy > 0) {
                    MarketSearchFragment marketSearch = (MarketSearchFragment) fragment;
                    // No cast here, so a plain LinearLayoutManager works for this mode.
                    marketSearch.visibleItemCount = layoutManager.v();
                    marketSearch.totalItemCount = layoutManager.F();
                    marketSearch.firstVisibleItem = layoutManager.R0();
                    if (!marketSearch.loading && marketSearch.visibleItemCount + marketSearch.firstVisibleItem >= marketSearch.totalItemCount) {
                        if (marketSearch.endReached && !marketSearch.refreshLayout.c) {
                            Log.e("...", "Last Item Wow !");
                            // In preload mode the preload loader runs. Otherwise a page is
                            // requested only when the trimmed query text equals lastQuery. Edited
                            // but unsent text leaves loading false and requests nothing.
                            if (marketSearch.preload) {
                                marketSearch.loading = Boolean.TRUE;
                                marketSearch.loadPreload();
                            } else {
                                // trimmedQuery is overwritten on every qualifying scroll, even
                                // when no request follows.
                                marketSearch.trimmedQuery = marketSearch.searchView.getQuery().toString().trim();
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
                    myProducts.visibleItemCount = layoutManager.v();
                    myProducts.totalItemCount = layoutManager.F();
                    myProducts.firstVisibleItem = layoutManager.R0();
                    if (!myProducts.loading && myProducts.visibleItemCount + myProducts.firstVisibleItem >= myProducts.totalItemCount) {
                        if (myProducts.viewMore && !myProducts.refreshLayout.c) {
                            Log.e("...", "Last Item Wow !");
                            myProducts.loading = Boolean.TRUE;
                            myProducts.loadProducts();
                        }
                    }
                }
                break;
            case 7:
                if (dy > 0) {
                    NotificationsFragment notifications = (NotificationsFragment) fragment;
                    notifications.visibleItemCount = layoutManager.v();
                    notifications.totalItemCount = layoutManager.F();
                    notifications.firstVisibleItem = layoutManager.R0();
                    if (!notifications.loading && notifications.visibleItemCount + notifications.firstVisibleItem >= notifications.totalItemCount) {
                        if (notifications.viewMore && !notifications.refreshLayout.c) {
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
                    nearby.visibleItemCount = gridLayoutManager6.v();
                    nearby.totalItemCount = gridLayoutManager6.F();
                    nearby.firstVisibleItem = gridLayoutManager6.R0();
                    if (!nearby.loading && nearby.visibleItemCount + nearby.firstVisibleItem >= nearby.totalItemCount) {
                        if (nearby.viewMore && !nearby.refreshLayout.c) {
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
                    popular.pageIndex = gridLayoutManager7.v();
                    popular.scrollOffset = gridLayoutManager7.F();
                    popular.lastCount = gridLayoutManager7.R0();
                    if (!popular.loading && popular.pageIndex + popular.lastCount >= popular.scrollOffset) {
                        if (popular.hasMore && !popular.refreshLayout.c) {
                            popular.loading = Boolean.TRUE;
                            popular.loadPopular();
                        }
                    }
                }
                break;
            case 10:
                // Same rule as the grid modes, gated by viewMore, with no grid cast.
                if (dy > 0 ) {
                    FilterFragment filterFragment= (FilterFragment) fragment;
                    filterFragment.visibleItemCount= layoutManager.v();
                    filterFragment.totalItemCount= layoutManager.F();
                    filterFragment.firstVisibleItem= layoutManager.R0();
                    if (!filterFragment.loading && filterFragment.visibleItemCount + filterFragment.firstVisibleItem >= filterFragment.totalItemCount) {
                        if (filterFragment.viewMore && !filterFragment.refreshLayout.c) {
                            filterFragment.loading = Boolean.TRUE;
                            Log.e("...", "Last Item Wow !");
                            filterFragment.loadItems();
                        }
                    }
                }
                break;
            case 11:
                if (dy > 0) {
                    // Same preload and query-match rule as mode 5, but gated by viewMore instead
                    // of endReached.
                    SearchFilter s= (SearchFilter) fragment;
                    s.visibleItemCount= layoutManager.v();
                    s.totalItemCount= layoutManager.F();
                    s.firstVisibleItem= layoutManager.R0();
                    if (!s.loading && s.visibleItemCount + s.firstVisibleItem >= s.totalItemCount) {
                        if (s.viewMore && !s.refreshLayout.c) {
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
            default:
                if (dy > 0) {
                    StreamFragment2 stream = (StreamFragment2) fragment;
                    GridLayoutManager gridLayoutManager8 = (GridLayoutManager) layoutManager;
                    stream.errorCount = gridLayoutManager8.v();
                    stream.retryCount = gridLayoutManager8.F();
                    stream.pendingCount = gridLayoutManager8.R0();
                    if (!stream.loading && stream.errorCount + stream.pendingCount >= stream.retryCount) {
                        // The stream fragment checks swipeRefresh.c in place of refreshLayout.c.
                        if (stream.hasMore && !stream.swipeRefresh.c) {
                            stream.loading = Boolean.TRUE;
                            stream.loadStream();
                        }
                    }
                }
        }
    }
}
