/*
 * Turns one Transcoder run into changes on the GalleryEditorFragment that started it. The fragment
 * owns all the shared state (progressDialog, isCompressingVideo, isUploading), and this listener
 * only carries the source and destination files. Completion hands one of the two files to
 * uploadVideo, while cancel and failure both unwind through the failure path.
 */
package app.media;

import java.io.File;

import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;

import app.ui.GalleryEditorFragment;

import braterix.social.finixapp.app.App;

/**
 * Compression of a large video in GalleryEditorFragment (kind 9): progress goes to the dialog; the
 * compressed file is then uploaded with the fixed thumbnail, and a failed or cancelled run ends
 * the upload state.
 */
public final class ImageLoadCallback implements TranscoderListener {
    public final GalleryEditorFragment fragment;
    public final File sourceFile;
    public final File destFile;
    public final int kind;

    public ImageLoadCallback(GalleryEditorFragment fragment, File sourceFile, File destFile, int kind) {
        this.fragment = fragment;
        this.sourceFile = sourceFile;
        this.destFile = destFile;
        this.kind = kind;
    }

    @Override
    public void onTranscodeProgress(double progress) {
        // The library reports a fraction from 0 to 1, and the dialog takes a whole percent: 0.425
        // becomes 42.
        fragment.progressDialog.setProgress((int) (progress * 100));
    }

    @Override
    public void onTranscodeCompleted(int successCode) {
        fragment.isCompressingVideo = false;
        // SUCCESS_NOT_NEEDED means no output was written, so the original file goes up instead of
        // destFile. The thumbnail is the same path that ImageSaver.saveVideoThumbnail writes.
        fragment.uploadVideo(successCode == Transcoder.SUCCESS_NOT_NEEDED ? sourceFile : destFile,
                new File(App.getInstance().mediaDir, "mp4_thumbnail.jpg"));
    }

    @Override
    public void onTranscodeCanceled() {
        // A cancelled run is treated exactly like a failed one, with no exception to pass along.
        onTranscodeFailed(null);
    }

    @Override
    public void onTranscodeFailed(Throwable exception) {
        fragment.isCompressingVideo = false;
        fragment.isUploading = false;
        fragment.hideProgress();
    }
}
