/*
 * Delivers every activity result registered with this callback to the screen it was built for. The
 * constructor fixes kind and target, and onActivityResult switches on kind to cast both target and
 * output. Kind 1 hands the output to a function and kind 2 treats it as a payment sheet outcome.
 * Every other kind goes through handleActivityResult, which switches on kind again; the Google
 * sign-in branches read the account from the result intent and either queue an oauth request on
 * the app's shared queue or fill fields on the screen.
 */
package app.flow;

import android.app.Activity;
import app.ui.GoogleSignInHandler;
import app.ui.LoginCallback;
import app.ui.MediaFragment;
import app.ui.ParamsRequest;
import app.ui.SignInCallback;
import app.ui.SocialRequest;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import com.stripe.android.paymentsheet.PaymentSheetResult;

import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import braterix.social.finixapp.AppActivity;
import braterix.social.finixapp.BalanceActivity;
import braterix.social.finixapp.CaptureActivity;
import braterix.social.finixapp.LoginFragment;
import braterix.social.finixapp.ServicesFragment;
import braterix.social.finixapp.app.App;

import java.util.Objects;

import kotlin.jvm.functions.Function1;


/**
 * One activity-result callback for several screens; kind picks the screen target is. Kind 1 serves
 * the payment SDK's 3-D Secure screen (kind 0 finished it through the SDK's private members: left to
 * the SDK), 2 the payment sheet of BalanceActivity, 3 the Google
 * sign-in of the start screen, 4 the video capture, 5 the login screen's Google sign-in, 6 the media
 * tab's, and the others the Google link of the services screen.
 */
public final class LoginOauthData implements ActivityResultCallback {

    /**
     * Picks both the branch and the runtime type target must have; a kind paired with the wrong
     * target fails with a ClassCastException when a result arrives.
     */
    public final int kind;

    /**
     * The screen or function that receives the result, held as Object and cast per kind.
     */
    public final Object target;

    public LoginOauthData(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object output) {
        int kind = this.kind;
        Object target = this.target;

        // Kinds 3 through 6 and the default all lead to the same call, so any kind other than 1 or
        // 2 must receive an ActivityResult as output.
        switch(kind) {
            case 1:

                handleChallenge((Function1) target, output);

                break;
            case 2:

                handleResult((BalanceActivity) target, (PaymentSheetResult) output);

                break;
            case 3:

                handleActivityResult((ActivityResult) output);
                break;
            case 4:

                handleActivityResult((ActivityResult) output);
                break;
            case 5:

                handleActivityResult((ActivityResult) output);
                break;
            case 6:

                handleActivityResult((ActivityResult) output);
                break;
            default:

                handleActivityResult((ActivityResult) output);
                break;
        }
    }

    /**
     * A null result is rejected with a NullPointerException before the function sees it; otherwise
     * it is passed on unchanged.
     */
    private static final void handleChallenge(Function1 handler, Object result) {
        Objects.requireNonNull(result, "it");
        handler.invoke(result);
    }

    /**
     * Only Completed changes state: Canceled and Failed are just logged, and any other result
     * subtype does nothing.
     */
    private static final void handleResult(BalanceActivity activity, PaymentSheetResult it) {
        Objects.requireNonNull(it, "it");
        if (it instanceof PaymentSheetResult.Canceled) {
            Log.d("examplesoft.inappbilling", "Canceled");
        } else if (it instanceof PaymentSheetResult.Failed) {
            Log.e("examplesoft.inappbilling", "Got error: ", ((PaymentSheetResult.Failed) it).getError());
        } else if (it instanceof PaymentSheetResult.Completed) {
            Log.d("examplesoft.inappbilling", "Completed");
            // The app-wide balance rises by 120 at once, before requestCreditGrant is called; for
            // example, a balance of 30 becomes 150.
            App.getInstance().balance = App.getInstance().balance + 120;
            // The first argument, 120, matches the local increase above, so both must change
            // together.
            activity.requestCreditGrant(120, 300, 2, Boolean.TRUE);
        }
    }

