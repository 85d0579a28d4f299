/*
 * Shows the friends of one profile in a grid, loading them through a queued ParamsRequest whose
 * listeners are FriendsCallbacks objects. onCreate picks the profile id from the host activity's
 * intent, falling back to the signed-in account, and either restores the list and flags from the
 * saved bundle or starts empty. onCreateView wires the list, scroll and pagination listeners to
 * that shared adapter and list, then starts the first load only for a fresh, non-pager instance.
 * onFriendsLoaded settles the loaded, viewMore and spinner state once data is in. updateSearchBox
 * shows the search-friends promo only when the list is the user's own.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.ImageLoader;
import com.balysv.materialripple.MaterialRippleLayout;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;
import com.mikhaellopez.circularimageview.CircularImageView;
import app.adapter.MultiTypeListAdapter;
import app.ui4.ButtonClickListener;
import app.common.Constants;
import app.social.request.ImageSaver;
import app.tasks.FragmentRunnable;

import java.util.ArrayList;
import java.util.Locale;

public class FriendsFragment extends Fragment implements Constants, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Zero means "not chosen"; onCreate replaces it with the intent extra or, failing that, the
     * signed-in account id.
     */
    public long profileId = 0;
    public SwipeRefreshLayout refreshLayout;
    public TextView descText, messageText;
    public ImageView splashImage;
    /**
     * Raw list shared by reference with friendsAdapter, so changes to it show up in the adapter;
     * it is written to and read back from the saved state bundle as a parcelable list.
     */
    public ArrayList friendsData;
    public RecyclerView recyclerView;
    public MultiTypeListAdapter friendsAdapter;
    public NestedScrollView nestedScrollView;
    /**
     * itemId is reset to 0 by onRefresh and saved across recreation; pageCount is compared with 20
     * in onFriendsLoaded to decide whether more pages may exist.
     */
    public int itemId = 0, pageCount = 0;
    /**
     * restoring is true only after a recreation, because onSaveInstanceState always writes true
     * under "restore"; together with pager and loaded it stops onCreateView from starting a load.
     */
    public Boolean loadingMore = false, viewMore = false, restoring = false, loaded = false, pager = false;
    public CircularImageView searchFriendsImage;
    public TextView searchFriendsTitle;
    public CardView searchFriendsBox;
    public MaterialRippleLayout searchFriendsButton;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Restored data and flags come back under the same keys that onSaveInstanceState writes;
        // the adapter is rebuilt on the restored list so both keep sharing one instance.
        if (savedInstanceState != null) {
            friendsData = savedInstanceState.getParcelableArrayList("State Adapter Data");
            friendsAdapter = new MultiTypeListAdapter(getActivity(), friendsData, 10);
            viewMore = savedInstanceState.getBoolean("viewMore");
            restoring = savedInstanceState.getBoolean("restore");
            pager = savedInstanceState.getBoolean("pager");
            loaded = savedInstanceState.getBoolean("loaded");
            itemId = savedInstanceState.getInt("itemId");
        } else {
            friendsData = new ArrayList();
            friendsAdapter = new MultiTypeListAdapter(getActivity(), friendsData, 10);
            restoring = false;
            pager = false;
            loaded = false;
            itemId = 0;
        }
        profileId = getActivity().getIntent().getLongExtra("profileId", 0);
        if (profileId == 0) {
            profileId = App.getInstance().accountId;
        }
        // Runs after the restore branch, so a "pager" argument overrides any restored pager value.
        if (getArguments() != null) {
            pager = getArguments().getBoolean("pager", false);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends, container, false);
        refreshLayout = view.findViewById(R.id.container_items);
        refreshLayout.setOnRefreshListener(this);
        descText = view.findViewById(R.id.desc);
        messageText = view.findViewById(R.id.message);
        splashImage = view.findViewById(R.id.splash);
        descText.setVisibility(View.GONE);
        searchFriendsBox = view.findViewById(R.id.searchFriendsBox);
        searchFriendsButton = view.findViewById(R.id.searchFriendsButton);
        // The promo box stays hidden until the first load finishes, when updateSearchBox can show
        // it.
        if (!loaded) {
            searchFriendsBox.setVisibility(View.GONE);
        }
        searchFriendsButton.setOnClickListener(new ButtonClickListener(this, 10));
        searchFriendsImage = view.findViewById(R.id.searchFriendsImage);
        searchFriendsTitle = view.findViewById(R.id.searchFriendsTitle);
        nestedScrollView = view.findViewById(R.id.nested_view);
        recyclerView = view.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), ImageSaver.getGridSpanCount(getActivity()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(friendsAdapter);
        // Rows open the friend's profile only while the adapter holds a callbacks object.
        friendsAdapter.tag = new FriendsCallbacks(this);
        // Nested scrolling is off so the outer NestedScrollView does the scrolling; its scroll
        // changes go to a FriendsCallbacks listener.
        recyclerView.setNestedScrollingEnabled(false);
        nestedScrollView.setOnScrollChangeListener(new FriendsCallbacks(this));
        recyclerView.addOnItemTouchListener(new PaginationListener(getActivity(), recyclerView, new FriendsCallbacks(this)));
        // Updating view
        if (friendsAdapter.getItemCount() == 0) {
            showMessage(getText(R.string.label_empty_list).toString());
        } else {
            descText.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            splashImage.setVisibility(View.GONE);
        }
        // Auto-load happens only on a fresh, non-pager instance that has not loaded yet; a
        // restored fragment shows its saved list instead.
        if (!pager && !restoring && !loaded) {
            showMessage(getText(R.string.msg_loading_2).toString());
            loadFriends();
        }
        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        state.putBoolean("viewMore", viewMore);
        // Always true, so the recreated fragment counts as restoring and skips the automatic load
        // in onCreateView.
        state.putBoolean("restore", true);
        state.putBoolean("loaded", loaded);
        state.putBoolean("pager", pager);
        state.putInt("itemId", itemId);
        state.putParcelableArrayList("State Adapter Data", friendsData);
    }

    @Override
    public final void onRefresh() {
        // Offline, the refresh only stops the spinner; online, itemId goes back to 0, the value a
        // fresh fragment starts with, before reloading.
        if (App.getInstance().isConnected()) {
            itemId = 0;
            loadFriends();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    public final void loadFriends() {
        refreshLayout.setRefreshing(true);

        // FriendsCallbacks objects serve as both the response and the error listener; type code 10
        // is passed through to ParamsRequest.
        ParamsRequest friendsRequest = new ParamsRequest(this, "https://service.example/api/v2/method/friends.get",
                new FriendsCallbacks(this),
                new FriendsCallbacks(this), 10);

        // Adding request to request queue
        App.getInstance().addToRequestQueue(friendsRequest);
    }

    public final void onFriendsLoaded() {
        loaded = true;
        updateSearchBox();
        // More pages are assumed only when the last count was exactly 20: a count of 20 sets
        // viewMore, a count of 13 clears it.
        viewMore = pageCount == 20;
        // Updating view
        if (friendsAdapter.getItemCount() == 0) {
            showMessage(getText(R.string.label_empty_list).toString());
        } else {
            descText.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            splashImage.setVisibility(View.GONE);
        }
        loadingMore = false;
        refreshLayout.setRefreshing(false);
    }

    public final void showMessage(String message) {
        // The description line appears only after a load has finished, so the initial loading
        // message shows without it.
        if (loaded) {
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
        splashImage.setVisibility(View.VISIBLE);
    }

    public final void updateSearchBox() {
        if (isAdded()) {
            // The promo is for the user's own list: profileId 0 or equal to the signed-in account
            // id; any other profile hides the box.
            if (profileId == 0 || App.getInstance().accountId == profileId) {
                if (isAdded()) {
                    searchFriendsBox.setVisibility(View.VISIBLE);
                    // An empty or null photo URL falls back to the default drawable; otherwise
                    // Volley's ImageLoader fetches it, using the same drawable as placeholder and
                    // error image.
                    if (App.getInstance().getPhotoUrl() != null && App.getInstance().getPhotoUrl().length() > 0) {
                        App.getInstance().getImageLoader().get(App.getInstance().getPhotoUrl(), ImageLoader.getImageListener(searchFriendsImage, R.drawable.profile_default_photo, R.drawable.profile_default_photo));
                    } else {
                        searchFriendsImage.setImageResource(R.drawable.profile_default_photo);
                    }
                    if (App.getInstance().getPhotoUrl() != null && App.getInstance().getPhotoUrl().length() > 0) {
                        App.getInstance().getImageLoader().get(App.getInstance().getPhotoUrl(), ImageLoader.getImageListener(searchFriendsImage, R.drawable.profile_default_photo, R.drawable.profile_default_photo));
                    } else {
                        searchFriendsImage.setImageResource(R.drawable.profile_default_photo);
                    }
                    // The promo text is formatted with the full name, and bold is applied to its
                    // first fullname.length() characters; for the name "Ann" that is characters 0
                    // to 3.
                    SpannableStringBuilder builder = new SpannableStringBuilder(String.format(Locale.getDefault(), getString(R.string.msg_search_friends_promo), App.getInstance().getFullname()));
                    builder.setSpan(new StyleSpan(Typeface.BOLD), 0, App.getInstance().getFullname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    searchFriendsTitle.setText(builder);
                }
            } else {
                searchFriendsBox.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, the promo is refreshed if data is already loaded, and
        // FragmentRunnable code 9 is posted to run 50 ms later on this thread's Handler.
        if (isVisibleToUser) {
            if (loaded) {
                updateSearchBox();
            }
            new Handler().postDelayed(new FragmentRunnable(this, 9), 50);
        }
    }
}
