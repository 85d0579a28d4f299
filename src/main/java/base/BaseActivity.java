/*
 * Gives each screen one lazily created, non-cancellable loading dialog, with show and hide calls
 * that do nothing when repeated.
 */
package base;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import braterix.social.finixapp.R;

/** The base of the app's screens. */
public class BaseActivity extends AppCompatActivity {

    /** The "loading" dialog of the screen, created on first use. */
    public ProgressDialog progressDialog;

    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.msg_loading));
            progressDialog.setCancelable(false);
        }
        // Calling showLoading twice shows the dialog once, and hideLoading before any show does
        // nothing.
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }
}
