/*
 * Screen for composing a gallery item: a comment plus one picked or captured image or video, sent
 * to the server with a progress dialog. onCreate takes the item from the activity intent, and
 * onCreateView registers the result launchers, binds the views and wires numbered callback objects
 * that call back into this fragment. Posting goes through onPostButtonClick. Images upload
 * directly. Videos go to uploadVideo, first through the Transcoder library when very large.
 * Asynchronous OkHttp callbacks then lead to onPostButtonClickDone. The isUploading,
 * isUploadingImage and isCompressingVideo flags are shared with showProgress, which uses them to
 * choose the dialog's message and style.
 */
package app.ui;

import com.android.volley.DefaultRetryPolicy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderOptions;
import com.otaliastudios.transcoder.common.TrackType;
import com.otaliastudios.transcoder.source.FilePathDataSource;

import braterix.social.finixapp.CaptureActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;
import com.mikhaellopez.circularimageview.CircularImageView;

import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconsPopup;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.common.DialogDismissListener;
import app.common.Constants;
import app.media.ImageLoadCallback;
import app.model.GalleryItem;
import app.text.FocusChangeListener;
import app.text.TextWatcherAdapter;

public class GalleryEditorFragment extends Fragment implements Constants {
    public static final int DEFAULT_MODE = 0;
    public ImageView thumbnail;
    public ImageView playIcon;
    public ProgressDialog progressDialog;
    public ProgressBar progressBar;
    public LinearLayout deleteButton;
    public LinearLayout mediaContainer;
    public MaterialRippleLayout openSheetButton;
    public BottomSheetBehavior sheetBehavior;
    public View bottomSheetView;
    public CircularImageView photoImage;
    public TextView fullnameLabel;
    public ImageView emojiButton;
    public EmojiconEditText postEdit;
    public BottomSheetDialog galleryDialog;
    public EmojiconsPopup actionSheet;
    public GalleryItem galleryItem;
    /**
     * 0 means the picked media is an image; any other value is treated as a video by both
     * onPostButtonClick and refreshMediaPreview.
     */
    public int mediaType = 0;
    /**
     * An empty or null path means nothing has been picked yet. Posting is then refused and the
     * preview shows only the open-sheet button.
     */
    public String mediaPath = "";

    /**
     * While true, onCreateView re-shows the progress dialog when the view is rebuilt.
     */
    public Boolean isUploading = false;
    /**
     * Checked first by showProgress to show the uploading message. It is also set during video
     * uploads.
     */
    public Boolean isUploadingImage = false;
    /**
     * Selects the compressing message in showProgress, but only when isUploadingImage is false.
     */
    public Boolean isCompressingVideo = false;
    /**
     * Launchers must be registered in onCreateView before any of them is launched; a launch before
     * that finds the field still null.
     */
    public ActivityResultLauncher<String[]> storagePermissionLauncher;
    public ActivityResultLauncher<String> cameraPermissionLauncher;
    public ActivityResultLauncher<String[]> imagePickLauncher;
    public ActivityResultLauncher<Intent> captureLauncher;
    public ActivityResultLauncher<Intent> videoPickLauncher;
    public ActivityResultLauncher<Intent> videoCaptureLauncher;
    public ActivityResultLauncher<Intent> thumbnailPickLauncher;

    public GalleryEditorFragment() {

        super();
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance across configuration changes preserves the flags and media fields
        // while onCreateView runs again for the new view.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // The item to edit comes from the "item" extra. A missing extra bundle or a null parcel
        // both fall back to a new, empty GalleryItem.
        Intent intent = getActivity().getIntent();

        if (intent.getExtras() != null) {

            galleryItem = intent.getExtras().getParcelable("item");

            if (galleryItem == null) {
                galleryItem = new GalleryItem();
            }

        } else {
            galleryItem = new GalleryItem();
        }


    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_new_gallery_item, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_new_gallery_item, container, false);



        if (savedInstanceState != null) {
            // A saved state bundle overrides the item taken from the intent in onCreate.
            galleryItem = savedInstanceState.getParcelable("item");
        }


