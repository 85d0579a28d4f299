/*
 * Lists the users who reacted to a post. onCreate reads itemId from the activity's intent, and
 * onCreateView sets up the tabs, the list and the scroll listener, then loads only when the
 * retained list is empty. loadItems queues a reactions.get request with this fragment as both the
 * reply and the error listener. onResponse replaces or appends the items, and onItemsLoaded
 * settles viewMore, the message and the spinner.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.adapter.MultiTypeListAdapter;
import app.model.NearbyUser;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

/**
 * The people who reacted to the post given by the extra "itemId", with one tab per reaction
 * (reaction 100 = all). Paged by reactionId, 20 per page, with pull-to-refresh.
 */
public class FilterFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        Response.Listener<JSONObject>, Response.ErrorListener {
    /**
     * reactionId is the paging cursor, where 0 starts the list from the top.
     */
    public long itemId = 0;
    public long reactionId = 0;
    /**
     * reaction is the selected tab, and 100 shows all reactions.
     */
    public int reaction = 100;
    public int count = 0;
    public ArrayList items = new ArrayList();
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
        // Because the fragment is retained, items and the cursor survive a configuration change,
        // so onCreateView finds items non-empty and does not reload.
        setRetainInstance(true);
        itemId = getActivity().getIntent().getLongExtra("itemId", 0);
        adapter = new MultiTypeListAdapter(getActivity(), items, 11);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reactions, container, false);
        int[] tabs = {R.id.filter_all, R.id.filter_reaction_0, R.id.filter_reaction_1, R.id.filter_reaction_2,
                R.id.filter_reaction_3, R.id.filter_reaction_4, R.id.filter_reaction_5};
        for (int i = 0; i < tabs.length; i++) {
            // The tab index goes to FilterClickListener: 0 is the "all" tab and 1 to 6 are
            // reactions 0 to 5.
            view.findViewById(tabs[i]).setOnClickListener(new FilterClickListener(this, i));
        }
        refreshLayout = view.findViewById(R.id.container_items);
        refreshLayout.setOnRefreshListener(this);
        messageView = view.findViewById(R.id.message);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new InfiniteScrollListener(this, layoutManager, 10));
        if (items.size() == 0) {
            messageView.setText(R.string.msg_loading_2);
            loadItems();
        }
        return view;
    }

    @Override
    public void onRefresh() {
        if (App.getInstance().isConnected()) {
            reactionId = 0;
            loadItems();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /** Loads a page; reactionId 0 (a new tab or a refresh) starts the list again. */
    public void loadItems() {
        refreshLayout.setRefreshing(true);
        ParamsRequest2 request = new ParamsRequest2(this, "https://api.example/api/v2/method/reactions.get", this, this, 1);
        App.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onResponse(JSONObject response) {
        if (!isAdded() || getActivity() == null) {
            Log.e("ERROR", "FilterFragment Not Added to Activity");
            return;
        }
        // When loading is false (the first load, a refresh or a tab change), the list is replaced;
        // when it is true, the page is appended.
        if (!loading) {
            items.clear();
        }
        // count is reset before parsing, so a failed reply counts as an empty page.
        count = 0;
        try {
            if (!response.getBoolean("error")) {
                // The reply's reactionId is the cursor for the next page.
                reactionId = response.getLong("reactionId");
                JSONArray array = response.getJSONArray("items");
                count = array.length();
                for (int i = 0; i < array.length(); i++) {
                    items.add(new NearbyUser(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The finally block calls onItemsLoaded even after a JSONException, so the spinner and
            // the loading flag are always reset.
            onItemsLoaded();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // An error that arrives after the fragment is detached is ignored, because onItemsLoaded
        // touches its views.
        if (isAdded() && getActivity() != null) {
            onItemsLoaded();
        }
    }

    public void onItemsLoaded() {
        // For example, 20 items means another page may exist, while 7 items or an error (count 0)
        // ends paging.
        viewMore = count == 20;
        adapter.notifyDataSetChanged();
        if (items.size() == 0) {
            messageView.setText(R.string.label_empty_list);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
        // Clearing loading makes the next reply replace the list unless the flag is set again
        // before the request.
        loading = false;
        refreshLayout.setRefreshing(false);
    }
}
