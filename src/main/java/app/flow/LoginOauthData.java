package app.flow;

import app.intent.threeds.ChallengeResponse;

import app.ui.GoogleSignInHandler;
import app.ui.LoginCallback;
import app.ui.MediaFragment;
import app.ui.ParamsRequest;
import app.ui.SignInCallback;
import app.ui.SocialRequest;
import app.ui.compose.Checks;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionActivity;

import activityresult.LaunchResult;
import activityresult.PermissionCallback;

import android.content.Intent;
import android.util.Log;

import billing.PurchaseCanceled;
import billing.PurchaseCompleted;
import billing.PurchaseFailed;
import billing.PurchaseResult;

import braterix.social.finixapp.AppActivity;
import braterix.social.finixapp.BalanceActivity;
import braterix.social.finixapp.CaptureActivity;
import braterix.social.finixapp.LoginFragment;
import braterix.social.finixapp.ServicesFragment;
import braterix.social.finixapp.app.App;

import functions.Action;

import holders.TargetHolder;

import results.FlowResult;

public final class LoginOauthData implements PermissionCallback {

    public final int kind;

    public final Object target;

    public LoginOauthData(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(Object output) {
        int kind = this.kind;
        Object target = this.target;

        switch(kind) {
            case 0:

                Checks.checkValueNotNull(output, "it");
                ((Stripe3ds2TransactionActivity) target).o((FlowResult) output);

                break;
            case 1:

                handleChallenge((Action) target, (ChallengeResponse) output);

                break;
            case 2:

                handleResult((TargetHolder) target, (PurchaseResult) output);

                break;
            case 3:

                handleActivityResult((LaunchResult) output);
                break;
            case 4:

                handleActivityResult((LaunchResult) output);
                break;
            case 5:

                handleActivityResult((LaunchResult) output);
                break;
            case 6:

                handleActivityResult((LaunchResult) output);
                break;
            default:

                handleActivityResult((LaunchResult) output);
                break;
        }
    }

    private static final void handleChallenge(Action handler, ChallengeResponse result) {
        Checks.checkValueNotNull(result, "it");
        handler.invoke(result);
    }

    private static final void handleResult(TargetHolder handler, PurchaseResult it) {
        Checks.checkValueNotNull(it, "it");
        BalanceActivity activity = (BalanceActivity) handler.target;
        if (it instanceof PurchaseCanceled) {
            Log.d("examplesoft.inappbilling", "Canceled");
        } else if (it instanceof PurchaseFailed) {
            Log.e("examplesoft.inappbilling", "Got error: ", ((PurchaseFailed) it).error);
        } else if (it instanceof PurchaseCompleted) {
            Log.d("examplesoft.inappbilling", "Completed");
            App.getInstance().balance = App.getInstance().balance + 120;
            activity.requestCreditGrant(120, 300, 2, Boolean.TRUE);
        }
    }

    public final void handleActivityResult(LaunchResult result) {
        int kind = this.kind;
        Object target = this.target;
        switch(kind) {
            case 3:

                if (result.resultCode == -1) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(
                            result.data
                    );

                    try {
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                        ((AppActivity) target).showProgressDialog();
                        SocialRequest stringRequest = new SocialRequest(this, "https://service.example/api/v2/method/account.oauth", new GoogleSignInHandler(this), new GoogleSignInHandler(this), account, 0);
                        App.getInstance().addToRequestQueue(stringRequest);

                    } catch (ApiException ex) {
                        Log.e("Google", "Google sign in failed",ex);
                    }

                }

                break;
            case 4:

                if (result.resultCode == 100) {
                    Intent newIntent = new Intent();
                    ((CaptureActivity) target).setResult(100, newIntent);
                    ((CaptureActivity) target).finish();
                }

                break;
            case 5:

                if (result.resultCode == -1) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(
                            result.data
                    );

                    try {
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                        ((LoginFragment) target).pendingUsername = account.getId();
                        ((LoginFragment) target).pendingPassword = account.getDisplayName();
                        ((LoginFragment) target).pendingEmail = account.getEmail();
                        // Accounts without a profile photo have no photo URL
                        ((LoginFragment) target).pendingToken = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";
                        ((LoginFragment) target).oauthAttempts = 1;

                        ParamsRequest stringRequest = new ParamsRequest( this,"https://service.example/api/v2/method/account.oauth", new LoginCallback(this), new LoginCallback(this), 17);
                        App.getInstance().addToRequestQueue(stringRequest);

                    } catch (ApiException ex) {
                        Log.e("Google", "Google sign in failed", ex);
                    }

                }

                break;
            case 6:
                if (result.resultCode == -1) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(
                            result.data
                    );

                    try {
                        GoogleSignInAccount account = task.getResult(ApiException.class);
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
                if (result.resultCode == -1) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(
                            result.data
                    );

                    try {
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
