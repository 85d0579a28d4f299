/*
 * Shows the groups the user manages in a RecyclerView inside a NestedScrollView, with
 * pull-to-refresh and a floating add button taken from the host activity. onCreateView either
 * restores items, the paging cursor itemId and the restored flag from saved state, or starts empty
 * and calls loadGroups. loadGroups turns on the refresh spinner and queues a ParamsRequest whose
 * reply and error listeners are GroupsListCallback instances. updateEmptyState sets hasMore from
 * the last page size, redraws the list, switches between the list and the message view and clears
 * loading and the spinner.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

import app.adapter.MultiTypeListAdapter;
import app.common.Constants;
import app.ui4.ButtonClickListener;
import app.widget.PagingScrollListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import java.util.ArrayList;

public class ManagedGroupsFragment extends Fragment implements Constants, SwipeRefreshLayout.OnRefreshListener {

    public TextView messageView;
    public ImageView splashView;
    /**
     * Set to FALSE in the constructor rather than left null, since restored is unboxed in
     * onCreateView's condition.
     */
    public Boolean loading;
    public Boolean hasMore;
    public Boolean restored;
    public MultiTypeListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public NestedScrollView scrollView;
    public FloatingActionButton fabButton;
    public ArrayList items;
    /**
     * Paging cursor for the next request; 0 means start from the first page, and it is saved and
     * restored along with the list.
     */
    public int itemId = 0;
    /**
     * Size of the last page received; updateEmptyState compares it with 20 to decide hasMore.
     */
    public int loadedCount = 0;


    public ManagedGroupsFragment() {
        this.loading = Boolean.FALSE;
        this.hasMore = Boolean.FALSE;
        this.restored = Boolean.FALSE;
    }


    /*
     * On Create
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, with its fields, across configuration changes instead of
        // recreating it.
        setRetainInstance(true);
        setHasOptionsMenu(false);
    }

    @Override
    public void onAttach(Activity activity)  {
        super.onAttach(activity);
    }

    /*
     * Create OptionsMenu
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
    }

    /*
     * Create View
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_managed_groups, container, false);

        if (savedInstanceState != null) {
            // Keys must match those written in onSaveInstanceState; the list is read back as
            // Parcelables, so every object kept in items must be Parcelable.
            items = savedInstanceState.getParcelableArrayList("State Adapter Data");
            adapter = new MultiTypeListAdapter(getActivity(), items, 6);
            restored = savedInstanceState.getBoolean("restore");
            itemId = savedInstanceState.getInt("itemId");
        } else {
            items = new ArrayList();
            adapter = new MultiTypeListAdapter(getActivity(), items, 6);
            restored = Boolean.FALSE;
            itemId = 0;
        }

        // The button belongs to the activity's layout, not this fragment's view, so the host
        // activity must contain R.id.fabButton and this fragment replaces its icon and click
        // handler.
        fabButton = (FloatingActionButton)getActivity().findViewById(R.id.fabButton);
        fabButton.setImageResource(R.drawable.ic_plus);
        fabButton.setOnClickListener(new ButtonClickListener(this, 15));

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.container_items);
        refreshLayout.setOnRefreshListener(this);

        messageView = (TextView) view.findViewById(R.id.message);
        splashView = (ImageView) view.findViewById(R.id.splash);
        scrollView = (NestedScrollView) view.findViewById(R.id.nested_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.addItemDecoration(new PagingScrollListener(getActivity()));

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // use adapter
        recyclerView.setAdapter(adapter);

        // set callback
        adapter.tag = new GroupsListCallback(this);

        // disable nested scrolling
        recyclerView.setNestedScrollingEnabled(false);

        // scrollView OnScroll change
        scrollView.setOnScrollChangeListener(new GroupsListCallback(this));

        // set messageView visibility
        if (adapter.getItemCount() == 0) {
            // Shown first so an empty list always has a message; when a first load follows below,
            // the loading text replaces it.
            showMessage(getText(R.string.label_empty_list).toString());
        } else {
            messageView.setVisibility(View.GONE);
            splashView.setVisibility(View.GONE);
        }

        // Only a fresh start loads; a restored fragment keeps its saved items and cursor until the
        // user refreshes.
        if(!restored) {
            //load  data for first time
            showMessage(getText(R.string.msg_loading_2).toString());
            loadGroups();
        }

        return view;
    }

    /*
    * On SaveInstanceState
    */

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // restore true tells onCreateView to skip the initial load when the view is rebuilt from
        // this bundle.
        outState.putBoolean("restore", true);
        outState.putInt("itemId", itemId);
        outState.putParcelableArrayList("State Adapter Data", items);
    }

    @Override
    public void onDetach()  {
        super.onDetach();
    }


    /*
     * On PrepareOptionsMenu
     */

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /*
     * On OptionsItemSelected
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        final App mApp = App.getInstance();
        if(mApp.isConnected()) {
            // Resetting the cursor makes the request fetch the first page again. When offline,
            // only the spinner is stopped and the current items stay.
            itemId = 0;
            loadGroups();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    public void loadGroups() {
        // The spinner is turned on before queuing; updateEmptyState is what turns it off again.
        refreshLayout.setRefreshing(true);

        final ParamsRequest listRequest = new ParamsRequest(this, "https://social.example/api/v2/method/group.getManagedGroups",
                new GroupsListCallback(this),
                new GroupsListCallback(this),
                18
        );

        App.getInstance().addToRequestQueue(listRequest);
    }

    /**
     * A full page of 20 means more may exist: 20 loaded gives hasMore true, 7 gives false. When
     * the last page holds exactly 20, hasMore stays true until a later page comes back shorter.
     */
    public void updateEmptyState() {

        // update hasMore status
        hasMore = loadedCount == 20 ? Boolean.TRUE : Boolean.FALSE;

        // notify adapter
        adapter.notifyDataSetChanged();

        // check empty state
        if (adapter.getItemCount() == 0) {
            showMessage(getText(R.string.label_empty_list).toString());
        } else {
            messageView.setVisibility(View.GONE);
            splashView.setVisibility(View.GONE);
        }

        // stop refreshLayout
        loading = Boolean.FALSE;
        refreshLayout.setRefreshing(false);
    }

    /**
     * Sets the text and shows both the message and the splash image; callers hide the two views
     * again directly.
     */
    public void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        splashView.setVisibility(View.VISIBLE);
    }
}
