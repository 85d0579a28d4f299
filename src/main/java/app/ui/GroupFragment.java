/*
 * Shows one group's page: the header comes from a group.get reply and the posts from paged
 * group.getWall replies. Both requests go through the app's request queue and are answered by
 * GroupFragmentCallback, which writes the fields here and then calls updateView. A pull, or an OK
 * result from a post or settings screen, runs refresh, and its success reply triggers loadPosts
 * for the first page; scrolling to the bottom sets loading and fetches the next page. The loaded,
 * loading and hasMore flags are shared with the callback and decide whether a reply replaces items
 * or extends them. The photo upload goes through OkHttp instead but ends in the same updateView.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.ImageLoader;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.adapter.ItemAdapter;
import app.adapter.OnItemActionListener;
import app.common.Constants;
import app.model.Group;
import app.model.Post;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The group page (GroupActivity, extra "groupId"): group.get fills the header, group.getWall the
 * group's posts. Header taps go to ProfileActionListener: 0 site, 1 followers, 2 photo, 12 new
 * photo (owner), 13 follow / settings (owner), 14 new post, other codes the group's sheet.
 */
public class GroupFragment extends Fragment implements Constants, SwipeRefreshLayout.OnRefreshListener, OnItemActionListener {

    /**
     * Read from the launching intent's groupId extra; it is 0 when the extra is absent.
     */
    public long ownerId = 0;
    /**
     * itemId is the paging cursor taken from each wall reply's itemId; loadedCount is the size of
     * the last page and is used to set hasMore.
     */
    public int itemId = 0, loadedCount = 0;
    public Group group = new Group();
    /**
     * loaded turns true after the first good group.get reply and stays true while the instance is
     * retained. loading is true only while a next-page fetch is in flight, and it tells the
     * callback to append rather than replace.
     */
    public Boolean loaded = false, loading = false, hasMore = false;
    /**
     * The adapter holds this same list, so the callback edits it directly and updateView only has
     * to notify.
     */
    public ArrayList<Post> items = new ArrayList<>();
    public ItemAdapter adapter;

    public SwipeRefreshLayout swipeRefresh;
    public NestedScrollView scrollView;
    public RecyclerView recyclerView;
    public ImageView photoImage, coverImage, changePhotoButton, moreButton;
    public TextView nameText, handleText, descText, locationText, siteText, followersText, messageView;
    public Button followButton, newPostButton;

    public BottomSheetDialog bottomSheetDialog;
    public BottomSheetBehavior bottomSheet;
    public ProgressDialog loadingDialog;

    public ActivityResultLauncher pickImageLauncher, cameraLauncher, cameraPermissionLauncher, storagePermissionLauncher;
    public Uri imageUri;
    public String imageName = "", imagePath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps group, items and loaded across a configuration change, so the
        // new view is filled from memory instead of fetching again.
        setRetainInstance(true);
        ownerId = getActivity().getIntent().getLongExtra("groupId", 0);

