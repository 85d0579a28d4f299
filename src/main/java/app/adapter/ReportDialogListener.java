/*
 * Handles clicks in a report dialog opened from the chat adapter. Actions 0 and 1 just cancel the
 * dialog. Any other action reads the checked list item and shows a short "reported" toast, using
 * the adapter's activity as context.
 */
package app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import braterix.social.finixapp.R;

public final class ReportDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ChatAdapter holder;

    /**
     * The which argument of onClick is never read, so what happens depends only on the action
     * fixed here.
     */
    public ReportDialogListener(ChatAdapter itemHolder, int i) {
        this.action = i;
        this.holder = itemHolder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                dialogInterface.cancel();
                return;
            case 1:
                dialogInterface.cancel();
                return;
            default:
                // the chosen reason is read, only a confirmation is shown
                ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
                Context context = this.holder.activity;
                Toast.makeText(context, context.getString(R.string.label_item_reported), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
