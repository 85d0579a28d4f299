/*
 * One OnCompleteListener class serves several Play services tasks: the constructor's kind picks a
 * case in onComplete, and obj is cast to the owner that case expects. Cases 1, 4 and 5 handle
 * tokens and feed phone login and one-time code requests into App's request queue. Location cases
 * 2, 3, 6 and the default store the location in the owner and in App's latitude and longitude,
 * then differ in what they save or call. A successful kind 5 task asks for a new ID token and
 * hands itself to kind 4 as owner.
 */
package callbacks;

import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.GetTokenResult;

import app.ui.ActivityResponseHandler;
import app.ui.LocationPermissionFragment;
import app.ui.NearbyFragment;
import app.ui.OtpResponseHandler;
import app.ui.OtpVerificationFragment;
import app.ui.ParamsRequest;
import app.ui.SocialRequest;
import braterix.social.finixapp.AppActivity;
import braterix.social.finixapp.NewItemFragment;
import braterix.social.finixapp.R;
import braterix.social.finixapp.RegisterActivity;
import braterix.social.finixapp.app.App;
import ui.PhoneLoginViews;

/**
 * The app's task callbacks (kinds 1-7 of the merged app.ui4.ActionDispatcher, whose other kinds are
 * library code): kind selects the behaviour, and owner must be the object that kind casts to.
 */
public final class CompleteListener implements OnCompleteListener {
    /**
     * Fixed at construction; an owner of the wrong type for the kind fails with a
     * ClassCastException only when the task completes.
     */
    public final int kind;
    public final Object obj;

    public CompleteListener(Object obj, int kind) {
        this.kind = kind;
        this.obj = obj;
    }

