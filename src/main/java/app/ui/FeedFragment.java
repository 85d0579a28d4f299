/*
 * Shows a paged feed in a single-column RecyclerView with swipe-to-refresh. onCreate takes the
 * item list, the restoring and loaded flags and pageId from the saved bundle, or starts empty.
 * onCreateView builds the views and the adapter over that same list, and starts the first load
 * unless state was restored. loadFeed picks an endpoint from App.feedMode and queues a
 * ParamsRequest whose FeedCallbacks handle the reply, and hideLoading closes each load.
 * onActivityResult patches single items from screens this fragment started. onSaveInstanceState
 * writes the keys that onCreate reads back.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AlertDialog;

import app.adapter.ItemAdapter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import java.util.ArrayList;

import app.model.Post;

public class FeedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Reset to 0 before every full reload (refresh, result 8) and saved under the key "itemId".
     */
    public int pageId = 0;
    public int pageSize = 0;
    /**
     * The same list object is handed to ItemAdapter, so every change to it must be followed by an
     * adapter notify call.
     */
    public ArrayList items;
    public ItemAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public ProgressBar progressBar;
    public Boolean hasMore = false;
    public Boolean endReached = false;
    public Boolean restoring = false;
    public Boolean loaded = false;
    public int scrollX = 0;
    public int scrollY = 0;
    public int itemCount = 0;
    public BottomSheetDialog bottomSheetDialog;
    public BottomSheetBehavior bottomSheet;
    public View bottomSheetView;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes instead of being
        // rebuilt.
        setRetainInstance(true);

        // Stays 0 when there is no saved state.
        int pageId = 0;
        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState.
            items = savedInstanceState.getParcelableArrayList("State Adapter Data");
            restoring = savedInstanceState.getBoolean("restore");
            loaded = savedInstanceState.getBoolean("loaded");
            pageId = savedInstanceState.getInt("itemId");
        } else {
            items = new ArrayList();
            // On a fresh start, restoring is false, so onCreateView will trigger the first load.
            restoring = loaded = false;
        }

        this.pageId = pageId;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);

        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.container_items);
        this.refreshLayout.setOnRefreshListener(this);

        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.progressBar.setVisibility(View.GONE);

        this.bottomSheetView = view.findViewById(R.id.bottom_sheet);
        this.bottomSheet = BottomSheetBehavior.from(bottomSheetView);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // A span count of 1 makes the grid a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);

        this.recyclerView.setLayoutManager(gridLayoutManager);
        // Keeps up to 100 off-screen item views cached for reuse.
        this.recyclerView.setItemViewCacheSize(100);

        this.recyclerView.setDrawingCacheEnabled(true);
        this.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The adapter wraps this.items, so items must already be set, which onCreate does.
        this.adapter = new ItemAdapter(getActivity(), this.items);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.addOnScrollListener(new InfiniteScrollListener(this, gridLayoutManager, 1));
        this.adapter.listener = new FeedCallbacks(this);

        // When restoring, the saved items are already in the adapter, so no request is sent and
        // the progress bar stays hidden.
        if (!this.restoring) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.loadFeed();
        }

        return view;
    }

    public void loadFeed() {
        // The refresh spinner stays on until hideLoading turns it off.
        this.refreshLayout.setRefreshing(true);

        String activityId;
        // feedMode 1 selects the feeds endpoint; any other value selects the stream endpoint.
        if (App.getInstance().feedMode == 1) {
            activityId = "https://backend.example/api/v2/method/feeds.get";
        } else {
            activityId = "https://backend.example/api/v2/method/stream.get";
        }

        // Two separate FeedCallbacks instances serve as the success listener and the error
        // listener of the request.
        ParamsRequest apiRequest = new ParamsRequest(this, activityId, new FeedCallbacks(this), new FeedCallbacks(this), 8);
        App.getInstance().addToRequestQueue(apiRequest);
    }

    @Override
    public void onRefresh() {
        // When offline, a refresh only stops the spinner and leaves the items alone.
        if (App.getInstance().isConnected()) {
            pageId = 0;
            this.loadFeed();
        } else {
            this.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        // Result 8 with RESULT_OK and an intent reloads from page 0; the return skips the checks
        // below.
        if (requestCode == 8 && responseCode == Activity.RESULT_OK && intent != null) {
            this.pageId = 0;
            this.loadFeed();

            return;
        }

        // Result 10 replaces the item at the returned position (0 if absent) with the returned
        // Post, then redraws the whole list; without extras it only redraws.
        if (requestCode == 10 && responseCode == Activity.RESULT_OK) {
            int position = intent.getIntExtra("position", 0);
            if (intent.getExtras() != null) {
                Post entity = (Post) intent.getExtras().getParcelable("item");
                items.set(position, entity);
            }
            adapter.notifyDataSetChanged();
        } else if (requestCode == 12 && responseCode == Activity.RESULT_OK) {
            int position = intent.getIntExtra("position", 0);
            Post entity = (Post) items.get(position);
            entity.reposted = true;
            entity.repostsCount++;

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends a load. endReached is set only when the last page held exactly 20 items. When the
     * list is empty and the fragment is visible, a Post with viewType 5 (the empty-feed card) is
     * appended. Otherwise a trailing empty-feed card is removed.
     */
    public void hideLoading() {
        this.progressBar.setVisibility(View.GONE);

        this.loaded = true;
        // For example, pageSize 20 sets endReached to true, and 19 sets it to false.
        this.endReached = this.pageSize == 20;
        if (this.adapter.getItemCount() == 0) {
            if (this.isVisible()) {
                Post entity = new Post();
                entity.viewType = 5;
                this.items.add(entity);
                this.adapter.notifyItemInserted(this.items.size() - 1);
            }
        } else if (this.items.size() != 0 && ((Post) this.items.get(this.items.size() - 1)).viewType == 5) {
            this.items.remove(this.items.size() - 1);
            this.adapter.notifyItemRemoved(this.items.size());
        }

        this.hasMore = false;
        this.refreshLayout.setRefreshing(false);
    }

    public void showShareDialog(int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getActivity());
        alertDialogBuilder.setTitle(getText(R.string.label_post_share));
        CharSequence message = getText(R.string.label_post_share_desc);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(true);
        // The confirm listener receives the tapped post's position; both listeners are given mode
        // 1.
        alertDialogBuilder.setNegativeButton(getText(R.string.action_no), new DialogCancelListener(1));
        alertDialogBuilder.setPositiveButton(getText(R.string.action_yes), new DialogConfirmListener(this, position, 1));
        alertDialogBuilder.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // restore is always saved as true, so a recreated fragment skips the initial load in
        // onCreateView.
        outState.putBoolean("restore", true);
        outState.putBoolean("loaded", this.loaded);
        outState.putInt("itemId", this.pageId);
        outState.putParcelableArrayList("State Adapter Data", items);
    }
}
