/*
 * Shows a feed of posts in a single-column RecyclerView with pull-to-refresh. onCreate builds or
 * restores the item list and adapter, and onCreateView wires the views and starts the first load
 * unless state was restored. loadItems empties the list and queues a network request whose
 * listeners receive the results. updateEmptyState then toggles the empty message and stops the
 * spinner. Results from child screens arrive in onActivityResult and edit single posts in place
 * without reloading.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import app.adapter.ItemAdapter;
import app.model.Post;

import java.util.ArrayList;

public class StreamFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public RecyclerView recyclerView;
    public ArrayList items;
    public ItemAdapter adapter;
    public TextView messageView;
    public ImageView splashView;
    public BottomSheetDialog sheetHelper;
    public BottomSheetBehavior sheetBehavior;
    /**
     * True only when onCreate found saved state; while false, onCreateView starts an initial load.
     */
    public Boolean restoreFlag = false;
    /**
     * Its final value comes from the host activity's intent in onCreate, which overrides any
     * restored value.
     */
    public long itemId;
    public SwipeRefreshLayout refreshLayout;

    // Bottom sheet view
    public View bottomSheetView;

    @Override
    public void onRefresh() {

        // With no connection, only the spinner is stopped so the pull gesture doesn't leave it
        // running.
        if (App.getInstance().isConnected()) {
            loadItems();
        } else {
            refreshLayout.setRefreshing(false);
        }

    }

    public void loadItems() {

        // Old rows are removed and the adapter is notified before the request goes out, because
        // the list is changed directly and the adapter must be told.
        refreshLayout.setRefreshing(true);

        // Clear items
        items.clear();
        adapter.notifyDataSetChanged();

        // Feed URL
        String StreamURL = "https://social.example/api/v2/method/item.get";

        // Request the things !
        ParamsRequest2 itemsRequest = new ParamsRequest2(this, StreamURL, new ItemSheetListener(this), new ItemSheetListener(this), 11);

        // The request runs asynchronously on the app-wide queue; the refresh indicator stays on
        // until a listener ends the load.
        App.getInstance().addToRequestQueue(itemsRequest);

    }

    /**
     * Re-renders the list, shows the empty-list text only while the fragment is visible, and stops
     * the refresh indicator in both branches.
     */
    public void updateEmptyState() {

        adapter.notifyDataSetChanged();

        if (adapter.items.size() == 0) {
            if (isVisible()) {
                String emptyListText = getText(R.string.label_empty_list).toString();
                showMessage(emptyListText);
            }
        } else {
            messageView.setVisibility(View.GONE);
            splashView.setVisibility(View.GONE);
        }

        refreshLayout.setRefreshing(false);

    }

    public void showShareDialog(int position) {

        // Builds a cancelable yes/no dialog; the positive button's listener receives the list
        // position of the post to share.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getText(R.string.label_post_share));

        CharSequence sharePost = getText(R.string.label_post_share_desc);
        builder.setMessage(sharePost);

        builder.setCancelable(true);

        builder.setNegativeButton(getText(R.string.action_no), new CancelClickListener(1));

        builder.setPositiveButton(getText(R.string.action_yes), new YesClickListener(this, position, 1));

        builder.show();

    }

    /**
     * Shared by the empty-list and loading states; it also shows the splash image alongside the
     * text.
     */
    public void showMessage(String emptyListText) {
        messageView.setText(emptyListText);
        messageView.setVisibility(View.VISIBLE);
        splashView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10) {

            if (resultCode == Activity.RESULT_OK) {

                // The position defaults to 0 when the result carries no "position" extra.
                int position = data.getIntExtra("position", 0);

                // The post is replaced only when the result has extras; the list is refreshed
                // either way.
                if (data.getExtras() != null) {
                    // Get Post Details to Update
                    Post post = data.getExtras().getParcelable("item");

                    // Update the Post in Feed Stream
                    items.set(position, post);
                }

                // Refresh the List
                adapter.notifyDataSetChanged();

            }

        } else if (requestCode == 12) {

            if (resultCode == Activity.RESULT_OK) {

                // A repost updates the cached post locally, marking it reposted and raising its
                // count by one, instead of reloading the feed.
                int position = data.getIntExtra("position", 0);

                Post post = (Post) items.get(position);
                post.reposted = true;
                post.repostsCount += 1;
                // Refresh the List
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

        if (savedInstanceState != null) {

            // These keys must match the ones written in onSaveInstanceState, or the restored list
            // and flag are lost.
            items = savedInstanceState.getParcelableArrayList("State Adapter Data");
            adapter = new ItemAdapter(getActivity(), items);

            restoreFlag = savedInstanceState.getBoolean("restore");

            itemId = savedInstanceState.getInt("itemId");

        } else {

            // On a fresh start, the empty list is handed to a new adapter so that loadItems and
            // onActivityResult edit the same items the adapter was built with.
            items = new ArrayList();
            adapter = new ItemAdapter(getActivity(), items);

            restoreFlag = false;
            itemId = 0;

        }

        // Falls back to 0 when the host activity's intent has no "itemId" extra.
        itemId = (long) getActivity().getIntent().getLongExtra("itemId", 0);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate layout
        View view = inflater.inflate(R.layout.fragment_stream, container, false);

        // Load Refresh Layout
        refreshLayout = view.findViewById(R.id.container_items);

        // Pull Down to Refresh Listener
        refreshLayout.setOnRefreshListener(this);

        // Message Layout
        messageView = view.findViewById(R.id.message);
        splashView = view.findViewById(R.id.splash);

        // Bottom Menu
        bottomSheetView = view.findViewById(R.id.bottom_sheet);
        // BottomSheetBehavior.from throws IllegalArgumentException if the view's layout params
        // don't carry a BottomSheetBehavior.
        sheetBehavior = BottomSheetBehavior.from(bottomSheetView);

        // Nested View for NestedScroll
        NestedScrollView nestedScrollView = view.findViewById(R.id.nested_view);

        // Recyclerview
        recyclerView = view.findViewById(R.id.recycler_view);

        // List item on Click event
        adapter.listener = new ItemSheetListener(this);

        // A span count of 1 gives a single-column list.
        GridLayoutManager llm = new GridLayoutManager(getActivity(), 1);

        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is disabled so the enclosing NestedScrollView handles the whole scroll.
        recyclerView.setNestedScrollingEnabled(false);

        // The empty text is set first; when no state was restored, the loading text below replaces
        // it at once.
        if (adapter.items.size() == 0) {
            String emptyListText = getText(R.string.label_empty_list).toString();
            showMessage(emptyListText);
        } else {
            messageView.setVisibility(View.GONE);
            splashView.setVisibility(View.GONE);
        }

        // After a rotation, the restored items are shown without a new request.
        if (!restoreFlag) {
            String StreamMessage = getText(R.string.msg_loading_2).toString();
            showMessage(StreamMessage);
            loadItems();
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {

        // Set State
        savedState.putBoolean("restore", true);
        // Together with "restore" true, these let onCreate rebuild the list instead of fetching it
        // again.
        savedState.putLong("itemId", itemId);
        savedState.putParcelableArrayList("State Adapter Data", items);

    }

}
