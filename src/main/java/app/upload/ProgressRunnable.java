/*
 * Carries one progress value from an upload listener to a dialog. When run, it casts owner
 * according to mode and sets the progress of that owner's fragment dialog. Modes 10 and 11 share
 * the new-item upload dialog. Any mode other than 7, 10, 11 and 12 does nothing, and an owner of
 * the wrong type for its mode makes the cast throw.
 */
package app.upload;

import app.ui.ChatResponseHandler;
import app.ui.NewItemCallbacks;
import app.ui.ProfileFragmentCallback;

/**
 * Shows an upload's progress (0-100) in its dialog on the main thread. mode picks the dialog and
 * owner is the upload listener that posted it.
 */
public final class ProgressRunnable implements Runnable {
    public final int progress;
    public final int mode;
    public final Object owner;

    public ProgressRunnable(int progress, int mode, Object owner) {
        this.progress = progress;
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (mode) {
            case 7:
                ((ChatResponseHandler) owner).fragment.progressDialog.setProgress(progress);
                break;
            case 10:
            case 11:
                ((NewItemCallbacks) owner).fragment.uploadDialog.setProgress(progress);
                break;
            case 12:
                ((ProfileFragmentCallback) owner).fragment.progressDialog.setProgress(progress);
                break;
            default:
                break;
        }
    }
}
