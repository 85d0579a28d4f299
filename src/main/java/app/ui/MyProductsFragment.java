/*
 * Lists the account's own market items in a grid whose column count comes from
 * ImageSaver.getGridSpanCount. The fragment is both listener and error listener for its
 * ParamsRequest. itemId is the cursor for the next page. loading, when true, makes onResponse
 * append instead of replace. loadingComplete clears loading, decides viewMore from the last page
 * size and updates the spinner and empty views.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.adapter.MultiTypeListAdapter;
import app.common.Constants;
import app.model.EntryItem;
import app.social.request.ImageSaver;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

/**
 * The market items the account has posted (market.getMyItems, ParamsRequest type 19), paged by
 * itemId.
 */
public class MyProductsFragment extends Fragment implements Constants, SwipeRefreshLayout.OnRefreshListener,
        Response.Listener, Response.ErrorListener {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView messageView;
    public ImageView splashView;
    /**
     * Created with the fragment and kept by the retained instance, so a recreated view reuses it.
     */
    public ArrayList items = new ArrayList();
    public MultiTypeListAdapter adapter;
    public int itemId = 0, itemCount = 0;
    public int visibleItemCount = 0, totalItemCount = 0, firstVisibleItem = 0;
    public Boolean loading = false, viewMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps items across rotation; onCreateView then redraws instead of
        // reloading.
        setRetainInstance(true);
        adapter = new MultiTypeListAdapter(getActivity(), items, 7);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        refreshLayout = view.findViewById(R.id.container_items);
        refreshLayout.setOnRefreshListener(this);
        messageView = view.findViewById(R.id.message);
        splashView = view.findViewById(R.id.splash);
        recyclerView = view.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), ImageSaver.getGridSpanCount(getActivity()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new InfiniteScrollListener(this, layoutManager, 6));
        if (items.size() == 0) {
            loadProducts();
        } else {
            // Already filled: only rebinds the new views to the kept list.
            loadingComplete();
        }
        return view;
    }

    @Override
    public void onRefresh() {
        // Resetting both makes the reply replace the list from the first page.
        itemId = 0;
        loading = false;
        loadProducts();
    }

    public void loadProducts() {
        refreshLayout.setRefreshing(true);
        App.getInstance().addToRequestQueue(new ParamsRequest(this, "https://backend.example/api/v2/method/market.getMyItems",
                this, this, 19));
    }

    @Override
    public void onResponse(Object obj) {
        // A reply after detachment is dropped because loadingComplete touches views.
        if (!isAdded()) {
            return;
        }
        JSONObject response = (JSONObject) obj;
        // A page fetched while loading is true is appended; anything else replaces the list.
        if (!loading) {
            items.clear();
        }
        try {
            // Set to 0 first, so an error reply ends paging through viewMore false.
            itemCount = 0;
            if (!response.getBoolean("error")) {
                itemId = response.getInt("itemId");
                JSONArray list = response.getJSONArray("items");
                itemCount = list.length();
                for (int i = 0; i < list.length(); i++) {
                    items.add(new EntryItem(list.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            loadingComplete();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("MyProducts", error.toString());
        // An error while attached still runs loadingComplete, stopping the spinner and releasing
        // loading.
        if (isAdded()) {
            loadingComplete();
        }
    }

    public void loadingComplete() {
        // A full page of 20 keeps paging open; 13 items closes it.
        viewMore = itemCount == 20;
        adapter.notifyDataSetChanged();
        // Counts the adapter, not items; message and splash show together only when it is empty.
        boolean empty = adapter.getItemCount() == 0;
        messageView.setText(R.string.label_empty_list);
        messageView.setVisibility(empty ? View.VISIBLE : View.GONE);
        splashView.setVisibility(empty ? View.VISIBLE : View.GONE);
        loading = false;
        refreshLayout.setRefreshing(false);
    }
}
