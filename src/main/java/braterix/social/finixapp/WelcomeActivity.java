package braterix.social.finixapp;

import app.ui.WelcomeClickListener;
import app.ui.PageSelectedListener;
import ui.WelcomePagerAdapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.core.app.ActivityCompat;

import base.BaseActivity;

// subclass of BaseActivity
public class WelcomeActivity extends BaseActivity {
    public ViewPager viewPager;     // pager for easy page swapping
    public Button skipButton;       // button for user to click and open MainActivity
    public Button nextButton;       // button for user to click and move to next page
    public LinearLayout markersLayout; // layout for page markers
    public TextView[] dotViews;     // text views for the page markers
    public int[] layoutIds;         // page layout assets/views
    public static final int DEFAULT_PAGE = 0; // default page

    // listener for page changes of the pager
    public final PageSelectedListener pageChangeListener = new PageSelectedListener(this, 2);

    /**
     * Opens the sign up page of MainActivity in a new task.
     *
     * @param activity The welcome page starting MainActivity.
     */
    public static void openMainActivity(WelcomeActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops the current task, so back from MainActivity does not
        // return to the welcome pages.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("signup", true);
        intent.putExtra("pageId", 2);
        activity.startActivity(intent);
    }

    /**
     * Adds text points to represent different pages of the application for the user's own reference
     * through the start welcome page.
     *
     * @param currentPage The current page to indicate through the text markers.
     */
    public final void addPageMarkers(int currentPage) {
        // creates new text marker for each page
        dotViews = new TextView[layoutIds.length];
        // Old markers are removed so repeated calls do not add duplicates.
        markersLayout.removeAllViews();

        // for each text marker
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(this);
            dotViews[i].setText(Html.fromHtml("&#8226;"));
            dotViews[i].setTextSize(35);
            dotViews[i].setTextColor(getResources().getColor(R.color.overlay_dark_2));
            markersLayout.addView(dotViews[i]);
        }

        // set current page marker color
        if (dotViews.length > 0) {
            dotViews[currentPage].setTextColor(getResources().getColor(R.color.overlay_white));
        }
    }

    /**
     * Sets the color of the status bar in the application page layers through the start welcome page.
     *
     * @param activity The page layer.
     * @param page The page on which to alter the status bar.
     */
    public final void setStatusBarColorForPage(Activity activity, int page) {
        Window window = activity.getWindow();
        // This flag is needed for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Cases 0-3 match the four welcome layouts; adding a page needs another case, or its
        // status bar turns transparent.
        switch (page) {
            case 0:
                window.setStatusBarColor(activity.getColor(R.color.bg_welcome_screen_1));
                break;
            case 1:
                window.setStatusBarColor(activity.getColor(R.color.bg_welcome_screen_2));
                break;
            case 2:
                window.setStatusBarColor(activity.getColor(R.color.bg_welcome_screen_3));
                break;
            case 3:
                window.setStatusBarColor(activity.getColor(R.color.bg_welcome_screen_4));
                break;
            default:
                window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // Initializes all the views
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        markersLayout = (LinearLayout) findViewById(R.id.layout_markers);
        skipButton = (Button) findViewById(R.id.button_skip);
        nextButton = (Button) findViewById(R.id.button_next);

        // Initializes all the page layouts
        layoutIds = new int[]{
                R.layout.welcome_screen_1,
                R.layout.welcome_screen_2,
                R.layout.welcome_screen_3,
                R.layout.welcome_screen_4};

        // Sets the page markers
        addPageMarkers(DEFAULT_PAGE);

        // Sets the status bar color for the default page
        setStatusBarColorForPage(WelcomeActivity.this, DEFAULT_PAGE);

        // Initializes WelcomePagerAdapter and Listener
        WelcomePagerAdapter welcomePagerAdapter = new WelcomePagerAdapter(this, 1);
        viewPager.setAdapter(welcomePagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Adds button listeners for skip and next
        skipButton.setOnClickListener(new WelcomeClickListener(this, 0));
        nextButton.setOnClickListener(new WelcomeClickListener(this, 1));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Switch through the possible request codes and check permissions
        switch (requestCode) {
            // Codes 1 and 3 are handled the same way; other request codes are ignored.
            case 1: {
                // grantResults can be empty when the request is interrupted, hence the length
                // check.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // nothing to do when granted
                } else {
                    // Only an explicit denial of the first permission leads to the call below.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.shouldShowRequestPermissionRationale(WelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
                break;
            }

            case 3: { // Check storage read/write permission
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // nothing to do when granted
                } else {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.shouldShowRequestPermissionRationale(WelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
                return;
            }
        }
    }
}
