/*
 * Click handler for the account services screen. The code passed in chooses between signing in
 * through a request, disconnecting, opening the password change screen, and launching the
 * fragment's sign-in client intent.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import braterix.social.finixapp.ChangePasswordActivity;
import braterix.social.finixapp.ServicesFragment;
import braterix.social.finixapp.app.App;

public final class ServicesClickListener implements View.OnClickListener {

    private final ServicesFragment fragment;
    private final int action;


    public ServicesClickListener(final ServicesFragment f, final int code) {
        action = code;
        fragment = f;
    }

    @Override
    public void onClick(View view) {

        switch (action) {
            case 0: {

                final ServicesFragment fr = fragment;
                // signingIn is set and progress is shown before the request is queued. The
                // callback built with 0 handles success and the one built with 1 handles errors.
                fr.signingIn = true;
                fr.showProgress();
                final SignInRequest request = new SignInRequest(fr,
                        new FacebookCallback(fr, 0), new FacebookCallback(fr, 1), 0);
                App.getInstance().addToRequestQueue(request);
                break;
            }
            // Disconnect.
            case 1: {
                fragment.authenticateWithToken("disconnect");
                break;
            }
            // Change Password.
            case 2: {

                fragment.startActivity(new Intent(fragment.getActivity(), ChangePasswordActivity.class));
                // The current activity is finished after the password screen starts, so back does
                // not return to it.
                fragment.getActivity().finish();
                break;
            }
            default: {


                Intent signInIntent = fragment.googleSignInClient.getSignInIntent();
                // Every code other than 0, 1 and 2 ends here, and the result comes back through
                // activityResultLauncher.
                fragment.activityResultLauncher.launch(signInIntent, null);

                break;
            }
        }
    }


}
