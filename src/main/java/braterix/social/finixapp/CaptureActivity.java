/*
 * Camera screen for recording video from a CameraView tied to this activity's lifecycle, with a
 * pop-out menu for choosing the clip length. Every button passes its click to a
 * CaptureClickListener whose index picks the action, and camera events go to CaptureListener.
 * openActionsMenu and closeActionsMenu animate the menu and keep menuOpen in step, and
 * onBackPressed reads it to close the menu before leaving. updateRecordingUi sets icons and
 * control visibility from whether the camera is taking a picture or video; onRecordingStopped
 * cancels recordTimer and then calls it. The status bar is made transparent, and the progress bar
 * and close button are offset by its height.
 */
package braterix.social.finixapp;

import app.ui.CaptureClickListener;
import app.ui.CaptureListener;
import app.ui.CaptureTimer;
import app.ui.ImageFieldReader;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Audio;

import base.BaseActivity;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import braterix.social.finixapp.app.App;

import touch.TimeMenuTouchListener;

import v4.TooltipClickListener;

import app.flow.LoginOauthData;

import app.tasks.FragmentRunnable;

public class CaptureActivity extends BaseActivity
{
    public CameraView cameraView;
    public ProgressBar progressBar;

    public ImageButton closeButton;
    public FloatingActionButton captureButton;
    public FloatingActionButton toggleCameraButton;
    public FloatingActionButton audioButton;
    public FloatingActionButton timeMenuButton;

    public Animation showAnimation;
    public Animation hideAnimation;

    public RelativeLayout actionsMenuLayout;
    public LinearLayout shortVideoLayout;
    public LinearLayout mediumVideoLayout;
    public LinearLayout normalVideoLayout;

    /**
     * Registered in onCreate, before the activity starts, as registerForActivityResult requires;
     * results go to LoginOauthData with index 4.
     */
    public ActivityResultLauncher permissionLauncher;

    /**
     * May be null; onRecordingStopped checks for that before cancelling it.
     */
    public CaptureTimer recordTimer;

    public static final int ZERO_INDEX = 0;

    public int currentProgress = 0;
    /**
     * 15000 ms is 15 seconds.
     */
    public int maxDurationMs = 15000;
    /**
     * Set by openActionsMenu and closeActionsMenu, and read by onBackPressed.
     */
    public boolean menuOpen = false;

    /**
     * Runs before onCreate, so the logger is set up before any view is built.
     */
    public CaptureActivity()
    {
        CameraLogger.create("CaptureApp");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_capture);

        // UI inicial cargada de menu
        actionsMenuLayout = findViewById(R.id.actions_menu_layout);

        // Touches on the duration menu area go to TimeMenuTouchListener with index 1.
        ConstraintLayout timeMenuLayout = findViewById(R.id.time_menu_layout);
        timeMenuLayout.setOnTouchListener(new TimeMenuTouchListener(this, 1));

        normalVideoLayout = findViewById(R.id.normal_video_layout);
        mediumVideoLayout = findViewById(R.id.medium_video_layout);
        shortVideoLayout = findViewById(R.id.short_video_layout);

        FloatingActionButton fabShortVideo = findViewById(R.id.fab_time_short_video);
        // CaptureClickListener indexes: 0, 1 and 2 are the short, medium and normal length
        // buttons, 3 is the menu button, 4 close, 5 capture, 6 camera flip and 7 audio.
        fabShortVideo.setOnClickListener(new CaptureClickListener(this, ZERO_INDEX));

        FloatingActionButton fabMediumVideo = findViewById(R.id.fab_time_medium_video);
        fabMediumVideo.setOnClickListener(new CaptureClickListener(this, 1));

        FloatingActionButton fabNormalVideo = findViewById(R.id.fab_time_normal_video);
        fabNormalVideo.setOnClickListener(new CaptureClickListener(this, 2));

        timeMenuButton = findViewById(R.id.fab_time_menu);
        timeMenuButton.setOnClickListener(new CaptureClickListener(this, 3));

        // One instance of each animation is shared by all the views that the menu methods animate.
        showAnimation = AnimationUtils.loadAnimation(this, R.animator.fab_open);
        hideAnimation = AnimationUtils.loadAnimation(this, R.animator.fab_close);

        permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LoginOauthData(this, 4));
        cameraView = findViewById(R.id.camera);
        progressBar = findViewById(R.id.progressBar);
        closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new CaptureClickListener(this, 4));

        captureButton = findViewById(R.id.fab_capture);
        captureButton.setOnClickListener(new CaptureClickListener(this, 5));

        toggleCameraButton = findViewById(R.id.fab_toggle);
        toggleCameraButton.setOnClickListener(new CaptureClickListener(this, 6));

        audioButton = findViewById(R.id.fab_audio);
        audioButton.setOnClickListener(new CaptureClickListener(this, 7));

        // Sets the camera library's logging to its most detailed level for the whole process.
        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);

        Window window = getWindow();

        // setStatusBarColor only takes effect when the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(Color.TRANSPARENT);

        // getIdentifier returns 0 when the platform has no such dimension, and the height then
        // stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusbarHeight = 0;

        if (resourceId > 0)
        {
            statusbarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressBar.getLayoutParams();

        // Margins are raw pixels; with a status bar height of 63 the progress bar's top margin is
        // 79.
        layoutParams.setMargins(16, statusbarHeight + 16,16,0);
        progressBar.setLayoutParams(layoutParams);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) closeButton.getLayoutParams();

        // With a status bar height of 63 the close button's top margin is 47; with no height found
        // it is -16, pulling the button above the top edge.
        params.setMargins(0, statusbarHeight - 16, 0, 0);
        closeButton.setLayoutParams(params);

        // The camera opens and closes with this activity's lifecycle, so it needs no explicit open
        // or close calls.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CaptureListener(this));

        // the first frame processor switches frame processing on
        cameraView.addFrameProcessor(new ImageFieldReader());

        boolean tooltipEnabled = App.getInstance().settings.tooltipEnabled;

        // While the setting is on, the tooltip dialog appears every time this screen is created.
        if (tooltipEnabled) tooltipWindow();

        // Sets the initial state: nothing is recording yet, so the start icon and all controls
        // show.
        updateRecordingUi();
    }

    /**
     * Static and given the activity. It plays the hide animation on the actions layout and the
     * show animation on the three length rows, then sets menuOpen to true.
     */
    public static void openActionsMenu(CaptureActivity capture)
    {
        capture.actionsMenuLayout.startAnimation(capture.hideAnimation);

        capture.timeMenuButton.setImageResource(R.drawable.ic_plus);

        // Turns the menu button 45 degrees over 300 ms; the overshoot tension of 10 makes it swing
        // past the target before settling.
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(capture.timeMenuButton);

        // Each step is skipped by the animator once the view is gone.
        animator.rotation(45f);

        animator.withLayer();

        animator.setDuration(300L);

        OvershootInterpolator interpolator = new OvershootInterpolator(10f);

        animator.setInterpolator(interpolator);

        animator.start();

        capture.shortVideoLayout.startAnimation(capture.showAnimation);
        capture.mediumVideoLayout.startAnimation(capture.showAnimation);
        capture.normalVideoLayout.startAnimation(capture.showAnimation);

        capture.menuOpen = true;
    }

    /**
     * Reverses openActionsMenu: the actions layout gets the show animation, the three length rows
     * get the hide one, and the button turns back to 0 degrees.
     */
    public final void closeActionsMenu()
    {
        actionsMenuLayout.startAnimation(showAnimation);

        ViewPropertyAnimatorCompat animator = ViewCompat.animate(timeMenuButton);

        animator.rotation(0f);

        animator.withLayer();

        animator.setDuration(300L);

        OvershootInterpolator interpolator = new OvershootInterpolator(10f);

        animator.setInterpolator(interpolator);

        FragmentRunnable endAction = new FragmentRunnable(this, 5);

        // FragmentRunnable with index 5 runs only after the rotation finishes.
        animator.withEndAction(endAction);

        animator.start();

        shortVideoLayout.startAnimation(hideAnimation);
        mediumVideoLayout.startAnimation(hideAnimation);
        normalVideoLayout.startAnimation(hideAnimation);

        // menuOpen becomes false at once, before the animations end.
        menuOpen = false;
    }

    public final void onRecordingStopped()
    {
        closeButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Cancelled here so the timer stops when recording ends.
        if (recordTimer != null) recordTimer.cancel();
        updateRecordingUi();
    }

    private void tooltipWindow()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();

        dialog.setIcon(R.drawable.ic_time);

        dialog.setTitle(getString(R.string.label_tooltip));

        String message = getString(R.string.label_tooltip_capture_video_time);

        dialog.setMessage(message);

        // -1 is DialogInterface.BUTTON_POSITIVE; the click goes to TooltipClickListener with index
        // 1.
        dialog.setButton(-1, getString(R.string.action_understand), new TooltipClickListener(this, 1));

        dialog.show();
    }

    public final void updateRecordingUi()
    {
        // Taking a picture counts as recording too, so the stop icon and progress bar show then as
        // well.
        boolean recording = cameraView.isTakingPicture() || cameraView.isTakingVideo();

        if (recording)
        {
            captureButton.setImageResource(R.drawable.ic_capture_stop);
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            captureButton.setImageResource(R.drawable.ic_capture_start);
            progressBar.setVisibility(View.GONE);
        }

        // While recording, the audio, flip, close and menu buttons are hidden, so only the capture
        // button remains.
        audioButton.setVisibility(recording ? View.GONE : View.VISIBLE);
        toggleCameraButton.setVisibility(recording ? View.GONE : View.VISIBLE);
        closeButton.setVisibility(recording ? View.GONE : View.VISIBLE);
        timeMenuButton.setVisibility(recording ? View.GONE : View.VISIBLE);

        // Any audio mode other than Audio.ON shows the microphone-off icon.
        if (cameraView.getAudio() == Audio.ON)
        {
            audioButton.setImageResource(R.drawable.ic_capture_micro_on);
        }
        else
        {
            audioButton.setImageResource(R.drawable.ic_capture_micro_off);
        }
    }

    @Override
    public final void onBackPressed()
    {
        // Back first closes an open length menu; only a second press leaves the screen.
        if (menuOpen)
        {
            closeActionsMenu();
        }
        else
        {
            super.onBackPressed();
        }
    }
}
