/*
 * Dialog button listener that cancels the dialog it was clicked in; every kind value takes the
 * same cancel path, so kind changes nothing observable.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public CancelClickListener(int kind) { this.kind = kind; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                dialog.cancel();
                break;
            case 1:
                dialog.cancel();
                break;
            default:
                dialog.cancel();
                break;

        }
    }
}
