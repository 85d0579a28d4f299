package braterix.social.finixapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.common.Constants;

import app.ui4.ButtonClickListener;

// subclass of Fragment
public class RecoveryFragment extends Fragment implements Constants {
    public ProgressDialog progressDialog;
    public EditText emailField;
    public String pendingEmail;
    public Boolean dialogVisible = false;

    // dismisses loading dialog
    public final void dismissLoadingDialog() {
        // Dismissing only a dialog that is showing lets this run safely from every view teardown.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override // called to do initial creation of a fragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps dialogVisible across configuration changes; the
        // dialog is built for the current activity in onCreateView.
        setRetainInstance(true);
    }

    @Override // creates and returns the view hierarchy associated with the fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflates the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_recovery, container, false);

        // rebuilds the dialog for the current activity
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));
        // Not cancelable, so only the dismiss calls in this class close it.
        progressDialog.setCancelable(false);

        // show loading dialog if visible
        if (dialogVisible && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        // initializes edit text fields
        emailField = (EditText) rootView.findViewById(R.id.PasswordRecoveryEmail);

        // initializes button
        Button passwordRecoveryBtn = (Button) rootView.findViewById(R.id.PasswordRecoveryBtn);

        // button actions
        passwordRecoveryBtn.setOnClickListener(new ButtonClickListener(this, 19));

        // return view
        return rootView;
    }

    @Override // called when sub-activity that was launched with startActivityForResult finishes
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override // called once fragment is associated with an activity
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Nothing is written to outState; pending values survive only through the retained instance.
     */
    @Override // state is not saved
    public final void onSaveInstanceState(Bundle outState) {
    }

    @Override // performs cleanup when fragment's view is destroyed
    public final void onDestroyView() {
        super.onDestroyView();
        // The dialog is closed with the view; onCreateView shows it again while dialogVisible
        // stays true.
        dismissLoadingDialog();
    }

    @Override // called when fragment is no longer associated with an activity
    public final void onDetach() {
        super.onDetach();
    }
}
