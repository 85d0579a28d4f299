/*
 * Shows a one-column list of popular posts with pull-to-refresh, a bottom sheet, and an empty or
 * loading message. onCreate builds the item list and its adapter, from saved state when there is
 * any, before onCreateView wires them into the RecyclerView, so that order is required. Loads go
 * out through ParamsRequest with PopularCallbacks as listeners. onItemsLoaded is where a finished
 * load updates paging, the adapter and the message views. Results from the edit and repost screens
 * are folded back into the list in onActivityResult.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import app.adapter.ItemAdapter;
import app.model.Post;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class PopularFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * rating is reset to 0 on refresh. Both rating and category survive recreation through the
     * saved bundle.
     */
    public int rating = 0;
    public int category = 0;
    /**
     * Read by onItemsLoaded, which sets hasMore to true only when this equals 20.
     */
    public int itemCount = 0;
    public Boolean loading = false;
    public Boolean hasMore = false;
    /**
     * True when the fragment was rebuilt from saved state; it suppresses the automatic first load
     * in onCreateView.
     */
    public Boolean restored = false;
    public int lastCount = 0;
    public int pageIndex = 0;
    public int scrollOffset = 0;


    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public ItemAdapter itemAdapter;
    public TextView messageView;
    public ArrayList<Post> items;
    public ImageView splashView;

    public BottomSheetBehavior bottomSheet;
    public BottomSheetDialog sheetDialog;
    public View bottomSheetView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {

        View root = inflater.inflate(R.layout.fragment_popular, container, false);

        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.container_items);
        refreshLayout.setOnRefreshListener(this);

        messageView = (TextView) root.findViewById(R.id.message);
        splashView = (ImageView) root.findViewById(R.id.splash);

        bottomSheetView = root.findViewById(R.id.bottom_sheet);
        bottomSheet = BottomSheetBehavior.from(bottomSheetView);

        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        final GridLayoutManager lm = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(lm);
        // itemAdapter must already exist here; onCreate creates it.
        recyclerView.setAdapter(itemAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Recycler View Scroll Listener
        recyclerView.addOnScrollListener(new InfiniteScrollListener(this, lm, 9));
        // Replaces whatever listener the adapter had with one bound to this fragment, each time
        // the view is created.
        itemAdapter.listener = new PopularCallbacks(this);

        if (itemAdapter.items.size() == 0) {
            String msg = getText(R.string.label_empty_list).toString();
            showMessage(msg);
        } else {
            messageView.setVisibility(View.GONE);
            splashView.setVisibility(View.GONE);
        }

        // On a fresh start, the loading text overrides the empty message shown just above, and
        // then the first load is sent. A restored fragment keeps its saved items and sends
        // nothing.
        if (!restored) {
            String msg = getText(R.string.msg_loading_2).toString();
            showMessage(msg);
            loadPopular();
        }
        return root;
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner is stopped and the current list is kept.
        if (App.getInstance().isConnected()) {
            rating = 0;
            loadPopular();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /* load popular items */
    public void loadPopular() {
        refreshLayout.setRefreshing(true);
        String url = "https://social.example/api/v2/method/popular.get";

        ParamsRequest request = new ParamsRequest(this,
                url, new PopularCallbacks(this), new PopularCallbacks(this), 28);
        App.getInstance().addToRequestQueue(request);
    }

    public void onItemsLoaded() {
        // A full page of 20 means another page may exist; 19 or fewer ends paging.
        hasMore = itemCount == 20;
        itemAdapter.notifyDataSetChanged();

        if (itemAdapter.items.size() == 0) {
            // The empty message is shown only while the fragment is visible; otherwise the message
            // views are left unchanged.
            if (isVisible()) {
                String msg = getText(R.string.label_empty_list).toString();
                showMessage(msg);
            }
        } else {
            messageView.setVisibility(View.GONE);
            splashView.setVisibility(View.GONE);
        }
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    public void showShareDialog(final int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getText(R.string.label_post_share));
        CharSequence text = getText(R.string.label_post_share_desc);
        dialog.setMessage(text);
        dialog.setCancelable(true);
        dialog.setNegativeButton(getText(R.string.action_no), new DialogCancelListener(1));
        // Yes hands the position to PostDialogListener2 with mode 1; No goes to
        // DialogCancelListener.
        dialog.setPositiveButton(getText(R.string.action_yes), new PostDialogListener2(this, position, 1));
        dialog.show();
    }

    public void showMessage(String msg) {
        messageView.setText(msg);
        messageView.setVisibility(View.VISIBLE);
        splashView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedState) {

        super.onCreate(savedState);

        if (savedState == null) {
            items = new ArrayList<>();
            itemAdapter = new ItemAdapter(getActivity(), items);
            restored = false;
            rating = 0;
            category = 0;
        } else {
            // The list and its adapter are rebuilt from the parcelable list that
            // onSaveInstanceState stores under this same key.
            items = savedState.getParcelableArrayList("State Adapter Data");
            itemAdapter = new ItemAdapter(getActivity(), items);
            restored = savedState.getBoolean("restore");
            rating = savedState.getInt("rating");
            category = savedState.getInt("category");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // restore is always saved as true, so any recreation from this bundle skips the initial
        // load.
        outState.putBoolean("restore", true);
        outState.putInt("rating", rating);
        outState.putInt("category", category);
        outState.putParcelableArrayList("State Adapter Data", items);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            // A missing position extra falls back to 0, so the first post would be the one
            // replaced.
            final int position = intent.getIntExtra("position", 0);
            if (intent.getExtras() != null) {
                final Post item = intent.getExtras().getParcelable("item");
                // Code 10 carries the edited post in the extras and swaps it in at its position.
                // With no extras, only the adapter is refreshed.
                items.set(position, item);
            }
            itemAdapter.notifyDataSetChanged();
        } else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            final int position = intent.getIntExtra("position", 0);
            // update reposts count
            final Post item = items.get(position);
            // Code 12 marks the post as reposted and raises its repost count locally, without a
            // reload.
            item.reposted = true;
            item.repostsCount++;
            itemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

}
