/*
 * Passes full-screen ad lifecycle events to one of two owners, chosen by mode. In mode 0 the
 * target is a RewardedAdCallback, and its activity's rewarded button and rewarded ad are updated.
 * In any other mode the target is an InterstitialLoadCallback, and the app's interstitialAd
 * reference is cleared when the ad closes or fails to show.
 */
package app.ui;

import android.util.Log;

import application.InterstitialLoadCallback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdCallback extends FullScreenContentCallback {
    /**
     * Cast to RewardedAdCallback when mode is 0 and to InterstitialLoadCallback otherwise; a
     * target that does not match its mode throws ClassCastException at the first event.
     */
    public final AdLoadCallback target;
    public final int mode;

    public AdCallback(AdLoadCallback adLoadCallback, int mode) {
        this.mode = mode;
        target = adLoadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // For a rewarded ad, dismissal disables the button and starts loading the next rewarded ad
        // at once.
        switch (mode) {
            case 0:
                Log.d("Rewarded Ad", "onAdDismissedFullScreenContent");

                RewardedAdCallback rewardedAdCallback = ((RewardedAdCallback) target);
                rewardedAdCallback.activity.rewardedAdButton.setEnabled(false);
                rewardedAdCallback.activity.loadRewardedAd();

                break;
            // Clearing the app-wide reference leaves no interstitial held after it has been
            // dismissed.
            default: {
                ((InterstitialLoadCallback) target).app.interstitialAd = null;

                Log.d("admob", "The ad was dismissed.");

                break;
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A failure to show is handled the same way as a dismissal in each mode, so the rewarded
        // ad is still reloaded and the interstitial reference is still cleared.
        switch (mode) {
            case 0: {
                // Called when fullscreen content failed to show.
                Log.d("Rewarded Ad", "onAdFailedToShowFullScreenContent");

                RewardedAdCallback rewardedAdCallback = (RewardedAdCallback) target;
                rewardedAdCallback.activity.rewardedAdButton.setEnabled(false);
                rewardedAdCallback.activity.loadRewardedAd();

                break;
            }
            default: {
                ((InterstitialLoadCallback) target).app.interstitialAd = null;

                Log.d("admob", "The ad failed to show.");

                break;
            }
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // On show, the rewarded branch drops activity.rewardedAd but does not reload; the reload
        // happens only on dismissal or failure.
        switch (mode) {
            case 0: {
                // Called when fullscreen content is shown.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                Log.d("Rewarded Ad", "onAdShowedFullScreenContent");

                RewardedAdCallback rewardedAdCallback = ((RewardedAdCallback) target);
                rewardedAdCallback.activity.rewardedAdButton.setEnabled(false);
                rewardedAdCallback.activity.rewardedAd = null;

                break;
            }
            // The interstitial branch only logs here; its reference is cleared later, on dismissal
            // or failure.
            default: {
                // Called when fullscreen content is shown.
                Log.d("admob", "The ad was shown.");

                break;
            }
        }
    }
}
