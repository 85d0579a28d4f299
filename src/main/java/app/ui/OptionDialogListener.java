/*
 * Applies choices from the nearby screen's single-choice dialogs. The default kind sets the sex
 * value, kind 1 sets the distance, and kinds 0 and 2 only cancel the dialog. Each applied choice
 * resets itemId to 0 and reloads through loadNearby.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class OptionDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final NearbyFragment owner;

    public OptionDialogListener(NearbyFragment nearbyFragment, int kind) {
        this.kind = kind;
        this.owner = nearbyFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        NearbyFragment nearbyFragment = this.owner;
        int position;
        switch (kind) {
            default: {
                position = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
                // Position 1 maps to 1 and position 2 to 2. Anything else, including 0 or no
                // checked item, maps to 3.
                nearbyFragment.sex = position != 1 ? (position != 2 ? 3 : 2) : 1;
                // itemId returns to 0 so the reload starts from the beginning rather than after
                // the last loaded user.
                nearbyFragment.itemId = 0;
                nearbyFragment.loadNearby();
                return;
            }
            case 2: 
                dialogInterface.cancel();
                return;
            case 1: 
                // Map the checked list position to a distance value
                position = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
                // Worked values: position 0 gives 50, 2 gives 250 and 4 gives 1000. A position
                // past 4, or none checked, falls back to 50.
                nearbyFragment.distance = position != 0 ? (position != 1 ? (position != 2 ? (position != 3 ? (position != 4 ? 50 : 1000) : 500) : 250) : 100) : 50;
                nearbyFragment.itemId = 0;
                nearbyFragment.loadNearby();
                return;
            case 0: 
        }
        dialogInterface.cancel();
    }
}
