/*
 * Runs a group search screen. On a fresh start it shows a preload list, and after a query it shows
 * the search results, with a header giving the result count. onCreate restores or resets the
 * shared state (the adapter list, the query, lastItemId, itemsCount, isPreload), picks the message
 * or header to show, and starts the preload request only on a fresh start. A query, or a
 * pull-to-refresh through onRefresh and startSearch, queues a request whose listeners get this
 * activity. showSearchResults then redraws the list from the fields those listeners updated.
 * onSaveInstanceState writes the same keys that onCreate reads back, so the two must stay in step.
 */
package braterix.social.finixapp;

import app.ui.GroupSearchListener;
import app.ui.GroupSearchRequest;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.MultiTypeListAdapter;

import base.BaseActivity;

import braterix.social.finixapp.app.App;

import java.util.ArrayList;

import app.widget.PagingScrollListener;

/**
 * Group search screen. It shows a preload list when first opened, and query results later.
 * Pull-to-refresh enters through onRefresh(), which is why refreshLayout registers this activity as its
 * listener.
 */
public class GroupSearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public SearchView searchView = null;
    public NestedScrollView scrollView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView resultsRecycler;
    public TextView messageText;
    public TextView headerText;
    /**
     * Raw list that is shared with resultsAdapter, so changes made to it appear after
     * notifyDataSetChanged. It is saved whole as a parcelable list, so every element must be
     * Parcelable.
     */
    public ArrayList adapterData;
    public MultiTypeListAdapter resultsAdapter;
    /**
     * Query text as last stored; trimmedQuery is rebuilt from it in onRefresh, and only
     * cachedQuery is written to the saved state.
     */
    public String cachedQuery;
    public String trimmedQuery;
    public LinearLayout headerContainer;
    public Boolean isLoading = false;
    public Boolean hasMorePages = false;

    /**
     * Only read by showSearchResults, where the value 20 turns hasMorePages on.
     */
    public int pageOffset = 0;

    public int lastItemId = 0;
    /**
     * True only when the activity is rebuilt from saved state, because onSaveInstanceState always
     * stores true; it stops a second preload request.
     */
    public Boolean restoreState = false;
    public Boolean isPreload = true;
    public int itemsCount;

    // Called when the list is pulled to refresh
    @Override
    public final void onRefresh() {
        // Rebuilt from cachedQuery on every refresh, so a query of only spaces counts as empty and
        // no request is sent.
        trimmedQuery = cachedQuery;
        trimmedQuery = trimmedQuery.trim();
        if (App.getInstance().isConnected() && trimmedQuery.length() != 0) {
            // Set back to 0, the same value a fresh screen starts with, before the new search is
            // queued.
            this.lastItemId = 0;
            startSearch();
        } else {
            // With no request queued, nothing else would stop the spinner, so it is stopped here.
            this.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//for back button
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");

        headerContainer = (LinearLayout) findViewById(R.id.container_header);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.container_items);
        refreshLayout.setOnRefreshListener(this);
        headerText = (TextView) findViewById(R.id.headerText);
        messageText = (TextView) findViewById(R.id.message);

        // Keys must match those written in onSaveInstanceState. After a rotation, the list, counts
        // and query come back and no network call is needed.
        if (savedInstanceState != null) {
            adapterData = savedInstanceState.getParcelableArrayList("State Adapter Data");
            resultsAdapter = new MultiTypeListAdapter(this, adapterData, 6);
            isPreload = savedInstanceState.getBoolean("preload");
            restoreState = savedInstanceState.getBoolean("restore");
            lastItemId = savedInstanceState.getInt("itemId");
            itemsCount = savedInstanceState.getInt("itemsCount");
            trimmedQuery = savedInstanceState.getString("queryText");
            // Both query fields get the saved text; only cachedQuery was saved, so the untrimmed
            // and trimmed forms start out the same.
            cachedQuery = trimmedQuery;
        } else {
            adapterData = new ArrayList();
            resultsAdapter = new MultiTypeListAdapter(this, adapterData, 6);
            isPreload = true;
            restoreState = false;
            lastItemId = 0;
            itemsCount = 0;
            trimmedQuery = "";
            cachedQuery = "";
        }

        scrollView = (NestedScrollView) findViewById(R.id.nested_view);
        resultsRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        resultsRecycler.setLayoutManager(new LinearLayoutManager(this));
        resultsRecycler.addItemDecoration(new PagingScrollListener(this));

        resultsRecycler.setItemAnimator(new DefaultItemAnimator());
        resultsRecycler.setAdapter(resultsAdapter);

        resultsAdapter.tag = new GroupSearchListener(this, 0);
        // With nested scrolling off, the whole list scrolls inside the NestedScrollView, so scroll
        // changes reach the listener set on scrollView.
        resultsRecycler.setNestedScrollingEnabled(false);

        scrollView.setOnScrollChangeListener(new GroupSearchListener(this, 1));

        // Four cases. No query and no items shows the start message. No query with items shows
        // either the preload list without a header or a result header. A query with no items shows
        // the no-results message. A query with items shows the count header. For example, rotating
        // after a query that found nothing lands in the third case.
        if (cachedQuery.length() == 0) {
            if (resultsRecycler.getAdapter().getItemCount() == 0) {
                String msg = getString(R.string.label_group_search_start_screen_msg);
                messageText.setText(msg);
                messageText.setVisibility(View.VISIBLE);
                headerContainer.setVisibility(View.GONE);

            } else {
                if (isPreload) {
                    headerText.setVisibility(View.GONE);
                    headerContainer.setVisibility(View.GONE);
                } else {
                    headerContainer.setVisibility(View.VISIBLE);
                    headerText.setVisibility(View.VISIBLE);
                    // The header is the label, a space, then itemsCount, so 12 results read as the
                    // label followed by " 12".
                    headerText.setText(getText(R.string.label_group_search_results) + " " + Integer.toString(itemsCount));
                }
                messageText.setVisibility(View.GONE);
            }
        } else {
            if (resultsRecycler.getAdapter().getItemCount() == 0) {
                String msg = getString(R.string.label_search_results_error);
                messageText.setText(msg);
                messageText.setVisibility(View.VISIBLE);
                headerContainer.setVisibility(View.GONE);
            } else {
                headerContainer.setVisibility(View.VISIBLE);
                headerText.setText(getText(R.string.label_group_search_results) + " " + Integer.toString(itemsCount));
                messageText.setVisibility(View.GONE);
            }
        }

        // True only on a fresh start: a restored screen has restoreState set, and that skips the
        // preload request.
        if (!restoreState && isPreload && isPreload) {
            refreshLayout.setRefreshing(true);
            // The preload request gets two listener instances of their own and flag 1, while
            // startSearch uses flag 0.
            GroupSearchRequest request = new GroupSearchRequest(this, "https://backend.example/api/v2/method/group.searchPreload", new GroupSearchListener(this, 5),
                    new GroupSearchListener(this, 6), 1);
            App.getInstance().addToRequestQueue(request);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem menuItem = menu.findItem(R.id.options_menu_main_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        if (menuItem != null) {
            searchView = (SearchView) menuItem.getActionView();
        }

        if (searchView != null) {
            // Puts the stored query back into the field without submitting it, so recreating the
            // menu sends no new search.
            searchView.setQuery(cachedQuery, false);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // Keeps the search field open instead of collapsed to an icon, so typing can start at
            // once.
            searchView.setIconifiedByDefault(false);
            searchView.setIconified(false);
            SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
            searchAutoComplete.setHint(getText(R.string.placeholder_search));
            searchAutoComplete.setHintTextColor(getResources().getColor(R.color.white));
            // Typed and submitted text is passed to a listener that holds this activity, which is
            // how queries reach the shared fields and startSearch.
            searchView.setOnQueryTextListener(new GroupSearchListener(this, 2));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("preload", isPreload);
        // Always true, so the next onCreate treats any recreation as a restore and skips the
        // preload.
        outState.putBoolean("restore", true);
        outState.putInt("itemId", lastItemId);
        outState.putInt("itemsCount", itemsCount);
        outState.putString("queryText", cachedQuery);
        outState.putParcelableArrayList("State Adapter Data", adapterData);
    }

    /**
     * Redraws from state set elsewhere: adapterData, itemsCount and pageOffset must be updated
     * before this call, since it only reads them.
     */
    public final void showSearchResults() {
        // True only when pageOffset is exactly 20; any other value, 0 included, ends paging.
        hasMorePages = pageOffset == 20;
        resultsAdapter.notifyDataSetChanged();
        // Cleared after the adapter is notified, so new loads are allowed only once the new data
        // is shown.
        isLoading = false;
        refreshLayout.setRefreshing(false);
        // Follows the same display rules as onCreate, except the header depends on isPreload alone
        // and not on the query.
        if (resultsRecycler.getAdapter().getItemCount() == 0) {
            String msg = getString(R.string.label_search_results_error);
            messageText.setText(msg);
            messageText.setVisibility(View.VISIBLE);
            headerContainer.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.GONE);
            if (!isPreload) {
                headerContainer.setVisibility(View.VISIBLE);
                headerText.setVisibility(View.VISIBLE);
                headerText.setText(getText(R.string.label_group_search_results) + " " + Integer.toString(itemsCount));

            } else {
                // Preload results show the list without the count header.
                headerContainer.setVisibility(View.GONE);
                headerText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only shows the spinner and queues the request; callers such as onRefresh must reset
     * lastItemId themselves. The spinner stops in showSearchResults.
     */
    public final void startSearch() {
        refreshLayout.setRefreshing(true);
        GroupSearchRequest request = new GroupSearchRequest(this, "https://backend.example/api/v2/method/group.search", new GroupSearchListener(this, 3),
                new GroupSearchListener(this, 4), 0);
        App.getInstance().addToRequestQueue(request);
    }
}
