/*
 * Handles the phone verification step, switching one input field and button between entering a
 * phone number and entering a code. onCreate signs out any current Firebase user. onCreateView
 * builds a non-cancelable progress dialog and wires the resend link and the action button to
 * PhoneVerificationClickListener with codes 0 and 1. It then creates OtpVerificationCallbacks and
 * calls updateInputState, which picks the form from App's otpVerified value and verifyInProgress.
 * Other classes drive the flow by changing these fields and calling updateInputState, showProgress
 * and hideProgress.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;

import app.common.Constants;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

public class OtpVerificationFragment extends Fragment implements Constants {

    public ProgressDialog progressDialog;
    public EditText inputField;
    public TextView infoView;
    public Button actionButton;
    public TextView resendView;

    public String verificationId = "";
    public String phoneNumber = "";
    public String countryCode = "";

    public FirebaseAuth auth;
    public OtpVerificationCallbacks verificationCallbacks;
    /**
     * When this is true at view creation, the progress dialog is shown again right away.
     */
    public Boolean codeSent = false;
    public String verificationCode = "";
    // The Firebase ID token of the verified number, sent with account.otp.
    public String token = "";

    public OtpVerificationFragment() {
    }

    public String pendingPhone;

    /**
     * Chooses between code entry and phone entry in updateInputState. It is saved under
     * "key_verify_in_progress".
     */
    public boolean verifyInProgress = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Retaining this fragment
        setRetainInstance(true);
        auth = FirebaseAuth.getInstance();
        // Any existing Firebase user is signed out, so verification starts without an earlier
        // session.
        if(auth.getCurrentUser() != null){
            // Remove session
            auth.signOut();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_otp_verification, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));
        // The dialog can't be dismissed by the user. It closes only through hideProgress, which
        // onDestroyView also calls.
        progressDialog.setCancelable(false);

        // Show progress
        if(codeSent)
            showProgress();

        // Find the fields
        inputField = (EditText) rootView.findViewById(R.id.inputRow);
        infoView = (TextView) rootView.findViewById(R.id.infoBox);
        resendView = (TextView) rootView.findViewById(R.id.resendCode);
        resendView.setOnClickListener(new PhoneVerificationClickListener(this, 0));
        actionButton = (Button) rootView.findViewById(R.id.actionBtn);
        actionButton.setOnClickListener(new PhoneVerificationClickListener(this, 1));

        // Create callbacks
        verificationCallbacks = new OtpVerificationCallbacks(this);

        // Set input state
        updateInputState();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from staying on screen after its view is gone.
        hideProgress();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void hideProgress() {
        // Both helpers check isShowing first, so a call does nothing when the dialog is already in
        // the wanted state.
        if(progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void showProgress() {
        if(!progressDialog.isShowing())
            progressDialog.show();
    }

    public void updateInputState() {
        // The resend link starts hidden in every state, and nothing in this method shows it again.
        resendView.setVisibility(View.GONE);

        // Check if phone is verified
        if(App.getInstance().otpVerified == 1) {
            inputField.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            resendView.setVisibility(View.GONE);
            // Update info
            infoView.setText(getString(R.string.otp_verification_success_msg));
            return;
        }

        if(verifyInProgress) {
            // A verification code has been sent to the user
            inputField.setHint(getString(R.string.otp_sms_code_placeholder));
            // Code entry accepts at most 6 characters, while phone entry below accepts 15.
            inputField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
            // Each switch clears the field, so a phone number is not left in the code box, or the
            // other way round.
            inputField.setText("");
            actionButton.setText(getString(R.string.otp_action_check_code));
            infoView.setText(R.string.otp_sms_code_info);
        } else {
            // The phone has not been verified
            inputField.setHint(getString(R.string.otp_phone_number_placeholder));
            inputField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
            inputField.setText("");
            actionButton.setText(getString(R.string.otp_action_send_code));
            infoView.setText(R.string.otp_phone_number_info);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
    }

}
