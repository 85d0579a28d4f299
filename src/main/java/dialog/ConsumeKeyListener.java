package dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes every key event sent to the dialog.
 */
public final class ConsumeKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Returning true marks every key, Back included, as handled, so no key can cancel the
        // dialog.
        return true;
    }

}
