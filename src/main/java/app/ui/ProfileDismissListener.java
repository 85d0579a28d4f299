package app.ui;

import android.content.DialogInterface;

import braterix.social.finixapp.ProfileFragment;

public final class ProfileDismissListener implements DialogInterface.OnDismissListener {

    public final int kind;
    public final ProfileFragment fragment;

    public ProfileDismissListener(ProfileFragment f, int kind) {
        this.kind = kind;
        this.fragment = f;
    }

    /**
     * Every kind drops the fragment's reference to photoSheetDialog once the dialog is dismissed, so a
     * closed sheet is not held.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                fragment.photoSheetDialog = null;
                break;
            case 1:
                fragment.photoSheetDialog = null;
                break;
            default:
                fragment.photoSheetDialog = null;
                break;
        }
    }
}
