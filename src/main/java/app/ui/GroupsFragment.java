/*
 * Shows the user's groups in a list with swipe-to-refresh, and tracks paging through offset,
 * pageSize and hasMore. onCreateView either rebuilds the adapter from saved state or starts with
 * an empty list, then wires the views. It calls loadGroups unless the fragment was restored.
 * loadGroups queues a ParamsRequest that uses GroupsCallbacks instances as its listeners, and
 * further GroupsCallbacks serve as the adapter tag and the scroll listener. refreshViews
 * recomputes hasMore, updates the adapter and the empty message, and stops the spinner. The
 * options menu opens group search or the managed groups screen.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapter.MultiTypeListAdapter;
import app.ui4.ButtonClickListener;
import app.common.Constants;
import app.widget.PagingScrollListener;
import braterix.social.finixapp.GroupSearchActivity;
import braterix.social.finixapp.ManagedGroupsActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import java.util.ArrayList;

public class GroupsFragment extends Fragment implements Constants, SwipeRefreshLayout.OnRefreshListener {

    public MultiTypeListAdapter adapter;
    /**
     * This is the backing list shared with the adapter. It is saved and restored as a parcelable
     * array list, so its entries must be Parcelable.
     */
    public ArrayList items;
    public RecyclerView recyclerView;
    public FloatingActionButton addButton;
    public SwipeRefreshLayout refreshLayout;
    public NestedScrollView scrollView;
    public TextView messageView;
    public ImageView splashView;
    public Boolean loading = false;
    public Boolean restored = false;
    public Boolean hasMore = false;
    /**
     * This is the paging position. onRefresh resets it to 0, and it is saved and restored under
     * "itemId".
     */
    public int offset = 0;
    public int pageSize = 0;

    public GroupsFragment() {
        //Required empty public constructor
    }

    @Override
    public void onRefresh() {
        // When offline, this only switches off the spinner that the swipe gesture started. When
        // online, offset returns to 0 so the reload begins at the first page.
        if (App.getInstance().isConnected()) {
            // Check network
            offset = 0;
            loadGroups();
        } else {
            // stop refreshing
            refreshLayout.setRefreshing(false);
        }

    }

    public void loadGroups() {
        refreshLayout.setRefreshing(true);
        // Two separate GroupsCallbacks instances act as the response listener and the error
        // listener for this request.
        ParamsRequest request = new ParamsRequest(this, "https://social.example/api/v2/method/group.getMyGroups",
                new GroupsCallbacks(this), new GroupsCallbacks(this), 14);
        App.getInstance().addToRequestQueue(request);
    }

    public void refreshViews() {

        // A full page of 20 means more may follow. Any smaller page, for example 7, sets hasMore
        // to false.
        hasMore = pageSize == 20;

        adapter.notifyDataSetChanged();
        // The empty label and splash appear whenever the adapter holds no items after the update.
        // Otherwise both are hidden.
        if (adapter.getItemCount() == 0) {
            showMessage(getText(R.string.label_empty_list).toString());
        } else {
            messageView.setVisibility(View.GONE);
            splashView.setVisibility(View.GONE);
        }
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    public void showMessage(String msg) {
        // The message always appears together with the splash image. refreshViews and onCreateView
        // hide both again once items exist.
        messageView.setText(msg);
        messageView.setVisibility(View.VISIBLE);
        splashView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Retaining this fragment
        setRetainInstance(true);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops entries already in the menu, so only this fragment's menu_groups
        // items show.
        menu.clear();
        inflater.inflate(R.menu.menu_groups, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_groups, container, false);

        if (savedInstanceState != null) {
            // These keys must match those written in onSaveInstanceState: the item list, the
            // "restore" flag, and offset stored under "itemId".
            items = savedInstanceState
                    .getParcelableArrayList("State Adapter Data");
            adapter = new MultiTypeListAdapter(this.getActivity(), items, 6);
            restored = savedInstanceState.getBoolean("restore");
            offset = savedInstanceState.getInt("itemId");
        } else {
            items = new ArrayList();
            adapter = new MultiTypeListAdapter(this.getActivity(), items, 6);
            restored = false;
            offset = 0;
        }

        // Show add button
        addButton = (FloatingActionButton) getActivity().findViewById(R.id.fabButton);
        // The add button belongs to the activity layout, not this fragment's view. It is therefore
        // found through getActivity and given a new icon and listener each time the view is
        // created.
        addButton.setImageResource(R.drawable.ic_plus);

        addButton.setOnClickListener(new ButtonClickListener(this, 12));
        // Register for the refreshing button
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.container_items);
        refreshLayout.setOnRefreshListener(this);
        // Get default message
        messageView = (TextView) rootView.findViewById(R.id.message);
        splashView = (ImageView) rootView.findViewById(R.id.splash);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.nested_view);
        // Recycler view
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new PagingScrollListener(this.getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The adapter's tag gets its own GroupsCallbacks, separate from the ones used for the
        // request and for scrolling.
        adapter.tag = new GroupsCallbacks(this);
        // Nested scrolling is off because the list sits in the NestedScrollView, whose scroll
        // change listener is set below.
        recyclerView.setNestedScrollingEnabled(false);
        // Scroll listener
        scrollView.setOnScrollChangeListener(new GroupsCallbacks(this));

        if (adapter.getItemCount() == 0) {
            showMessage(getText(R.string.label_empty_list).toString());
        } else {
            messageView.setVisibility(View.GONE);
            splashView.setVisibility(View.GONE);
        }


        // load items if not restored
        if (!restored) {
            // On a fresh start, the loading text replaces the empty label just shown and the first
            // page is requested. A restored fragment keeps its saved items and sends no request.
            showMessage(getText(R.string.msg_loading_2).toString());
            loadGroups();
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the two handled actions. Any other item goes to the default handling.
        switch (item.getItemId()) {

            case R.id.action_search_groups:
                Intent searchGroups = new Intent(getActivity(), GroupSearchActivity.class);
                startActivity(searchGroups);
                return true;

            case R.id.action_managed_groups:
                startActivity(new Intent(getActivity(), ManagedGroupsActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The "restore" flag is always written as true, so a recreated view skips the initial load
        // and shows the saved items.
        outState.putBoolean("restore", true);
        outState.putInt("itemId", offset);
        // Save adapter data
        outState.putParcelableArrayList(
                "State Adapter Data", items);
    }

}
