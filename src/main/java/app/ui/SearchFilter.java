/*
 * Shows the people search as a grid that starts with suggestions and switches to search results
 * once a query is submitted. Requests go out through App as ItemSearchRequest and are answered by
 * ResponseCallback. That callback writes into the public fields here (items, itemCount, itemId,
 * userId) and then calls loadingComplete. itemId and userId are the paging cursors of the
 * suggestions and of the search. preload chooses the empty-list message, and loading marks a page
 * request whose reply appends instead of replacing. setRetainInstance keeps this state and the
 * list across configuration changes.
 */
package app.ui;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.adapter.MultiTypeListAdapter;
import app.common.Constants;
import app.social.request.ImageSaver;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

/**
 * People search (SearchActivity): suggestions (people.searchPreload) until a query is submitted,
 * then people.search; both send the gender / online / photo filters of SearchSettingsDialog.
 */
public class SearchFilter extends Fragment implements Constants, SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView messageView;
    public ImageView splashView;
    public SearchView searchView;
    /**
     * Raw list shared with the adapter and filled with NearbyUser rows by ResponseCallback.
     * Whatever is added or cleared here is what the grid shows after notifyDataSetChanged.
     */
    public ArrayList items = new ArrayList();
    public MultiTypeListAdapter adapter;
    public String query = "", trimmedQuery = "", lastQuery = "";
    public int itemId = 0, userId = 0, itemCount = 0;
    public int gender = -1, online = -1, photo = -1;
    public int visibleItemCount = 0, totalItemCount = 0, firstVisibleItem = 0;
    /**
     * These flags are boxed Booleans that ResponseCallback and this class read as plain booleans,
     * so setting one to null would throw on unboxing.
     */
    public Boolean loading = false, viewMore = false, preload = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps items and the cursors, which is why onCreateView redraws a
        // filled list instead of reloading it.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        adapter = new MultiTypeListAdapter(getActivity(), items, 10);
        adapter.tag = new ResponseCallback(this, 4);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        refreshLayout = view.findViewById(R.id.container_items);
        refreshLayout.setOnRefreshListener(this);
        messageView = view.findViewById(R.id.message);
        splashView = view.findViewById(R.id.splash);
        recyclerView = view.findViewById(R.id.recycler_view);
        // The column count comes from ImageSaver.getGridSpanCount and is recomputed on every view
        // creation, for example after rotation.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), ImageSaver.getGridSpanCount(getActivity()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new InfiniteScrollListener(this, layoutManager, 11));
        // A new view over a retained, non-empty list only redraws it. An empty list, whether on
        // first start or after a search found nothing, asks for suggestions again.
        if (items.size() == 0) {
            loadPreload();
        } else {
            loadingComplete();
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem menuItem = menu.findItem(R.id.options_menu_main_search);
        searchView = (SearchView) menuItem.getActionView();
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Puts the last submitted query back into the box without submitting it.
        searchView.setQuery(query, false);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new ResponseCallback(this, 5));
    }

    @Override
    public void onRefresh() {
        reload();
    }

    /** Starts over with the current filters: the last query, or the suggestions without one. */
    public void reload() {
        // Cleared so the reply replaces the list rather than being appended to it.
        loading = false;
        // Without a connection, or without a previous query, a reload always falls back to the
        // suggestions.
        if (App.getInstance().isConnected() && lastQuery.length() != 0) {
            userId = 0;
            searchItems();
        } else {
            // itemId 0 restarts the suggestions from their first page.
            itemId = 0;
            preload = true;
            loadPreload();
        }
    }

    public void loadPreload() {
        // The spinner is shown here and hidden by loadingComplete, whether the reply succeeds or
        // fails.
        refreshLayout.setRefreshing(true);
        App.getInstance().addToRequestQueue(new ItemSearchRequest(this, "https://backend.example/api/v2/method/people.searchPreload",
                new ResponseCallback(this, 0), new ResponseCallback(this, 1), 0));
    }

    public void searchItems() {
        refreshLayout.setRefreshing(true);
        // query mirrors lastQuery so that onCreateOptionsMenu can restore it into the box.
        query = lastQuery;
        App.getInstance().addToRequestQueue(new ItemSearchRequest(this, "https://backend.example/api/v2/method/people.search",
                new ResponseCallback(this, 2), new ResponseCallback(this, 3), 1));
    }

    /** Runs after a page (or its error): a full page of 20 means more may follow. */
    public void loadingComplete() {
        // For example, a page of 20 sets viewMore, while 19 or 0 clears it. A final page of
        // exactly 20 leaves viewMore true until the next page returns fewer.
        viewMore = itemCount == 20;
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0) {
            // With preload, an empty grid shows the start text. After a submitted search with no
            // rows, it shows the results text.
            messageView.setText(preload ? R.string.label_search_start_screen_msg : R.string.label_search_results_error);
            messageView.setVisibility(View.VISIBLE);
            splashView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
            splashView.setVisibility(View.GONE);
        }
        loading = false;
        refreshLayout.setRefreshing(false);
    }
}
