/*
 * Turns activity results into RegisterActivity state. Kind 0 reads a Google sign-in result, copies
 * the account's id, name, email and photo URL into the activity and queues an OAuth login request.
 * Kind 1 copies a picked image into the public Pictures folder under a fresh name. Any other kind
 * expects the file named by newImageFileName to be written there already. The two image kinds then
 * point newImagePath at the file, show it through a FileProvider Uri and call updateView; every
 * kind acts only on RESULT_OK.
 */
package app.ui;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import braterix.social.finixapp.RegisterActivity;
import braterix.social.finixapp.app.App;
import app.social.request.ImageSaver;

import java.io.File;

/**
 * Delivers the activity result for each of RegisterActivity's three
 * launchers.
 */
public final class RegisterActivityResultHandler implements ActivityResultCallback {

    public final int kind;
    public final RegisterActivity activity;

    public RegisterActivityResultHandler(RegisterActivity a, int kind) {
        this.kind = kind;
        this.activity = a;
    }

    /**
     * Every kind is forwarded to handleResult, which does the per-kind work on the cast
     * ActivityResult.
     */
    @Override
    public void onActivityResult(Object result) {
        switch (kind) {
            case 0:
                handleResult((ActivityResult) result);
                return;
            case 1:
                handleResult((ActivityResult) result);
                return;
            default:
                handleResult((ActivityResult) result);
                return;
        }
    }

    public void handleResult(ActivityResult activityResult) {
        switch (kind) {
            case 0:
                if (activityResult.getResultCode() == RegisterActivity.RESULT_OK) {
                    Task<GoogleSignInAccount> task =
                            GoogleSignIn.getSignedInAccountFromIntent(activityResult.getData());
                    try {
                        // getResult throws ApiException when sign-in failed; nothing below then
                        // runs, and only the log line records the failure.
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                        activity.oauthId = account.getId();
                        activity.fullname = account.getDisplayName();
                        activity.email = account.getEmail();
                        // Accounts without a profile photo have no photo URL
                        activity.photoUrl = account.getPhotoUrl() != null
                                ? account.getPhotoUrl().toString()
                                : "";
                        // oauthType 1 is stored with the account fields before the login request
                        // is built.
                        activity.oauthType = 1;

                        // Two separate LoginResponseHandler instances serve as the success and
                        // error listeners. ParamsRequest2 is built with kind 5 and the account
                        // oauth method address, and is then queued through App.
                        ParamsRequest2 loginRequest = new ParamsRequest2(
                                this,
                                "https://service.example/api/v2/method/account.oauth",
                                new LoginResponseHandler(this),
                                new LoginResponseHandler(this),
                                5);
                        App.getInstance().addToRequestQueue(loginRequest);
                    } catch (ApiException e) {
                        Log.e("Google", "Google sign in failed", e);
                    }
                }
                break;
            case 1:
                if (activityResult.getResultCode() == RegisterActivity.RESULT_OK) {
                    Intent data = activityResult.getData();
                    if (data != null) {
                        activity.selectedImageUri = data.getData();
                        // Each pick is named by ImageSaver.generateFileName plus ".jpg", and that
                        // one name is used both for the copy and for newImagePath.
                        activity.newImageFileName = ImageSaver.generateFileName() + ".jpg";

                        ImageSaver imageSaver = new ImageSaver(App.getInstance().getApplicationContext());
                        imageSaver.saveToPictures(activity.selectedImageUri, activity.newImageFileName);

                        // newImagePath is the Pictures folder, a separator and the file name; for
                        // example, name abc.jpg gives .../Pictures/abc.jpg. It must match where
                        // saveToPictures wrote the copy.
                        activity.newImagePath =
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                        + File.separator + activity.newImageFileName;
                        // Clearing first forces the ImageView to reload even when the new Uri
                        // equals the one it holds.
                        activity.photoView.setImageURI(null);
                        // The authority, packageName plus ".provider", must match a FileProvider
                        // declared in the manifest. getUriForFile throws IllegalArgumentException
                        // for a file outside that provider's configured paths.
                        activity.photoView.setImageURI(FileProvider.getUriForFile(
                                App.getInstance().getApplicationContext(),
                                App.getInstance().getPackageName() + ".provider",
                                new File(activity.newImagePath)));

                        activity.updateView();
                    }
                }
                break;
            default:
                // No data is read from this result. newImageFileName must be set before this
                // launcher runs, or the path would end in the text null.
                if (activityResult.getResultCode() == RegisterActivity.RESULT_OK) {
                    activity.newImagePath =
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                    + File.separator + activity.newImageFileName;
                    activity.newImagePath =
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                    + File.separator + activity.newImageFileName;
                    activity.photoView.setImageURI(null);
                    activity.photoView.setImageURI(FileProvider.getUriForFile(
                            App.getInstance().getApplicationContext(),
                            App.getInstance().getPackageName() + ".provider",
                            new File(activity.newImagePath)));

                    activity.updateView();
                }
                break;
        }
    }
}
