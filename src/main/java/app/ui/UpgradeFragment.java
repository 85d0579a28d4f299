/*
 * Shows the credit balance and three account features, each with a button that is enabled only
 * while the matching App field is 0. The buttons route clicks to BalanceClickListener2 modes 0 to
 * 3, and upgrade sends the account.upgrade request while a non-cancelable progress dialog is
 * shown. The fragment is retained across configuration changes, so progressRequested carries an
 * in-flight upgrade into the rebuilt view, which shows the dialog again. refreshButtons runs on
 * view creation, on start and after a successful purchase result.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.callback.ImageOptions;
import app.common.Constants;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

public class UpgradeFragment extends Fragment implements Constants {
    public Button adButton;
    public TextView creditsLabel;
    public Button ghostButton;
    public ProgressDialog progressDialog;
    /**
     * Set when an upgrade starts, so a rebuilt view shows the dialog again; the upgrade's reply
     * sets it back to FALSE.
     */
    public Boolean progressRequested = Boolean.FALSE;
    public Button verifiedButton;

    @Override
    @SuppressWarnings("unused")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a retained instance, onCreate runs once across configuration changes; onCreateView
        // builds the dialog for each new activity.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup c, Bundle s) {
        final View v = inf.inflate(R.layout.fragment_upgrades, c, false);
        // A new dialog is built for each view because the old one belonged to the previous
        // activity; the flag check below then restores a dialog that was showing before the
        // rebuild.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));
        progressDialog.setCancelable(false);
        if (progressRequested && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        creditsLabel = v.findViewById(R.id.credits_label);
        ghostButton = v.findViewById(R.id.ghost_button);
        verifiedButton = v.findViewById(R.id.verified_button);
        adButton = v.findViewById(R.id.ad_button);
        ((Button) v.findViewById(R.id.get_credits_button)).setOnClickListener(new BalanceClickListener2(this, 0));
        ghostButton.setOnClickListener(new BalanceClickListener2(this, 1));
        verifiedButton.setOnClickListener(new BalanceClickListener2(this, 2));
        adButton.setOnClickListener(new BalanceClickListener2(this, 3));
        // Must run after the four views are found, since refreshButtons writes to all of them.
        refreshButtons();
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 1945 that is RESULT_OK and carries data refreshes the
        // buttons; a cancelled or dataless result leaves them as they were.
        int RESULT_CODE_PURCHASE = 1945;
        if (requestCode == RESULT_CODE_PURCHASE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                refreshButtons();
            }
        }
    }

    @Override
    @SuppressWarnings("unused")
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving its window. progressRequested is left as
        // it is, so a pending upgrade's dialog returns with the next view.
        dismissProgress();
    }

    @Override
    @SuppressWarnings("unused")
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart follows onCreateView, so the views exist; rerunning here picks up App values
        // that changed while the fragment was stopped.
        refreshButtons();
    }

    @Override
    @SuppressWarnings("EmptyMethod")
    public void onSaveInstanceState(Bundle outState) {

    }

    public void refreshButtons() {
        // With a balance of 350 the label reads the credits string followed by " (350)".
        creditsLabel.setText(getString(R.string.label_credits) + " (" + Integer.toString(App.getInstance().balance) + ")");
        // Each of the three blocks reads one App field. A value of 0 enables the button with the
        // primary background, white text, and a label made of action_enable, a fixed number in
        // parentheses and a time label. Any other value disables and grays the button and shows
        // its enabled-state label.
        if (App.getInstance().ghostMode == 0) {
            ghostButton.setEnabled(true);
            ghostButton.setBackground(getActivity().getResources().getDrawable(R.drawable.button_primary));
            ghostButton.setTextColor(getResources().getColor(R.color.white));
            ghostButton.setText(getString(R.string.action_enable) + " (" + Integer.toString(100) + ") " + getString(R.string.label_month_time));
        } else {
            ghostButton.setEnabled(false);
            ghostButton.setBackground(getActivity().getResources().getDrawable(R.drawable.button_gray));
            ghostButton.setTextColor(getResources().getColor(R.color.gray_text));
            ghostButton.setText(getString(R.string.label_ghost_mode_enabled));
        }
        if (App.getInstance().verified == 0) {
            verifiedButton.setEnabled(true);
            verifiedButton.setBackground(getActivity().getResources().getDrawable(R.drawable.button_primary));
            verifiedButton.setTextColor(getResources().getColor(R.color.white));
            verifiedButton.setText(getString(R.string.action_enable) + " (" + Integer.toString(150) + ") " + getString(R.string.label_life_time));
        } else {
            verifiedButton.setEnabled(false);
            verifiedButton.setBackground(getActivity().getResources().getDrawable(R.drawable.button_gray));
            verifiedButton.setTextColor(getResources().getColor(R.color.gray_text));
            verifiedButton.setText(getString(R.string.label_verified_badge_enabled));
        }
        if (App.getInstance().adsDisabled == 0) {
            adButton.setEnabled(true);
            adButton.setBackground(getActivity().getResources().getDrawable(R.drawable.button_primary));
            adButton.setTextColor(getResources().getColor(R.color.white));
            adButton.setText(getString(R.string.action_enable) + " (" + Integer.toString(200) + ") " + getString(R.string.label_month_time));
        } else {
            adButton.setEnabled(false);
            adButton.setBackground(getActivity().getResources().getDrawable(R.drawable.button_gray));
            adButton.setTextColor(getResources().getColor(R.color.gray_text));
            adButton.setText(getString(R.string.label_disable_ads_enabled));
        }
        int paddingPixel = 12;
        float density = getActivity().getResources().getDisplayMetrics().density;
        // Converts 12 dp to pixels and truncates: at density 2.0 the padding is 24 px; at 2.625 it
        // is 31 px, with 31.5 cut to 31.
        int paddingDp = (int)(paddingPixel * density);
        ghostButton.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
        verifiedButton.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
        adButton.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
    }

    public void upgrade(int type, int period) {
        progressRequested = Boolean.TRUE;
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // The two ImageOptions callbacks get the same type and period and differ only in their
        // third argument, 6 or 7; type and period also go to the request itself.
        CallUpdateRequest callRequest = new CallUpdateRequest(this, "https://backend.example/api/v2/method/account.upgrade", new ImageOptions(type, period, 6, this), new ImageOptions(type, period, 7, this), type, period, 1);
        App.getInstance().addToRequestQueue(callRequest);
    }

    public void dismissProgress() {
        // The isShowing check makes this a no-op when the dialog is not up, as in onDestroyView
        // with no upgrade pending.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
