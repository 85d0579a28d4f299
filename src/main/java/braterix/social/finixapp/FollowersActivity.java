/*
 * Shows a profile's followers in a grid with pull-to-refresh and an empty-list message.
 * loadFollowers queues a network request whose listeners are FollowersScrollListener instances
 * bound to this activity. onFollowersLoaded is where the grid, the hasMore flag and the empty
 * state are updated once data arrives. State shared with those listeners lives in public fields:
 * itemId is reset to 0 on refresh, loadedCount feeds hasMore, and loadingMore is cleared after
 * each load. The list, the profile id, itemId and a restore flag are saved, so recreation shows
 * the same data without a new request.
 */
package braterix.social.finixapp;

import app.ui.FollowersScrollListener;
import app.ui.ParamsRequest;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.MultiTypeListAdapter;

import base.BaseActivity;

import braterix.social.finixapp.app.App;

import java.util.ArrayList;

import app.social.request.ImageSaver;


public class FollowersActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public NestedScrollView nestedScrollView;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public MultiTypeListAdapter adapter;
    /**
     * Backing list shared with the adapter. It is saved and restored as a parcelable list, so its
     * items must be parcelable.
     */
    public ArrayList adapterData;
    public TextView messageView;
    public ImageView splashImage;
    /**
     * Paging position kept across recreation; 0 means start from the top, which onRefresh sets
     * again.
     */
    public long itemId = 0;
    public long profileId = 0;
    /**
     * Size of the last received page, compared with 20 in onFollowersLoaded.
     */
    public int loadedCount = 0;
    public Boolean hasMore = false;

    //state
    public Boolean loadingMore = false;
    /**
     * True after a restore (from the "restore" key), which skips the automatic first load in
     * onCreate.
     */
    public Boolean initialLoadDone = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_followers);

        if (savedInstanceState != null) {
            // The list and ids are read back under the keys written in onSaveInstanceState, and
            // the adapter wraps that same list object.
            adapterData = savedInstanceState.getParcelableArrayList("State Adapter Data");
            adapter = new MultiTypeListAdapter(this, adapterData, 10);

            initialLoadDone = savedInstanceState.getBoolean("restore");
            itemId = savedInstanceState.getLong("itemId");
            profileId = savedInstanceState.getLong("profileId");

        } else {
            adapterData = new ArrayList();
            adapter = new MultiTypeListAdapter(this, adapterData, 10);
            initialLoadDone = false;
            // The profile whose followers are listed; 0 when the caller sent no id.
            profileId = getIntent().getLongExtra("profileId", 0);
            itemId = 0;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        /** Swipe Refresh */
        swipeRefresh = findViewById(R.id.container_items);
        swipeRefresh.setOnRefreshListener(this);

        /** Message View and Splash Screen */
        messageView = findViewById(R.id.message);
        splashImage = findViewById(R.id.splash);

        /** Nested Scroll View and RecyclerView */
        nestedScrollView = findViewById(R.id.nested_view);

        recyclerView = findViewById(R.id.recycler_view);
        // The column count comes from ImageSaver.getGridSpanCount for this context.
        final GridLayoutManager glm = new GridLayoutManager(this, ImageSaver.getGridSpanCount(this));
        recyclerView.setLayoutManager(glm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //Setting the adapter
        recyclerView.setAdapter(adapter);
        adapter.tag = new FollowersScrollListener(this);
        // Nested scrolling is off so the outer NestedScrollView scrolls the grid. Its scroll
        // changes go to a FollowersScrollListener.
        recyclerView.setNestedScrollingEnabled(false);

        //Nested Listener;
        nestedScrollView.setOnScrollChangeListener(new FollowersScrollListener(this));

        // Shows the empty message and splash image while the list has no items, e.g. on first
        // launch before any data arrives.
        if (adapter.getItemCount() == 0) {
            String text = getText(R.string.label_empty_list).toString();
            messageView.setText(text);
            messageView.setVisibility(View.VISIBLE);
            splashImage.setVisibility(View.VISIBLE);

        } else {
            messageView.setVisibility(View.GONE);
            splashImage.setVisibility(View.GONE);
        }

        // Only a fresh start loads here; a restored instance already has its list.
        if (!initialLoadDone) {
            loadFollowers();
        }
    }

    public final void loadFollowers(){
        // The spinner shows at once and is cleared in onFollowersLoaded.
        swipeRefresh.setRefreshing(true);
        ParamsRequest fp = new ParamsRequest(this,
                "https://api.social.example/api/v2/method/profile.followers",
                new FollowersScrollListener(this), new FollowersScrollListener(this), 9);

        App.getInstance().addToRequestQueue(fp);

    }

    public final void onFollowersLoaded(){
        // Exactly 20 items is taken to mean another page may exist. For example, 20 gives true and
        // 13 gives false.
        hasMore = loadedCount == 20;
        adapter.notifyDataSetChanged();

        if (loadingMore){
            loadingMore = false;
        }

        // Applies the same empty-state rule as onCreate, now to the updated list.
        if (recyclerView.getAdapter().getItemCount() == 0) {
            String text = getText(R.string.label_empty_list).toString();
            messageView.setText(text);
            messageView.setVisibility(View.VISIBLE);
            splashImage.setVisibility(View.VISIBLE);

        } else {
            messageView.setVisibility(View.GONE);
            splashImage.setVisibility(View.GONE);
        }

        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

    }

    @Override
    public final void onRefresh() {
        if (App.getInstance().isConnected()) {
            itemId = 0;
            loadFollowers();
        } else {
            // When offline, the refresh is dropped and the spinner stopped so it does not keep
            // spinning.
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("restore", true);
        outState.putLong("itemId", itemId);
        outState.putLong("profileId", profileId);
        outState.putParcelableArrayList("State Adapter Data", adapterData);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
