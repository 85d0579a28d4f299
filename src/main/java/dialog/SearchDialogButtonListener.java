/*
 * Handles the two buttons of the shown search settings dialog. Both indices dismiss the dialog.
 * Index 0 then turns the four checkboxes into gender, online and photo codes and passes them to
 * the host activity, cast to SearchActivity.
 */
package dialog;

import android.view.View;

import braterix.social.finixapp.SearchActivity;

public final class SearchDialogButtonListener implements View.OnClickListener {
    public final SearchDialogShowListener showListener;
    public final int index;

    public SearchDialogButtonListener(SearchDialogShowListener showListener, int index) {
        this.index = index;
        this.showListener = showListener;
    }

    @Override
    public void onClick(View view) {
        switch(this.index) {
            case 0:
                this.showListener.dialog.dismiss();
                SearchSettingsDialog owner = this.showListener.owner;
                SearchSettingsListener listener = owner.listener;
                // -1 means any gender: both or neither box checked
                int gender = owner.femaleCheckBox.isChecked() && owner.maleCheckBox.isChecked() ? -1 : (owner.maleCheckBox.isChecked() ? 1 : (owner.femaleCheckBox.isChecked() ? 2 : -1));
                // Checked gives 0 and unchecked gives -1. onCreateDialog unticks a box only on -1,
                // so these codes reopen the dialog with the same boxes ticked.
                int online = owner.onlineCheckBox.isChecked() ? 0 : -1;
                int photo = owner.photoCheckBox.isChecked() ? 0 : -1;
                ((SearchActivity)listener).applySearchSettings(gender, online, photo);
                return;
            default:
                this.showListener.dialog.dismiss();
        }
    }

}
