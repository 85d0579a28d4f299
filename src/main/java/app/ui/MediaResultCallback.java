/*
 * Turns the result of a media capture or picker launched from NewItemFragment into a new Media
 * entry in that fragment's list. The kind fixed at construction chooses the source: 0 is a
 * recorded video at a fixed path, 1 a picked video, 2 a camera photo, and any other value a picked
 * image. Each accepted result is added to mediaList before the adapter is notified and
 * updateMediaView is called, so both see the new entry.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import braterix.social.finixapp.NewItemFragment;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;
import app.model.Media;
import app.social.request.ImageSaver;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.File;

public final class MediaResultCallback implements ActivityResultCallback {

    public final int kind;
    public final NewItemFragment fragment;

    public MediaResultCallback(NewItemFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Every kind takes the same path, so the result must always be an ActivityResult.
     */
    @Override
    public final void onActivityResult(Object result) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                handleResult((ActivityResult) result);
                break;
            case 1:
                handleResult((ActivityResult) result);
                break;
            case 2:
                handleResult((ActivityResult) result);
                break;
            default:
                handleResult((ActivityResult) result);
                break;
        }
    }

    public final void handleResult(ActivityResult result) {
        NewItemFragment fragment = this.fragment;
        int kind = this.kind;
        switch (kind) {
            case 0:
                int code = result.getResultCode();
                // This branch accepts only result code 100, not Activity.RESULT_OK, and a missing
                // src_video.mp4 in mediaDir also adds nothing.
                if (code == 100) {
                    File videoFile = new File(App.getInstance().mediaDir, "src_video.mp4");
                    if (videoFile.exists()) {
                        Log.e("MyApp file size: ", Long.toString(videoFile.length()));
                        String path = videoFile.getPath();
                        // A MINI_KIND thumbnail is built from the video file and handed to
                        // ImageSaver before the entry is added.
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                        new ImageSaver(App.getInstance().getApplicationContext()).saveVideoThumbnail(bitmap);
                        // Video entries use type 1, the fixed thumbnail name mp4_thumbnail.jpg and
                        // the video path as the third argument; image entries below use type 0
                        // with their path first.
                        fragment.mediaList.add(new Media(1, "mp4_thumbnail.jpg", path, "", ""));
                        fragment.mediaAdapter.notifyDataSetChanged();
                        fragment.updateMediaView();
                    }
                }
                break;
            case 1:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        Uri uri = data.getData();
                        // The content Uri is resolved to a file path by ImageSaver.getPath so that
                        // File.length and the thumbnail call can read it.
                        String realPath = ImageSaver.getPath(uri);
                        File file = new File(realPath);
                        // The limit is 2,000,000,000 bytes, which still fits in an int before the
                        // widening cast. A 2,100,000,000-byte video is refused with a toast, and a
                        // 1,500,000,000-byte one is added.
                        if (file.length() > (long)(2000 * 1000 * 1000)) {
                            String msg = fragment.getString(R.string.msg_video_too_large);
                            Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(realPath, MediaStore.Images.Thumbnails.MINI_KIND);
                            new ImageSaver(App.getInstance().getApplicationContext()).saveVideoThumbnail(bitmap);
                            fragment.mediaList.add(new Media(1, "mp4_thumbnail.jpg", realPath, "", ""));
                            fragment.mediaAdapter.notifyDataSetChanged();
                            fragment.updateMediaView();
                        }
                    }
                }
                break;
            case 2:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // The photo is expected at fragment.imageFileName inside mediaDir, so only the
                    // result code is checked and the intent data is not read.
                    String path = new File(App.getInstance().mediaDir, fragment.imageFileName).getPath();
                    fragment.mediaList.add(new Media(0, path, "", "", ""));
                    fragment.mediaAdapter.notifyDataSetChanged();
                    fragment.updateMediaView();
                }
                break;
            default:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        Uri uri = data.getData();
                        // The picked image is saved into mediaDir under a generated name plus
                        // .jpg, and the entry points at that file in mediaDir rather than at the
                        // source Uri.
                        String name = ImageSaver.generateFileName();
                        String fileName = name + ".jpg";
                        ImageSaver imageSaver = new ImageSaver(App.getInstance().getApplicationContext());
                        imageSaver.saveToMediaDir(uri, fileName);
                        String path = new File(App.getInstance().mediaDir, fileName).getPath();
                        fragment.mediaList.add(new Media(0, path, "", "", ""));
                        fragment.mediaAdapter.notifyDataSetChanged();
                        fragment.updateMediaView();
                    }
                }
                break;
        }
    }
}
