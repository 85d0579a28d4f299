/*
 * Reacts to page changes of a ViewPager for one of three screens, chosen by kind: 0 updates
 * MediaViewerActivity's image counter, 1 drives RegisterActivity's slides, and any other value
 * drives WelcomeActivity's slides. The target passed in must be the activity matching kind, since
 * each branch casts it and a mismatch throws ClassCastException. Both slide branches redraw the
 * page markers, switch the next button between next and finish on the last page and restyle the
 * page; the welcome branch also asks for storage and location permissions on its second and third
 * pages.
 */
package app.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import base.BaseActivity;

import braterix.social.finixapp.MediaViewerActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.RegisterActivity;
import braterix.social.finixapp.WelcomeActivity;

public final class PageSelectedListener implements OnPageChangeListener {
    public final int kind;
    public final BaseActivity target;

    public PageSelectedListener(BaseActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Required by the interface; scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (kind) {
            case 0: {
                // With total 5, the last page (position 4) is passed as 5 and 5 to the image_of
                // format string.
                MediaViewerActivity activity = (MediaViewerActivity) target;

                //current image position is at 0, thus add 1 to get display position
                activity.counterText.setText(String.format(activity.getString(R.string.image_of), position + 1, activity.total));
                return;
            }
            case 1: {
                RegisterActivity activity = (RegisterActivity) target;
                int slidePosition = position;
                activity.addMarkers(position);

                // With 4 layouts the last index is 3, so only position 3 shows the finish label.
                if (slidePosition == activity.layouts.length - 1) {
                    activity.nextButton.setText(activity.getString(R.string.action_finish));
                } else {
                    activity.nextButton.setText(activity.getString(R.string.action_next));
                }

                // Only positions 0 to 3 get a style; case 3 falls through to the default return,
                // and higher positions keep whatever style was applied before.
                switch (slidePosition) {
                    case 0:
                        activity.applyPageStyle(activity, 0);
                        return;
                    case 1:
                        activity.applyPageStyle(activity, 1);
                        return;
                    case 2:
                        activity.applyPageStyle(activity, 2);
                        return;
                    case 3:
                        activity.applyPageStyle(activity, 3);
                    default:
                        return;
                }
            }
            default: {
                WelcomeActivity activity = (WelcomeActivity) target;

                activity.addPageMarkers(position);

                // On the last page the skip button is hidden, since finish already ends the
                // slides.
                if (position == activity.layoutIds.length - 1) {
                    // last page
                    activity.nextButton.setText(activity.getString(R.string.action_finish));
                    activity.skipButton.setVisibility(View.GONE);
                } else {
                    // still pages are left
                    activity.nextButton.setText(activity.getString(R.string.action_next));
                    activity.skipButton.setVisibility(View.VISIBLE);
                }
                switch (position) {
                    case 0:
                        activity.setStatusBarColorForPage(activity, 0);
                        return;
                    case 1: {
                        activity.setStatusBarColorForPage(activity, 1);

                        // Asked each time page 1 is selected while storage write is not granted.
                        // The rationale check does not change the outcome: both branches make the
                        // same request with code 1, the code the activity's permission result
                        // callback receives.
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String[] strArr = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                ActivityCompat.requestPermissions(activity, strArr, 1);
                                return;
                            } else {
                                String[] strArr2 = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                ActivityCompat.requestPermissions(activity, strArr2, 1);
                                return;
                            }
                        }
                        return;
                    }
                    case 2: {
                        activity.setStatusBarColorForPage(activity, 2);

                        // A request is made only when neither fine nor coarse location is granted;
                        // holding either one skips it. Both permissions are asked together under
                        // code 3.
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                String[] strArr = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                                ActivityCompat.requestPermissions(activity, strArr, 3);
                                return;
                            } else {
                                String[] strArr2 = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                                ActivityCompat.requestPermissions(activity, strArr2, 3);
                                return;
                            }
                        }
                        return;
                    }
                    case 3:
                        // Page 3 only sets its status bar colour; later pages do nothing here.
                        activity.setStatusBarColorForPage(activity, 3);
                    default:
                }
            }
        }
    }

    /**
     * Required by the interface; nothing depends on the drag state.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
