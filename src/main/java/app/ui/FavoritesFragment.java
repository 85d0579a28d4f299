/*
 * Shows the user's favorite posts in a pull-to-refresh list. onCreate either restores the saved
 * item list or starts an empty one, and builds the adapter over it. onCreateView wires the views
 * and, unless state was restored, shows a loading message and calls loadFavorites, which queues a
 * request with FavoritesListener as both success and error handler. updateEmptyState recomputes
 * hasMore, refreshes the adapter and stops the spinner. Results from post screens patch single
 * items in place.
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

public class FavoritesFragment
extends Fragment
implements SwipeRefreshLayout.OnRefreshListener {
    public ItemAdapter adapter;
    public BottomSheetDialog menuView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Reset to 0 by onRefresh and saved under "itemId" in onSaveInstanceState, so a recreated
     * fragment keeps the same value.
     */
    public int lastItemId = 0;
    public Boolean hasMore;
    /**
     * Compared with 20 in updateEmptyState to decide hasMore; this class only reads it.
     */
    public int pageCount = 0;
    public ArrayList items;
    public int pendingCount;
    public int errorCount;
    public int retryCount;
    /**
     * Becomes true only through the saved bundle. onCreateView unboxes it, so it must not be null,
     * which is why both the constructor and onCreate assign it.
     */
    public Boolean restored;
    public Boolean loading;
    public TextView messageView;
    public BottomSheetBehavior bottomSheet;
    public ImageView splashView;
    public View bottomSheetView;
    public RecyclerView recyclerView;

    public FavoritesFragment() {
        // The shared Boolean.FALSE gives the wrapper fields a non-null value before onCreate runs.
        Boolean initial = Boolean.FALSE;
        this.loading = initial;
        this.hasMore = initial;
        this.restored = initial;
        this.pendingCount = 0;
        this.errorCount = 0;
        this.retryCount = 0;
    }

    @Override
    public final void onRefresh() {
        App app = App.getInstance();
        // Offline, the spinner started by the swipe gesture is stopped and the list is left as is.
        // Online, lastItemId goes back to 0 so loading starts over.
        if (app.isConnected()) {
            this.lastItemId = 0;
            this.loadFavorites();
            return;
        }
        this.refreshLayout.setRefreshing(false);
    }

    public final void loadFavorites() {
        this.refreshLayout.setRefreshing(true);
        // The spinner is turned on before the request is queued; updateEmptyState is where it is
        // turned off again.
        ParamsRequest request = new ParamsRequest(this, "https://api.example/api/v2/method/favorites.get", new FavoritesListener(this), new FavoritesListener(this), 7);
        App.getInstance().addToRequestQueue(request);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 10 with RESULT_OK (-1) replaces the post at the returned position with the
        // Post from the extras. The adapter is refreshed even when no extras came back, and a
        // missing position extra means 0.
        if (requestCode == 10) {
            this.getActivity();
            if (resultCode == -1) {
                int position = intent.getIntExtra("position", 0);
                if (intent.getExtras() != null) {
                    Post post = (Post)intent.getExtras().getParcelable("item");
                    this.items.set(position, post);
                }
                this.adapter.notifyDataSetChanged();
                return;
            }
        }
        // Request code 12 with RESULT_OK marks the post at the returned position as reposted and
        // adds one to its repost count locally, for example 3 becomes 4, with no server call here.
        if (requestCode == 12) {
            this.getActivity();
            if (resultCode == -1) {
                int position = intent.getIntExtra("position", 0);
                Post post = (Post)this.items.get(position);
                post.reposted = true;
                post.repostsCount++;
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A saved bundle means the fragment is being recreated: the item list, restore flag and
        // cursor come back, and the adapter is built over the restored list.
        if (bundle != null) {
            this.items = bundle.getParcelableArrayList("State Adapter Data");
            this.adapter = new ItemAdapter(this.getActivity(), this.items);
            this.restored = bundle.getBoolean("restore");
            this.lastItemId = bundle.getInt("itemId");
        } else {
            this.items = new ArrayList();
            this.adapter = new ItemAdapter(this.getActivity(), this.items);
            this.restored = false;
            this.lastItemId = 0;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_favorites, viewGroup, false);
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.container_items);
        swipeRefreshLayout.setOnRefreshListener(this);
        this.messageView = (TextView)view.findViewById(R.id.message);
        this.splashView = (ImageView)view.findViewById(R.id.splash);
        this.bottomSheetView = view.findViewById(R.id.bottom_sheet);
        this.bottomSheet = BottomSheetBehavior.from(this.bottomSheetView);
        this.recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 1);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setNestedScrollingEnabled(false);
        InfiniteScrollListener infiniteScrollListener = new InfiniteScrollListener(this, layoutManager, 0);
        this.recyclerView.addOnScrollListener(infiniteScrollListener);
        this.adapter.listener = new FavoritesListener(this);
        // An empty list shows the empty-list message with the splash image; otherwise both are
        // hidden. A start without restored state then overwrites this with the loading message and
        // requests the first page.
        if (this.adapter.items.size() == 0) {
            this.showMessage(this.getText(R.string.label_empty_list).toString());
        } else {
            this.messageView.setVisibility(View.GONE);
            this.splashView.setVisibility(View.GONE);
        }
        if (!this.restored.booleanValue()) {
            this.showMessage(this.getText(R.string.msg_loading_2).toString());
            this.loadFavorites();
        }
        return view;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Saving the restore flag as true is what makes the next onCreateView skip the initial
        // load and reuse the saved items.
        bundle.putBoolean("restore", true);
        bundle.putInt("itemId", this.lastItemId);
        bundle.putParcelableArrayList("State Adapter Data", this.items);
    }

    public final void updateEmptyState() {
        // A full page of 20 items means more may follow
        this.hasMore = this.pageCount == 20 ? true : false;
        this.adapter.notifyDataSetChanged();
        boolean empty = this.adapter.items.size() == 0;
        if (!empty) {
            this.messageView.setVisibility(View.GONE);
            this.splashView.setVisibility(View.GONE);
        } else if (this.isAdded()) {
            String message = this.getText(R.string.label_empty_list).toString();
            this.showMessage(message);
        }
        this.loading = false;
        this.refreshLayout.setRefreshing(false);
    }

    public final void showMessage(String message) {
        this.messageView.setText(message);
        this.messageView.setVisibility(View.VISIBLE);
        this.splashView.setVisibility(View.VISIBLE);
    }

    /**
     * Asks for confirmation before sharing the post at position. Yes hands the position to
     * PostDialogClickListener kind 1, No goes to DialogCancelListener, and a tap outside cancels
     * because the dialog is cancelable.
     */
    public final void showShareDialog(int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getActivity());
        alertDialogBuilder.setTitle(this.getText(R.string.label_post_share));
        CharSequence message = this.getText(R.string.label_post_share_desc);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(true);
        CharSequence noText = this.getText(R.string.action_no);
        DialogCancelListener cancelListener = new DialogCancelListener(1);
        alertDialogBuilder.setNegativeButton(noText, cancelListener);
        CharSequence yesText = this.getText(R.string.action_yes);
        alertDialogBuilder.setPositiveButton(yesText, new PostDialogClickListener(this, position, 1));
        alertDialogBuilder.show();
    }
}
