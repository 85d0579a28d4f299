/*
 * Shows people near the device in a grid once location can be read. The view either redraws a
 * saved list or runs checkLocation, which checks permission and providers, then asks for the last
 * known location. CompleteListener mode 6 receives that result, and updateLocation and proceed
 * store it and load the first page. Pages come from people.nearby through ParamsRequest type 27
 * and PeopleNearbyResponseListener. Distance and sex filters are picked in the options menu
 * through OptionDialogListener. onSaveInstanceState keeps list, cursor and filters, so recreation
 * skips the reload.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

import app.adapter.MixedListAdapter;
import app.common.Constants;
import app.social.request.ImageSaver;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;
import callbacks.CompleteListener;

/**
 * People near the last known location (people.nearby with distance and sex filters). Without
 * location access it shows a "grant access" button (LocationPermissionClickListener): 0 asks for
 * the permission, 1 opens LocationActivity when location is off, 2 the app's settings page.
 */
public class NearbyFragment extends Fragment implements Constants, SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView messageView;
    public ImageView splashView;
    public LinearLayout permissionLayout;
    public Button grantButton;
    public ArrayList itemsList;
    public MixedListAdapter adapter;
    public Location lastLocation;
    /**
     * itemId is the paging cursor and itemCount the last page size. The filter defaults are
     * distance 50 and sex 3, which the gender dialog shows as row 0.
     */
    public int itemId = 0, itemCount = 0, distance = 50, sex = 3;
    public int visibleItemCount = 0, totalItemCount = 0, firstVisibleItem = 0;
    /**
     * restored is true only after coming back from saved state, and then the location check is
     * skipped.
     */
    public Boolean loading = false, viewMore = false, restored = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            // The keys must match those written in onSaveInstanceState; distance and sex fall back
            // to 50 and 3 when absent.
            itemsList = savedInstanceState.getParcelableArrayList("State Adapter Data");
            restored = savedInstanceState.getBoolean("restore");
            itemId = savedInstanceState.getInt("itemId");
            itemCount = savedInstanceState.getInt("itemCount");
            distance = savedInstanceState.getInt("distance", 50);
            sex = savedInstanceState.getInt("sex", 3);
        } else {
            itemsList = new ArrayList();
        }
        // The adapter wraps the same list object, so responses that fill itemsList show through
        // notifyDataSetChanged.
        adapter = new MixedListAdapter(getActivity(), itemsList, 3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby, container, false);
        refreshLayout = view.findViewById(R.id.container_items);
        refreshLayout.setOnRefreshListener(this);
        messageView = view.findViewById(R.id.message);
        splashView = view.findViewById(R.id.splash);
        permissionLayout = view.findViewById(R.id.permissionLayout);
        grantButton = view.findViewById(R.id.grantButton);
        recyclerView = view.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), ImageSaver.getGridSpanCount(getActivity()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new InfiniteScrollListener(this, layoutManager, 8));
        recyclerView.addOnItemTouchListener(new PaginationListener(getActivity(), recyclerView, new PeopleNearbyResponseListener(this)));

        // A restored fragment shows its saved list without checking location or reloading.
        if (restored) {
            permissionLayout.setVisibility(View.GONE);
            loadingComplete();
        } else {
            checkLocation();
        }
        return view;
    }

    /** Shows the list when location can be read, otherwise the matching "grant access" step. */
    public void checkLocation() {
        // Access counts as missing only when both fine and coarse are denied; either one is
        // enough.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            showPermissionLayout(0);
            return;
        }
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // With both GPS and network providers off, the button leads to turning location on (mode
        // 1).
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            showPermissionLayout(1);
            return;
        }
        permissionLayout.setVisibility(View.GONE);
        showMessage(getText(R.string.msg_loading_2).toString());
        // The spinner stays on until the location task completes and CompleteListener acts on it.
        refreshLayout.setRefreshing(true);
        LocationServices.getFusedLocationProviderClient(getActivity()).getLastLocation()
                .addOnCompleteListener(new CompleteListener(this, 6));
    }

    public void showPermissionLayout(int mode) {
        permissionLayout.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        splashView.setVisibility(View.GONE);
        // A new listener replaces the old one, so the button always runs the current step.
        grantButton.setOnClickListener(new LocationPermissionClickListener(this, mode));
    }

    /** Stores the location read by the task (App already holds it) and sends it to the server. */
    public void updateLocation() {
        App.getInstance().saveData();
        App.getInstance().updateLocation(App.getInstance().latitude, App.getInstance().longitude);
    }

    /** Location is known (or could not be read): the list loads from the first page. */
    public void proceed() {
        // Guards against the location task finishing after the fragment is detached.
        if (isAdded()) {
            itemId = 0;
            loadNearby();
        }
    }

    @Override
    public void onRefresh() {
        // Offline, a pull only stops the spinner and leaves the list as it is.
        if (App.getInstance().isConnected()) {
            itemId = 0;
            loadNearby();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    public void loadNearby() {
        refreshLayout.setRefreshing(true);
        ParamsRequest request = new ParamsRequest(this, "https://backend.example/api/v2/method/people.nearby",
                new PeopleNearbyResponseListener(this), new PeopleNearbyResponseListener(this), 27);
        App.getInstance().addToRequestQueue(request);
    }

    /** Runs after a page (or its error): a full page of 20 means more may follow. */
    public void loadingComplete() {
        // A full page of 20 keeps paging open; any smaller page closes it.
        viewMore = itemCount == 20;
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0) {
            showMessage(getText(R.string.label_empty_list).toString());
        } else {
            messageView.setVisibility(View.GONE);
            splashView.setVisibility(View.GONE);
        }
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    public void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        splashView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is handled here; other results go only to super.
        if (requestCode == 3) {
            boolean granted = false;
            for (int result : grantResults) {
                // Any granted entry counts, so coarse alone is enough. An empty result array
                // leaves granted false.
                granted |= result == PackageManager.PERMISSION_GRANTED;
            }
            // If the request was refused but may still be asked again, the layout stays in mode 0
            // so the button can ask again.
            if (granted) {
                checkLocation();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Denied for good: only the settings page can grant it now.
                showPermissionLayout(2);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the screens started with these request codes runs the whole check again.
        if (requestCode == 101 || requestCode == 10001) {
            checkLocation();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items already in the menu, so only menu_nearby's items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_nearby, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_distance || id == R.id.action_gender) {
            boolean distanceDialog = id == R.id.action_distance;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(distanceDialog ? R.string.label_nearby_distance : R.string.label_nearby_gender);
            int[] distances = {50, 100, 250, 500, 1000};
            // For distance the checked row is the index of the current value, so 250 gives row 2,
            // and a value not in the list gives row 0.
            int checked = 0;
            if (distanceDialog) {
                for (int i = 0; i < distances.length; i++) {
                    if (distances[i] == distance) checked = i;
                }
            } else {
                // sex 1 and 2 map to rows 1 and 2; any other value, including the default 3, maps
                // to row 0.
                checked = sex == 1 || sex == 2 ? sex : 0;
            }
            // The null listener means a tap only moves the check mark; the OK listener does the
            // rest.
            builder.setSingleChoiceItems(distanceDialog ? R.array.nearby_distances : R.array.nearby_genders, checked, null);
            builder.setNegativeButton(R.string.action_cancel, new OptionDialogListener(this, 0));
            // OptionDialogListener gets 1 for the distance dialog, 3 for gender and 0 for cancel.
            builder.setPositiveButton(R.string.action_ok, new OptionDialogListener(this, distanceDialog ? 1 : 3));
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This flag makes the next onCreate take the restored path and skip the location check.
        outState.putBoolean("restore", true);
        outState.putInt("itemId", itemId);
        outState.putInt("itemCount", itemCount);
        outState.putInt("distance", distance);
        outState.putInt("sex", sex);
        // Every entry must be Parcelable for the list to be saved under this key.
        outState.putParcelableArrayList("State Adapter Data", itemsList);
    }
}
