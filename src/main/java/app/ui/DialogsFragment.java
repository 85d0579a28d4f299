/*
 * Shows the conversation list and pages through it. onCreate either restores the items, the cursor
 * and the restored flag from saved state or starts empty, and it builds the adapter over that same
 * list. onCreateView wires the views and starts the first load unless the state was restored.
 * loadDialogs queues a ParamsRequest that uses DialogsScrollListener instances as its reply and
 * error listeners, and updateView settles the page state afterwards. A refresh resets the cursor
 * to 0 so the next request starts again from the first page.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.adapter.MultiTypeListAdapter;
import app.common.Constants;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

/**
 * The conversations list (dialogs.get), paged by messageCreateAt. A row opens the chat for result
 * 4; a chat deleted there is removed from the list.
 */
public class DialogsFragment extends Fragment implements Constants, SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout refreshLayout;
    public NestedScrollView scrollView;
    public RecyclerView recyclerView;
    public TextView messageView;
    public ImageView splashView;
    public ArrayList items;
    public MultiTypeListAdapter adapter;
    /**
     * messageCreateAt is the paging cursor, where 0 means the first page. loadedCount is the size
     * of the last page, which updateView reads.
     */
    public int messageCreateAt = 0, loadedCount = 0;
    /**
     * restored is true only when the items came from saved state, and onCreateView then skips the
     * initial load.
     */
    public Boolean loading = false, hasMore = false, restored = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState, or the restore reads
            // null or 0.
            items = savedInstanceState.getParcelableArrayList("State Adapter Data");
            restored = savedInstanceState.getBoolean("restore");
            messageCreateAt = savedInstanceState.getInt("messageCreateAt");
        } else {
            items = new ArrayList();
            restored = false;
            messageCreateAt = 0;
        }
        // The adapter wraps the items object itself, so adding to or removing from items shows up
        // after a notify call.
        adapter = new MultiTypeListAdapter(getActivity(), items, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialogs, container, false);
        refreshLayout = view.findViewById(R.id.container_items);
        refreshLayout.setOnRefreshListener(this);
        messageView = view.findViewById(R.id.message);
        splashView = view.findViewById(R.id.splash);
        scrollView = view.findViewById(R.id.nested_view);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, the NestedScrollView does the scrolling, so the listener
        // attached to it receives the scroll changes.
        recyclerView.setNestedScrollingEnabled(false);
        // Row taps reach ChatItemClickListener through the adapter's tag.
        adapter.tag = new DialogsScrollListener(this);
        scrollView.setOnScrollChangeListener(new DialogsScrollListener(this));

        if (adapter.getItemCount() == 0) {
            showMessage(getText(R.string.label_empty_list).toString());
        } else {
            hideMessage();
        }
        // On a fresh start this loading text replaces the empty-list message that was just set
        // above.
        if (!restored) {
            showMessage(getText(R.string.msg_loading_2).toString());
            loadDialogs();
        }
        return view;
    }

    @Override
    public void onRefresh() {
        if (App.getInstance().isConnected()) {
            // Resetting the cursor makes the request fetch the first page again.
            messageCreateAt = 0;
            loadDialogs();
        } else {
            // When offline, only the spinner that the refresh gesture started is stopped.
            refreshLayout.setRefreshing(false);
        }
    }

    public void loadDialogs() {
        // The spinner goes on here, and updateView turns it off when the reply or the error
        // arrives.
        refreshLayout.setRefreshing(true);
        ParamsRequest request = new ParamsRequest(this, "https://backend.example/api/v2/method/dialogs.get",
                new DialogsScrollListener(this), new DialogsScrollListener(this), 6);
        App.getInstance().addToRequestQueue(request);
    }

    /** Runs after a page (or its error): a full page of 20 means more may follow. */
    public void updateView() {
        // For example, a page of 20 sets hasMore to true, while a page of 13 or an error that left
        // loadedCount at 0 sets it to false.
        hasMore = loadedCount == 20;
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0) {
            showMessage(getText(R.string.label_empty_list).toString());
        } else {
            hideMessage();
        }
        // Clearing loading here lets the next page request go out.
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    public void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        splashView.setVisibility(View.VISIBLE);
    }

    public void hideMessage() {
        messageView.setVisibility(View.GONE);
        splashView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chat deleted in ChatActivity comes back with action "Delete" and its row position.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null
                && "Delete".equals(data.getStringExtra("action"))) {
            int position = data.getIntExtra("position", -1);
            // The bounds check skips the -1 default and any position that no longer exists in the
            // list.
            if (position >= 0 && position < items.size()) {
                items.remove(position);
                updateView();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writing true here makes the recreated fragment skip loadDialogs and use the saved items.
        outState.putBoolean("restore", true);
        outState.putInt("messageCreateAt", messageCreateAt);
        outState.putParcelableArrayList("State Adapter Data", items);
    }
}
