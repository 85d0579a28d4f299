/*
 * Shows a one-column feed of posts with pull-to-refresh and loading on scroll. onCreate restores
 * the list, the restored flag and itemId from saved state or starts empty; onCreateView wires the
 * views and, unless restored, calls loadStream, which queues ParamsRequest2 type 9 with this
 * fragment as payload and StreamCallbackHandler for both success and error. onLoadingComplete
 * clears the spinner and the loading flag and sets hasMore, while results from child screens patch
 * single posts or reload the list.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.adapter.ItemAdapter;
import app.common.Constants;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.model.Post;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import java.util.ArrayList;

public class StreamFragment2 extends Fragment implements Constants, SwipeRefreshLayout.OnRefreshListener {
    public BottomSheetBehavior bottomSheet;
    public View bottomSheetView;
    public BottomSheetDialog loader;
    public ItemAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public TextView messageView;
    public ImageView splashView;

    /**
     * Sent as itemId by request type 9 at send time; set to 0 before each reload from refresh or
     * result 11, and kept in saved state.
     */
    public int itemId = 0;
    /**
     * Size of the last page; onLoadingComplete compares it with 20 to decide hasMore.
     */
    public int itemsLoaded = 0;

    public Boolean loading = false;
    public Boolean hasMore = false;
    /**
     * True only after recreation from saved state, where it stops onCreateView from loading again.
     */
    public Boolean restored = false;
    public ArrayList items;

    public int pendingCount = 0;
    public int errorCount = 0;
    public int retryCount = 0;

    public StreamFragment2() {
        // Required empty public constructor
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Keys must match those written in onSaveInstanceState; the adapter is built here,
            // before any view, so onCreateView can attach it.
            items = savedInstanceState.getParcelableArrayList("State Adapter Data");
            adapter = new ItemAdapter(getActivity(), items);
            restored = savedInstanceState.getBoolean("restore");
            itemId = savedInstanceState.getInt("itemId");
        } else {
            items = new ArrayList();
            adapter = new ItemAdapter(getActivity(), items);
            restored = false;
            itemId = 0;
        }

    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_stream, container, false);

        swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.container_items);
        swipeRefresh.setOnRefreshListener(this);

        messageView = (TextView) root.findViewById(R.id.message);
        splashView = (ImageView) root.findViewById(R.id.splash);
        bottomSheetView = root.findViewById(R.id.bottom_sheet);
        bottomSheet = BottomSheetBehavior.from(bottomSheetView);

        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);

        // Rebinds the adapter callbacks to this instance each time the view is built, including
        // after recreation.
        adapter.listener = new StreamCallbackHandler(StreamFragment2.this);

        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        // Keeps up to 100 off-screen rows bound instead of rebinding them while scrolling.
        recyclerView.setItemViewCacheSize(100);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new InfiniteScrollListener(StreamFragment2.this, layoutManager, 12));

        if (adapter.items.size() == 0) {
            showMessage(getText(R.string.label_empty_list).toString());
        } else {
            messageView.setVisibility(View.GONE);
            splashView.setVisibility(View.GONE);
        }

        // When not restored, the loading text replaces the empty-list text set just above before
        // the first request goes out.
        if (!restored) {
            showMessage(getText(R.string.msg_loading_2).toString());
            loadStream();
        }

        return root;
    }

    public final void loadStream() {
        swipeRefresh.setRefreshing(true);

        ParamsRequest2 paramsRequest2 = new ParamsRequest2(this, "https://api.example/api/v2/method/stream.get", new StreamCallbackHandler(StreamFragment2.this), new StreamCallbackHandler(StreamFragment2.this), 9);
        App.getInstance().addToRequestQueue(paramsRequest2);
    }

    public final void onLoadingComplete() {
        Log.e("Robin", "loadingComplete");

        // Only a page of exactly 20 items sets hasMore, e.g. 20 gives true and 13 gives false; a
        // longer page also gives false.
        hasMore = (itemsLoaded == 20) ? true : false;

        if (adapter.items.size() == 0) {
            // Skipped while the fragment is not visible, leaving the previous message in place.
            if (isVisible()) {
                showMessage(getText(R.string.label_empty_list).toString());
            }
        } else {
            messageView.setVisibility(View.GONE);
            splashView.setVisibility(View.GONE);
        }

        loading = false;
        swipeRefresh.setRefreshing(false);
    }

    public final void showShareDialog(final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getText(R.string.label_post_share));
        CharSequence message = getText(R.string.label_post_share_desc);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(true);
        // Both buttons carry code 1; only the positive one also gets the fragment and the tapped
        // position.
        alertDialogBuilder.setNegativeButton(getText(R.string.action_no), new DialogCancelListener(1));
        alertDialogBuilder.setPositiveButton(getText(R.string.action_yes), new ItemMenuListener(StreamFragment2.this, position, 1));
        alertDialogBuilder.show();
    }

    public final void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        splashView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onRefresh() {
        // An offline refresh only stops the spinner and keeps the current list and itemId.
        if (App.getInstance().isConnected()) {
            itemId = 0;
            loadStream();
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        int position = 0;

        // Request 11 with an OK result and data reloads the whole stream from itemId 0.
        if (requestCode == 11) {
            Activity thisActivity = this.getActivity();

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    itemId = 0;
                    loadStream();
                }
            }
        }

        if (requestCode == 10) {
            Activity thisActivity = this.getActivity();

            if (resultCode == Activity.RESULT_OK) {
                // Request 10 swaps in the Post returned under item at the given position, which
                // defaults to 0 when absent.
                position = data.getIntExtra("position", 0);
                if (data.getExtras() != null) {
                    Post post = (Post) data.getExtras().getParcelable("item");
                    items.set(position, post);
                }

                adapter.notifyDataSetChanged();
            }
        }

        if (requestCode == 12) {
            Activity thisActivity = this.getActivity();

            if (resultCode == Activity.RESULT_OK) {
                // Request 12 marks the post at the returned position as reposted and adds one to
                // its count locally, without a reload.
                position = data.getIntExtra("position", 0);
                Post post = (Post) items.get(position);
                post.reposted = true;
                post.repostsCount++;
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Writing restore as true makes the recreated fragment skip its first load and reuse the
        // saved items and itemId.
        outState.putBoolean("restore", true);
        outState.putInt("itemId", itemId);
        outState.putParcelableArrayList("State Adapter Data", items);
    }
}
