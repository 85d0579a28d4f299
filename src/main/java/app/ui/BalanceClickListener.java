/*
 * Handles every button on the balance screen, using the action code passed in at construction.
 * Code 0 shows loading and queues a payment-sheet setup request. Codes 1 to 4 start the activity's
 * purchase flow for a fixed product id. Any other code shows the activity's rewarded ad if one has
 * been loaded.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.rewarded.RewardedAd;

import braterix.social.finixapp.BalanceActivity;
import braterix.social.finixapp.app.App;

import rewards.RewardListener;

public final class BalanceClickListener implements View.OnClickListener {
    public final int action;
    public final BalanceActivity activity;

    public BalanceClickListener(BalanceActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BalanceActivity activity = this.activity;
        switch (this.action) {
            case 0:
                // The flag is raised before the request is queued. Both the success and the error
                // listener are PaymentSetupCallback instances bound to this listener.
                activity.loading = true;
                activity.showLoading();
                ParamsRequest paymentSetup = new ParamsRequest(this, "https://backend.example/api/v2/method/stripe.paymentSheet",
                        new PaymentSetupCallback(this), new PaymentSetupCallback(this), 2);
                App.getInstance().addToRequestQueue(paymentSetup);
                break;
            case 1:
                this.activity.launchPurchaseFlow("network.ifsoft.ru.iap1");
                break;
            case 2:
                this.activity.launchPurchaseFlow("network.ifsoft.ru.iap2");
                break;
            case 3:
                this.activity.launchPurchaseFlow("network.ifsoft.ru.iap3");
                break;
            case 4:
                this.activity.launchPurchaseFlow("android.test.purchased");
                break;
            default:
                // The ad is read from the activity at click time; if none is loaded the click only
                // logs and does nothing else.
                RewardedAd rewardedAd = activity.rewardedAd;
                if (rewardedAd != null) {
                    rewardedAd.show(activity, new RewardListener(this, 19));
                } else {
                    Log.d("TAG", "The rewarded ad wasn't ready yet.");
                }
                break;
        }
    }
}
