/*
 * Handles the result of a native ad load for one ad card. Success shows the native view; failure
 * hides it, shows the banner and requests a banner ad. The holder must be built with cardType 1,
 * since only that branch fills the ad fields used here.
 */
package app.adapter;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import app.ui.ViewUtils;

public final class NativeAdListener extends AdListener {
    public final FeedItemViewHolder holder;

    public NativeAdListener(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        String error =
                String.format(
                        "domain: %s, code: %d, message: %s",
                        adError.getDomain(), adError.getCode(), adError.getMessage());
        ViewUtils.warnWithString("Failed to load native ad with error ", error, "admob");
        // The progress bar is hidden on both outcomes. The banner is made visible before its own
        // load starts.
        holder.adNativeView.setVisibility(View.GONE);
        holder.adBannerView.setVisibility(View.VISIBLE);
        holder.adProgressBar.setVisibility(View.GONE);

        // Native ad failed, fall back to the banner
        AdRequest adRequest = new AdRequest.Builder().build();
        holder.adBannerView.loadAd(adRequest);
    }

    @Override
    public void onAdLoaded() {
        Log.e("admob", "Ad loaded");
        // On success the banner's visibility is left as it was.
        holder.adNativeView.setVisibility(View.VISIBLE);
        holder.adProgressBar.setVisibility(View.GONE);
    }
}
