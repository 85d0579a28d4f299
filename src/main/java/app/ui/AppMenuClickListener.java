/*
 * One listener class serves several menu buttons of AppActivity, and the kind given at
 * construction picks the action each click performs. Kinds 1 to 3 start other screens. Kind 4
 * hands Google sign-in to the activity's launcher. Kinds 0 and 5 close the current bottom sheet,
 * and any other kind opens the terms page in a web view.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import braterix.social.finixapp.AppActivity;
import braterix.social.finixapp.LoginActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.RegisterActivity;
import braterix.social.finixapp.StreamActivity;
import braterix.social.finixapp.WebViewActivity;

public final class AppMenuClickListener implements View.OnClickListener {

    public final int kind;
    public final AppActivity activity;

    public AppMenuClickListener(AppActivity a, int kind) {
        this.kind = kind;
        this.activity = a;
    }

    @Override public void onClick(View view) {
        switch (kind) {
            // sheetDialog may be null when no sheet is open, so dismiss is called only on a
            // non-null sheet.
            case 0 -> {
                BottomSheetDialog sheetDialog = activity.sheetDialog;
                if (sheetDialog != null) {
                    sheetDialog.dismiss();
                }
            }
            case 1 ->
                activity.startActivity(new Intent(activity, StreamActivity.class));
            case 2 ->
                activity.startActivity(new Intent(activity, LoginActivity.class));
            case 3 ->
                activity.startActivity(new Intent(activity, RegisterActivity.class));
            // The sign-in result goes to the callback registered behind googleSignInLauncher, not
            // to this listener; null means no launch options.
            case 4 -> {
                Intent intent = activity.googleSignInClient.getSignInIntent();
                activity.googleSignInLauncher.launch(intent, null);
            }
            // The current sheet, if any, is closed before AppActivity.openSheet is asked for sheet
            // 3.
            case 5 -> {
                BottomSheetDialog sheetDialog = activity.sheetDialog;
                if (sheetDialog != null) {
                    sheetDialog.dismiss();
                }
                AppActivity.openSheet(activity, 3);
            }
            // Any kind above 5, or a negative one, lands here. WebViewActivity gets the fixed
            // terms address under "url" and the localized settings_terms text under "title".
            default -> {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", "https://service.example/api/v2/method/app.terms");
                intent.putExtra("title", activity.getText(R.string.settings_terms));
                activity.startActivity(intent);
            }
        }
    }
}
