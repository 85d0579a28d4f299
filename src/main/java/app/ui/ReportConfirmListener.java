package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import android.app.AlertDialog;

import braterix.social.finixapp.R;

/**
 * which 0 and 1 both cancel the dialog. Any other value needs the dialog to be an AlertDialog and
 * only shows the reported toast; this class sends nothing.
 */
public final class ReportConfirmListener implements DialogInterface.OnClickListener {
    public final int which;
    public final ActionListener holder;

    public ReportConfirmListener(ActionListener reportHolder, int which) {
        this.which = which;
        this.holder = reportHolder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.which) {
            case 0:
                dialogInterface.cancel();
                break;
            case 1:
                dialogInterface.cancel();
                break;
            default:
                // reads the checked report reason; the result is not used
                ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
                ActionListener reportHolder = this.holder;
                Toast.makeText(reportHolder.fragment.getActivity(), reportHolder.fragment.getActivity().getString(R.string.label_item_reported), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
