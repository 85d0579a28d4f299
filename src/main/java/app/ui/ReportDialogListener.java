/*
 * Handles the buttons of GroupFragment's report dialogs. Modes 0 to 3 only cancel the dialog. Any
 * other mode reads the checked row and reports the owner's group.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import app.social.request.PostActions;

import braterix.social.finixapp.R;

/**
 * The constructor's which chooses the behaviour. Values 0 to 3 only cancel the dialog; any other
 * value treats the dialog as an AlertDialog and files a report.
 */
public final class ReportDialogListener implements DialogInterface.OnClickListener {
    public final int which;
    public final GroupFragment owner;

    public ReportDialogListener(GroupFragment owner, int which) {
        this.which = which;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog listDialog;
        switch (this.which) {
            case 0: {
                dialog.cancel();

                break;
            }
            case 1: {
                dialog.cancel();

                break;
            }
            case 2: {
                dialog.cancel();

                break;
            }
            case 3: {
                dialog.cancel();

                break;
            }
            default: {
                // The dialog must be an androidx AlertDialog with a single-choice list. The button
                // index is overwritten with the checked row, for example row 2 gives report(6, 2,
                // group.id). If no row is checked, ListView returns -1, and that value is passed
                // on.
                listDialog = (AlertDialog) dialog;
                which = listDialog.getListView().getCheckedItemPosition();

                GroupFragment feedFragment = owner;
                new PostActions(feedFragment.getActivity()).report(6, which, feedFragment.group.id);
                // The toast is shown right after report is called, without waiting for its
                // outcome.
                Toast.makeText(feedFragment.getActivity(), feedFragment.getText(R.string.label_profile_reported), Toast.LENGTH_SHORT).show();

                break;
            }
        }
    }
}
