/*
 * Lists the user's blacklist with pull-to-refresh, loading it through a ParamsRequest whose
 * success and error callbacks are both BlackListResponseHandler instances. The items list is
 * shared with the BlacklistAdapter, so changes to it show after notifyDataSetChanged. The list,
 * itemId and a restore flag are written to the saved state; when restored, onCreateView redraws
 * the stored items instead of loading again. showItems refreshes the adapter, sets hasMore from
 * the last page size and stops the refresh spinner. removeItem drops one row and shows the empty
 * message when none remain.
 */
package braterix.social.finixapp;

import app.ui.BlackListResponseHandler;
import app.ui.ParamsRequest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.BlacklistAdapter;

import app.common.Constants;

import braterix.social.finixapp.app.App;

import java.util.ArrayList;

import app.social.request.BlacklistCallback;

import scroll.EndlessScrollListener;

public class BlackListFragment extends Fragment
        implements Constants, SwipeRefreshLayout.OnRefreshListener, BlacklistCallback
{
    public ProgressDialog progressDialog;
    public ListView listView;
    public TextView messageView;

    public BlacklistAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * The same list instance the adapter wraps; it is saved as a parcelable list, so its elements
     * have to be Parcelable.
     */
    public ArrayList items;
    /**
     * Saved and restored with the list, and reset to 0 by onRefresh before a new load.
     */
    public int itemId = 0;
    /**
     * Compared with 20 in showItems to decide whether another page may exist.
     */
    public int pageSize = 0;
    public Boolean loadingMore = false;
    public Boolean hasMore = false;

    public Boolean restoring = false;
    public final Boolean initialLoadDone = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_black_list, container, false);

        // A new non-cancelable dialog is made for each view; onDestroyView dismisses it if it is
        // showing.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));
        progressDialog.setCancelable(false);

        if (initialLoadDone && !progressDialog.isShowing()) progressDialog.show();

        swipeRefresh = rootView.findViewById(R.id.container_items);
        swipeRefresh.setOnRefreshListener(this);

        messageView = rootView.findViewById(R.id.message);

        listView = rootView.findViewById(R.id.listView);
        // adapter is not null here because onCreate, which builds it, runs before onCreateView.
        listView.setAdapter(adapter);

        if(adapter.items.size()==0)
        {
            messageView.setText(this.getText(R.string.label_empty_list).toString());
            messageView.setVisibility(View.VISIBLE);
        }
        else
        {
            messageView.setVisibility(View.GONE);
        }

        // Index 1 selects the endless-scroll behaviour for this fragment.
        listView.setOnScrollListener(new EndlessScrollListener(this, 1));

        // A fresh fragment shows the loading message and fetches; a restored one redraws the saved
        // items without a request.
        if (!restoring)
        {
            messageView.setText(this.getText(R.string.msg_loading_2).toString());
            messageView.setVisibility(View.VISIBLE);

            loadBlacklist();
        }
        else showItems();

        return rootView;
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
            items = savedInstanceState.getParcelableArrayList("State Adapter Data");

            adapter = new BlacklistAdapter(getActivity(), items, this);

            // onSaveInstanceState always writes true here, so any recreated fragment counts as
            // restoring.
            restoring = savedInstanceState.getBoolean("restore");
            itemId = savedInstanceState.getInt("itemId");
        }
        else
        {
            items = new ArrayList<>();

            adapter = new BlacklistAdapter(getActivity(), items, this);

            restoring = false;
            itemId = 0;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        outState.putBoolean("restore", true);
        outState.putInt("itemId", itemId);
        outState.putParcelableArrayList("State Adapter Data", items);
    }

    public final void loadBlacklist()
    {
        // The spinner stays on until showItems turns it off.
        swipeRefresh.setRefreshing(true);

        ParamsRequest request = new ParamsRequest(this, "https://service.example/api/v2/method/blacklist.get",
                new BlackListResponseHandler(this), new BlackListResponseHandler(this), 4);

        App.getInstance().addToRequestQueue(request);
    }

    public final void showItems()
    {
        adapter.notifyDataSetChanged();

        // A full page of 20 means there may be more: pageSize 20 gives true, 13 gives false.
        hasMore = pageSize == 20 ? true : false;

        if(adapter.items.size()==0)
        {
            messageView.setText(this.getText(R.string.label_empty_list).toString());
            messageView.setVisibility(View.VISIBLE);
        }
        else
        {
            messageView.setVisibility(View.GONE);
        }

        loadingMore = false;

        swipeRefresh.setRefreshing(false);
    }

    public final void removeItem(int position)
    {
        // position is a list index and must lie between 0 and size minus 1; remove(int) shifts
        // later items down by one.
        items.remove(position);

        adapter.notifyDataSetChanged();

        // Only the empty case is handled; with rows left, the message keeps its current
        // visibility.
        if(items.size()==0)
        {
            messageView.setText(this.getText(R.string.label_empty_list).toString());
            messageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onRefresh()
    {
        // Without a connection nothing is loaded, and the spinner started by the swipe is turned
        // off at once.
        if(App.getInstance().isConnected())
        {
            // Resets itemId so the reload starts over.
            itemId = 0;

            loadBlacklist();
        }
        else swipeRefresh.setRefreshing(false);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {super.onActivityResult(requestCode, resultCode, data);}

    @Override
    public final void onDetach() {super.onDetach();}

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();

        // Dismissed here so the dialog does not outlive the view that owned it.
        if(progressDialog.isShowing()) progressDialog.dismiss();
    }
}
