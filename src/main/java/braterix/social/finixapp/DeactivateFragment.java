/*
 * Sends a server log-out for the signed-in account from a deactivate screen and shows a blocking
 * progress dialog while the request runs. The fragment is retained across configuration changes,
 * so the loggingOut flag survives. onCreateView then shows a fresh dialog for a request that is
 * still pending. The request's callbacks receive this fragment, and dismissProgress closes the
 * dialog, which also happens when the view is destroyed.
 */
package braterix.social.finixapp;

import app.ui.DeactivateCallback;
import app.ui.AccountTokenRequest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.common.Constants;

import braterix.social.finixapp.app.App;

import app.ui4.ButtonClickListener;

public class DeactivateFragment extends Fragment implements Constants {

    /**
     * Set when a log-out request is sent, and read in onCreateView to bring the progress dialog
     * back after the view is rebuilt.
     */
    public Boolean loggingOut = false;
    public ProgressDialog progressDialog;

    /**
     * Requires progressDialog to have been built by onCreateView already. The isShowing check
     * makes repeated calls harmless.
     */
    public final void dismissProgress(){
        if (progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    public final void logOut(){
        // Nothing is sent when offline or when no account is signed in (account id 0).
        if (!App.getInstance().isConnected() || App.getInstance().accountId == 0 ){
            return;
        }

        loggingOut = true;

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // The success and error paths both go to DeactivateCallback with this fragment, told apart
        // by the second argument.
        DeactivateCallback callback = new DeactivateCallback(this, 2);
        DeactivateCallback errorListener = new DeactivateCallback(this, 3);
        AccountTokenRequest r = new AccountTokenRequest("https://api.social.example/api/v2/method/account.logOut", callback, errorListener, 1);

        App.getInstance().addToRequestQueue(r);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, and with it loggingOut, across rotation instead of creating a new
        // one.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_deactivate, container, false);

        // The dialog is rebuilt with each view because it belongs to the window of the current
        // activity. It is not cancelable, so the user cannot dismiss it while the request runs.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));
        progressDialog.setCancelable(false);

        if (loggingOut && !progressDialog.isShowing()){
            progressDialog.show();
        }

        Button deactivateBtn = rootView.findViewById(R.id.deactivateBtn);

        deactivateBtn.setOnClickListener(new ButtonClickListener(this, 9));

        return rootView;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Closing the dialog here stops it from outliving the window it was shown in.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        dismissProgress();
    }

    @Override
    public final void onDetach() {
        super.onDetach();

    }

    /**
     * The deactivate item is consumed with no further action; any other item returns false so it
     * is passed on.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_deactivate) {
            return true;
        }

        return false;
    }
}
