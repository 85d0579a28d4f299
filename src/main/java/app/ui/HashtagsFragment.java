/*
 * Shows the posts for one hashtag in a pull-to-refresh list. onCreate either restores the post
 * list and fields from saved state, or starts empty and reads the hashtag from the launching
 * activity's intent. onCreateView binds the views, attaches HashtagsCallback instances as the
 * adapter listener and the scroll listener, and starts a first load unless the state was restored.
 * loadHashtags queues a ParamsRequest with HashtagsCallback handlers, while onHashtagsLoaded sets
 * hasMore, the empty-state views and the spinner. onActivityResult writes results from other
 * screens back into the shared items list that the adapter displays.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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

public class HashtagsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public ItemAdapter adapter;
    public ArrayList<Post> items;
    public int itemId;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public TextView emptyMessage;
    public ImageView splashImage;
    public View bottomSheetView;
    /**
     * restored is true only when state came from onSaveInstanceState, and it tells onCreateView to
     * skip the initial load.
     */
    public Boolean restored, loadingMore, hasMore;
    public BottomSheetBehavior bottomSheet;
    public BottomSheetDialog dialog;
    public String hashtag;
    public NestedScrollView nestedScrollView;
    /**
     * Size of the last page received; onHashtagsLoaded compares it with 20 to set hasMore.
     */
    public int lastPageSize = 0;
    public HashtagsFragment() {
        this.itemId = 0;
        this.loadingMore = false;
        this.hasMore = false;
        this.restored = false;
        this.hashtag = "";
    }

    @Override
    public final void onRefresh() {
        // Without a connection no request is made, and the spinner started by the swipe gesture is
        // simply stopped.
        if (App.getInstance().isConnected()) {
            // itemId goes back to 0, the value a new fragment starts with, before the reload is
            // queued.
            itemId = 0;
            loadHashtags();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    public final void loadHashtags() {
        refreshLayout.setRefreshing(true);

        // Two separate HashtagsCallback instances serve as the success and error listeners, and
        // the request also receives this fragment.
        ParamsRequest request = new ParamsRequest(
                this,
                "https://backend.example/api/v2/method/hashtags.get",

                new HashtagsCallback(this),
                new HashtagsCallback(this),

                15
        );

        App.getInstance().addToRequestQueue(request);
    }

    public final void onHashtagsLoaded() {
        // A full page of 20 items means more may follow.
        hasMore = lastPageSize == 20;
        adapter.notifyDataSetChanged();

        // The isAdded check guards getText, which needs the fragment attached to a context. For
        // example, an empty page with the fragment attached shows the empty-list label and the
        // splash image.
        if (adapter.items.size() == 0) {
            if (isAdded()) {
                showEmptyMessage(this.getText(R.string.label_empty_list).toString());
            }
        } else {
            emptyMessage.setVisibility(View.GONE);
            splashImage.setVisibility(View.GONE);
        }

        loadingMore = false;
        refreshLayout.setRefreshing(false);
    }

    /**
     * Asks before sharing the post at position. Yes passes that position to PostDialogListener in
     * mode 1; no closes the dialog through DialogCancelListener.
     */
    public final void confirmShare(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(this.getText(R.string.label_post_share));

        // Message and cancelable flag are set directly on the builder's parameters.
        builder.setMessage(this.getText(R.string.label_post_share_desc));
        builder.setCancelable(true);

        builder.setNegativeButton(
                this.getText(R.string.action_no),
                new DialogCancelListener(1)
        );

        builder.setPositiveButton(
                this.getText(R.string.action_yes),
                new PostDialogListener(this, position, 1)
        );

        builder.show();
    }

    public final void showEmptyMessage(String text) {
        emptyMessage.setText(text);
        emptyMessage.setVisibility(View.VISIBLE);
        splashImage.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 10 with RESULT_OK returns a changed post, which replaces the entry at the
        // returned position, with position defaulting to 0.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            int position = data.getIntExtra("position", 0);

            if (data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                Post item = bundle.getParcelable("item");
                items.set(position, item);
            }

            adapter.notifyDataSetChanged();
        }

        // Request code 12 with RESULT_OK marks the post at position as reposted and bumps its
        // counter locally, without fetching it again.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            int position = data.getIntExtra("position", 0);
            Post item = items.get(position);

            item.reposted = true;
            item.repostsCount++;

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // This key must match the one written in onSaveInstanceState. The adapter is rebuilt
            // around the restored list so both share one list instance.
            items = savedInstanceState.getParcelableArrayList("State Adapter Data");
            adapter = new ItemAdapter(getActivity(), items);

            restored = savedInstanceState.getBoolean("restore");
            itemId = savedInstanceState.getInt("itemId");
            hashtag = savedInstanceState.getString("hashtag");
        } else {
            items = new ArrayList<>();
            adapter = new ItemAdapter(getActivity(), items);

            restored = false;
            itemId = 0;
            // The hashtag comes from the launching activity's intent and can be null, which is why
            // onCreateView checks it before setting the title.
            hashtag = getActivity().getIntent().getStringExtra("hashtag");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hashtags, container, false);

        refreshLayout = view.findViewById(R.id.container_items);
        refreshLayout.setOnRefreshListener(this);

        emptyMessage = view.findViewById(R.id.message);
        splashImage = view.findViewById(R.id.splash);
        bottomSheetView = view.findViewById(R.id.bottom_sheet);

        bottomSheet = BottomSheetBehavior.from(bottomSheetView);
        nestedScrollView = view.findViewById(R.id.nested_view);
        recyclerView = view.findViewById(R.id.recycler_view);

        // The listener is assigned on every view creation, because the adapter is created in
        // onCreate and lives across recreated views.
        adapter.listener = new HashtagsCallback(this);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Nested scrolling on the list is turned off; scroll changes are observed on the
        // NestedScrollView by another HashtagsCallback instead.
        recyclerView.setNestedScrollingEnabled(false);
        nestedScrollView.setOnScrollChangeListener(new HashtagsCallback(this));

        if (adapter.items.size() == 0) {
            showEmptyMessage(this.getText(R.string.label_empty_list).toString());
        } else {
            emptyMessage.setVisibility(View.GONE);
            splashImage.setVisibility(View.GONE);
        }

        if (hashtag != null) {
            getActivity().setTitle(hashtag);
        }

        // On a fresh start, the empty label set just above is replaced by a loading message.
        if (!restored) {
            showEmptyMessage(this.getText(R.string.msg_loading_2).toString());
            loadHashtags();
        }

        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saving sets restore to true, so the recreated fragment reuses items instead of loading
        // again.
        outState.putBoolean("restore", true);
        outState.putInt("itemId", itemId);
        outState.putString("hashtag", hashtag);
        outState.putParcelableArrayList("State Adapter Data", items);
    }
}
