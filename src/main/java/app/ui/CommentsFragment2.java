/*
 * Shows one gallery post (owner, text, image or video preview, like and comment counters) above a
 * list fed by FeedAdapter, and switches among its loading, error and content screens. onCreate
 * reads the item id from the launching intent and builds the list and adapter; because the
 * instance is retained, onCreateView rebuilds only the views and then either sends a fresh
 * gallery.info request or redraws from retained state. Requests and widget events are handed to
 * helper listener objects built with this fragment and a numeric code. showContent marks the menu
 * ready and invalidates it, so onPrepareOptionsMenu then shows delete or report depending on who
 * wrote the post.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.balysv.materialripple.MaterialRippleLayout;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;
import com.mikhaellopez.circularimageview.CircularImageView;
import braterix.social.finixapp.view.ResizableImageView;

import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconTextView;

import java.util.ArrayList;

import app.adapter.FeedAdapter;
import app.common.Constants;
import app.common.DismissHandler;
import app.input.TouchHandler;
import app.model.GalleryItem;

import com.android.volley.toolbox.ImageLoader;

import github.ankushsachdeva.emojicon.EmojiconsPopup;

public class CommentsFragment2 extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Default for itemId and replyToUserId; onCreate also falls back to 0 when the intent has no
     * itemId extra.
     */
    public static final int UNSET_VALUE = 0;
    /**
     * Wrappers around the two counters; updateCounts hides each wrapper together with its label
     * whenever the count is not positive.
     */
    public LinearLayout likesContainer, commentsContainer;

    public RecyclerView recyclerView;
    public NestedScrollView nestedView;
    public RelativeLayout emptyScreen, errorScreen, loadingScreen;
    public SwipeRefreshLayout refreshLayout;

    public Toolbar toolbar;

    public ProgressDialog progressDialog;

    // content screen
    public CoordinatorLayout contentScreen;

    public EmojiconEditText commentText;
    public LinearLayout commentFormContainer;
    public LinearLayout sendButton;
    public LinearLayout emojiButton;
    public ImageView emojiButtonIcon;
    public EmojiconTextView itemText;

    public TextView fullNameLabel, usernameLabel, dateLabel, likesCountLabel, commentsCountLabel;
    public CircularImageView photoImage, verifiedIcon, onlineIcon;
    public ResizableImageView itemImage;
    public ImageView itemPlay;

    public EmojiconsPopup popup;

    public ImageView likeIcon;
    public MaterialRippleLayout likeButton;

    /**
     * Starts as an empty GalleryItem and is read by bindItem, showContent and
     * onPrepareOptionsMenu; those dereference item.owner, so the owner must be filled in before
     * any of them runs.
     */
    public GalleryItem item = new GalleryItem();
    /**
     * Raw list created in onCreate and passed to the FeedAdapter constructor; since the instance
     * is retained, it outlives each rebuild of the views.
     */
    public ArrayList items;

    public long itemId = UNSET_VALUE;
    /**
     * Saved to and restored from the bundle under "replyToUserId"; a fresh view without a bundle
     * resets it to 0.
     */
    public long replyToUserId = UNSET_VALUE;

    // image loader
    public ImageLoader imageLoader = App.getInstance().getImageLoader();
    public FeedAdapter adapter;
    public String pendingCommentText;

    /**
     * Boxed flags that onSaveInstanceState writes and onCreateView reads back: loading reopens the
     * progress dialog, restore skips the fresh request, and preload brings back the loading
     * screen.
     */
    public Boolean loading = false;
    public Boolean restore = false;
    public Boolean preload = false;

    /**
     * Gate for onPrepareOptionsMenu: while false every menu item is hidden; showContent sets it
     * true and invalidates the menu.
     */
    public Boolean menuReady = false;

    /*
     * CommentsFragment methods
     */

    @Override
    public void onRefresh() {
        // Without a connection no request is sent, so the spinner started by the swipe is stopped
        // at once; otherwise it stays on until showContent turns it off.
        if (App.getInstance().isConnected()) {
            refreshLayout.setRefreshing(true);

            // ---
            loadGallery();
        } else
            refreshLayout.setRefreshing(false);
    }

    public void loadGallery() {
        // Builds the request with this fragment, two ActionListener objects and a trailing 0,
        // queues it on the app-wide Volley queue and returns; nothing in this method reacts to the
        // reply.
        PostRequest request = new PostRequest(this, "https://social.example/api/v2/method/gallery.info",
                // success listener
                new ActionListener(this, 1),
                // error listener
                new ActionListener(this, 3),
                0);
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Needs progressDialog to exist, which onCreateView ensures before any caller can reach this;
     * it only dismisses a dialog that is actually showing.
     */
    public void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Needs item.owner loaded and the fragment attached, because it reads item.owner and calls
     * getActivity(). Clearing preload here means a later save records that content, not the
     * loading screen, was on display.
     */
    public void showContent() {
        adapter.notifyDataSetChanged();
        preload = false;
        loadingScreen.setVisibility(View.GONE);
        errorScreen.setVisibility(View.GONE);
        emptyScreen.setVisibility(View.GONE);
        // show content
        contentScreen.setVisibility(View.VISIBLE);

        // hide commentForm on posts with turned off comments
        if (item.owner.allowComments == 0) commentFormContainer.setVisibility(View.GONE);

        // show menu
        menuReady = true;
        // Makes the host rebuild the menu, so onPrepareOptionsMenu runs again with menuReady true
        // and shows the items.
        getActivity().invalidateOptionsMenu();

        // --
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }

    /**
     * Hides the content, loading and empty screens and shows errorScreen; onCreateView calls it
     * whenever there is no connection, both on a fresh start and on restore.
     */
    public void showEmptyScreen() {
        contentScreen.setVisibility(View.GONE);
        loadingScreen.setVisibility(View.GONE);
        emptyScreen.setVisibility(View.GONE);
        // show error screen
        errorScreen.setVisibility(View.VISIBLE);
    }

    /**
     * Setting preload lets onSaveInstanceState record that data was still loading, so a recreated
     * view returns to this screen instead of binding a half-filled item.
     */
    public void showLoadingScreen() {
        // set preload to true
        preload = true;

        contentScreen.setVisibility(View.GONE);
        errorScreen.setVisibility(View.GONE);
        emptyScreen.setVisibility(View.GONE);
        // show loading screen
        loadingScreen.setVisibility(View.VISIBLE);
    }

    /**
     * Writes both counts as text and shows each counter only when it is positive: likesCount 3
     * shows "3" with its container, while 0 hides both, although the text "0" is still set.
     */
    public void updateCounts(){
        // likes
        likesCountLabel.setText(Integer.toString(item.likesCount));
        // toggle like counters visibility
        if (item.likesCount > 0) {
            likesContainer.setVisibility(View.VISIBLE);
            likesCountLabel.setVisibility(View.VISIBLE);
        } else {
            likesContainer.setVisibility(View.GONE);
            likesCountLabel.setVisibility(View.GONE);
        }

        // comments
        commentsCountLabel.setText(Integer.toString(item.commentsCount));
        // toggle comments counter visibility
        if (item.commentsCount > 0) {
            commentsContainer.setVisibility(View.VISIBLE);
            commentsCountLabel.setVisibility(View.VISIBLE);
        } else {
            commentsContainer.setVisibility(View.GONE);
            commentsCountLabel.setVisibility(View.GONE);
        }

    }

    /**
     * Copies the retained item into the current views and attaches click handlers with codes 3 to
     * 7; onCreateView calls it after showContent when restoring finished content. The online and
     * verified icons are hidden first, so a rebound view starts from a known state and the badge
     * shows only for verified == 1.
     */
    public void bindItem() {
        // image loader
        if (imageLoader == null) imageLoader = App.getInstance().getImageLoader();

        // likes
        updateCounts();

        // default values
        onlineIcon.setVisibility(View.GONE);
        verifiedIcon.setVisibility(View.GONE);

        // profile
        fullNameLabel.setText(item.owner.getFullname());
        usernameLabel.setText("@" + item.owner.username);
        if (item.owner.verified == 1) verifiedIcon.setVisibility(View.VISIBLE);
        // Both branches leave the photo visible: a non-empty URL is fetched through Volley's
        // ImageLoader with the default photo as both placeholder and error image, and an empty URL
        // shows the default photo directly.
        if (item.owner.getPhotoUrl().length() != 0) {
            photoImage.setVisibility(View.VISIBLE);
            imageLoader.get(item.owner.getPhotoUrl(),
                    ImageLoader.getImageListener(photoImage, R.drawable.profile_default_photo, R.drawable.profile_default_photo));
        } else {
            photoImage.setVisibility(View.VISIBLE);
            photoImage.setImageResource(R.drawable.profile_default_photo);
        }
        // profile onClick
        photoImage.setOnClickListener(new PostActionClickListener2(this, 3));
        fullNameLabel.setOnClickListener(new PostActionClickListener2(this, 4));

        // $likes onClick
        likesContainer.setOnClickListener(new PostActionClickListener2(this, 5));
        // like Icon
        if (item.myLike)
            likeIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.active_like), PorterDuff.Mode.SRC_IN);
        else
            likeIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.grey_40), PorterDuff.Mode.SRC_IN);

        // date
        dateLabel.setText(item.date);
        dateLabel.setVisibility(View.VISIBLE);

        // item text
        if (item.comment == null) item.comment = "";
        // item.comment is normalised to "" just above so this length check cannot fail. "<br>" from
        // the item text becomes a line break, so "a<br>b" shows as two lines.
        if (item.comment.length() > 0) {
            // replaceAll takes a regular expression, and "<br>" as a pattern matches only that
            // literal tag.
            itemText.setText(item.comment.replaceAll("<br>", "\n"));
            itemText.setVisibility(View.VISIBLE);
        } else {
            itemText.setVisibility(View.GONE);
        }

        // item
        if (item.itemType == 1) {
            // Type 1 is drawn from its video preview image and gets the play overlay below; every
            // other type uses imgUrl. With an empty URL no image is requested and itemImage keeps
            // its current visibility.
            if (item.getPreviewVideoImgUrl().length() > 0) {
                imageLoader.get(item.getPreviewVideoImgUrl(),
                        ImageLoader.getImageListener(itemImage, R.drawable.img_loading, R.drawable.img_loading));

                itemImage.setVisibility(View.VISIBLE);
            }
        } else {
            // imgUrl is normalised on the item itself, so later binds see "" instead of null.
            if (item.imgUrl == null) {
                item.imgUrl = "";
            }
            if (item.imgUrl.length() > 0) {
                imageLoader.get(item.imgUrl,
                        ImageLoader.getImageListener(itemImage, R.drawable.img_loading, R.drawable.img_loading));

                itemImage.setVisibility(View.VISIBLE);
            }
        }

        // item onClick
        itemImage.setOnClickListener(new PostActionClickListener2(this, 6));

        // item play
        if (item.itemType == 1)
            itemPlay.setVisibility(View.VISIBLE);
        else
            itemPlay.setVisibility(View.GONE);

        // play button onClick
        itemPlay.setOnClickListener(new PostActionClickListener2(this, 7));
    }

    /*
     * Fragment methods
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Runs once for the retained instance, so the item id, list and adapter built here survive
     * configuration changes while onCreateView rebuilds every view around them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // retain fragment after config changes
        setRetainInstance(true);

        // setHasOptionsMenu to true
        setHasOptionsMenu(true);

        // get item id
        itemId = getActivity().getIntent().getLongExtra("itemId", 0);
        // init items
        items = new ArrayList();
        // init adapter
        adapter = new FeedAdapter(getActivity(), items, 0);
    }

    /**
     * Clears whatever the menu already holds before inflating menu_view_item, so repeated calls
     * never stack duplicate entries; visibility is decided later in onPrepareOptionsMenu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // clear menu
        menu.clear();
        inflater.inflate(R.menu.menu_view_item, menu);
    }

    /**
     * Builds every view, dialog and listener again on each call, because the retained instance
     * keeps only data and flags; it then picks the first screen from the restored flags and the
     * connection state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_view_image, container, false);
        // init popup
        popup = new EmojiconsPopup(root, getActivity());
        popup.setSizeForSoftKeyboard();
        popup.setOnEmojiconClickedListener(new ActionListener(this, 2));
        popup.setOnEmojiconBackspaceClickedListener(new ActionListener(this, 7));
        popup.setOnDismissListener(new DismissHandler(this, 5));

        popup.setOnSoftKeyboardOpenCloseListener(new ActionListener(this, 9));
        popup.setOnEmojiconClickedListener(new ActionListener(this, 10));
        popup.setOnEmojiconBackspaceClickedListener(new ActionListener(this, 11));

        // check if we are restoring from previous state
        if (savedInstanceState != null) {
            // These values come from onSaveInstanceState; with no bundle every flag and the reply
            // target go back to their defaults.
            restore = savedInstanceState.getBoolean("restore");
            loading = savedInstanceState.getBoolean("loading");
            preload = savedInstanceState.getBoolean("preload");
            this.replyToUserId = savedInstanceState.getLong("replyToUserId");
        } else {
            restore = false;
            loading = false;
            preload = false;
            this.replyToUserId = 0;
        }

        // the dialog must belong to the current activity window
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so once shown it stays until dismissProgress closes it; here it is
        // reopened only when the saved loading flag was true.
        progressDialog.setMessage(getString(R.string.msg_loading));
        progressDialog.setCancelable(false);

        // show progress dialog
        if (loading && !progressDialog.isShowing())
            progressDialog.show();

        // get views
        toolbar = (Toolbar) root.findViewById(R.id.toolbar);

        // init toolbar
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);

        // get views
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        nestedView = (NestedScrollView) root.findViewById(R.id.nested_view);

        // init recycler view
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        // A grid with a span count of 1 lays the rows out as a single vertical column.
        recyclerView.setLayoutManager(mLayoutManager);
        // set adapter onItemClick listener
        adapter.extra = new ActionListener(this, 12);
        // set adapter
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, the enclosing NestedScrollView scrolls the list together with
        // the post above it.
        recyclerView.setNestedScrollingEnabled(false);

        // get title views
        likeButton = (MaterialRippleLayout) root.findViewById(R.id.like_button);
        likeIcon = (ImageView) root.findViewById(R.id.like_icon);
        // like button onClick
        likeButton.setOnClickListener(new PostActionClickListener2(this, 8));
        likeButton.setOnTouchListener(new TouchHandler(this, 2));

        // get screens
        emptyScreen = (RelativeLayout) root.findViewById(R.id.emptyScreen);
        errorScreen = (RelativeLayout) root.findViewById(R.id.errorScreen);
        loadingScreen = (RelativeLayout) root.findViewById(R.id.loadingScreen);
        // swipe refresh
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refresh_view);
        // This fragment is the refresh listener, so a swipe gesture lands in onRefresh.
        refreshLayout.setOnRefreshListener(this);

        // get content views
        contentScreen = (CoordinatorLayout) root.findViewById(R.id.content_screen);

        // others
        commentFormContainer = (LinearLayout) root.findViewById(R.id.commentFormContainer);
        commentsContainer = (LinearLayout) root.findViewById(R.id.comments_container);
        likesContainer = (LinearLayout) root.findViewById(R.id.likes_container);
        commentText = (EmojiconEditText) root.findViewById(R.id.commentText);
        sendButton = (LinearLayout) root.findViewById(R.id.sendButton);
        emojiButton = (LinearLayout) root.findViewById(R.id.emojiButton);
        emojiButtonIcon = (ImageView) root.findViewById(R.id.emojiButtonIcon);
        // sendButton, retryBtn and emojiButton all use PostActionClickListener2 and differ only in
        // the code passed: 0, 1 and 2.
        sendButton.setOnClickListener(new PostActionClickListener2(this, 0));
        Button retryBtn = (Button) root.findViewById(R.id.retryBtn);
        retryBtn.setOnClickListener(new PostActionClickListener2(this, 1));


        // post
        fullNameLabel = (TextView) root.findViewById(R.id.fullname_label);
        usernameLabel = (TextView) root.findViewById(R.id.username_label);
        photoImage = (CircularImageView) root.findViewById(R.id.photo_image);
        verifiedIcon = (CircularImageView) root.findViewById(R.id.verified_icon);
        onlineIcon = (CircularImageView) root.findViewById(R.id.online_icon);
        itemText = (EmojiconTextView) root.findViewById(R.id.itemText);
        dateLabel = (TextView) root.findViewById(R.id.date_label);
        likesCountLabel = (TextView) root.findViewById(R.id.likes_count_label);
        commentsCountLabel = (TextView) root.findViewById(R.id.comments_count_label);
        itemImage = (ResizableImageView) root.findViewById(R.id.itemImage);
        itemPlay = (ImageView) root.findViewById(R.id.itemPlay);

        // When emoji are turned off the button is hidden, but it still receives its click listener
        // below.
        if (!Constants.EMOJI_ENABLED) {
            // hide emojiButton
            emojiButton.setVisibility(View.GONE);
        }

        // emojiButton onClick
        emojiButton.setOnClickListener(new PostActionClickListener2(this, 2));
        // message listener
        ActionListener messageListener = new ActionListener(this, 0);
        // The comment field's IME back event goes to an ActionListener with code 0.
        commentText.setOnEditTextImeBackListener(messageListener);

        // live data from the server if not restoring
        if (!restore) {
            // check if there is internet connection
            if (App.getInstance().isConnected()) {
                // show loading screen until we know if the comments thread is empty or not
                showLoadingScreen();
                // load data from server
                loadGallery();
            } else {
                // there is no internet connection
                // show error screen and inform the user
                showEmptyScreen();
            }

        } else {
            // check if there is internet connection
            if (App.getInstance().isConnected()) {
                // On restore with a connection no new request is sent: finished content is redrawn
                // from the retained item, while a restore that happened mid-load only brings back
                // the loading screen.
                if (!preload) {
                    // show content of the activity
                    showContent();
                    // bind item
                    bindItem();
                } else {
                    // show loading screen
                    showLoadingScreen();
                }
            } else {
                // there is no internet connection
                // show error screen and inform the user
                showEmptyScreen();
            }
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view teardown, including configuration changes; if loading is still set,
        // the next onCreateView builds and shows a new dialog.
        dismissProgress();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Asks for confirmation first; the yes and no buttons go to ItemDialogListener with
            // codes 1 and 0.
            case R.id.action_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getText(R.string.label_delete));
                builder.setMessage(getText(R.string.label_delete_item_msg));
                builder.setCancelable(true);
                builder.setNegativeButton(getText(R.string.action_no), new ItemDialogListener(this, 0));
                builder.setPositiveButton(getText(R.string.action_yes), new ItemDialogListener(this, 1));
                builder.show();
                return true;
            // The four report reasons live in a local array that shadows the items field. The
            // single choice starts on the first reason and has no item listener, so tapping a
            // reason only moves the check, and the OK and Cancel buttons go to ItemDialogListener
            // with codes 3 and 2.
            case R.id.action_report:
                // get reports
                final String[] items = new String[]{
                        getText(R.string.label_profile_report_0).toString(),
                        getText(R.string.label_profile_report_1).toString(),
                        getText(R.string.label_profile_report_2).toString(),
                        getText(R.string.label_profile_report_3).toString()
                };

                // build dialog
                AlertDialog.Builder reportChoice = new AlertDialog.Builder(getActivity());
                reportChoice.setTitle(getText(R.string.label_post_report_title));
                reportChoice.setSingleChoiceItems(items, 0, null);
                reportChoice.setCancelable(true);
                reportChoice.setNegativeButton(getText(R.string.action_cancel), new ItemDialogListener(this, 2));
                reportChoice.setPositiveButton(getText(R.string.action_ok), new ItemDialogListener(this, 3));
                reportChoice.show();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * While menuReady is false every item is hidden. Once it is true, a viewer who is not the
     * author (account 5 viewing a post by user 7) loses delete and keeps report, the author loses
     * report and keeps delete, and every remaining item is made visible.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // hide all menu items if menu not ready
        if (menuReady) {
            // remove report if user is author, delete otherwise
            menu.removeItem(App.getInstance().accountId != this.item.fromUserId
                    ? R.id.action_delete
                    : R.id.action_report);

            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(true);
            }
        } else {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(false);
            }
        }
    }

    /**
     * Always writes restore as true, so a view rebuilt from this bundle skips the fresh load in
     * onCreateView; the other values are read back there as well.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save UI state changes to the savedInstanceState.
        outState.putBoolean("restore", true);
        outState.putBoolean("loading", loading);
        outState.putBoolean("preload", preload);
        outState.putLong("replyToUserId", this.replyToUserId);
    }
}
