/*
 * Handles a click on the tooltip dialog by clearing the tooltip flag in the App singleton's
 * settings, saving App's data and dismissing the dialog, whichever button was pressed.
 */
package v4;

import android.content.DialogInterface;

import braterix.social.finixapp.CaptureActivity;
import braterix.social.finixapp.app.App;

/**
 * "Understand" button of CaptureActivity's first-use tooltip (kind 1): the tooltip is turned off
 * and saved, so it is not shown again, and the dialog closes.
 */
public final class TooltipClickListener implements DialogInterface.OnClickListener {
    public final CaptureActivity activity;
    public final int kind;

    public TooltipClickListener(CaptureActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        App.getInstance().settings.tooltipEnabled = false;
        // Runs after the flag is cleared, so the saved settings carry the cleared flag.
        App.getInstance().saveData();
        dialog.dismiss();
    }
}
