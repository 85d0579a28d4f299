/*
 * Handles the welcome screen buttons. Mode 0 goes straight to the main activity, while any other
 * mode advances the pager one page or, from the last page, opens the main activity.
 */
package app.ui;

import android.view.View;

import braterix.social.finixapp.WelcomeActivity;

public final class WelcomeClickListener implements View.OnClickListener {
    public final WelcomeActivity activity;
    public final int mode;

    public WelcomeClickListener(WelcomeActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                WelcomeActivity.openMainActivity(activity);
                break;
            default:
                // checking for last page
                // if last page open main activity
                int current = activity.viewPager.getCurrentItem() + 1;
                // E.g. with 3 layouts, pages 0 and 1 advance to 1 and 2; from page 2 current is 3,
                // which is not below 3, so the main activity opens.
                if (current < activity.layoutIds.length) {
                    // move to next screen
                    activity.viewPager.setCurrentItem(current);
                }
                else {
                    WelcomeActivity.openMainActivity(activity);
                }
        }
    }
}
