/*
 * Shows a one-column list of gifts for a profile, filled from the server into items and shown
 * through a FeedAdapter. Loading starts on first view creation and on pull-to-refresh.
 * GiftsFragmentCallbacks objects handle the request results and scroll events and serve as the
 * adapter's extra, and updateView redraws the list. The items list, offset and a restored flag are
 * saved with the instance state, so a recreated fragment reuses its list instead of reloading.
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

import app.adapter.FeedAdapter;
import app.common.Constants;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import java.util.ArrayList;

public class GiftsFragment extends Fragment implements Constants, SwipeRefreshLayout.OnRefreshListener
{
    public FeedAdapter adapter;
    public ArrayList items;
    public ImageView splashImage;
    public NestedScrollView scrollView;
    public TextView emptyText;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * offset goes back to 0 on refresh and is saved under "itemId". loadedCount is the size of the
     * last page received and is read by updateView.
     */
    public int offset = 0, loadedCount = 0;
    public long profileId = 0;

    /**
     * restored is true only when onCreate found saved state, and then onCreateView skips the
     * initial load.
     */
    public Boolean
            loading = false,
            hasMore = false,
            restored = false;


    public GiftsFragment() {}

    @Override
    public final void onRefresh()
    {
        // Offline, the spinner is simply stopped so the refresh gesture does not stay active.
        if (App.getInstance().isConnected())
        {
            offset = 0;
            loadGifts();
        }
        else
            refreshLayout.setRefreshing(false);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void loadGifts()
    {
        refreshLayout.setRefreshing(true);
        String url = "https://service.example/api/v2/method/gifts.get";
        // A new callbacks object serves as both success and error listener, and the request goes
        // onto the app-wide request queue.
        App.getInstance().addToRequestQueue(new ParamsRequest(this, url, new GiftsFragmentCallbacks(this), new GiftsFragmentCallbacks(this), 12));
    }

    public final void updateView()
    {
        // A full page of 20 means more may follow. For example, loadedCount 20 gives hasMore true
        // and loadedCount 13 gives false.
        hasMore = loadedCount == 20;
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0)
        {
            // The empty message is shown only while the fragment is visible; otherwise the
            // placeholders stay as they were.
            if (isVisible()) showMessage(getText(R.string.label_empty_list).toString());
        }
        else
        {
            emptyText.setVisibility(View.GONE);
            splashImage.setVisibility(View.GONE);
        }
        // Clearing loading and the spinner last allows further loads whether or not the list
        // changed.
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    public final void showMessage(String message)
    {
        emptyText.setText(message);
        emptyText.setVisibility(View.VISIBLE);
        splashImage.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Saved state puts the stored list into a new adapter. The third FeedAdapter argument
            // is 1 on both paths.
            items = savedInstanceState.getParcelableArrayList("State Adapter Data");
            adapter = new FeedAdapter(getActivity(), items, 1);
            restored = savedInstanceState.getBoolean("restore");
            offset = savedInstanceState.getInt("itemId");
        }
        else
        {
            items = new ArrayList<>();
            adapter = new FeedAdapter(getActivity(), items, 1);
            restored = false;
            offset = 0;
        }
        profileId = getActivity().getIntent().getLongExtra("profileId", 0);
        // A missing or 0 "profileId" extra falls back to the signed-in account.
        if (profileId == 0)
            profileId = App.getInstance().accountId;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate
        View view = inflater.inflate(R.layout.fragment_gifts, container, false);

        // Initialize Views
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.container_items);
        refreshLayout.setOnRefreshListener(this);
        emptyText = (TextView) view.findViewById(R.id.message);
        splashImage = (ImageView) view.findViewById(R.id.splash);
        scrollView = (NestedScrollView) view.findViewById(R.id.nested_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Setup recycle view
        adapter.extra = new GiftsFragmentCallbacks(this);
        // A span count of 1 lays items out as a single column. With nested scrolling off, the
        // outer NestedScrollView does the scrolling, so its listener sees the bottom.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        // Setup listeners
        scrollView.setOnScrollChangeListener(new GiftsFragmentCallbacks(this));

        // Setup loading
        if (adapter.getItemCount() == 0)
            showMessage(getText(R.string.label_empty_list).toString());
        else
        {
            // Restored items are already present, so the placeholders are hidden at once.
            emptyText.setVisibility(View.GONE);
            splashImage.setVisibility(View.GONE);
        }

        // Load gifts
        if (!restored)
        {
            // On a first start the loading text replaces the empty text until updateView runs.
            showMessage(getText(R.string.msg_loading_2).toString());
            loadGifts();
        }
        return view;
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        // These keys must match the ones onCreate reads. "restore" set to true is what later skips
        // the reload.
        bundle.putBoolean("restore", true);
        bundle.putInt("itemId", offset);
        bundle.putParcelableArrayList("State Adapter Data", items);
    }
}
