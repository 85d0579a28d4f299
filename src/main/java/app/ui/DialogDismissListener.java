package app.ui;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int index;
    public final ItemSource fragment;

    public DialogDismissListener(ItemSource fragment, int i) {
        this.index = i;
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Every index clears the fragment's dialog reference, so the field is null after any
        // dismissal.
        switch (this.index) {
            case 0:
                this.fragment.dialog = null;
                break;
            case 1:
                this.fragment.dialog = null;
                break;
            default:
                this.fragment.dialog = null;
                break;
        }
    }
}
