/*
 * Drives the app's media screens end to end under Robolectric: each test signs in through the API,
 * creates posts or gallery items over HTTP, builds the real activities and fragments, then clicks
 * their views and reads their public fields. Moving between screens is never automatic: a test
 * takes the Intent an activity recorded as started and builds the next activity from it, and for
 * result-based flows it hands the child's result code and Intent back with receiveResult. The
 * helpers at the top build credentials, static image URLs, touches and fragment lookups. mine
 * reads the signed-in account from App's singleton, so a test must sign in before calling it.
 * Loading runs in the background, so tests wait on a condition and then idle the main looper so
 * that posted UI work runs.
 */
package braterix.social.finixapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.google.android.exoplayer2.ExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import javax.imageio.ImageIO;

import app.model.GalleryItem;
import app.model.Post;
import app.ui.CommentsFragment2;
import app.ui.FeedFragment;
import app.ui.GalleryEditorFragment;
import app.ui.GalleryFragment;
import app.ui.MediaFragment;
import app.ui.PlayerFragment;
import braterix.social.finixapp.app.App;

/**
 * The media jobs through the app's own classes against the API stand-in: the media tab, the
 * gallery (add, delete), the viewers, capture, remote and YouTube video, the chooser dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest extends ApiTestSupport {

    /** The signed-in account's fields followed by the given ones. */
    static String[] mine(String... fields) {
        // The array is four longer because two key/value pairs go in front: for ("postText", "hi")
        // it becomes accountId, id, accessToken, token, postText, hi. It reads whichever account
        // is signed in at call time, so after a second sign-in it carries the second account.
        String[] all = new String[fields.length + 4];
        all[0] = "accountId";
        all[1] = Long.toString(App.getInstance().accountId);
        all[2] = "accessToken";
        all[3] = App.getInstance().accessToken;
        System.arraycopy(fields, 0, all, 4, fields.length);
        return all;
    }

    /**
     * For "photo" this gives the server base plus "/static/photo.png"; tests compare this exact
     * string with URLs that screens store, so the format must stay in step with what the server
     * returns.
     */
    static String stat(String name) {
        return server.baseUrl() + "/static/" + name + ".png";
    }

    /**
     * Down time, event time and meta state are all zero. The event goes straight to the given view
     * rather than through the window, so only that view's touch handling sees it; the media tab
     * reacts to a DOWN alone, while the gallery grid needs DOWN then UP to count as a tap.
     */
    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A click on a MaterialRippleLayout goes to its child, which holds the listener. */
    static void clickRipple(View ripple) {
        ((ViewGroup) ripple).getChildAt(0).performClick();
    }

    /**
     * setup() carries the activity through create, start, resume and visible, so the returned
     * activity already has its fragment attached and its views laid out.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The tab switches on touch rather than click, hence the synthetic DOWN.
     */
    static MediaFragment openMediaTab() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        touch(home.findViewById(R.id.tab_media), MotionEvent.ACTION_DOWN, 1, 1);
        // The idle lets the fragment transaction commit; without it the lookup by container id
        // would still find the previous fragment.
        idle();
        MediaFragment media = (MediaFragment) home.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // A nonempty list only shows data arrived; the second idle lets the adapter build the
        // pages that page() reads.
        waitFor(() -> media.items.size() > 0);
        idle();
        return media;
    }

    static void showImages(MediaFragment media) {
        // The old adapter is kept so completion can be seen as a change of identity, which also
        // works when both sections hold the same number of items.
        Object videos = media.adapter;
        media.imagesTab.performClick(); // the images section starts over on a new adapter
        waitFor(() -> media.adapter != videos);
        idle();
    }

    static PlayerFragment page(MediaFragment media) {
        // Assumes the adapter's fragment list is indexed like the pager's pages, so the current
        // item number picks the visible page.
        return (PlayerFragment) media.adapter.fragments.get(media.viewPager.getCurrentItem());
    }

    /** A gallery item of the signed-in account, opened on its own screen (CommentsFragment2). */
    static CommentsFragment2 openGalleryItem(String... fields) throws Exception {
        // The returned itemId is the only link between the item made through the API and the
        // screen opened for it.
        long id = api("gallery.add", mine(fields)).getLong("itemId");
        ViewImageActivity screen = start(ViewImageActivity.class, new Intent().putExtra("itemId", id));
        CommentsFragment2 f = (CommentsFragment2) screen.fragment;
        // Matching the id, not just any loaded item, makes sure the fragment shows the item
        // created here.
        waitFor(() -> f.item != null && f.item.id == id);
        idle();
        return f;
    }

    // ---- the media tab and the image viewer ----

    @Test
    public void mediaTabPagesVideosAndImages() throws Exception {
        // unique gives each test its own account, so items from other tests on the same server
        // don't leak into these lists.
        signInByApi(unique("mia"));
        api("items.new", mine("postText", "my clip", "videoUrl", server.baseUrl() + "/static/clip.mp4"));
        api("items.new", mine("postText", "my photo", "postImg", stat("photo")));
        MediaFragment media = openMediaTab();
        // The tab opens on the video section, so the first page is the post with a videoUrl, not
        // the photo.
        assertEquals("my clip", page(media).description.getText().toString());
        assertEquals(View.GONE, media.closeButton.getVisibility()); // the main screen has no close button

        showImages(media);
        assertEquals("my photo", page(media).description.getText().toString());
    }

    @Test
    public void theLastPageOfAFullPageLoadsTheNext() throws Exception {
        signInByApi(unique("pag"));
        // Twenty-one posts is one more than the twenty the first load is expected to hold, so
        // hasMore must be set.
        for (int i = 0; i < 21; i++) {
            api("items.new", mine("postText", "clip " + i, "videoUrl", server.baseUrl() + "/static/clip" + i + ".mp4"));
        }
        MediaFragment media = openMediaTab();
        assertEquals(20, media.items.size());
        assertTrue(media.hasMore);
        // Index 19 is the last page of the first batch; landing there triggers the next load, and
        // "clip 0", posted first, arrives at index 20, showing that the list runs newest first.
        media.viewPager.setCurrentItem(19, false);
        waitFor(() -> media.items.size() > 20);
        assertEquals("clip 0", ((Post) media.items.get(20)).getPostText());
    }

    @Test
    public void anImagePageOpensTheViewerWithItsCounter() throws Exception {
        signInByApi(unique("vic"));
        // The images[n] fields attach three pictures to one post.
        api("items.new", mine("postText", "three", "images[0]", stat("a"), "images[1]", stat("b"), "images[2]", stat("c")));
        MediaFragment media = openMediaTab();
        showImages(media);
        page(media).previewImage.performClick();
        idle();
        Intent open = shadowOf(media.getActivity()).getNextStartedActivity();
        MediaViewerActivity viewer = start(MediaViewerActivity.class, open);
        // The counter is checked before the wait below, so its total must not depend on the
        // adapter already holding all three images.
        assertEquals("1 of 3", viewer.counterText.getText().toString());
        waitFor(() -> viewer.adapter.getCount() == 3); // the others come from items.getImages
        // Pages count from zero, so page 2 shows "3 of 3".
        viewer.viewPager.setCurrentItem(2);
        assertEquals("3 of 3", viewer.counterText.getText().toString());
    }

    // ---- the gallery ----

    @Test
    public void galleryShowsAProfilesItemsAndATapOpensOne() throws Exception {
        signInByApi(unique("gil"));
        long owner = App.getInstance().accountId;
        long id = api("gallery.add", mine("comment", "sunset", "imgUrl", stat("sunset"))).getLong("itemId");
        // Switching accounts makes the viewer someone other than the owner, which is why the add
        // button must be hidden.
        signInByApi(unique("guy"));
        GalleryActivity a = start(GalleryActivity.class, new Intent().putExtra("profileId", owner));
        GalleryFragment grid = (GalleryFragment) a.fragment;
        waitFor(() -> grid.items.size() == 1);
        idle();
        assertEquals(View.GONE, grid.addButton.getVisibility()); // only the owner adds
        assertEquals(View.GONE, grid.emptyMessage.getVisibility());
        View cell = grid.recyclerView.getChildAt(0);
        // Five pixels inside the first cell's corner; DOWN then UP on the list itself lets its
        // touch handling see a complete tap.
        touch(grid.recyclerView, MotionEvent.ACTION_DOWN, cell.getX() + 5, cell.getY() + 5); // a tap
        touch(grid.recyclerView, MotionEvent.ACTION_UP, cell.getX() + 5, cell.getY() + 5);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getLongExtra("itemId", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked photo is decoded for the preview
    public void addingAPhotoUploadsItAndShowsItInTheGallery() throws Exception {
        // Registers jpg so the picked file's type resolves to image/jpeg.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        // With the permission already granted the picker opens directly instead of a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        signInByApi(unique("ada"));
        GalleryActivity gallery = start(GalleryActivity.class, new Intent());
        GalleryFragment grid = (GalleryFragment) gallery.fragment;
        grid.addButton.performClick();
        Intent editorIntent = shadowOf(gallery).getNextStartedActivityForResult().intent;
        NewGalleryItemActivity editor = start(NewGalleryItemActivity.class, editorIntent);
        GalleryEditorFragment f = (GalleryEditorFragment) editor.fragment;

        clickRipple(f.openSheetButton);
        clickRipple(f.galleryDialog.findViewById(R.id.add_image_button));
        // Item 0 of the chooser is the gallery choice; the camera choice would start a capture
        // intent instead.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // from the gallery
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        File photo = File.createTempFile("pick", ".jpg");
        // A real 8 by 8 JPEG is written because the native graphics mode actually decodes it for
        // the preview.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, f.mediaContainer.getVisibility());

        f.postEdit.setText("at the lake");
        shadowOf(editor).clickMenuItem(R.id.action_post);
        // The editor finishes only after both server calls, so finishing marks the upload as done.
        waitFor(editor::isFinishing); // gallery.uploadImg, then gallery.add
        // The editor's result is handed to the gallery by hand, since the test links the two
        // activities itself; the gallery then reloads its list.
        shadowOf(gallery).receiveResult(editorIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor(() -> grid.items.size() == 1);
        GalleryItem item = (GalleryItem) grid.items.get(0);
        assertEquals("at the lake", item.comment);
        // The URL is also the failure message; the uploaded copy lives under /uploads/, not at the
        // picked file's path.
        assertTrue(item.imgUrl, item.imgUrl.contains("/uploads/"));
    }

    @Test
    public void theEditorNeedsAPictureAndAnEmptyGallerySaysSo() throws Exception {
        signInByApi(unique("emp"));
        GalleryActivity gallery = start(GalleryActivity.class, new Intent());
        GalleryFragment grid = (GalleryFragment) gallery.fragment;
        // Both flags must clear so the empty message reflects a finished load and not one still
        // running.
        waitFor(() -> !grid.loading && !grid.refreshLayout.isRefreshing());
        assertEquals(gallery.getString(R.string.label_empty_list), grid.emptyMessage.getText().toString());

        NewGalleryItemActivity editor = start(NewGalleryItemActivity.class, new Intent());
        ((GalleryEditorFragment) editor.fragment).postEdit.setText("only words");
        // Text alone with no media must be refused with a toast, leaving the editor open.
        shadowOf(editor).clickMenuItem(R.id.action_post);
        assertEquals(editor.getString(R.string.msg_enter_item), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void deletingAGalleryItemRemovesItOnTheServer() throws Exception {
        signInByApi(unique("del"));
        CommentsFragment2 f = openGalleryItem("comment", "old", "imgUrl", stat("old"));
        shadowOf(f.getActivity()).clickMenuItem(R.id.action_delete);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(f.getActivity().isFinishing());
        // The server is polled until the account's gallery is empty, so the test checks the
        // deletion itself, not just the closed screen.
        waitFor(() -> {
            try {
                return api("gallery.get", mine("profileId", Long.toString(App.getInstance().accountId)))
                        .getJSONArray("items").length() == 0;
            } catch (Exception e) {
                // The condition cannot throw checked exceptions, so failures are wrapped and end
                // the test rather than being swallowed.
                throw new AssertionError(e);
            }
        });
    }

    // ---- photo view, remote video, YouTube ----

    @Test
    public void aGalleryPhotoOpensFullScreen() throws Exception {
        signInByApi(unique("pho"));
        CommentsFragment2 f = openGalleryItem("comment", "pic", "imgUrl", stat("pic"));
        f.itemImage.performClick();
        Intent open = shadowOf(f.getActivity()).getNextStartedActivity();
        PhotoViewActivity photo = start(PhotoViewActivity.class, open);
        assertEquals(stat("pic"), photo.imgUrl);
        // loaded: Picasso hands results over in 200 ms batches, so the clock moves on while waiting
        waitFor(() -> {
            // Each poll moves the clock 200 ms so the next batch is delivered; plain idling would
            // never reach it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return photo.progressBar.getVisibility() == View.GONE;
        });
        // A BitmapDrawable shows the real image loaded rather than the fallback.
        assertTrue(photo.photoView.getDrawable() instanceof BitmapDrawable); // not the error art
    }

    @Test
    public void aGalleryVideoPlaysAndCloses() throws Exception {
        signInByApi(unique("vid"));
        String url = server.baseUrl() + "/static/clip.mp4";
        CommentsFragment2 f = openGalleryItem("comment", "clip", "videoUrl", url, "previewVideoImgUrl", stat("clip"));
        f.itemPlay.performClick();
        Intent open = shadowOf(f.getActivity()).getNextStartedActivity();
        VideoViewActivity video = start(VideoViewActivity.class, open);
        ExoPlayer player = video.player;
        // The player must have been given the posted URL unchanged.
        assertEquals(Uri.parse(url), player.getCurrentMediaItem().localConfiguration.uri);
        assertTrue(player.getPlayWhenReady());
        video.findViewById(R.id.close_button).performClick();
        // Closing pauses playback before finishing, so the test checks both.
        assertFalse(player.getPlayWhenReady());
        assertTrue(video.isFinishing());
    }

    @Test
    public void aYouTubeLinkInTheFeedOpensThePlayer() throws Exception {
        signInByApi(unique("you"));
        // The code after v= is what the player screen is expected to extract into videoCode.
        api("items.new", mine("postText", "watch", "videoUrl", "https://www.youtube.com/watch?v=dQw4w9WgXcQ"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        FeedFragment feed = (FeedFragment) home.getSupportFragmentManager().findFragmentById(R.id.container_body);
        waitFor(() -> feed.items.size() > 0);
        idle();
        // The first play icon in the feed belongs to the only post this account made.
        feed.recyclerView.findViewById(R.id.video_play_image).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        ViewYouTubeVideoActivity player = start(ViewYouTubeVideoActivity.class, open);
        assertEquals("dQw4w9WgXcQ", player.videoCode);
        assertEquals(View.VISIBLE, player.youTubePlayerView.getVisibility());
    }

    // ---- capture ----

    @Test
    public void captureFromTheGalleryEditorRecordsPreviewsAndReturnsTheVideo() throws Exception {
        // Camera and audio are granted so recording starts without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        signInByApi(unique("cap"));
        NewGalleryItemActivity editor = start(NewGalleryItemActivity.class, new Intent());
        GalleryEditorFragment f = (GalleryEditorFragment) editor.fragment;
        clickRipple(f.openSheetButton);
        clickRipple(f.galleryDialog.findViewById(R.id.capture_video_button));
        // The request is kept so the camera's result can later go back to the editor against the
        // same Intent.
        ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        CaptureActivity camera = start(CaptureActivity.class, capture.intent);

        camera.captureButton.performClick();
        idle();
        assertEquals(View.GONE, camera.closeButton.getVisibility()); // recording
        // Sixteen seconds passes the fifteen-second limit, so recording stops by itself and opens
        // the preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16)); // runs to the 15 s limit
        ShadowActivity.IntentForResult preview = shadowOf(camera).getNextStartedActivityForResult();
        CapturePreviewActivity next = start(CapturePreviewActivity.class, preview.intent);
        clickRipple(next.nextButton);
        // The preview's result is handed to the camera, which must then set result code 100 and
        // finish.
        shadowOf(camera).receiveResult(preview.intent, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
        assertEquals(100, shadowOf(camera).getResultCode());
        assertTrue(camera.isFinishing());

        shadowOf(editor).receiveResult(capture.intent, 100, shadowOf(camera).getResultIntent());
        // The captured video ends up as src_video.mp4 in App's media directory, and the editor
        // stores that path.
        assertEquals(new File(App.getInstance().mediaDir, "src_video.mp4").getPath(), f.mediaPath);
        assertEquals(View.VISIBLE, f.playIcon.getVisibility());
    }

    @Test
    public void aRecordingStoppedEarlyOpensNoPreviewAndAMissingFileClosesThePreview() {
        // No sign-in is needed here because only the capture and preview screens are used.
        CaptureActivity camera = start(CaptureActivity.class, new Intent());
        camera.captureButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A second click stops a five-second recording, short of the limit, so the close button
        // returns and no preview starts.
        camera.captureButton.performClick(); // stop
        idle();
        assertEquals(View.VISIBLE, camera.closeButton.getVisibility());
        assertEquals(null, shadowOf(camera).getNextStartedActivityForResult());

        // A path with no file behind it must give the play error toast and close the preview at
        // once.
        CapturePreviewActivity preview = start(CapturePreviewActivity.class, new Intent().putExtra("imagePath", "/nowhere/x.mp4"));
        assertEquals(camera.getString(R.string.msg_play_video_error), ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
    }

    // ---- the gallery / camera chooser ----

    @Test
    public void theChooserDialogOpensThePickerOrTheCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        signInByApi(unique("cho"));
        // the FileProvider's external root is the storage directory holding Pictures, as on a device
        Path pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toPath();
        Files.createDirectories(pictures);
        // Pointing external storage at Pictures' parent gives the camera choice a location its
        // file Uri can resolve under.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParent());
        NewMarketItemActivity market = start(NewMarketItemActivity.class, new Intent());
        market.fragment.getView().findViewById(R.id.choiceItemImg).performClick();
        idle();
        // Item 0 of the chooser opens the document picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(market).getNextStartedActivityForResult().intent.getAction());

        // The chooser is opened again before picking its second choice.
        market.fragment.getView().findViewById(R.id.choiceItemImg).performClick();
        idle();
        // Item 1 starts the camera capture intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(market).getNextStartedActivityForResult().intent.getAction());
    }

    // ---- the composer's "Add video" ----

    @Test
    public void addVideoAsksForVideoAccessAndThenAttachesThePickedVideo() throws Exception {
        signInByApi(unique("adv"));
        NewItemActivity composer = start(NewItemActivity.class, new Intent());
        NewItemFragment form = (NewItemFragment) composer.fragment;
        composer.findViewById(R.id.attachButton).performClick();
        // Without media access the first tap only requests permission; exactly the requested
        // permissions are then granted.
        clickRipple(form.attachSheet.findViewById(R.id.add_video_button)); // no media access yet: the prompt
        shadowOf(composer.getApplication()).grantPermissions(shadowOf(composer).getLastRequestedPermission().requestedPermissions);

        composer.findViewById(R.id.attachButton).performClick();
        clickRipple(form.attachSheet.findViewById(R.id.add_video_button));
        Intent pick = shadowOf(composer).getNextStartedActivityForResult().intent;
        assertEquals("video/mp4", pick.getType());
        File clip = File.createTempFile("clip", ".mp4");
        // An empty temp file is enough, since only its Uri is handed to the form.
        shadowOf(composer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // The count reported for the argument 1 goes to one, showing the picked file was attached.
        assertEquals(1, NewItemFragment.getMediaCount(form, 1));
    }
}
