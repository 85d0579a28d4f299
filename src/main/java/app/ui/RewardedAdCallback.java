/*
 * Receives the result of loading a rewarded ad for the balance screen. A loaded ad is stored on
 * the activity and its watch button is enabled.
 */
package app.ui;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import braterix.social.finixapp.BalanceActivity;
import braterix.social.finixapp.R;

public final class RewardedAdCallback extends RewardedAdLoadCallback {

    public final BalanceActivity activity;

    public RewardedAdCallback(BalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Handle the error.
        Log.d("Rewarded Ad", adError.getMessage());
        // Cleared on failure so the activity holds no ad, and the button is left as it was.
        activity.rewardedAd = null;
    }

    @Override
    public void onAdLoaded(final RewardedAd rewardedAd) {
        activity.rewardedAd = rewardedAd;
        // The full-screen callback is attached before the button is enabled, so it is in place
        // before the ad can be shown.
        rewardedAd.setFullScreenContentCallback(new AdCallback(this, 0));
        // enable the rewarded ad button.
        activity.rewardedAdButton.setText(activity.getString(R.string.action_view_rewarded_video_ad));
        activity.rewardedAdButton.setEnabled(true);
        Log.d("Rewarded Ad", "onAdLoaded");

    }


}
