/*
 * Shows the account's credit history and loads it in pages. onCreate restores the list, cursor and
 * last page size from saved state, or starts empty. onCreateView then either requests the first
 * page or, when restored, only redraws. loadItems queues one request whose reply, error and scroll
 * events all go to BalanceHistoryCallbacks. loadingComplete is the common end of a load: it
 * decides from itemCount whether more pages may exist, and shows either the list or the empty
 * message.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.adapter.MixedListAdapter;
import app.common.Constants;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

/**
 * The account's credit history (payments.get, ParamsRequest type 3), paged by itemId.
 */
public class BalanceHistoryFragment extends Fragment implements Constants, SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout refreshLayout;
    public NestedScrollView scrollView;
    public RecyclerView recyclerView;
    public TextView messageView;
    public ImageView splashView;
    public ArrayList items;
    public MixedListAdapter adapter;
    /**
     * itemId is the paging cursor, where 0 asks for the first page; itemCount is the size of the
     * last page.
     */
    public int itemId = 0, itemCount = 0;
    /**
     * loadingMore is cleared when a load completes, and viewMore says whether another page may
     * exist. restored tells onCreateView that items came from saved state.
     */
    public Boolean loadingMore = false, viewMore = false, restored = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The list comes back under the key onSaveInstanceState used. itemCount returns too,
            // so viewMore can be recomputed without a request.
            items = savedInstanceState.getParcelableArrayList("State Adapter Data");
            restored = savedInstanceState.getBoolean("restore");
            itemId = savedInstanceState.getInt("itemId");
            itemCount = savedInstanceState.getInt("itemCount");
        } else {
            items = new ArrayList();
        }
        // The adapter is made once over the same items list, so later changes to items show after
        // notifyDataSetChanged.
        adapter = new MixedListAdapter(getActivity(), items, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance_history, container, false);
        refreshLayout = view.findViewById(R.id.container_items);
        refreshLayout.setOnRefreshListener(this);
        messageView = view.findViewById(R.id.message);
        splashView = view.findViewById(R.id.splash);
        scrollView = view.findViewById(R.id.nested_view);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The RecyclerView sits inside a NestedScrollView and scrolls with it, which is why
        // scrolling is tracked on the outer view.
        recyclerView.setNestedScrollingEnabled(false);
        scrollView.setOnScrollChangeListener(new BalanceHistoryCallbacks(this));
        // A restored fragment skips the request and only redraws, so recreating the screen does
        // not refetch the history.
        if (!restored) {
            showMessage(getText(R.string.msg_loading_2).toString());
            loadItems();
        } else {
            loadingComplete();
        }
        return view;
    }

    @Override
    public void onRefresh() {
        if (App.getInstance().isConnected()) {
            // Resetting the cursor makes a refresh fetch the first page again. Offline, the
            // spinner stops at once and nothing is queued.
            itemId = 0;
            loadItems();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    public void loadItems() {
        // The spinner stays on until loadingComplete turns it off.
        refreshLayout.setRefreshing(true);
        App.getInstance().addToRequestQueue(new ParamsRequest(this, "https://backend.example/api/v2/method/payments.get",
                new BalanceHistoryCallbacks(this), new BalanceHistoryCallbacks(this), 3));
    }

    /** Runs after a page (or its error): a full page of 20 means more may follow. */
    public void loadingComplete() {
        // Only a full page means another may follow: 20 gives true, and a short page such as 13
        // gives false.
        viewMore = itemCount == 20;
        adapter.notifyDataSetChanged();
        // An empty adapter shows the empty-list message with the splash image; otherwise both are
        // hidden.
        if (adapter.getItemCount() == 0) {
            showMessage(getText(R.string.label_empty_list).toString());
        } else {
            messageView.setVisibility(View.GONE);
            splashView.setVisibility(View.GONE);
        }
        loadingMore = false;
        refreshLayout.setRefreshing(false);
    }

    public void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        splashView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // restore is always written as true, so any recreated instance skips the first request.
        outState.putBoolean("restore", true);
        outState.putInt("itemId", itemId);
        outState.putInt("itemCount", itemCount);
        outState.putParcelableArrayList("State Adapter Data", items);
    }
}
