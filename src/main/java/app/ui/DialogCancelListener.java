/*
 * Cancels the dialog whenever one of its buttons is clicked; each mode value takes the same path,
 * so the stored mode never changes the result.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogCancelListener(int mode) {
        this.mode = mode;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

        switch (mode) {
            case 0: {

                dialogInterface.cancel();
            }
            break;
            case 1: {

                dialogInterface.cancel();

            }
            break;
            default: {
                dialogInterface.cancel();
            }
        }
    }
}
