/*
 * Lists who reacted to one item, chosen by the launching intent's extras, in a one-column list
 * backed by MultiTypeListAdapter in mode 11. loadLikers queues a ParamsRequest of type 16, and
 * both its reply and its error go to LikersResponseHandler. InfiniteScrollListener in mode 4 works
 * from the scroll fields and the loading and viewMore flags. hideLoading settles the list, the
 * message and the spinner once a page is in.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.adapter.MultiTypeListAdapter;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

/**
 * The people who liked (reacted to) a post or, with the extra itemType 4, a gallery item given
 * by the extra "itemId". Paged by elementId, 20 per page, with pull-to-refresh.
 */
public class LikersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Comes from the intent and is 0 when the extra is absent.
     */
    public long itemId = 0;
    public int itemType = 0;
    /**
     * Paging cursor; onRefresh puts it back to 0 so the next request starts from the first page.
     */
    public int elementId = 0;
    /**
     * Size of the last page received, read by hideLoading to decide whether more pages may exist.
     */
    public int count = 0;
    public ArrayList items;
    public MultiTypeListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView messageView;
    public Boolean loading = false;
    public Boolean viewMore = false;
    public int visibleItemCount = 0;
    public int totalItemCount = 0;
    public int firstVisibleItem = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps items and adapter through a configuration change, so
        // onCreateView only reloads when the list is still empty.
        setRetainInstance(true);
        itemId = getActivity().getIntent().getLongExtra("itemId", 0);
        itemType = getActivity().getIntent().getIntExtra("itemType", 0);
        items = new ArrayList();
        adapter = new MultiTypeListAdapter(getActivity(), items, 11);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_likers, container, false);
        refreshLayout = view.findViewById(R.id.container_items);
        refreshLayout.setOnRefreshListener(this);
        messageView = view.findViewById(R.id.message);
        recyclerView = view.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new InfiniteScrollListener(this, layoutManager, 4));
        if (items.size() == 0) {
            messageView.setText(R.string.msg_loading_2);
            loadLikers();
        }
        return view;
    }

    @Override
    public void onRefresh() {
        // Offline, a pull only stops the spinner and leaves the list and cursor as they were.
        if (App.getInstance().isConnected()) {
            elementId = 0;
            loadLikers();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    public void loadLikers() {
        refreshLayout.setRefreshing(true);
        ParamsRequest request = new ParamsRequest(this, "https://api.example/api/v2/method/likes.get",
                new LikersResponseHandler(this), new LikersResponseHandler(this), 16);
        App.getInstance().addToRequestQueue(request);
    }

    public void hideLoading() {
        // A full page means more may follow: count 20 gives viewMore true, while count 7 gives
        // false and ends paging.
        viewMore = count == 20;
        adapter.notifyDataSetChanged();
        if (items.size() == 0) {
            messageView.setText(R.string.label_empty_list);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
        // Clearing loading lets the next scroll near the end ask for another page.
        loading = false;
        refreshLayout.setRefreshing(false);
    }
}