    /**
     * Reached from onActivityResult for every kind except 1 and 2. It switches on kind again, so
     * the same kind decides both the branch and how target is cast.
     */
    public final void handleActivityResult(ActivityResult result) {
        int kind = this.kind;
        Object target = this.target;
        switch(kind) {
            case 3:

                // Only RESULT_OK is handled; a canceled or failed sign-in screen returns here
                // without logging anything.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(
                            result.getData()
                    );

                    try {
                        // getResult throws ApiException when the sign-in failed, which skips both
                        // the progress dialog and the request; the exception is only logged.
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                        ((AppActivity) target).showProgressDialog();
                        // This callback object is passed as the request's source, and each handler
                        // also wraps it, so the response comes back to the same callback.
                        SocialRequest stringRequest = new SocialRequest(this, "https://service.example/api/v2/method/account.oauth", new GoogleSignInHandler(this), new GoogleSignInHandler(this), account, 0);
                        App.getInstance().addToRequestQueue(stringRequest);

                    } catch (ApiException ex) {
                        Log.e("Google", "Google sign in failed",ex);
                    }

                }

                break;
            case 4:

                // The capture screen reports success with result code 100, not RESULT_OK; any
                // other code leaves CaptureActivity open.
                if (result.getResultCode() == 100) {
                    // An empty intent goes back to CaptureActivity's own caller with the same code
                    // 100, and the activity then finishes.
                    Intent newIntent = new Intent();
                    ((CaptureActivity) target).setResult(100, newIntent);
                    ((CaptureActivity) target).finish();
                }

                break;
            case 5:

                if (result.getResultCode() == Activity.RESULT_OK) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(
                            result.getData()
                    );

                    try {
                        // The account id is stored in pendingUsername and the display name in
                        // pendingPassword, exactly as assigned below.
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                        ((LoginFragment) target).pendingUsername = account.getId();
                        ((LoginFragment) target).pendingPassword = account.getDisplayName();
                        ((LoginFragment) target).pendingEmail = account.getEmail();
                        // Accounts without a profile photo have no photo URL
                        ((LoginFragment) target).pendingToken = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";
                        ((LoginFragment) target).oauthAttempts = 1;

                        // The callback is also the request's source: ParamsRequest 17 reads the
                        // pending fields from its fragment.
                        LoginCallback callback = new LoginCallback((LoginFragment) target, 5);
                        // The same callback instance also fills both listener arguments; 17 is
                        // passed through unchanged.
                        ParamsRequest stringRequest = new ParamsRequest(callback, "https://service.example/api/v2/method/account.oauth", callback, callback, 17);
                        App.getInstance().addToRequestQueue(stringRequest);

                    } catch (ApiException ex) {
                        Log.e("Google", "Google sign in failed", ex);
                    }

                }

                break;
            case 6:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(
                            result.getData()
                    );

                    try {
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                        // The dialog is shown only if it is not already showing, so a repeated
                        // result does not call show a second time.
                        if (!((MediaFragment) target).loadingDialog.isShowing())
                            ((MediaFragment) target).loadingDialog.show();
                        SocialRequest stringRequest = new SocialRequest(this, "https://service.example/api/v2/method/account.oauth", new SignInCallback(this), new SignInCallback(this), account, 2);
                        App.getInstance().addToRequestQueue(stringRequest);

                    } catch (ApiException ex) {
                        Log.e("Google", "Google sign in failed",ex);
                    }

                }

                break;
            default:
                // Any kind not matched above, including 0 or a negative number, casts target to
                // ServicesFragment.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(
                            result.getData()
                    );

                    try {
                        // Only the account id is kept for the services screen;
                        // authenticateWithToken then runs with "connect".
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                        ((ServicesFragment) target).pendingToken = account.getId();
                        ((ServicesFragment) target).authenticateWithToken("connect");
                    } catch (ApiException ex) {
                        Log.e("Google", "Google sign in failed",ex);
                    }

                }

                break;
        }
    }
}