    @Override
    public void onComplete(Task task) {
        Object value;
        int kind = this.kind;
        Object owner = this.obj;
        // Any kind outside 1 to 6 lands in default, which treats owner as a RegisterActivity.
        switch (kind) {
            case 1:
                // A failed task is ignored here, and the views keep their current state.
                if (task.isSuccessful()) {
                    // getResult is read only after isSuccessful, because on a failed task it
                    // throws instead of returning.
                    GetTokenResult getTokenResult = (GetTokenResult) task.getResult();
                    String token = getTokenResult.getToken();
                    PhoneLoginViews views = (PhoneLoginViews) owner;
                    AppActivity appActivity = views.activity;
                    View firstView = views.firstView;
                    View secondView = views.secondView;
                    View progressView = views.progressView;
                    View thirdView = views.thirdView;
                    // The progress view shows while the other three hide until the login response
                    // arrives.
                    progressView.setVisibility(View.VISIBLE);
                    firstView.setVisibility(View.GONE);
                    secondView.setVisibility(View.GONE);
                    thirdView.setVisibility(View.GONE);
                    // The token from this task goes with the request, and responses go to activity
                    // handlers of kind 4 and 5.
                    SocialRequest loginRequest = new SocialRequest(appActivity, "https://backend.example/api/v2/method/account.phoneLogin", new ActivityResponseHandler(appActivity, 4), new ActivityResponseHandler(appActivity, 5), token, 1);
                    // The request runs asynchronously; this listener is done once it is queued.
                    App.getInstance().addToRequestQueue(loginRequest);
                    return;
                }
                return;
            case 2:
                // A successful task with a null result is treated like a failure and only logged;
                // the logged exception may then be null.
                if (task.isSuccessful() && task.getResult() != null) {
                    LocationPermissionFragment locationFragment = (LocationPermissionFragment) owner;
                    // The Location is kept on the fragment as well as copied into App's
                    // coordinates, which the next calls use.
                    locationFragment.location = (Location) task.getResult();
                    App.getInstance().latitude = locationFragment.location.getLatitude();
                    App.getInstance().longitude = locationFragment.location.getLongitude();
                    App.getInstance().saveData();
                    App.getInstance().updateLocation(App.getInstance().latitude, App.getInstance().longitude);
                    // The composer that opened this screen (request 77) shows the fix's country and city.
                    App.getInstance().resolveAddress(App.getInstance().latitude, App.getInstance().longitude);
                    return;
                }
                Log.d("GPS", "New Item getLastLocation:exception", task.getException());
                return;
            case 3:
                if (task.isSuccessful() && task.getResult() != null) {
                    NewItemFragment newItemFragment = (NewItemFragment) owner;
                    newItemFragment.lastLocation = (Location) task.getResult();
                    App.getInstance().latitude = newItemFragment.lastLocation.getLatitude();
                    App.getInstance().longitude = newItemFragment.lastLocation.getLongitude();
                    App.getInstance().saveData();
                    App.getInstance().updateLocation(App.getInstance().latitude, App.getInstance().longitude);
                    // onLocationReady runs only after a non-null location is stored, and copies the
                    // country and city of this fix.
                    App.getInstance().resolveAddress(App.getInstance().latitude, App.getInstance().longitude);
                    newItemFragment.onLocationReady();
                    return;
                }
                // onLocationReady is not called on this path.
                Log.d("GPS", "New Item getLastLocation:exception", task.getException());
                return;
            case 4:
                // Here owner is the kind 5 listener created below, and its obj is the verification
                // fragment.
                if (task.isSuccessful()) {
                    // Because owner is the kind 5 listener, the fragment is reached through that
                    // listener's obj field.
                    OtpVerificationFragment fragment = (OtpVerificationFragment) ((CompleteListener) owner).obj;
                    fragment.token = ((GetTokenResult) task.getResult()).getToken();
                    // codeSent becomes TRUE only once a fresh token exists; kind 5 sets it back to
                    // FALSE on invalid credentials.
                    fragment.codeSent = Boolean.TRUE;
                    fragment.showProgress();
                    // Both the success handler and the error handler are OtpResponseHandler
                    // instances on the same fragment.
                    ParamsRequest otpRequest = new ParamsRequest(fragment, "https://backend.example/api/v2/method/account.otp", new OtpResponseHandler(fragment), new OtpResponseHandler(fragment), 26);
                    App.getInstance().addToRequestQueue(otpRequest);
                    return;
                }
                return;
            case 5:
                if (task.isSuccessful()) {
                    // getIdToken(true) forces a fresh token. The kind 4 listener receives this
                    // instance as owner so it can reach the fragment.
                    FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new CompleteListener(this, 4));
                    return;
                }
                // Only invalid credentials end the pending state and show the code error and a toast.
                // Every failure still ends in updateInputState.
                value = owner;
                // Other failures, such as network errors, leave codeSent and the progress view as
                // they are.
                if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                    ((OtpVerificationFragment) value).codeSent = Boolean.FALSE;
                    ((OtpVerificationFragment) value).hideProgress();
                    ((OtpVerificationFragment) value).inputField.setError(((OtpVerificationFragment) value).getString(R.string.otp_verification_code_error_msg_2));
                    Toast.makeText(((OtpVerificationFragment) value).getActivity(), ((OtpVerificationFragment) value).getString(R.string.otp_verification_code_error_msg), Toast.LENGTH_LONG).show();
                }
                ((OtpVerificationFragment) value).updateInputState();
                return;
            case 6:
                if (task.isSuccessful() && task.getResult() != null) {
                    NearbyFragment nearbyFragment = (NearbyFragment) owner;
                    nearbyFragment.lastLocation = (Location) task.getResult();
                    App.getInstance().latitude = nearbyFragment.lastLocation.getLatitude();
                    App.getInstance().longitude = nearbyFragment.lastLocation.getLongitude();
                } else {
                    Log.d("GPS", "getLastLocation:exception", task.getException());
                }
                ((NearbyFragment) owner).updateLocation();
                ((NearbyFragment) owner).proceed();
                return;
            default:
                // Handles kind 7 and any kind not listed above.
                if (task.isSuccessful() && task.getResult() != null) {
                    RegisterActivity registerActivity = (RegisterActivity) owner;
                    registerActivity.lastLocation = (Location) task.getResult();
                    App.getInstance().latitude = registerActivity.lastLocation.getLatitude();
                    App.getInstance().longitude = registerActivity.lastLocation.getLongitude();
                    // Only the App coordinates are set here; unlike kinds 2 and 3, nothing is
                    // saved or updated.
                    return;
                }
                // On failure App's coordinates stay unchanged.
                Log.d("GPS", "getLastLocation:exception", task.getException());
                return;
        }
    }
}
