/*
 * Handles a click in one of ProfileFragment's dialogs, with which fixed when the listener is
 * built: 0 to 3 and 5 just cancel the dialog, 4 reports the profile using the checked list row,
 * and any other value starts a blacklist request. The button id passed to onClick is not
 * consulted.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.social.request.PostActions;

import braterix.social.finixapp.ProfileFragment;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

public final class ProfileDialogClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final ProfileFragment profileFragment;

    public ProfileDialogClickListener(ProfileFragment profileFragment, int which) {
        this.which = which;
        this.profileFragment = profileFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        switch (which) {
            case 0:
                dialog.cancel();
                return;
            case 1:
                dialog.cancel();
                return;
            case 2:
                dialog.cancel();
                return;
            case 3:
                dialog.cancel();
                return;
            // Reports with the profile's id and the checked row, then shows the reported toast as
            // soon as report returns.
            case 4: {
                final ProfileFragment profileFragment = this.profileFragment;
                // The dialog must be a list AlertDialog. With no row checked, the position is
                // ListView.INVALID_POSITION (−1), and it is passed on unchanged.
                ListView list = ((AlertDialog) dialog).getListView();
                int position = list.getCheckedItemPosition();
                new PostActions(profileFragment.getActivity()).report(1, position, profileFragment.profile.id);
                Toast.makeText(profileFragment.getActivity(), profileFragment.getText(R.string.label_profile_reported), Toast.LENGTH_SHORT).show();
                return;
            }
            case 5:
                dialog.cancel();
                return;
            default: {
                final ProfileFragment profileFragment = this.profileFragment;
                // uploading is set and the progress dialog shown before the request is queued;
                // BlacklistCallback receives both the reply and any error.
                profileFragment.uploading = Boolean.TRUE;
                profileFragment.showProgressDialog();
                final ParamsRequest2 blockRequest = new ParamsRequest2(this, "https://social.example/api/v2/method/blacklist.add",
                        new BlacklistCallback(this),
                        new BlacklistCallback(this),
                        0
                );
                App.getInstance().addToRequestQueue(blockRequest);
            }
        }
    }
}
