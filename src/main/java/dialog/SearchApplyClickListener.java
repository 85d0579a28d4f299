/*
 * Button click listener for SearchSettingsDialog. Index 0 sends the dialog's stored searchGender,
 * searchOnline and searchPhoto to the host activity through applySearchSettings, and any other
 * index does nothing.
 */
package dialog;

import android.content.DialogInterface;

import braterix.social.finixapp.SearchActivity;

public final class SearchApplyClickListener implements DialogInterface.OnClickListener {
    public final SearchSettingsDialog owner;
    public final int index;

    public SearchApplyClickListener(SearchSettingsDialog owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch(this.index) {
            case 0:
                // These are the values read from the arguments, not the current checkbox states.
                SearchSettingsListener listener = this.owner.listener;
                int gender = this.owner.searchGender;
                int online = this.owner.searchOnline;
                int photo = this.owner.searchPhoto;
                ((SearchActivity)listener).applySearchSettings(gender, online, photo);
                return;
            default:
                return;
        }
    }

}
