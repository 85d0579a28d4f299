/*
 * Receives the result of an interstitial ad load and records it in the shared App. A failure
 * clears App.interstitialAd and logs the domain, code and message. A success stores the ad, shows
 * it at once from the activity given at construction, and then attaches an AdCallback for
 * full-screen events.
 */
package application;

import app.ui.AdCallback;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import braterix.social.finixapp.app.App;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final Activity activity;
    public final App app;

    /**
     * Instantiates a new Interstitial load callback.
     *
     * @param app the app
     * @param activity the activity the ad is shown from
     */
    public InterstitialLoadCallback(App app, Activity activity) {
        this.app = app;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError adError) {
        Log.i("admob", adError.getMessage());
        // Clears any earlier ad, so App.interstitialAd is null after each failed load.
        app.interstitialAd = null;
        String error =
                String.format(
                        "domain: %s, code: %d, message: %s",
                        adError.getDomain(),
                        adError.getCode(),
                        adError.getMessage());
        Log.i("admob", "onAdFailedToLoad() with error: "+error);
    }

    @Override
    public void onAdLoaded(final InterstitialAd interstitialAd) {
        app.interstitialAd = interstitialAd;
        Log.i("admob", "onAdLoaded");
        if (app.interstitialAd != null) {
            app.interstitialAd.show(activity);
        }
        // The callback is set after show() returns and is built from this loader with mode 1.
        interstitialAd.setFullScreenContentCallback(new AdCallback(this, 1));
    }
}
