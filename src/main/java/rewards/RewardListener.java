/*
 * Credits a rewarded-ad reward: the amount from the ad SDK is added to App's local balance at
 * once, then passed to requestCreditGrant.
 */
package rewards;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import app.ui.BalanceClickListener;
import braterix.social.finixapp.app.App;

/**
 * Reward of a watched rewarded ad (balance screen): the earned credits are added and reported to
 * the server as an ad payment (mode 5).
 */
public final class RewardListener implements OnUserEarnedRewardListener {
    public final BalanceClickListener listener;
    public final int kind;

    public RewardListener(BalanceClickListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        int credits = rewardItem.getAmount();
        // The local balance is raised before the request is made; a reward of 10 on a balance of
        // 50 gives 60.
        App.getInstance().balance = App.getInstance().balance + credits;
        listener.activity.requestCreditGrant(credits, 0, 5, Boolean.TRUE);
    }
}
