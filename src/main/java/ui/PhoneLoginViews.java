/*
 * Bundles the activity with the four views that one callback toggles during phone sign-in, so a
 * single object carries them across the asynchronous call; every field is set once, in the
 * constructor.
 */
package ui;

import android.view.View;

import braterix.social.finixapp.AppActivity;

/**
 * The phone sign-in views of the start screen, handed to the ID-token callback (CompleteListener
 * kind 1): it shows progressView and hides the other three while account.phoneLogin runs.
 */
public final class PhoneLoginViews {
    public final AppActivity activity;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final View progressView;

    public PhoneLoginViews(AppActivity activity, View firstView, View secondView, View thirdView, View progressView) {
        this.activity = activity;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.progressView = progressView;
    }
}
