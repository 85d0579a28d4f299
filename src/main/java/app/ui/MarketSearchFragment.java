/*
 * Shows market items in a grid filled from one of two server calls: a preload list while there is
 * no usable query, or a search for the trimmed query. Pull-to-refresh, an accepted result for
 * request code 11 and the first view creation each choose between the two. Requests go out through
 * ItemRequest, paired with MarketSearchCallback objects whose kind selects the handling.
 * updateResults redraws the list and picks between an empty-state message and a results header.
 * The instance is retained across configuration changes, and onSaveInstanceState and onCreateView
 * carry the query, flags, ids and adapter data across recreation.
 */
package app.ui;

import android.content.Context;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import braterix.social.finixapp.MyProductsActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import java.util.ArrayList;

import app.adapter.MultiTypeListAdapter;
import app.common.Constants;
import app.social.request.ImageSaver;
import app.ui4.ButtonClickListener;

public class MarketSearchFragment extends Fragment implements Constants, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by updateResults, and true only when pageIndex is exactly 20.
     */
    public Boolean endReached;
    public LinearLayout headerContainer;

    /**
     * The total shown in the results header; it is saved and restored with the instance state.
     */
    public int itemCount;


    public SwipeRefreshLayout refreshLayout;

    public TextView headerText;

    public RecyclerView recyclerView;

    public TextView messageView;

    public ImageView splashView;

    public FloatingActionButton fabButton;

    /**
     * itemId is reset to 0 before a preload, and searchId before a search.
     */
    public int itemId;
    public int searchId;
    /**
     * trimmedQuery is the trimmed copy of queryText that decides between search and preload.
     */
    public String trimmedQuery;
    public String lastQuery;

    public int pageIndex;
    public int firstVisibleItem;
    public int visibleItemCount;
    public int totalItemCount;

    public String queryText;
    public SearchView searchView;




    /**
     * When true, the results header stays hidden and loadPreload sends its request; when false,
     * loadPreload does nothing.
     */
    public Boolean preload;

    /**
     * onSaveInstanceState always writes this as true, so a recreated view skips the automatic
     * preload.
     */
    public Boolean restore;

    public Boolean loading;
    public ArrayList adapterData;

    public MultiTypeListAdapter adapter;

    /**
     * Preload starts on, every other flag off and every counter at 0. The views and adapter are
     * created later in onCreateView.
     */
    public MarketSearchFragment() {
        this.searchView = null;
        this.itemId = 0;
        this.searchId = 0;
        this.pageIndex = 0;
        Boolean valueFalse = Boolean.FALSE;
        this.loading = valueFalse;
        this.endReached = valueFalse;
        this.restore = valueFalse;
        this.preload = Boolean.TRUE;
        this.firstVisibleItem = 0;
        this.visibleItemCount = 0;
        this.totalItemCount = 0;
    }



    @Override
    public final void onRefresh() {
        // The query is copied and then trimmed: "  lamp " becomes "lamp", and a query of only
        // spaces becomes empty and falls back to preload.
        this.trimmedQuery = queryText;
        this.trimmedQuery = this.trimmedQuery.trim();


        // A search needs both a connection and text. Offline, even a non-empty query falls back to
        // preload, which sends nothing when preload is false.
        if (App.getInstance().isConnected() && this.trimmedQuery.length() != 0) {
            this.searchId = 0;
            this.searchItems();
        } else {
            this.itemId = 0;
            this.loadPreload();
        }

    }

    public final void hideMessage() {
        this.messageView.setVisibility(View.GONE);
        this.splashView.setVisibility(View.GONE);
    }



    public final void updateResults() {
        // endReached is true only for pageIndex 20 exactly; 19 or 21 gives false.
        Boolean pageFull = this.pageIndex == 20;
        this.endReached = pageFull;

        this.adapter.notifyDataSetChanged();
        this.loading = false;
        // Among the shown methods, this is the one that turns off the spinner started by
        // loadPreload or searchItems.
        this.refreshLayout.setRefreshing(false);
        // With an empty adapter, the no-results message is shown and the header text hidden; the
        // header container keeps whatever visibility it had.
        if (this.adapter.getItemCount() == 0) {
            this.showMessage(this.getString(R.string.label_market_results_error));
            this.headerText.setVisibility(View.GONE);
        } else {
            this.hideMessage();
            if (this.preload) {
                this.headerText.setVisibility(View.GONE);
                this.headerContainer.setVisibility(View.GONE);
            } else {
                this.headerContainer.setVisibility(View.VISIBLE);
                this.headerText.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                // The header reads the results label, a space, then itemCount, for example the
                // label followed by " 37".
                this.headerText.setText(builder.append(this.getText(R.string.label_market_search_results)).append(" ").append(Integer.toString(this.itemCount)).toString());
            }
        }

    }

    public final void loadPreload() {

        // With preload false, no request is sent and the refresh indicator is left untouched.
        if (this.preload) {
            this.refreshLayout.setRefreshing(true);
            String url = "https://backend.example/api/v2/method/market.preload";


            // The preload request uses ItemRequest kind 0 with MarketSearchCallback kinds 4 (response) and 5
            // (error). searchItems uses kinds 1, 2 and 3.
            ItemRequest request = new ItemRequest(this, url, new MarketSearchCallback(this, 4), new MarketSearchCallback(this, 5), 0);
            App.getInstance().addToRequestQueue(request);
        }
    }

    public final void searchItems() {
        this.refreshLayout.setRefreshing(true);

        String url = "https://backend.example/api/v2/method/market.search";

        ItemRequest request = new ItemRequest(this, url, new MarketSearchCallback(this, 2), new MarketSearchCallback(this, 3), 1);
        App.getInstance().addToRequestQueue(request);
    }

    public final void showMessage(String message) {
        this.messageView.setText(message);
        this.messageView.setVisibility(View.VISIBLE);
        this.splashView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 with RESULT_OK and non-null data acts; any other result leaves the
        // list as it is.
        if (requestCode == 11 && resultCode == getActivity().RESULT_OK && data != null) {
            // A result counts toward an interstitial ad when an interval is set and ads are not
            // disabled. With interval 3, the counter goes 1, 2, 3; the third result shows the ad
            // and resets the counter to 0. The data is saved on each counted result.
            if (App.getInstance().settings.interval != 0 && App.getInstance().adsDisabled == 0) {
                App.getInstance().settings.counter = App.getInstance().settings.counter + 1;
                if (App.getInstance().settings.counter >= App.getInstance().settings.interval) {
                    App.getInstance().settings.counter = 0;
                    App.getInstance().showInterstitialAd(getActivity());
                }

                App.getInstance().saveData();
            }

            // This reload follows the same rule as onRefresh(): search when online with a non-empty query,
            // otherwise preload.
            this.itemId = 0;
            if (App.getInstance().isConnected() && this.trimmedQuery.length() != 0) {
                this.searchId = 0;
                this.searchItems();
            } else {
                this.itemId = 0;
                this.loadPreload();
            }
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);


    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps these fields across configuration changes, and
        // setHasOptionsMenu makes the system call onCreateOptionsMenu.
        this.setRetainInstance(true);
        this.setHasOptionsMenu(true);

    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_market_search, menu);
        MenuItem menuItem = menu.findItem(R.id.options_menu_main_search);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        if (menuItem != null) {
            this.searchView = (SearchView) menuItem.getActionView();
        }


        if (this.searchView != null) {
            // The current query is put back without submitting (false), so rebuilding the menu
            // starts no search.
            this.searchView.setQuery(this.queryText, false);
            this.searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            this.searchView.setIconifiedByDefault(false);
            // The search field is expanded and then unfocused, so it shows open without taking
            // focus; query events go to MarketSearchCallback kind 1.
            this.searchView.setIconified(false);
            SearchView.SearchAutoComplete searchText = (SearchView.SearchAutoComplete) this.searchView.findViewById(R.id.search_src_text);
            searchText.setHint(this.getText(R.string.placeholder_search));
            searchText.setHintTextColor(this.getResources().getColor(R.color.white));
            this.searchView.clearFocus();
            this.searchView.setOnQueryTextListener(new MarketSearchCallback(this, 1));
        }

        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market, container, false);
        String text;
        StringBuilder builder;
        TextView header;
        // On restore, trimmedQuery takes the saved queryText as stored. It is not trimmed again
        // until onRefresh() runs.
        if (savedInstanceState != null) {
            // The saved list comes back under the same key onSaveInstanceState writes. The other
            // values mirror the keys saved there.
            this.adapterData = savedInstanceState.getParcelableArrayList("State Adapter Data");
            // Both branches give the adapter the same value, 7.
            this.adapter = new MultiTypeListAdapter(this.getActivity(), this.adapterData, 7 - 0);
            text = savedInstanceState.getString("queryText");
            this.queryText = text;
            this.trimmedQuery = text;
            boolean flag = savedInstanceState.getBoolean("preload");
            this.preload = flag;
            flag = savedInstanceState.getBoolean("restore");
            this.restore = flag;
            int value = savedInstanceState.getInt("itemId");
            this.itemId = value;
            value = savedInstanceState.getInt("searchId");
            this.searchId = value;
            value = savedInstanceState.getInt("itemCount");
            this.itemCount = value;
        } else {
            this.adapterData = new ArrayList();
            this.adapter = new MultiTypeListAdapter(this.getActivity(), this.adapterData, 6 + 1);
            this.queryText = "";
            this.trimmedQuery = "";
            this.preload = Boolean.TRUE;
            this.restore = Boolean.FALSE;
            this.itemId = 0;
            this.searchId = 0;
            this.itemCount = 0;
        }

        this.headerContainer = (LinearLayout) view.findViewById(R.id.container_header);
        this.headerText = (TextView) view.findViewById(R.id.headerText);

        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.container_items);
        this.refreshLayout.setOnRefreshListener(this);
        this.messageView = (TextView) view.findViewById(R.id.message);
        this.splashView = (ImageView) view.findViewById(R.id.splash);

        // The button is looked up in the activity, not in this view. It gets a new image and
        // listener each time the view is created.
        this.fabButton = this.getActivity().findViewById(R.id.fabButton);
        this.fabButton.setImageResource(R.drawable.ic_plus);
        this.fabButton.setOnClickListener(new ButtonClickListener(this, 16));
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The column count comes from ImageSaver.getGridSpanCount for the current activity.
        int spanCount = ImageSaver.getGridSpanCount(this.getActivity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity(), spanCount);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new InfiniteScrollListener(this, gridLayoutManager, 5));
        // The adapter's tag holds a MarketSearchCallback of kind 0 built with this fragment.
        this.adapter.tag = new MarketSearchCallback(this, 0);
        if (this.adapter.getItemCount() == 0) {
            this.showMessage(this.getText(R.string.label_empty_list).toString());
        } else {
            this.hideMessage();
        }

        // The header and message follow from the query and the adapter. An empty query with items
        // shows the count header unless preload is on, and without items shows the start message.
        // A query with items shows the count header, and without items shows the search error
        // message.
        if (this.queryText.length() == 0) {
            if (this.adapter.getItemCount() != 0) {
                if (this.preload) {
                    this.headerText.setVisibility(View.GONE);
                    this.headerContainer.setVisibility(View.GONE);
                } else {
                    this.headerText.setVisibility(View.VISIBLE);
                    this.headerContainer.setVisibility(View.VISIBLE);
                    header = this.headerText;
                    builder = new StringBuilder();
                    header.setText(builder.append(this.getText(R.string.label_market_search_results)).append(" ").append(Integer.toString(this.itemCount)).toString());
                }

                this.hideMessage();
            } else {
                text = this.getString(R.string.label_market_search_start_screen_msg);
                this.showMessage(text);
                this.headerText.setVisibility(View.GONE);
                this.headerContainer.setVisibility(View.GONE);
            }
        } else if (this.adapter.getItemCount() != 0) {
            this.headerText.setVisibility(View.VISIBLE);
            this.headerContainer.setVisibility(View.VISIBLE);
            header = this.headerText;
            builder = new StringBuilder();
            header.setText(builder.append(this.getText(R.string.label_market_search_results)).append(" ").append(Integer.toString(this.itemCount)).toString());
            this.hideMessage();
        } else {
            text = this.getString(R.string.label_search_results_error);
            this.showMessage(text);
            this.headerText.setVisibility(View.GONE);
            this.headerContainer.setVisibility(View.GONE);
        }

        // Only a first creation, with restore false and preload true, starts a preload. A restored
        // view keeps its saved list and sends no request.
        if (!this.restore && this.preload) {
            this.loadPreload();
        }


        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_my_items) {
            // The my-items action opens MyProductsActivity; every other item goes to the default
            // handling.
            startActivity(new Intent(getActivity(), MyProductsActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);


    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("queryText", this.queryText);
        // restore is stored as true on every save, whatever its current value.
        outState.putBoolean("restore", true);
        outState.putBoolean("preload", this.preload);
        outState.putInt("itemId", this.itemId);
        outState.putInt("searchId", this.searchId);
        outState.putInt("itemCount", this.itemCount);
        outState.putParcelableArrayList("State Adapter Data", this.adapterData);
    }

}
