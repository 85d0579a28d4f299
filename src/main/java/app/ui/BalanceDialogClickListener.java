/*
 * Handles a button in a dialog shown from the profile screen: kind 0 opens the balance screen, and
 * every other kind only closes the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import braterix.social.finixapp.BalanceActivity;
import braterix.social.finixapp.ProfileFragment;

public final class BalanceDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final ProfileFragment profile;
    public final Dialog dialog;

    public BalanceDialogClickListener(ProfileFragment profileFragment, Dialog dialog, int kind) {
        this.kind = kind;
        this.profile = profileFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Dialog dialog = this.dialog;
        // Kind 0 breaks out to the code below the switch; kind 1 and the default branch behave the
        // same.
        switch (kind) {
            default: {
                dialog.dismiss();
                return;
            }
            case 1: {
                dialog.dismiss();
                return;
            }
            case 0: 
        }
        Fragment fragment = this.profile;
        FragmentActivity activity = fragment.getActivity();
        // The activity is started through the fragment rather than its activity, so the result
        // with request code 1945 returns to the profile fragment's onActivityResult. The dialog is
        // dismissed only after the launch.
        Intent intent = new Intent(activity, BalanceActivity.class);
        fragment.startActivityForResult(intent, 1945);
        dialog.dismiss();
    }
}
