/*
 * Shows a Yes/No delete confirmation dialog for an activity that must implement ItemViewListener,
 * which onAttach stores in listener after a checked cast. Yes goes to deleteClickListener, a
 * DialogActionListener built with this fragment and 5. No has no listener, so it only closes the
 * dialog.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import app.common.Constants;
import braterix.social.finixapp.R;
import v4.DialogActionListener;

public final class DeleteConfirmDialog extends DialogFragment implements Constants {
    public ItemViewListener listener;
    public final DialogActionListener deleteClickListener = new DialogActionListener(this, 5);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A failed cast becomes a new ClassCastException naming the activity, so a host
            // without the interface fails at attach time.
            this.listener = (ItemViewListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AlertPositiveListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Arguments must be set before the dialog is shown, since a null Bundle here throws.
        Bundle arguments = this.getArguments();
        arguments.getInt("position");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(this.getText(R.string.label_delete));
        builder.setMessage(this.getText(R.string.label_item_delete_msg));
        builder.setPositiveButton(this.getText(R.string.action_yes), this.deleteClickListener);
        builder.setNegativeButton(this.getText(R.string.action_no), (DialogInterface.OnClickListener)null);
        return (Dialog)builder.create();
    }

}