        // Launchers must be registered here, before the fragment starts. The handler's second
        // argument tells a gallery pick (0) from a camera shot (1).
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ImagePickerResultHandler(this, 0));
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ImagePickerResultHandler(this, 1));
        // The answer goes back to ProfileActionListener, called directly with a null view: code 10
        // when granted and 6 when refused.
        cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
            new ProfileActionListener(this, (Boolean) granted ? 10 : 6).onClick(null);
        });
        storagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            // One granted permission in the set is enough to open the gallery; code 11 runs only
            // when all of them are refused.
            if (((Map<String, Boolean>) result).containsValue(true)) {
                openGallery();
            } else {
                new ProfileActionListener(this, 11).onClick(null);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        // The dialog can't be cancelled, so it stays up until a reply or error callback dismisses
        // it.
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.msg_loading));
        loadingDialog.setCancelable(false);
        swipeRefresh = view.findViewById(R.id.container_items);
        swipeRefresh.setOnRefreshListener(this);
        scrollView = view.findViewById(R.id.nested_view);
        recyclerView = view.findViewById(R.id.recycler_view);
        photoImage = view.findViewById(R.id.photoImage);
        coverImage = view.findViewById(R.id.coverImage);
        changePhotoButton = view.findViewById(R.id.changePhotoButton);
        moreButton = view.findViewById(R.id.moreButton);
        nameText = view.findViewById(R.id.nameText);
        handleText = view.findViewById(R.id.handleText);
        descText = view.findViewById(R.id.descText);
        locationText = view.findViewById(R.id.locationText);
        siteText = view.findViewById(R.id.siteText);
        followersText = view.findViewById(R.id.followersText);
        messageView = view.findViewById(R.id.message);
        followButton = view.findViewById(R.id.followButton);
        newPostButton = view.findViewById(R.id.newPostButton);
        bottomSheet = BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemAdapter(getActivity(), items);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        // The list sits inside the nested scroll view, so scrolling and paging are driven by the
        // outer view's listener.
        recyclerView.setNestedScrollingEnabled(false);

        siteText.setOnClickListener(new ProfileActionListener(this, 0));
        followersText.setOnClickListener(new ProfileActionListener(this, 1));
        photoImage.setOnClickListener(new ProfileActionListener(this, 2));
        changePhotoButton.setOnClickListener(new ProfileActionListener(this, 12));
        followButton.setOnClickListener(new ProfileActionListener(this, 13));
        newPostButton.setOnClickListener(new ProfileActionListener(this, 14));
        moreButton.setOnClickListener(new ProfileActionListener(this, 15));

        // The next page of posts loads at the exact bottom of the page.
        scrollView.setOnScrollChangeListener((NestedScrollView v, int x, int y, int oldX, int oldY) -> {
            // The bottom offset is content height minus viewport height, e.g. 3000 - 1200 = 1800,
            // and only y equal to 1800 qualifies. The flags block a fetch while one is running,
            // before the first load, after a short last page, or during a pull refresh.
            if (y == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() && loaded && !loading && hasMore
                    && !swipeRefresh.isRefreshing()) {
                // Set before the request so the reply is appended to items instead of replacing
                // them.
                loading = true;
                loadPosts();
            }
        });

        // A retained instance that has already loaded only redraws; otherwise the spinner is shown
        // and the full load starts.
        if (loaded) {
            updateView();
        } else {
            swipeRefresh.setRefreshing(true);
            refresh();
        }
        return view;
    }

    @Override
    public void onRefresh() {
        // When offline nothing is sent and the spinner is just stopped.
        if (App.getInstance().isConnected()) {
            refresh();
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    /** Reloads the group, then its posts from the first page. */
    public void refresh() {
        // Success (kind 0) stores the group and then calls loadPosts; failure (kind 1) shows a
        // toast and redraws.
        App.getInstance().addToRequestQueue(new RequestParams(this, "https://social.example/api/v2/method/group.get",
                new GroupFragmentCallback(this, 0), new GroupFragmentCallback(this, 1), 0));
    }

    public void loadPosts() {
        // Outside paging the cursor goes back to 0 for a first-page fetch, and that reply,
        // arriving with loading false, replaces the list.
        if (!loading) {
            itemId = 0;
        }
        App.getInstance().addToRequestQueue(new RequestParams(this, "https://social.example/api/v2/method/group.getWall",
                new GroupFragmentCallback(this, 2), new GroupFragmentCallback(this, 3), 3));
    }

    public void updateView() {
        // Replies can arrive after the fragment is detached, when getActivity and getString can't
        // be used.
        if (!isAdded()) {
            return;
        }
        getActivity().setTitle(group.name);
        nameText.setText(group.name);
        handleText.setText("@" + group.handle);
        descText.setText(group.getDescription());
        // The description, location and site rows collapse when empty instead of leaving blank
        // space.
        descText.setVisibility(group.getDescription().length() > 0 ? View.VISIBLE : View.GONE);
        locationText.setText(group.location);
        locationText.setVisibility(group.location.length() > 0 ? View.VISIBLE : View.GONE);
        siteText.setText(group.getSite());
        siteText.setVisibility(group.getSite().length() > 0 ? View.VISIBLE : View.GONE);
        followersText.setText(getString(R.string.label_followers) + " " + group.followersCount);
        // An empty photo URL shows the default picture; otherwise the loader shows the default
        // until the image arrives, and again on error.
        if (group.photoUrl.length() > 0) {
            App.getInstance().getImageLoader().get(group.photoUrl, ImageLoader.getImageListener(photoImage,
                    R.drawable.profile_default_photo, R.drawable.profile_default_photo));
        } else {
            photoImage.setImageResource(R.drawable.profile_default_photo);
        }
        if (group.coverUrl.length() > 0) {
            App.getInstance().getImageLoader().get(group.coverUrl, ImageLoader.getImageListener(coverImage,
                    R.drawable.profile_default_cover, R.drawable.profile_default_cover));
        }
        // Ownership compares the signed-in account id with the group's ownerId. Owners get the
        // photo button, an edit label on the follow button and always the new-post button.
        boolean owner = App.getInstance().accountId == group.ownerId;
        changePhotoButton.setVisibility(owner ? View.VISIBLE : View.GONE);
        followButton.setText(owner ? R.string.action_edit : group.follow ? R.string.action_unfollow : R.string.action_follow);
        // Non-owners may post only when allowPosts is exactly 1.
        newPostButton.setVisibility(owner || group.allowPosts == 1 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        // The empty-state message shows only when no posts are held, e.g. after an error reply for
        // the first page.
        messageView.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
        // Every reply path ends here, so this is also what stops the pull-to-refresh spinner.
        swipeRefresh.setRefreshing(false);
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only JPEG documents are offered, matching the image/jpeg part that the upload sends.
        intent.setType("image/jpeg");
        pickImageLauncher.launch(intent);
    }

    /** Uploads a picked / taken picture as the group's photo. */
    public void attachImage(File file) {
        // Checked first so that a second upload doesn't show the dialog twice.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // A multipart form carrying the file, the account id, the access token and the group id;
        // imgType is sent as given.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uploaded_file", file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg")))
                .addFormDataPart("accountId", Long.toString(App.getInstance().accountId))
                .addFormDataPart("accessToken", App.getInstance().accessToken)
                .addFormDataPart("groupId", Long.toString(group.id))
                .addFormDataPart("imgType", "0")
                .build();
        Request request = new Request.Builder()
                .url(App.apiUrl("https://social.example/api/v2/method/group.uploadImg"))
                .post(body)
                .build();
        // A new client with 30-second connect, read and write timeouts is built for each upload.
        // The kind 9 callback runs off the main thread and moves its work back itself.
        new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS).build().newCall(request).enqueue(new GroupFragmentCallback(this, 9));
    }

    /** Post actions of the group's wall: 14 opens the post's link sheet. */
    @Override
    public void onItemAction(Post post, int action, int position) {
        // Every other action code is ignored on this screen.
        if (action != 14) {
            return;
        }
        View sheetView = getLayoutInflater().inflate(R.layout.item_action_sheet_list, null);
        // The sheet layout is shared with other screens; these rows are hidden so that only the
        // copy-link and open-link rows remain.
        int[] hidden = {R.id.login_button, R.id.signup_button, R.id.edit_button, R.id.delete_button, R.id.share_button,
                R.id.repost_button, R.id.report_button, R.id.pin_button, R.id.hide_button, R.id.hide_content_button};
        for (int id : hidden) {
            View row = sheetView.findViewById(id);
            // Ids missing from the layout are skipped instead of failing.
            if (row != null) {
                row.setVisibility(View.GONE);
            }
        }
        MaterialRippleLayout copyButton = sheetView.findViewById(R.id.copy_url_button);
        MaterialRippleLayout openButton = sheetView.findViewById(R.id.open_url_button);
        copyButton.setOnClickListener(new ShareOptionClickListener(this, post, 0));
        openButton.setOnClickListener(new ShareOptionClickListener(this, post, 1));
        bottomSheetDialog = new BottomSheetDialog(getActivity());
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
        // The dismiss listener is attached after show and takes effect when the sheet closes.
        bottomSheetDialog.setOnDismissListener(new DialogDismissListener(this, 0));
    }

    /** Opens a sheet fully expanded. */
    public static void applyStyle(BottomSheetDialog dialog) {
        // The frame exists only once the dialog has content; when it isn't found, the sheet keeps
        // its default state.
        FrameLayout sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet != null) {
            BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 = a new post, 2 = saved settings: the page is loaded again.
        if ((requestCode == 1 || requestCode == 2) && resultCode == Activity.RESULT_OK) {
            // The spinner is turned on here because refresh doesn't show it.
            swipeRefresh.setRefreshing(true);
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here avoids leaking the dialog's window when the view goes away while an
        // upload is pending.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showError() {
        // Skipped when detached, since the toast needs the activity as its context.
        if (isAdded()) {
            Toast.makeText(getActivity(), R.string.error_data_loading, Toast.LENGTH_SHORT).show();
        }
    }
}
