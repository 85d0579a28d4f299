/*
 * Shows a referrals list in a grid inside a NestedScrollView, with the signed-in account id
 * printed above it. loadReferrals queues a ParamsRequest2 in mode 4 with ReferralsCallback
 * instances as listener and error listener. updateView redraws from the shared items list, sets
 * viewMore and stops the spinner. ReferralsCallback also watches the scroll view and is set as the
 * adapter's tag. Items, viewMore, position and a restore flag go through the saved-state bundle,
 * and a restored fragment skips its initial fetch.
 */
package app.ui;

import android.app.Activity;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.MultiTypeListAdapter;
import app.common.Constants;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import app.social.request.ImageSaver;

import java.util.ArrayList;

public class ReferralsFragment extends Fragment implements Constants, OnRefreshListener {

    public RecyclerView recyclerView;
    public TextView emptyMessage, referralsIdText;
    /**
     * Shared with the adapter; notifyDataSetChanged in updateView shows its changes.
     */
    public ArrayList items;
    public NestedScrollView scrollView;
    public Boolean loading = false, viewMore = false, restore = false;
    public ImageView splashImage;
    public SwipeRefreshLayout refreshLayout;
    public MultiTypeListAdapter adapter;
    public int position = 0, loadedCount = 0;

    public ReferralsFragment() {
        //Required empty public constructor
    }

    @Override
    public void onRefresh() {

        // When offline, the swipe's spinner is stopped and nothing is queued.
        if (App.getInstance().isConnected()) {
            this.position = 0;
            loadReferrals();
        }
        else {
            refreshLayout.setRefreshing(false);
        }
    }

    public void loadReferrals() {

        // The spinner stays on until updateView clears it; no retry policy is set on this request.
        refreshLayout.setRefreshing(true);
        ParamsRequest2 request = new ParamsRequest2(this, "https://backend.example/api/v2/method/referrals.get", new ReferralsCallback(this), new ReferralsCallback(this), 4);
        App.getInstance().addToRequestQueue(request);
    }

    public void updateView() {

        // true only when exactly 20 items were counted, e.g. 20 gives true and 12 gives false.
        this.viewMore = loadedCount == 20 ? true : false;
        adapter.notifyDataSetChanged();

        // The empty message is shown here whether or not the fragment is visible.
        if (adapter.getItemCount()==0) {
            showMessage(getText(R.string.label_empty_list).toString());
        } else {
            this.emptyMessage.setVisibility(View.GONE);
            this.splashImage.setVisibility(View.GONE);
        }
        this.loading = false;
        this.refreshLayout.setRefreshing(false);
    }

    public void showMessage(String text) {

        this.emptyMessage.setText(text);
        this.emptyMessage.setVisibility(View.VISIBLE);
        this.splashImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

        if(savedInstanceState != null) {

            // Keys must match those written in onSaveInstanceState, including itemId for position.
            this.items = savedInstanceState.getParcelableArrayList("State Adapter Data");
            this.adapter = new MultiTypeListAdapter(getActivity(), items, 12);
            this.viewMore = savedInstanceState.getBoolean("viewMore");
            this.restore = savedInstanceState.getBoolean("restore");
            this.position = savedInstanceState.getInt("itemId");
        }
        else {
            this.items = new ArrayList();
            this.adapter = new MultiTypeListAdapter(getActivity(), items, 12);
            this.restore = false;
            this.position = 0;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView =  inflater.inflate(R.layout.fragment_referrals, container, false);

        this.scrollView = rootView.findViewById(R.id.nestedScrollView);

        this.refreshLayout = rootView.findViewById(R.id.container_items);
        this.refreshLayout.setOnRefreshListener(this);

        this.referralsIdText = rootView.findViewById(R.id.referrals_id);
        this.emptyMessage = rootView.findViewById(R.id.message);
        this.splashImage = rootView.findViewById(R.id.splash);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);

        // The column count comes from ImageSaver.getGridSpanCount for the current activity.
        int spanCount = ImageSaver.getGridSpanCount(getActivity());
        GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        // setHasFixedSize tells the RecyclerView that content changes do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Nested scrolling is off and the scroll listener sits on the NestedScrollView, so the
        // scroll position is tracked on the outer view, not on the RecyclerView.
        recyclerView.setNestedScrollingEnabled(false);

        this.scrollView.setOnScrollChangeListener(new ReferralsCallback(this));
        this.adapter.tag = new ReferralsCallback(this);
        // The label and the signed-in account id are joined by one space.
        this.referralsIdText.setText(getString(R.string.label_referrals_id)+" "+Long.toString(App.getInstance().accountId));

        if (adapter.getItemCount()==0) {
            showMessage(getText(R.string.label_empty_list).toString());
        } else {
            this.emptyMessage.setVisibility(View.GONE);
            this.splashImage.setVisibility(View.GONE);
        }

        // Only a fresh instance fetches; a restored one shows the saved items.
        if(!restore) {
            showMessage(getText(R.string.msg_loading_2).toString());
            loadReferrals();
        }
        return rootView;
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putBoolean("viewMore", this.viewMore);
        // Always true, so a recreated fragment does not fetch again on creation.
        outState.putBoolean("restore", true);
        outState.putInt("itemId", this.position);
        outState.putParcelableArrayList("State Adapter Data", this.items);
    }
}
