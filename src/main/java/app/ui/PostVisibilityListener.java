/*
 * One class serves both the dialog's list and its cancel button, told apart by mode. With mode 0,
 * the clicked list index is stored as the editor item's postMode, and updateAccessMode then
 * redraws it.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * The "post to" dialog of the post editor: mode 0 takes the picked entry (0 public, 1 friends)
 * as the post's access mode, mode 1 cancels.
 */
public final class PostVisibilityListener implements DialogInterface.OnClickListener {
    public final NewItemClickListener owner;
    public final int mode;

    public PostVisibilityListener(NewItemClickListener owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mode == 0) {
            owner.fragment.item.postMode = which;
            owner.fragment.updateAccessMode();
        } else {
            // Any mode other than 0 closes the dialog without changing postMode.
            dialog.cancel();
        }
    }
}
