/*
 * Loads one list through the app's request queue and shows it in a RecyclerView. The guests flag
 * picks the endpoint, the adapter and the layout: guests go into a grid with a touch listener and
 * a clear-all menu action, and notifications go into a vertical list. GuestsResponseListener and
 * NotificationsResponseHandler get this fragment to work with, and onGuestsLoaded or updateView
 * finish a load by setting the more flag, refreshing the adapter, choosing the empty message and
 * stopping the spinner. The items and paging cursors are saved on recreation, so a restored
 * fragment shows them without loading again.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.adapter.MixedListAdapter;
import app.adapter.MultiTypeListAdapter;
import app.common.Constants;
import app.social.request.ImageSaver;
import braterix.social.finixapp.GuestsActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import java.util.ArrayList;

/**
 * Shows the list of guests with pull-to-refresh and a menu action that clears it. Outside
 * GuestsActivity (the notifications tab) it shows the notifications instead, and a friend-request
 * row opens the accept / reject sheet.
 */
public class NotificationsFragment extends Fragment implements Constants, SwipeRefreshLayout.OnRefreshListener {

    /**
     * restoring is true only after a state restore, and it then stops onCreateView from starting a
     * fresh load.
     */
    public Boolean loadingComplete=Boolean.FALSE,loading=Boolean.FALSE,hasMore=Boolean.FALSE,restoring=Boolean.FALSE;
    public ArrayList items;
    /**
     * lastItemId and notifyId act as paging cursors: onRefresh sets both to 0 so the next load
     * starts from the top, and onSaveInstanceState keeps them across recreation. loadedCount is
     * compared with 20 to decide whether another page may exist.
     */
    public int lastItemId=0,loadedCount=0,pendingRequests=0, failedRequests=0, retryCount=0;
    public RecyclerView.Adapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public TextView messageView;
    public ImageView splashView;
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;

    /** True when hosted by GuestsActivity; otherwise the fragment lists notifications. */
    public boolean guests;
    public int notifyId = 0, visibleItemCount = 0, totalItemCount = 0, firstVisibleItem = 0;
    public Boolean viewMore = Boolean.FALSE;
    public BottomSheetBehavior bottomSheetBehavior;
    public BottomSheetDialog bottomSheetDialog;

    /**
     * Shows or hides every menu item at once; onPrepareOptionsMenu uses it so the clear action
     * appears only when there is something to clear.
     */
    public static void setMenuItemsVisible(Menu menu, boolean visible) {
        for (int i = 0; i < menu.size(); i++) menu.getItem(i).setVisible(visible);
    }

    @Override
    public void onAttach(Activity activity){super.onAttach(activity);}

    @Override
    public void onRefresh(){App app=App.getInstance();
        // With no connection, the spinner the swipe started is turned off at once and nothing
        // loads. With a connection, both cursors go back to 0 so the first page is fetched again.
        if(app.isConnected()){lastItemId=0;notifyId=0;if(guests){loadGuests();}else{loadNotifications();}}else{refreshLayout.setRefreshing(false);}
    }

    public void loadNotifications(){
        refreshLayout.setRefreshing(true);
        // The same handler class serves as both the success and the error listener, in two
        // separate instances, and 25 is passed on as the request's mode.
        ParamsRequest request=new ParamsRequest(this, "https://backend.example/api/v2/method/notifications.get",
                new NotificationsResponseHandler(this), new NotificationsResponseHandler(this), 25);
        App.getInstance().addToRequestQueue(request);
    }

    /** Runs after a notifications page (or its error): a full page of 20 means more may follow. */
    public void updateView(){
        viewMore=loadedCount==20;adapter.notifyDataSetChanged();
        // The empty message is chosen from the adapter's total count, not from the size of the
        // page just loaded.
        if(adapter.getItemCount()==0){showMessage(getText(R.string.label_empty_list).toString());}
        else{hideMessage();}
        loading=Boolean.FALSE;loadingComplete=Boolean.TRUE;
        refreshLayout.setRefreshing(false);
    }

    public void hideMessage(){
        messageView.setVisibility(View.GONE);splashView.setVisibility(View.GONE);
    }

    public void loadGuests(){
        refreshLayout.setRefreshing(true);
        // Modes 1 and 2 of GuestsResponseListener are the success and error paths of this load;
        // mode 0 is the touch handler and modes 3 and 4 handle the clear request.
        AuthenticatedRequest request=new AuthenticatedRequest(this, "https://backend.example/api/v2/method/guests.get",
                new GuestsResponseListener(this, 1),
                new GuestsResponseListener(this, 2),  0);
        App.getInstance().addToRequestQueue(request);
    }

    public void dismissProgress() {
        // The check makes a dismiss do nothing when the dialog is already closed.
        if (progressDialog.isShowing())progressDialog.dismiss();
    }

