/*
 * Sends a click from a dialog's list or buttons to the code for that dialog, chosen by the kind
 * given at construction; for kind 6 the clicked position goes on unchanged, and every other kind
 * ignores the click.
 */
package v4;

import android.app.DialogFragment;
import android.content.DialogInterface;

import dialog.GalleryCameraDialog;

/**
 * Button and list handler of the app's DialogFragments; kind picks the dialog. Kind 6 is
 * GalleryCameraDialog: the chosen list position (0 gallery, 1 camera) goes to the host activity.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final DialogFragment dialog;
    public final int kind;

    public DialogActionListener(DialogFragment dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            // The cast assumes the dialog paired with kind 6 is a GalleryCameraDialog; any other
            // type would throw ClassCastException on the first click.
            case 6:
                ((GalleryCameraDialog) dialog).listener.onImageChoice(which);
                break;
            default:
                break;
        }
    }
}
