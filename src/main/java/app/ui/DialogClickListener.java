/*
 * Handles a dialog button. Mode 0 cancels the dialog, and any other mode starts account
 * deactivation for the DeactivateFragment held as the parent listener's target: it marks the
 * fragment as logging out, shows its progress dialog and queues the deactivate request.
 */
package app.ui;

import android.content.DialogInterface;

import app.ui4.ButtonClickListener;
import braterix.social.finixapp.DeactivateFragment;
import braterix.social.finixapp.app.App;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final ButtonClickListener parent;
    public final int mode;

    public DialogClickListener(ButtonClickListener parent, int mode) {

        this.mode = mode;
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {

        ButtonClickListener parent = this.parent;
        int mode = this.mode;

        switch (mode) {

            case 0: {
                dialog.cancel();
                break;
            }
            default: {

                DeactivateFragment owner = (DeactivateFragment) parent.target;
                owner.loggingOut = true;

                // The check avoids calling show on a progress dialog that is already up, e.g.
                // after a second tap.
                if (!owner.progressDialog.isShowing()) {
                    owner.progressDialog.show();
                }

                // Both callbacks wrap the same fragment and differ only in their mode, 0 and 1.
                AccountTokenRequest request = new AccountTokenRequest("https://backend.example/api/v2/method/account.deactivate", new DeactivateCallback(owner, 0), new DeactivateCallback(owner, 1), 0);

                App.getInstance().addToRequestQueue(request);
                break;
            }
        }
    }
}
