/*
 * Shows a profile's gallery items in a three-column grid, and reloads them on pull to refresh,
 * after a successful add result, or when the fragment is first created. loadGallery queues a
 * ParamsRequest in mode 11 with FeedController instances as listener, error listener and retry
 * policy. updateView redraws from the shared items list, sets viewMore and stops the spinner. The
 * items list, viewMore, position and a restore flag go into the saved-state bundle, so a recreated
 * fragment rebuilds its adapter from the saved list and skips the initial fetch.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapter.ImageTouchListener;
import app.adapter.MixedListAdapter;
import app.adapter.RecyclerLongPressListener;
import app.common.Constants;
import app.ui4.ButtonClickListener;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;
import app.model.GalleryItem;

import java.util.ArrayList;

public class GalleryFragment extends Fragment implements Constants, SwipeRefreshLayout.OnRefreshListener {

    public RecyclerView recyclerView;
    public TextView emptyMessage;
    /**
     * The same list object is handed to the adapter, so changes made to it appear after
     * notifyDataSetChanged.
     */
    public ArrayList items;
    public FloatingActionButton addButton;
    public Boolean loading = false, viewMore = false, restore = false;
    public ImageView splashImage;
    public SwipeRefreshLayout refreshLayout;
    public MixedListAdapter adapter;
    /**
     * position is reset to 0 before every full reload and saved under the itemId key; loadedCount
     * decides viewMore in updateView.
     */
    public int position=0, loadedCount=0, pageCount=0, scrollOffset=0, lastItemCount=0;
    /**
     * Profile whose gallery is shown; a 0 from the intent falls back to the signed-in account in
     * onCreate.
     */
    public long profileId=0;

    public GalleryFragment() {

    }

    @Override
    public void onRefresh() {

        // When offline, no request is queued and the spinner started by the swipe is simply
        // stopped.
        if (App.getInstance().isConnected()) {
            this.position = 0;
            loadGallery();
        }
        else {
            refreshLayout.setRefreshing(false);
        }
    }

    public void loadGallery() {

        refreshLayout.setRefreshing(true);
        ParamsRequest request = new ParamsRequest(this, "https://backend.example/api/v2/method/gallery.get", new FeedController(this), new FeedController(this), 11);
        // The same FeedController class serves as success listener, error listener and retry
        // policy.
        request.setRetryPolicy(new FeedController(this));
        App.getInstance().addToRequestQueue(request);
    }

    public void updateView() {

        // viewMore is set only when the last load counted exactly 20 items, e.g. 20 gives true and
        // 7 or 21 gives false.
        this.viewMore = this.loadedCount == 20 ? true : false;
        adapter.notifyDataSetChanged();

        if (adapter.getItemCount()==0) {
            // When the fragment is not visible, an empty list leaves the message and splash as
            // they were.
            if (isVisible()) {
                showMessage(getText(R.string.label_empty_list).toString());
            }
        } else {
            this.emptyMessage.setVisibility(View.GONE);
            this.splashImage.setVisibility(View.GONE);
        }
        this.loading = false;
        this.refreshLayout.setRefreshing(false);
    }

    public void showMessage(String text) {

        this.emptyMessage.setText(text);
        this.emptyMessage.setVisibility(View.VISIBLE);
        this.splashImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 11 is the code given to the add button's ButtonClickListener; a successful result with
        // data reloads the list from position 0.
        if(requestCode == 11) {

            if(resultCode == Activity.RESULT_OK && data != null) {

                // Interstitial pacing runs only when an interval is set and ads are not disabled.
                // Each success adds one to the counter, and reaching the interval resets it and
                // shows an ad; e.g. with interval 3, the third success shows one. saveData is
                // called each time the counter changes.
                if (App.getInstance().settings.interval != 0 && App.getInstance().adsDisabled == 0) {

                    App.getInstance().settings.counter ++;
                    if (App.getInstance().settings.counter>= App.getInstance().settings.interval) {
                        App.getInstance().settings.counter = 0;
                        App.getInstance().showInterstitialAd(getActivity());
                    }
                    App.getInstance().saveData();
                }

                this.position = 0;
                loadGallery();
            }
        }
        else if(requestCode == 10) {

            if(resultCode == Activity.RESULT_OK) {

                // Only the item at the returned position is patched in place with the new text and
                // image URL, without a reload; a missing position extra means index 0.
                int position = data.getIntExtra("position", 0);
                GalleryItem item = (GalleryItem) items.get(position);
                item.comment = data.getStringExtra("post");
                item.imgUrl = data.getStringExtra("imgUrl");
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if(savedInstanceState != null) {

            // Keys read here must match those written in onSaveInstanceState.
            this.items = savedInstanceState.getParcelableArrayList("State Adapter Data");
            this.adapter = new MixedListAdapter(getActivity(), items, 1);
            this.viewMore = savedInstanceState.getBoolean("viewMore");
            this.restore = savedInstanceState.getBoolean("restore");
            this.position = savedInstanceState.getInt("itemId");
        }
        else {
            this.items = new ArrayList();
            this.adapter = new MixedListAdapter(getActivity(), items, 1);
            this.restore = false;
            this.position = 0;
        }

        this.profileId = getActivity().getIntent().getLongExtra("profileId", 0);
        if (this.profileId == 0) {
            this.profileId = App.getInstance().accountId;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView =  inflater.inflate(R.layout.fragment_gallery, container, false);

        this.refreshLayout = rootView.findViewById(R.id.container_items);
        this.refreshLayout.setOnRefreshListener(this);

        this.emptyMessage = rootView.findViewById(R.id.message);
        this.splashImage = rootView.findViewById(R.id.splash);
        this.addButton = rootView.findViewById(R.id.fabButton);
        this.addButton.setImageResource(R.drawable.ic_plus);

        // The add button is offered only on the signed-in account's own gallery.
        if (profileId != App.getInstance().accountId) {
            this.addButton.setVisibility(View.GONE);
        }

        this.recyclerView = rootView.findViewById(R.id.recycler_view);

        GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new InfiniteScrollListener(this, layoutManager, 2));

        RecyclerView rv = recyclerView;
        FragmentActivity activity = getActivity();
        // One FeedController serves both the item touch listener and the long-press gesture
        // detector, so taps and long presses reach the same controller.
        FeedController controller = new FeedController(this);
        ImageTouchListener touchListener = new ImageTouchListener();
        touchListener.controller = controller;
        RecyclerLongPressListener longPressListener = new RecyclerLongPressListener(recyclerView, controller);
        touchListener.gestureDetector = new GestureDetector(activity, longPressListener);
        rv.addOnItemTouchListener(touchListener);

        // Empty-state views are set from whatever the adapter already holds, so restored items
        // hide the message at once.
        if (adapter.getItemCount()==0) {
            showMessage(getText(R.string.label_empty_list).toString());
        } else {
            this.emptyMessage.setVisibility(View.GONE);
            this.splashImage.setVisibility(View.GONE);
        }

        this.addButton.setOnClickListener(new ButtonClickListener(this, 11));

        // Only a fresh fragment fetches here; a restored one keeps the items from the bundle until
        // the user refreshes.
        if(!restore) {
            showMessage(getText(R.string.msg_loading_2).toString());
            loadGallery();
        }
        return rootView;
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putBoolean("viewMore", this.viewMore);
        // restore is always saved as true, which is what makes the recreated fragment skip its
        // initial load.
        outState.putBoolean("restore", true);
        outState.putInt("itemId", this.position);
        outState.putParcelableArrayList("State Adapter Data", this.items);
    }
}