        // registered, but the returned launcher is not kept
        registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultCallback2(this, 0));


        // Each StartActivityForResult launcher gets its own MediaPickCallback key (0 to 3), so one
        // callback class can tell the results apart.
        captureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new MediaPickCallback(this, 0)
        );

        // Despite being stored as imagePickLauncher, this launcher requests several permissions at
        // once and reports to PermissionResultCallback2 key 1.
        imagePickLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new PermissionResultCallback2(this, 1)
        );

        videoCaptureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new MediaPickCallback(this, 1)
        );

        videoPickLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new MediaPickCallback(this, 2)
        );

        thumbnailPickLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new MediaPickCallback(this, 3)
        );

        cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultCallback2(this, 2));


        // Used by requestMediaPermissions for both the newer media permissions and the older
        // storage permissions.
        storagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback2(this, 3));


        // The emoji popup is anchored to this fragment's root view and sized to the soft keyboard
        // area.
        actionSheet = new EmojiconsPopup(view, getActivity());
        actionSheet.setSizeForSoftKeyboard();

        // These two listeners are replaced a few lines below, so only keys 2 and 3 stay attached
        // to the emoji and backspace clicks.
        actionSheet.setOnEmojiconClickedListener(new FragmentCallback(this, 9));
        actionSheet.setOnEmojiconBackspaceClickedListener(new FragmentCallback(this, 0));


        actionSheet.setOnDismissListener(new DialogDismissListener(this, 3));

        actionSheet.setOnSoftKeyboardOpenCloseListener(new FragmentCallback(this, 1));
        actionSheet.setOnEmojiconClickedListener(new FragmentCallback(this, 2));
        actionSheet.setOnEmojiconBackspaceClickedListener(new FragmentCallback(this, 3));

        // Not cancelable, so the user cannot dismiss the dialog by tapping back or outside while
        // work runs.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));
        progressDialog.setCancelable(false);

        // Restores the visible progress after the view is recreated mid-upload.
        if (isUploading) {
            showProgress();
        }

        mediaContainer = (LinearLayout) view.findViewById(R.id.media_container);
        deleteButton = (LinearLayout) view.findViewById(R.id.delete);
        playIcon = (ImageView) view.findViewById(R.id.play_icon);
        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        deleteButton.setOnClickListener(new ComposerActionListener(this, 0));
        openSheetButton = (MaterialRippleLayout) view.findViewById(R.id.open_bottom_sheet_button);
        openSheetButton.setOnClickListener(new ComposerActionListener(this, 1));

        bottomSheetView = view.findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(bottomSheetView);

        photoImage = (CircularImageView) view.findViewById(R.id.photo_image);
        fullnameLabel = (TextView) view.findViewById(R.id.fullname_label);

        emojiButton = (ImageView) view.findViewById(R.id.emojiBtn);
        // The emoji button is hidden from the start, although it still has a click listener.
        emojiButton.setVisibility(View.GONE);

        postEdit = (EmojiconEditText) view.findViewById(R.id.postEdit);

        // A null comment becomes empty, so setText shows an empty field rather than a null.
        if (galleryItem.comment == null) {
            galleryItem.comment = "";
        }

        postEdit.setText(galleryItem.comment);
        postEdit.setOnFocusChangeListener(new FocusChangeListener(this, 1));

        // maximum length
        InputFilter[] newFilters = {new InputFilter.LengthFilter(1000)};
        // setFilters replaces any filters already on the field, leaving only the 1000-character
        // cap; typing or pasting past it is cut off.
        postEdit.setFilters(newFilters);
        postEdit.addTextChangedListener(new TextWatcherAdapter(this, 7));
        emojiButton.setOnClickListener(new ComposerActionListener(this, 2));

        postEdit.setOnEditTextImeBackListener(new FragmentCallback(this, 4));

        // Both calls touch views bound above, so they must run after the findViewById calls.
        refreshMediaPreview();
        updateTitle();

        if (isAdded()) {

            // A non-empty photo URL is loaded through the Volley ImageLoader, with the default
            // drawable shown while loading and on error. A null or empty URL shows the default at
            // once.
            if (App.getInstance().getPhotoUrl() != null && App.getInstance().getPhotoUrl().length() > 0) {
                App.getInstance().getImageLoader().get(App.getInstance().getPhotoUrl(), ImageLoader.getImageListener(photoImage, R.drawable.profile_default_photo, R.drawable.profile_default_photo));
            } else {
                photoImage.setImageResource(R.drawable.profile_default_photo);
            }

            fullnameLabel.setText(App.getInstance().getFullname());
        }

        return view;
    }


    /**
     * Validates that media was picked, then starts either an image upload or the video path. The
     * typed comment is stored on the item even when posting is refused.
     */
    private void onPostButtonClick() {
        // Closes the emoji popup first, so it is not left over the toast or progress dialog.
        actionSheet.dismiss();
        galleryItem.comment = postEdit.getText().toString().trim();

        // Example: mediaPath "" shows the centered toast and returns before any flag or network
        // work.
        if (mediaPath == null || mediaPath.length() == 0) {
            Toast toast = Toast.makeText(getActivity(), getText(R.string.msg_enter_item), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        // Image branch: one multipart POST carrying the file and the account credentials.
        if (mediaType == 0) {

            File imageFile = new File(mediaPath);

            isUploadingImage = true;
            isUploading = true;

            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // A null number format hides the "x/y" counter, leaving only the percentage bar.
            progressDialog.setProgressNumberFormat(null);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);

            showProgress();


            // The image upload's interceptor is given FragmentCallback key 7; uploadVideo uses key
            // 8 with ProgressInterceptor instead.
            FragmentCallback progressListener = new FragmentCallback(this, 7);

            OkHttpClient client = new OkHttpClient();
            OkHttpClient.Builder builder = client.newBuilder();
            RequestEncodeInterceptor requestEncodeInterceptor = new RequestEncodeInterceptor(progressListener);
            builder.addNetworkInterceptor(requestEncodeInterceptor);
            client = builder.build();


            // The extension is lower-cased before the MIME lookup because MimeTypeMap matches
            // extensions case-sensitively.
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(imageFile).toString());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());

            try {

                MultipartBody.Builder requestBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                // The image goes in the "uploaded_file" part, under its own file name.
                requestBuilder.addFormDataPart("uploaded_file", imageFile.getName(), RequestBody.create(imageFile, MediaType.parse(mimeType)));


                requestBuilder.addFormDataPart("accountId", Long.toString(App.getInstance().accountId));
                requestBuilder.addFormDataPart("accessToken", App.getInstance().accessToken);

                MultipartBody requestBody = requestBuilder.build();

                Request.Builder builder2 = new Request.Builder()
                        .url(App.apiUrl("https://api.example/api/v2/method/gallery.uploadImg"));

                builder2.post(requestBody);

                final Request request = builder2.build();

                // enqueue runs the call on OkHttp's threads. Network failures and responses reach
                // MediaResponseCallback key 0, not the catch block below.
                client.newCall(request).enqueue(new MediaResponseCallback(this, request, 0));
            } catch (Exception e) {
                isUploadingImage = false;
                isUploading = false;
                isCompressingVideo = false;
                hideProgress();
            }

        } else {

            File videoFile = new File(mediaPath);


            // Fixed thumbnail file in the media directory, the same one refreshMediaPreview shows
            // for videos.
            File thumbFile = new File(App.getInstance().mediaDir, "mp4_thumbnail.jpg");


            // very large videos are compressed before uploading
            if (videoFile.length() > 2000000000L) {
                File destFile = new File(App.getInstance().mediaDir, "dest_video.mp4");
                // isUploadingImage is not set here, so showProgress shows the compressing message
                // unless that flag is still true from before.
                isCompressingVideo = true;
                isUploading = true;

                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgressNumberFormat(null);
                progressDialog.setProgress(0);
                progressDialog.setMax(100);

                showProgress();

                TranscoderOptions.Builder compressionBuilder = Transcoder.into(destFile.getPath());
                FilePathDataSource source = new FilePathDataSource(videoFile.getPath());
                // The same file source feeds both the video and audio tracks of the output.
                compressionBuilder.addDataSource(TrackType.VIDEO, source);
                compressionBuilder.addDataSource(TrackType.AUDIO, source);
                // ImageLoadCallback key 9 receives both the original and destination files and
                // handles the transcoding outcome.
                compressionBuilder.setListener(new ImageLoadCallback(this, videoFile, destFile, 9));
                compressionBuilder.transcode();

            } else {
                uploadVideo(videoFile, thumbFile);
            }

        }
    }

    /**
     * Sends the thumbnail and the video in one multipart POST. It sets isUploadingImage so that
     * showProgress shows the uploading message for videos too.
     */
    public final void uploadVideo(File videoFile, File thumbFile) {

        isUploadingImage = true;
        isUploading = true;

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);

        showProgress();


        FragmentCallback progressListener = new FragmentCallback(this, 8);

        OkHttpClient client = new OkHttpClient();
        OkHttpClient.Builder builder = client.newBuilder();
        ProgressInterceptor requestEncodeInterceptor = new ProgressInterceptor(progressListener);
        builder.addNetworkInterceptor(requestEncodeInterceptor);
        // Connect, read and write timeouts for the large upload.
        TimeUnit unit = TimeUnit.SECONDS;
        // 300-second connect, read and write timeouts replace OkHttp's shorter defaults for a
        // large body.
        builder.connectTimeout(300, unit);
        builder.readTimeout(300, unit);
        builder.writeTimeout(300, unit);
        client = builder.build();


        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(videoFile).toString());
        String extension2 = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(thumbFile).toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        String mimeType2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension2.toLowerCase());

        try {

            MultipartBody.Builder requestBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            // The thumbnail goes under "uploaded_file" and the video under "uploaded_video_file",
            // so the thumbnail file is expected to exist before this runs.
            requestBuilder.addFormDataPart("uploaded_file", thumbFile.getName(), RequestBody.create(thumbFile, MediaType.parse(mimeType2)));

            requestBuilder.addFormDataPart("uploaded_video_file", videoFile.getName(),
                    RequestBody.create(videoFile, MediaType.parse(mimeType)));

            requestBuilder.addFormDataPart("accountId", Long.toString(App.getInstance().accountId));
            requestBuilder.addFormDataPart("accessToken", App.getInstance().accessToken);

            MultipartBody requestBody = requestBuilder.build();

            Request.Builder builder2 = new Request.Builder()
                    .url(App.apiUrl("https://api.example/api/v2/method/gallery.uploadVideo"));

            builder2.post(requestBody);

            final Request request = builder2.build();

            // The outcome is handled by MediaResponseCallback key 1; the image path uses key 0.
            client.newCall(request).enqueue(new MediaResponseCallback(this, request, 1));
        } catch (Exception e) {
            isUploadingImage = false;
            isUploading = false;
            isCompressingVideo = false;
            hideProgress();
        }


    }

    /**
     * Static so callbacks holding only the fragment can trigger the final add call. Success goes
     * to FragmentCallback key 5 and errors to key 6, and ParamsRequest receives type 23.
     */
    public static void addGalleryItem(GalleryEditorFragment fragment) {

        ParamsRequest request = new ParamsRequest(
                fragment,
                "https://api.example/api/v2/method/gallery.add",
                new FragmentCallback(fragment, 5),
                new FragmentCallback(fragment, 6),
                23);

        // Zero initial timeout and zero retries, so Volley never resends the add request.
        request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1.0f));
        App.getInstance().addToRequestQueue(request);
    }


    /**
     * Runs after a successful post. The isAdded check matters because the response can arrive
     * after the fragment is detached, when getActivity would be null.
     */
    public final void onPostButtonClickDone() {
        isUploading = false;
        hideProgress();
        if (isAdded()) {
            Intent intent = new Intent();
            // An empty RESULT_OK intent tells the calling screen that an item was posted.
            getActivity().setResult(Activity.RESULT_OK, intent);
            Toast.makeText(getActivity(), getText(R.string.msg_item_posted), Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    /**
     * Resets to the no-media layout first, so each call starts from the same state whatever was
     * shown before.
     */
    public final void refreshMediaPreview() {

        mediaContainer.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        openSheetButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        if (mediaPath == null || mediaPath.length() <= 0) {
            return;
        }

        openSheetButton.setVisibility(View.GONE);
        mediaContainer.setVisibility(View.VISIBLE);

        // Images preview their own file. Videos preview the shared thumbnail when it exists,
        // otherwise a placeholder, and only videos show the play icon.
        if (mediaType == 0) {
            thumbnail.setImageURI(Uri.fromFile(new File(mediaPath)));
            playIcon.setVisibility(View.GONE);
        } else {
            File thumbFile = new File(App.getInstance().mediaDir, "mp4_thumbnail.jpg");

            if (thumbFile.exists()) {
                thumbnail.setImageURI(Uri.fromFile(new File(App.getInstance().mediaDir, "mp4_thumbnail.jpg")));
            } else {
                thumbnail.setImageResource(R.drawable.ic_video_preview);
            }

            playIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dismisses a showing progress dialog as the view goes away, so it is not left attached to
        // a dead window.
        hideProgress();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Only galleryItem is written here; onCreateView reads it back under the same "item" key.
        outState.putParcelable("item", galleryItem);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection

        int id = item.getItemId();

        // Only the post action is consumed. Any other item returns false so the activity can
        // handle it.
        if (id == R.id.action_post) {

            onPostButtonClick();
            return true;
        }


        return false;
    }


    /**
     * The capture result comes back through captureLauncher to MediaPickCallback key 0.
     */
    public final void openCaptureScreen() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        captureLauncher.launch(intent);
    }


    /**
     * List order decides the index the click listener receives: 0 for gallery, 1 for camera.
     * Cancel goes to key 1.
     */
    public final void showMediaChoiceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);


        arrayAdapter.add(getText(R.string.action_gallery).toString());
        arrayAdapter.add(getText(R.string.action_camera).toString());


        builder.setTitle(getText(R.string.dlg_choice_image_title));

        builder.setAdapter(arrayAdapter, new PhotoSourceClickListener(this, 0));

        builder.setNegativeButton(getText(R.string.action_cancel), new PhotoSourceClickListener(this, 1));

        builder.create().show();
    }

    /**
     * API 33 and above asks for the media permissions, older levels for external storage. Both use
     * storagePermissionLauncher, so onCreateView must have run first.
     */
    public static void requestMediaPermissions(GalleryEditorFragment fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ (API 33+) - Use new media permissions
            String[] mediaPermissions = {
                    android.Manifest.permission.READ_MEDIA_IMAGES,
                    android.Manifest.permission.READ_MEDIA_VIDEO,
                    android.Manifest.permission.ACCESS_MEDIA_LOCATION
            };
            fragment.storagePermissionLauncher.launch(mediaPermissions);
        } else {
            // Android 12 and below - Use traditional storage permissions
            String[] storagePermissions = {
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
            };
            fragment.storagePermissionLauncher.launch(storagePermissions);
        }
    }

    /**
     * Assumes progressDialog exists, which onCreateView ensures by creating it.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Recreates the dialog if it was never made. The flags are checked in order: uploading, then
     * compressing, then a plain spinner.
     */
    public final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.msg_loading));
            progressDialog.setCancelable(false);
        }


        if (isUploadingImage) {
            progressDialog.setMessage(getString(R.string.msg_uploading));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        } else if (isCompressingVideo) {
            progressDialog.setMessage(getString(R.string.msg_compressing_video));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        } else {
            progressDialog.setMessage(getString(R.string.msg_loading));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }


        // Progress resets to 0 of 100 on every call, so a second showProgress also restarts the
        // bar.
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);

        // Showing only when hidden lets callers call this repeatedly without stacking dialogs.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void updateTitle() {
        if (isAdded()) {
            // A non-zero id means an existing item is being edited; 0 means a new one.
            if (galleryItem.id != 0L) {
                getActivity().setTitle(getText(R.string.title_edit_item));
            } else {
                getActivity().setTitle(getText(R.string.title_new_item));
            }
        }
    }

    /**
     * Collapses an expanded inline sheet, then opens a full-screen bottom sheet dialog with image,
     * video and video-capture buttons (keys 4, 5 and 6).
     */
    public final void showEditorSheet() {

        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // Example: country "" and city "" with latitude 48.85 and longitude 2.35 trigger
        // resolveAddress. Latitude or longitude exactly 0.0 skips it.
        if (App.getInstance().getCountry().length() == 0 && App.getInstance().getCity().length() == 0 &&
                App.getInstance().latitude != 0.0 && App.getInstance().longitude != 0.0) {
            App.getInstance().resolveAddress(App.getInstance().latitude, App.getInstance().longitude);
        }

        View dialogView = getLayoutInflater().inflate(R.layout.item_gallery_editor_sheet_list, null);


        MaterialRippleLayout addImageButton = (MaterialRippleLayout) dialogView.findViewById(R.id.add_image_button);
        MaterialRippleLayout addVideoButton = (MaterialRippleLayout) dialogView.findViewById(R.id.add_video_button);
        MaterialRippleLayout captureVideoButton = (MaterialRippleLayout) dialogView.findViewById(R.id.capture_video_button);


        addImageButton.setOnClickListener(new ComposerActionListener(this, 4));
        addVideoButton.setOnClickListener(new ComposerActionListener(this, 5));
        captureVideoButton.setOnClickListener(new ComposerActionListener(this, 6));


        galleryDialog = new BottomSheetDialog(getActivity());
        galleryDialog.setContentView(dialogView);
        galleryDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        galleryDialog.show();

        // Copies the live window attributes and then overrides only width and height to fill the
        // screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(galleryDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        galleryDialog.getWindow().setAttributes(lp);

        galleryDialog.setOnDismissListener(new DismissListener(this, 5));

    }
}
