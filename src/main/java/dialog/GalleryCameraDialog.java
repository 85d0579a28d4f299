/*
 * Shows a two-row list dialog, gallery then camera, for an activity that must implement
 * ItemEditListener, which onAttach stores. A tap on either row goes to a new DialogActionListener
 * made with this fragment and 6, and that listener receives the row position.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import app.common.Constants;
import braterix.social.finixapp.R;
import v4.DialogActionListener;

public final class GalleryCameraDialog extends DialogFragment implements Constants {
    public ItemEditListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that cannot be cast aborts attach with a ClassCastException.
            this.listener = (ItemEditListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AlertPositiveListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        // 17367043 is android.R.layout.simple_list_item_1
        ArrayAdapter adapter = new ArrayAdapter(this.getActivity(), 17367043);
        // Add order fixes the positions passed on tap: gallery is 0 and camera is 1.
        adapter.add(this.getString(R.string.action_gallery));
        adapter.add(this.getString(R.string.action_camera));
        builder.setAdapter((ListAdapter)adapter, new DialogActionListener(this, 6));
        return (Dialog)builder.create();

    }

}
