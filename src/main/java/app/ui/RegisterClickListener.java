/*
 * Handles the buttons of the multi-page sign-up screen. Actions 0 and 1 open the system app
 * details settings for a URI that StringUtil.buildUri builds from "package:", with a hint about
 * the camera or storage permission. Action 2 steps the pager back one page. Any other action is
 * Next: it checks the current page and moves forward, or on the last page sends the sign-up
 * request.
 */
package app.ui;

import com.android.volley.DefaultRetryPolicy;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import braterix.social.finixapp.R;
import braterix.social.finixapp.RegisterActivity;
import braterix.social.finixapp.app.App;
import app.util.StringUtil;

import java.util.concurrent.TimeUnit;

public final class RegisterClickListener implements View.OnClickListener {
    public final int action;
    public final RegisterActivity activity;

    public RegisterClickListener(RegisterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action){
            case 0:
                RegisterActivity a0=activity;
                a0.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, StringUtil.buildUri(new StringBuilder("package:"))));
                Toast.makeText(a0, a0.getString(R.string.label_grant_camera_permission), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                RegisterActivity a=activity;
                a.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, StringUtil.buildUri(new StringBuilder("package:"))));
                Toast.makeText(a, a.getString(R.string.label_grant_storage_permission), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                RegisterActivity a3=activity;
                a3.viewPager.setCurrentItem(a3.viewPager.getCurrentItem() - 1);
                a3.updateNavigation();
                break;
            default:
                int currentItem = activity.viewPager.getCurrentItem();
                // The last page index is layouts.length - 1. With 4 layouts, Next on pages 0 to 2
                // checks and advances, and Next on page 3 submits.
                if (currentItem < activity.layouts.length - 1) {
                        // Page 1 needs a chosen photo (newImagePath). Page 2 needs gender above 0 and
                        // age of 18 or more (age > 17). Other pages advance with no check.
                        if (currentItem != 1) {
                            if (currentItem == 2 && !(activity.gender > 0 && activity.age > 17)) {
                                Toast.makeText(activity, activity.getString(R.string.register_screen_3_msg), Toast.LENGTH_SHORT).show();
                                // The toast names the page's requirement and highlightIcon marks
                                // that page's icon; the pager stays on the same page.
                                RegisterActivity.highlightIcon(activity.screenThreeIcon);
                            } else {
                                activity.viewPager.setCurrentItem(currentItem + 1);
                            }
                        } else if (activity.newImagePath.length() == 0) {
                            Toast.makeText(activity, activity.getString(R.string.register_screen_2_msg), Toast.LENGTH_SHORT).show();
                            RegisterActivity.highlightIcon(activity.screenTwoIcon);
                        } else {
                            activity.viewPager.setCurrentItem(currentItem + 1);
                        }
                    // Runs whether or not the check let the pager advance, so a failed check still
                    // calls updateNavigation for the unchanged page.
                    activity.updateNavigation();
                } else {
                    // showProgress comes before queuing so the progress view is already up when
                    // the reply or error arrives.
                    activity.showProgress();
                    RegisterRequest register = new RegisterRequest(activity, "https://backend.example/api/v2/method/account.signUp", new RegisterResponseHandler(activity), new FacebookLoginHandler(activity, 3), 1);
                    // Each attempt times out after 15000 ms and one retry is allowed; the backoff
                    // multiplier of 1.0 keeps the retry's timeout at 15000 ms.
                    register.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(15L), 1, 1.0F));
                    App.getInstance().addToRequestQueue(register);
                }
        }
    }
}
