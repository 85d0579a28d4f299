package app.ui;

import android.content.DialogInterface;
import android.widget.PopupWindow;

/**
 * Dismiss handler of a screen's sheet: index 7 is the notifications list, 3 the gallery editor's
 * emoji popup, any other index the group page.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener, PopupWindow.OnDismissListener {
    public final int index;
    public final Object fragment;

    public DialogDismissListener(Object fragment, int i) {
        this.index = i;
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Every sheet index clears the fragment's dialog reference, so the field is null after any
        // dismissal.
        switch (this.index) {
            case 7:
                ((NotificationsFragment) this.fragment).bottomSheetDialog = null;
                break;
            default:
                ((GroupFragment) this.fragment).bottomSheetDialog = null;
                break;
        }
    }

    /** The emoji popup (index 3) is kept for reuse, so there is no reference to clear. */
    @Override
    public final void onDismiss() {
    }
}
