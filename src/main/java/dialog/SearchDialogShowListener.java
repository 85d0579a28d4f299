/*
 * Once the search settings dialog is shown, takes the two buttons returned by getButton(-1) and
 * getButton(-2). It gives them SearchDialogButtonListener handlers with index 0 and 1.
 */
package dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

public final class SearchDialogShowListener implements DialogInterface.OnShowListener {
    public final SearchSettingsDialog owner;
    public final AlertDialog dialog;

    public SearchDialogShowListener(SearchSettingsDialog owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.dialog;
        // Setting a View click listener replaces AlertDialog's own button handling, which is why
        // the new handlers dismiss the dialog themselves.
        Button positiveButton = alertDialog.getButton(-1);
        SearchDialogButtonListener positiveListener = new SearchDialogButtonListener(this, 0);
        positiveButton.setOnClickListener((View.OnClickListener)positiveListener);
        Button negativeButton = alertDialog.getButton(-2);
        View.OnClickListener negativeListener = (View.OnClickListener)(new SearchDialogButtonListener(this, 1));
        negativeButton.setOnClickListener(negativeListener);

    }

}
