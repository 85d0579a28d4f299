/*
 * Composes one post. onCreate builds or copies a Post from the launch extras and registers the
 * result launchers. onCreateView wires the text field, emoji popup, media strip, labels and
 * buttons, and helper classes call back into its public methods. Sending runs in two stages:
 * sendPost counts the picked media that lack server URLs and uploads each one with OkHttp;
 * onMediaUploaded counts them down on the UI thread, and only the last one calls submitPost, which
 * queues the edit or create request. The instance is retained, so the post, media list and upload
 * counters outlive view recreation, and the update methods repaint the views from them.
 */
package braterix.social.finixapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;

import app.adapter.MultiTypeListAdapter;
import app.model.Media;
import app.model.Post;
import app.social.request.FeelingsListener;
import app.social.request.ImageSaver;
import app.social.request.ItemRequest;
import app.social.request.ProgressRequestBody;
import app.ui.EmptyStateObserver;
import app.ui.MediaResultCallback;
import app.ui.NewItemCallbacks;
import app.ui.NewItemClickListener;
import app.ui.PermissionCallback;
import app.ui.PostSubmitRequest;
import app.ui.ResponseHandler;
import app.ui.UploadCallback;
import braterix.social.finixapp.app.App;
import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Writes a new post, edits one (extra "item" + "position") or reposts one (extra "repost" +
 * "position"); a group post gets the extra "groupId". Picked images and videos are uploaded first,
 * then the post is sent (items.new / items.edit) and the screen closes with RESULT_OK.
 */
public class NewItemFragment extends Fragment {

    /**
     * The post being written. Its fields drive every label, and they are what submitPost sends.
     */
    public Post item;
    /**
     * 0 when the post does not go to a group. For an edit, the value is taken from the item
     * itself.
     */
    public long groupId = 0;
    /**
     * Returned in the result so the caller can find its list row.
     */
    public int position = 0;
    /**
     * Media shown in the strip and sent with the post. The adapter uses this same list, so after a
     * change only updateMediaView is needed.
     */
    public ArrayList<Media> mediaList = new ArrayList<>();
    public MultiTypeListAdapter mediaAdapter;
    public EmojiconEditText postEdit;
    public EmojiconsPopup emojiPopup;
    public ImageView emojiButton;
    public BottomSheetDialog attachSheet;
    public ProgressDialog progressDialog;
    public ProgressDialog uploadDialog;
    /**
     * Set while uploads run. All three are cleared together when the last upload ends or when one
     * fails.
     */
    public Boolean uploadActive = false, imageUploadActive = false, videoUploadActive = false;
    /**
     * Uploads still awaited. onMediaUploaded sends the post when this reaches 0 and ignores calls
     * once it is already 0.
     */
    public int pendingUploads = 0;
    /**
     * Name of the file the camera writes into mediaDir. It is kept in a field that survives
     * recreation because the instance is retained.
     */
    public String imageFileName = "";
    public Location lastLocation;

    public RecyclerView mediaRecyclerView;
    public TextView accessModeLabel, locationLabel, feelingLabel, repostText;
    public LinearLayout locationButton, feelingButton, repostContainer;
    public ImageView feelingIcon;

