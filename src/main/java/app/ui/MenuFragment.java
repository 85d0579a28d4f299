/*
 * Shows the main menu as a grid of cards and routes taps on them to MenuClickListener.
 * onCreateView inflates the layout, looks up each card and the two badge icons, hides the market
 * and upgrades cards when their Constants flags are off, and gives every card a listener tagged
 * with its own code. updateCountIcons sets the friends and guests badges from counts held by the
 * App singleton; it runs when the view is built and again on each resume, so counts changed
 * elsewhere show once the user returns here.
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.common.Constants;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

public class MenuFragment extends Fragment implements Constants {

    public CardView galleryCard, groupsCard, friendsCard, guestsCard, marketCard, nearbyCard,
            favoritesCard, streamCard, popularCard, upgradesCard, settingsCard;

    /**
     * Badges on the friends and guests cards; they are assigned in onCreateView, so
     * updateCountIcons must not run before the view exists or these are still null.
     */
    public ImageView friendsCountIcon, guestsCountIcon;

    public MenuFragment() {
        // Required empty public constructor
    }

    /**
     * A badge is hidden only when its count is exactly zero; any other value, including a negative
     * one, shows it.
     */
    public final void updateCountIcons() {
        if (App.getInstance().newFriendsCount == 0) {
            friendsCountIcon.setVisibility(View.GONE);
        } else {
            friendsCountIcon.setVisibility(View.VISIBLE);
        }

        if (App.getInstance().newGuestsCount == 0) {
            guestsCountIcon.setVisibility(View.GONE);
        } else {
            guestsCountIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        App thisApp = App.getInstance();
        // App.readData runs ahead of super.onCreate, so it has already run by the time
        // onCreateView reads the App counts.
        thisApp.readData();
        // No options menu is contributed, so the menu callbacks below are not invoked for this
        // fragment.
        setHasOptionsMenu(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_menu, container, false);

        getActivity().setTitle(R.string.nav_menu);

        galleryCard = (CardView) root.findViewById(R.id.nav_gallery);
        groupsCard = (CardView) root.findViewById(R.id.nav_groups);
        friendsCard = (CardView) root.findViewById(R.id.nav_friends);
        guestsCard = (CardView) root.findViewById(R.id.nav_guests);
        marketCard = (CardView) root.findViewById(R.id.nav_market);
        nearbyCard = (CardView) root.findViewById(R.id.nav_nearby);
        favoritesCard = (CardView) root.findViewById(R.id.nav_favorites);
        streamCard = (CardView) root.findViewById(R.id.nav_stream);
        popularCard = (CardView) root.findViewById(R.id.nav_popular);
        upgradesCard = (CardView) root.findViewById(R.id.nav_upgrades);
        settingsCard = (CardView) root.findViewById(R.id.nav_settings);

        friendsCountIcon = (ImageView) root.findViewById(R.id.nav_friends_count_icon);
        guestsCountIcon = (ImageView) root.findViewById(R.id.nav_guests_count_icon);

        ImageView galleryIcon = (ImageView) root.findViewById(R.id.nav_gallery_icon);
        ImageView groupsIcon = (ImageView) root.findViewById(R.id.nav_groups_icon);
        ImageView friendsIcon = (ImageView) root.findViewById(R.id.nav_friends_icon);
        ImageView guestsIcon = (ImageView) root.findViewById(R.id.nav_guests_icon);
        ImageView marketIcon = (ImageView) root.findViewById(R.id.nav_market_icon);
        ImageView nearbyIcon = (ImageView) root.findViewById(R.id.nav_nearby_icon);
        ImageView favoritesIcon = (ImageView) root.findViewById(R.id.nav_favorites_icon);
        ImageView streamIcon = (ImageView) root.findViewById(R.id.nav_stream_icon);
        ImageView popularIcon = (ImageView) root.findViewById(R.id.nav_popular_icon);
        ImageView upgradesIcon = (ImageView) root.findViewById(R.id.nav_upgrades_icon);
        ImageView settingsIcon = (ImageView) root.findViewById(R.id.nav_settings_icon);

        // Hidden cards still get listeners below, but a GONE view takes no taps.
        if (!Constants.MARKET_ENABLED) {
            marketCard.setVisibility(View.GONE);
        }

        if (!Constants.UPGRADES_ENABLED) {
            upgradesCard.setVisibility(View.GONE);
        }

        // The code is the only thing that differs between these listeners, so it alone tells the
        // cards apart; the eleven codes 0 to 10 are each used once, with upgrades on 0 and
        // settings on 1, so a new card needs a code not yet taken.
        galleryCard.setOnClickListener(new MenuClickListener(this, 2));
        groupsCard.setOnClickListener(new MenuClickListener(this, 3));
        friendsCard.setOnClickListener(new MenuClickListener(this, 4));
        guestsCard.setOnClickListener(new MenuClickListener(this, 5));
        marketCard.setOnClickListener(new MenuClickListener(this, 6));
        nearbyCard.setOnClickListener(new MenuClickListener(this, 7));
        favoritesCard.setOnClickListener(new MenuClickListener(this, 8));
        streamCard.setOnClickListener(new MenuClickListener(this, 9));
        popularCard.setOnClickListener(new MenuClickListener(this, 10));
        upgradesCard.setOnClickListener(new MenuClickListener(this, 0));
        settingsCard.setOnClickListener(new MenuClickListener(this, 1));

        updateCountIcons();

        return root;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Refreshes the badges on return from other screens, since the counts in App can change
        // while this fragment is paused.
        updateCountIcons();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

    }
}