    public void onGuestsLoaded()
{
    // Same finishing steps as updateView, but it sets hasMore and also rebuilds the options menu
    // so the clear action follows the new count.
    hasMore=loadedCount==20? Boolean.TRUE :Boolean.FALSE;adapter.notifyDataSetChanged();
    if(adapter.getItemCount()==0){showMessage(getText(R.string.label_empty_list).toString());}
    else{messageView.setVisibility(View.GONE);splashView.setVisibility(View.GONE);}
    loading= Boolean.FALSE;loadingComplete= Boolean.TRUE;
    refreshLayout.setRefreshing(false);getActivity().invalidateOptionsMenu();
}

    public void showMessage(String message){
        messageView.setText(message);messageView.setVisibility(View.VISIBLE);
        splashView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // guests is fixed here from the host activity and holds for the fragment's whole life.
        // Passing it to setHasOptionsMenu means only the guests screen gets the menu.
        guests=getActivity() instanceof GuestsActivity;setHasOptionsMenu(guests);
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));progressDialog.setCancelable(false);
        if(savedInstanceState!=null){
            // Restores the list and the cursors stored by onSaveInstanceState; restoring reads
            // back as true because that method always stores true.
            items=savedInstanceState.getParcelableArrayList("State Adapter Data");
            restoring=savedInstanceState.getBoolean("restore");
            lastItemId=savedInstanceState.getInt("itemId");
            notifyId=savedInstanceState.getInt("notifyId");
            loadingComplete=savedInstanceState.getBoolean("loadingComplete");
        }else{items=new ArrayList();
        restoring=Boolean.FALSE;lastItemId=0;loadingComplete=Boolean.FALSE;}
        // The adapter is built here, before any view exists, so onCreateView can attach it and
        // check its count straight away.
        if(guests){adapter=new MixedListAdapter(getActivity(),items,2);}
        else{MultiTypeListAdapter notificationsAdapter=new MultiTypeListAdapter(getActivity(),items,9);
            notificationsAdapter.tag=new NotificationsResponseHandler(this);adapter=notificationsAdapter;}
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater){
        // menu.clear drops entries added earlier so that only menu_guests remains.
        super.onCreateOptionsMenu(menu,inflater);menu.clear();inflater.inflate(R.menu.menu_guests,menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View view=inflater.inflate(R.layout.fragment_guests,container,false);
        refreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.container_items);refreshLayout.setOnRefreshListener(this);
        messageView=(TextView) view.findViewById(R.id.message);splashView=(ImageView) view.findViewById(R.id.splash);
        recyclerView=(RecyclerView) view.findViewById(R.id.recycler_view);
        bottomSheetBehavior=BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet));
        if(!guests){LinearLayoutManager lm=new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(lm);recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new InfiniteScrollListener(this, lm, 7));
        }else{
        int orient=ImageSaver.getGridSpanCount(getActivity());
        GridLayoutManager lm=new GridLayoutManager(getActivity(),orient);
        recyclerView.setLayoutManager(lm);recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);recyclerView.addOnScrollListener(new InfiniteScrollListener(this, lm, 3));
        recyclerView.addOnItemTouchListener(new PaginationListener(getActivity(),recyclerView,new GuestsResponseListener(this, 0)));}
    // A restored list with rows hides the message, and an empty one shows the empty text. When a
    // fresh load starts, the loading text right after replaces it.
    if( adapter.getItemCount()== 0){    showMessage(getText(R.string.label_empty_list).toString());    }
    else{   messageView.setVisibility(View.GONE);   splashView.setVisibility(View.GONE);    }if(!restoring){
            showMessage(getText(R.string.msg_loading_2).toString());
            if(guests){loadGuests();}else{loadNotifications();}}
        return view;}

    @Override
    public void onDetach(){super.onDetach();}

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id=item.getItemId();
        if(id == R.id.action_remove_all){

            // The dialog cannot be cancelled, so it stays up until the reply to the clear request
            // dismisses it.
            if(!progressDialog.isShowing())progressDialog.show();
            AuthenticatedRequest request=new AuthenticatedRequest(this, "https://backend.example/api/v2/method/guests.clear",
                    new GuestsResponseListener(this, 3),
                    new GuestsResponseListener(this, 4),  1);
            App.getInstance().addToRequestQueue(request);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu){super.onPrepareOptionsMenu(menu);
        // The menu shows only once a load has finished and the adapter has rows; onGuestsLoaded
        // invalidates the menu so this check runs again after each guests load.
        if(loadingComplete &&adapter.getItemCount()!=0){setMenuItemsVisible(menu,
                true);}else{setMenuItemsVisible(menu,false);}
    }

    @Override
    public void onSaveInstanceState(Bundle state){
        // restore is stored as true so the recreated fragment skips its first load and shows the
        // saved items instead.
        state.putBoolean("loadingComplete",loadingComplete);state.putBoolean("restore",true);
        state.putInt("itemId",lastItemId);state.putInt("notifyId",notifyId);state.putParcelableArrayList("State Adapter Data",items);
    }

}