    /**
     * All launchers are registered once in onCreate, because the Activity Result API requires
     * registration before the fragment is started.
     */
    public ActivityResultLauncher cameraLauncher;
    public ActivityResultLauncher captureLauncher;
    public ActivityResultLauncher imagePickerLauncher;
    public ActivityResultLauncher videoPickerLauncher;
    public ActivityResultLauncher capturePermissionLauncher;
    public ActivityResultLauncher permissionLauncher;
    public ActivityResultLauncher storagePermissionLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // The extra "item" means an edit, "repost" quotes another post, and "groupId" targets a
        // group. With none of them, this is a fresh post.
        Intent intent = getActivity().getIntent();
        position = intent.getIntExtra("position", 0);
        groupId = intent.getLongExtra("groupId", 0);
        item = intent.getParcelableExtra("item");
        if (item == null) {
            item = new Post();
            item.groupId = groupId;
            Post repost = intent.getParcelableExtra("repost");
            if (repost != null) {
                // A repost of a repost points at the original post.
                item.repostId = repost.repostId != 0 ? repost.repostId : repost.id;
                item.repostText = repost.repostId != 0 ? repost.repostText : repost.postText;
            }
        } else {
            // An edit keeps the group it already has and starts with its existing media in the
            // strip.
            groupId = item.groupId;
            mediaList.addAll(item.mediaList);
        }

        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MediaResultCallback(this, 2));
        captureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MediaResultCallback(this, 0));
        videoPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MediaResultCallback(this, 1));
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MediaResultCallback(this, 3));
        capturePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionCallback(this, 0));
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionCallback(this, 1));
        storagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionCallback(this, 2));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_item, container, false);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));
        progressDialog.setCancelable(false);

        postEdit = view.findViewById(R.id.postEdit);
        // Stored text marks line breaks as <br>; they are turned back into newlines for editing.
        postEdit.setText(item.postText.replaceAll("<br>", "\n"));

        emojiButton = view.findViewById(R.id.emojiButton);
        emojiButton.setOnClickListener(new NewItemClickListener(this, 7));
        emojiPopup = new EmojiconsPopup(view, getActivity());
        emojiPopup.setSizeForSoftKeyboard();
        emojiPopup.setOnDismissListener(new NewItemCallbacks(this, 3));
        emojiPopup.setOnSoftKeyboardOpenCloseListener(new NewItemCallbacks(this, 4));
        emojiPopup.setOnEmojiconClickedListener(new NewItemCallbacks(this, 1));
        emojiPopup.setOnEmojiconBackspaceClickedListener(new NewItemCallbacks(this, 2));

        mediaRecyclerView = view.findViewById(R.id.mediaRecyclerView);
        mediaRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mediaAdapter = new MultiTypeListAdapter(getActivity(), mediaList, 8);
        mediaAdapter.tag = new NewItemCallbacks(this, 0);
        mediaRecyclerView.setAdapter(mediaAdapter);

        accessModeLabel = view.findViewById(R.id.accessModeLabel);
        view.findViewById(R.id.accessModeButton).setOnClickListener(new NewItemClickListener(this, 3));
        locationLabel = view.findViewById(R.id.locationLabel);
        locationButton = view.findViewById(R.id.locationButton);
        locationButton.setOnClickListener(new NewItemClickListener(this, 4));
        feelingButton = view.findViewById(R.id.feelingButton);
        feelingIcon = view.findViewById(R.id.feelingIcon);
        feelingLabel = view.findViewById(R.id.feelingLabel);
        feelingButton.setOnClickListener(new NewItemClickListener(this, 6));
        repostContainer = view.findViewById(R.id.repostContainer);
        repostText = view.findViewById(R.id.repostText);
        repostText.setOnClickListener(new NewItemClickListener(this, 2));
        view.findViewById(R.id.repostRemoveButton).setOnClickListener(new NewItemClickListener(this, 1));
        view.findViewById(R.id.attachButton).setOnClickListener(v -> showAttachSheet());
        Button sendButton = view.findViewById(R.id.sendButton);
        sendButton.setOnClickListener(new NewItemClickListener(this, 0));

        // Repaints every part from item and mediaList. This is needed on each view creation,
        // because the retained item may already hold a location, feeling, repost or media.
        updateAccessMode();
        updateLocation();
        updateFeeling();
        refreshRepostView();
        updateMediaView();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LocationActivity (77) stores the location in App.
        if (requestCode == 77 && resultCode == Activity.RESULT_OK) {
            onLocationReady();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // "Add location" asks for location with code 3 (NewItemClickListener 12, through the
        // activity): a grant reads the last location (CompleteListener 3).
        if (requestCode == 3) {
            // One granted entry is enough: the last location is read once and the method returns.
            for (int result : grantResults) {
                if (result == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(getActivity()).getLastLocation()
                            .addOnCompleteListener(new callbacks.CompleteListener(this, 3));
                    return;
                }
            }
        }
    }

    public void showAttachSheet() {
        // Inflated without a parent because the bottom sheet becomes its parent. A new sheet is
        // built on every tap and kept in attachSheet.
        View sheetView = getLayoutInflater().inflate(R.layout.item_attach_sheet_list, null);
        ((MaterialRippleLayout) sheetView.findViewById(R.id.add_image_button)).setOnClickListener(new NewItemClickListener(this, 9));
        ((MaterialRippleLayout) sheetView.findViewById(R.id.add_video_button)).setOnClickListener(new NewItemClickListener(this, 10));
        ((MaterialRippleLayout) sheetView.findViewById(R.id.capture_video_button)).setOnClickListener(new NewItemClickListener(this, 11));
        ((MaterialRippleLayout) sheetView.findViewById(R.id.location_button)).setOnClickListener(new NewItemClickListener(this, 12));
        ((MaterialRippleLayout) sheetView.findViewById(R.id.feeling_button)).setOnClickListener(new NewItemClickListener(this, 13));
        attachSheet = new BottomSheetDialog(getActivity());
        attachSheet.setContentView(sheetView);
        attachSheet.show();
    }

    /**
     * Counts the media of one type. For example, two images and one video with type 0 gives 2.
     * Type 0 is uploaded as an image and other types as videos.
     */
    public static int getMediaCount(NewItemFragment fragment, int type) {
        int count = 0;
        for (Media media : fragment.mediaList) {
            if (media.type == type) {
                count++;
            }
        }
        return count;
    }

    public static void requestStoragePermission(NewItemFragment fragment) {
        // From API 33 on, reading media is split into separate image and video permissions. Older
        // versions need READ_EXTERNAL_STORAGE instead.
        if (Build.VERSION.SDK_INT >= 33) {
            fragment.storagePermissionLauncher.launch(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO});
        } else {
            fragment.storagePermissionLauncher.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    /** The feelings dialog: a pick sets item.feeling (ActionClickListener, ResponseHandler kind 4). */
    public static void openFeelings(NewItemFragment fragment) {
        // The adapter shows the feelings cached in App. When that cache is empty, the request
        // below fills it.
        MultiTypeListAdapter adapter = new MultiTypeListAdapter(fragment.getActivity(), App.getInstance().getFeelings(), 1);
        Dialog dialog = new Dialog(fragment.getActivity());
        dialog.setContentView(R.layout.dialog_feelings);
        dialog.setCancelable(true);
        ProgressBar progressBar = dialog.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.title_label)).setText(R.string.dlg_choice_feeling_title);
        dialog.findViewById(R.id.cancel_button).setOnClickListener(v -> dialog.dismiss());
        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(fragment.getActivity(), ImageSaver.getGridSpanCount(fragment.getActivity())));
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new EmptyStateObserver(recyclerView, progressBar, 1));
        adapter.tag = new ResponseHandler(4, fragment, dialog);
        // With an empty cache, the grid is hidden, the progress bar is shown and the list is
        // fetched. The same FeelingsListener type serves as both the response and the error
        // listener for this adapter.
        if (App.getInstance().getFeelings().size() == 0) {
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            ItemRequest request = new ItemRequest("https://community.example/api/v2/method/feelings.get",
                    new FeelingsListener(adapter), new FeelingsListener(adapter), 1);
            App.getInstance().addToRequestQueue(request);
        }
        dialog.show();
        // The window exists once the dialog is shown. Its attributes are copied and only the width
        // is widened to match the parent.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
    }

    /** Asks where the picture comes from: document picker or camera (NewItemDialogListener 4). */
    public void pickImage() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle(getText(R.string.action_add_image));
        builder.setItems(new CharSequence[]{getText(R.string.action_gallery), getText(R.string.action_camera)},
                new app.ui.NewItemDialogListener(this, 4));
        builder.setNegativeButton(getText(R.string.action_cancel), new app.ui.NewItemDialogListener(this, 5));
        builder.show();
    }

    /** The camera permission was granted: take the picture. */
    public void openCamera() {
        try {
            // A unique file name inside mediaDir. FileProvider turns it into a content URI, and
            // the authority must match a provider declared as the package name plus ".provider".
            imageFileName = ImageSaver.generateFileName() + ".jpg";
            Uri photoUri = FileProvider.getUriForFile(App.getInstance().getApplicationContext(),
                    App.getInstance().getPackageName() + ".provider", new File(App.getInstance().mediaDir, imageFileName));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // The grant flags let the camera app write the full-size picture to that URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraLauncher.launch(intent);
        } catch (Exception e) {
            Log.e("Camera", "Error occured. Please try again later.");
        }
    }

    public void updateMediaView() {
        mediaAdapter.notifyDataSetChanged();
        // The strip is hidden while the list is empty.
        mediaRecyclerView.setVisibility(mediaList.size() != 0 ? View.VISIBLE : View.GONE);
    }

    public void updateAccessMode() {
        // postMode 0 is public; every other value is labelled as friends only.
        accessModeLabel.setText(item.postMode == 0 ? R.string.label_post_to_public : R.string.label_post_to_friends);
    }

    public void updateLocation() {
        // Country "France" and city "Paris" give "France, Paris". A city alone gives "Paris". Both
        // empty gives "", which hides the button.
        String location = item.country.length() != 0 && item.city.length() != 0
                ? item.country + ", " + item.city : item.country + item.city;
        locationLabel.setText(location);
        locationButton.setVisibility(location.length() != 0 ? View.VISIBLE : View.GONE);
    }

    public void updateFeeling() {
        if (item.feeling > 0) {
            feelingButton.setVisibility(View.VISIBLE);
            // The feeling number selects the icon image. The mood drawable shows while loading and
            // if loading fails.
            String feelingUrl = "https://social.example/feelings/" + item.feeling + ".png";
            App.getInstance().getImageLoader().get(feelingUrl,
                    ImageLoader.getImageListener(feelingIcon, R.drawable.mood, R.drawable.mood));
            feelingLabel.setText(R.string.label_feeling);
        } else {
            feelingButton.setVisibility(View.GONE);
        }
    }

    public void refreshRepostView() {
        // A non-zero repostId means a quoted post is attached; its stored <br> marks become
        // newlines for display.
        if (item.repostId != 0) {
            repostContainer.setVisibility(View.VISIBLE);
            repostText.setText(item.repostText.replaceAll("<br>", "\n"));
        } else {
            repostContainer.setVisibility(View.GONE);
        }
    }

    /** The location found with the list option or by LocationActivity / the location client. */
    public void showLocationOptions() {
        onLocationReady();
    }

    public void onLocationReady() {
        // Copies whatever location App holds at the moment, so it must already have been stored
        // there.
        item.country = App.getInstance().getCountry();
        item.city = App.getInstance().getCity();
        item.lat = App.getInstance().latitude;
        item.lng = App.getInstance().longitude;
        updateLocation();
    }

    /**
     * Uploads the picked files that have no URL yet, then sends the post. An empty post (no text,
     * media or repost) is not sent.
     */
    public void sendPost() {
        item.postText = postEdit.getText().toString().trim();
        // An empty post has no text after trimming, no media and no repost. Any one of these is
        // enough to send.
        if (item.postText.length() == 0 && mediaList.size() == 0 && item.repostId == 0) {
            Toast.makeText(getActivity(), getText(R.string.msg_enter_item), Toast.LENGTH_SHORT).show();
            return;
        }
        // Checked before any upload starts, so nothing is sent while offline.
        if (!App.getInstance().isConnected()) {
            Toast.makeText(getActivity(), getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // A media item needs uploading when it has no imageUrl and is either an image or a video
        // without a videoUrl. An image with no URL counts; a video that already has a videoUrl, or
        // any item with an imageUrl, does not.
        pendingUploads = 0;
        for (Media media : mediaList) {
            if (media.imageUrl.length() == 0 && (media.type == 0 || media.videoUrl.length() == 0)) {
                pendingUploads++;
            }
        }
        if (pendingUploads == 0) {
            submitPost();
            return;
        }
        // The count is complete before the first upload starts, because each finished upload
        // counts it down. Both loops use the same test, so the number of uploads matches the
        // count.
        uploadActive = true;
        uploadDialog = new ProgressDialog(getActivity());
        uploadDialog.setMessage(getString(R.string.msg_loading));
        uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Progress runs from 0 to 100.
        uploadDialog.setMax(100);
        uploadDialog.setCancelable(false);
        uploadDialog.show();
        for (int i = 0; i < mediaList.size(); i++) {
            Media media = mediaList.get(i);
            if (media.imageUrl.length() == 0 && (media.type == 0 || media.videoUrl.length() == 0)) {
                // The item's position in mediaList is passed along to UploadCallback with the
                // request.
                uploadMedia(i, media);
            }
        }
    }

    /** Uploads one picked image (mode 0) or video with its preview (mode 1). */
    public void uploadMedia(int index, Media media) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String url;
        if (media.type == 0) {
            imageUploadActive = true;
            // For an image, localPath is a full path. For a video, localPath is a name inside
            // mediaDir instead.
            File file = new File(media.localPath);
            body.addFormDataPart("uploaded_file", file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg")));
            url = "https://api.example/api/v2/method/gallery.uploadImg";
        } else {
            videoUploadActive = true;
            File preview = new File(App.getInstance().mediaDir, media.localPath);
            File video = new File(media.localVideoPath);
            // The preview is optional and left out if its file is missing; the video file is
            // always sent.
            if (preview.exists()) {
                body.addFormDataPart("uploaded_file", preview.getName(), RequestBody.create(preview, MediaType.parse("image/jpeg")));
            }
            body.addFormDataPart("uploaded_video_file", video.getName(), RequestBody.create(video, MediaType.parse("video/mp4")));
            url = "https://api.example/api/v2/method/gallery.uploadVideo";
        }
        // The account id and access token travel as form fields in the same multipart body.
        body.addFormDataPart("accountId", Long.toString(App.getInstance().accountId));
        body.addFormDataPart("accessToken", App.getInstance().accessToken);
        // Wraps the body so upload progress reaches NewItemCallbacks, with a different kind for
        // images and videos.
        RequestBody requestBody = new ProgressRequestBody(body.build(), new NewItemCallbacks(this, media.type == 0 ? 9 : 10));
        Request request = new Request.Builder().url(App.apiUrl(url)).post(requestBody).build();
        // enqueue runs the call off the UI thread and results return through UploadCallback. That
        // is why onMediaUploaded and updateUploadState switch back to the UI thread.
        new OkHttpClient().newCall(request).enqueue(new UploadCallback(this, request, index, media.type));
    }

    /** One upload finished (its URL is in mediaList, or it was dropped); the last one sends the post. */
    public void onMediaUploaded(int index) {
        Activity activity = getActivity();
        // When detached there is nothing to update, and the count is left unchanged.
        if (activity == null) {
            return;
        }
        // Every change to pendingUploads happens on the UI thread, so two uploads that finish
        // together cannot both see the same count.
        activity.runOnUiThread(() -> {
            // A value of 0 means a failure already reset the count, so a late success must not
            // send the post.
            if (pendingUploads <= 0) {
                return;
            }
            pendingUploads--;
            // With three uploads the count goes 3, 2, 1; only the third call reaches 0 and
            // continues.
            if (pendingUploads > 0) {
                return;
            }
            uploadActive = imageUploadActive = videoUploadActive = false;
            if (uploadDialog != null && uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
            updateMediaView();
            submitPost();
        });
    }

    /** An upload failed: the post stays unsent and can be sent again. */
    public void updateUploadState() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // Zeroing the count makes onMediaUploaded ignore the uploads that are still running,
            // so the post is not sent after a failure.
            pendingUploads = 0;
            uploadActive = imageUploadActive = videoUploadActive = false;
            if (uploadDialog != null && uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
            Toast.makeText(getActivity(), getText(R.string.error_data_loading), Toast.LENGTH_SHORT).show();
        });
    }

    /** Sends the post: items.edit for an edited post (mode 0), items.new otherwise (mode 1). */
    public void submitPost() {
        // Values kept only on the fragment are copied onto the post right before sending.
        item.groupId = groupId;
        item.mediaList = mediaList;
        item.imgUrl = item.getPostImg();
        for (Media media : mediaList) {
            // With several videos, the last one in the list sets the post's video fields.
            if (media.type == 1) {
                item.videoImgUrl = media.imageUrl;
                item.videoUrl = media.videoUrl;
            }
        }
        progressDialog.show();
        PostSubmitRequest request;
        // A non-zero id means the post already exists on the server, so it is edited rather than
        // created.
        if (item.id != 0) {
            request = new PostSubmitRequest(this, "https://api.example/api/v2/method/items.edit",
                    new NewItemCallbacks(this, 7), new NewItemCallbacks(this, 8), 0);
        } else {
            request = new PostSubmitRequest(this, "https://api.example/api/v2/method/items.new",
                    new NewItemCallbacks(this, 5), new NewItemCallbacks(this, 6), 1);
        }
        App.getInstance().addToRequestQueue(request);
    }

    /** A new post or repost was sent. */
    public void onFirstRequestFinished() {
        // The caller receives the list position with RESULT_OK, and the screen closes.
        progressDialog.dismiss();
        Toast.makeText(getActivity(), getText(R.string.msg_item_posted), Toast.LENGTH_SHORT).show();
        Intent result = new Intent();
        result.putExtra("position", position);
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    /** An edited post was sent: the list replaces its copy with this one. */
    public void onSecondRequestFinished() {
        progressDialog.dismiss();
        Intent result = new Intent();
        result.putExtra("position", position);
        // The edited post goes back in full along with its position.
        result.putExtra("item", item);
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup and dialog belong to the old window; dismissing them keeps them from outliving
        // the view on rotation.
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
