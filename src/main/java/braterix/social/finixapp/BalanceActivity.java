/*
 * Shows the user's credit balance and offers ways to add credits: Google Play in-app products, an
 * optional Stripe payment sheet and, when ads allow it, a rewarded ad. Every button hands its
 * click to a BalanceClickListener whose index picks the action. Credit grants go out through
 * requestCreditGrant as a CreditGrantRequest on the app's request queue. A BillingClient is built
 * in onCreate, rebuilt in onStart whenever it is not ready, and its connection is ended in
 * onDestroy. The loading flag is written to the saved state so the loading indicator comes back
 * after the activity is recreated.
 */
package braterix.social.finixapp;

import app.ui.BalanceClickListener;
import ui.CreditGrantRequest;
import ui.PurchaseUpdateListener;
import app.ui.ResponseHandler;
import app.ui.RewardedAdCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.stripe.android.paymentsheet.PaymentSheet;

import app.common.Constants;
import base.BaseActivity;

import callback.PaymentSheetCallback;

import braterix.social.finixapp.app.App;

import java.util.HashMap;

public class BalanceActivity extends BaseActivity
{
    public TextView creditsLabel;
    public Button iap1Button;
    public Button iap2Button;
    public Button iap3Button;
    public Button iap4Button;
    public Button rewardedAdButton;
    public Button stripeButton;

    /**
     * Set to true by requestCreditGrant, saved under the key "loading" and read back in onCreate,
     * which calls showLoading when it is true.
     */
    public Boolean loading = false;
    /**
     * Handed to presentWithPaymentIntent by launchPaymentSheet, so it must hold the payment
     * intent's client secret before the sheet is launched.
     */
    public String paymentIntentClientSecret;

    public BillingClient billingClient;
    public RewardedAd rewardedAd;

    /**
     * Maps a product id to its store details; launchPurchaseFlow looks products up here, so an id
     * must be present before its purchase flow starts.
     */
    public final HashMap<String, SkuDetails> pendingPurchases = new HashMap<>();

    /**
     * Built only in onCreate when Constants.stripeEnabled is true; otherwise it stays null and the
     * Stripe button is hidden.
     */
    public PaymentSheet paymentSheetHelper;
    public PaymentSheet.CustomerConfiguration paymentSheetCustomer;

    /**
     * Passed as the first argument of the ResponseHandler built in requestCreditGrant.
     */
    public static final int ZERO_INDEX = 0;
    
    /**
     * Uses the app name as merchant display name, together with paymentSheetCustomer. It relies on
     * paymentSheetHelper, so it can only work when Stripe was enabled at onCreate.
     */
    public static void launchPaymentSheet(BalanceActivity balanceActivity) {
        // Prepare configuration
        String merchantDisplayName = balanceActivity.getString(R.string.app_name);
        PaymentSheet.Configuration config = new PaymentSheet.Configuration(merchantDisplayName,
                balanceActivity.paymentSheetCustomer);
        balanceActivity.paymentSheetHelper.presentWithPaymentIntent(balanceActivity.paymentIntentClientSecret, config);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_balance);

        // On first creation there is no bundle and loading starts false; after recreation it takes
        // the value saved in onSaveInstanceState.
        loading = savedInstanceState != null ? savedInstanceState.getBoolean("loading") : false;

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // getSupportActionBar returns the toolbar only because it was installed on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (loading) showLoading();

        creditsLabel = findViewById(R.id.labelCredits);

        iap1Button = findViewById(R.id.iap1_google_btn);
        iap2Button = findViewById(R.id.iap2_google_btn);
        iap3Button = findViewById(R.id.iap3_google_btn);
        iap4Button = findViewById(R.id.iap4_google_btn);
        rewardedAdButton = findViewById(R.id.rewarded_ad_btn);
        stripeButton = findViewById(R.id.stripe_btn);

        if (!Constants.stripeEnabled)
        {
            stripeButton.setVisibility(View.GONE);
        }
        else
        {
            // Created during onCreate, since PaymentSheet registers for activity results and has
            // to exist before the activity starts; results go to PaymentSheetCallback with index
            // 18.
            paymentSheetHelper = new PaymentSheet(
                    this,
                    new PaymentSheetCallback(this, 18)
            );
        }

        // Listener indexes pick the action: 0 is Stripe, 1 to 4 are the four in-app product
        // buttons and 5 is the rewarded ad.
        stripeButton.setOnClickListener(new BalanceClickListener(this, 0));

        // Only the fourth in-app button is hidden when in-app purchases are off; the first three
        // stay visible.
        if (!Constants.iapEnabled)
        {
            iap4Button.setVisibility(View.GONE);
        }

        iap1Button.setOnClickListener(new BalanceClickListener(this, 1));
        iap2Button.setOnClickListener(new BalanceClickListener(this, 2));
        iap3Button.setOnClickListener(new BalanceClickListener(this, 3));
        iap4Button.setOnClickListener(new BalanceClickListener(this, 4));

        // hidden by default
        rewardedAdButton.setVisibility(View.GONE);
        // Showing the button below does not enable it, so it cannot be pressed until
        // setEnabled(true) is called on it.
        rewardedAdButton.setEnabled(false);

        // Needs rewarded ad mode 1 and the app-wide ads-ready flag at the moment onCreate runs;
        // otherwise no ad is loaded here.
        if (App.getInstance().rewardedAdMode == 1 && App.getInstance().adsReady.get())
        {
            // show button
            rewardedAdButton.setVisibility(View.VISIBLE);

            // preload ad
            loadRewardedAd();
        }

        rewardedAdButton.setOnClickListener(new BalanceClickListener(this, 5));

        updateCreditsLabel();

        initBilling();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Re-read on every resume so that a balance changed while the activity was in the
        // background shows up.
        updateCreditsLabel();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        // billingClient is non-null here because onCreate always calls initBilling before onStart;
        // a client that is not ready is replaced by a fresh one.
        if (!billingClient.isReady()) initBilling();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        hideLoading();
        // Closes the billing connection opened by startConnection in initBilling.
        billingClient.endConnection();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putBoolean("loading", loading);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without inflating any menu, so only the home button is handled, in
        // onOptionsItemSelected.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The toolbar's up arrow, enabled in onCreate, simply closes this screen.
                finish();
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Buys a single product whose details were stored in pendingPurchases.
     */
    public final void launchPurchaseFlow(String productId)
    {
        // HashMap.get gives null for an id that was never stored.
        SkuDetails skuDetails = pendingPurchases.get(productId);

        // A product without details (not listed by the store) is refused here with "SKU cannot
        // be null.".
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();

        // The purchase result comes back through the PurchaseUpdateListener set as the client's
        // listener in initBilling.
        billingClient.launchBillingFlow(this, flowParams);
    }

    public final void loadRewardedAd()
    {
        // The button shows the loading text until RewardedAdCallback receives the load result.
        rewardedAdButton.setText(getString(R.string.msg_loading));

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, App.getInstance().settings.rewardedAdUnitId, adRequest, new RewardedAdCallback(this));
    }

    /**
     * Turns loading on and shows the indicator before queueing, so the saved state keeps it on if
     * the activity is recreated while the request runs.
     */
    public final void requestCreditGrant(int credits, int type, int stars, Boolean anim)
    {
        loading = true;
        showLoading();

        // CreditGrantRequest takes stars before type, the reverse of this method's parameter
        // order.
        CreditGrantRequest request = new CreditGrantRequest(new ResponseHandler(ZERO_INDEX, this, anim),
                new PurchaseUpdateListener(this), credits, stars, type);

        App.getInstance().addToRequestQueue(request);
    }

    /**
     * The client supports pending purchases for one-time products. It then connects with a new
     * PurchaseUpdateListener.
     */
    public final void initBilling()
    {
        BillingClient.Builder builder = BillingClient.newBuilder(this);

        builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build());
        // One PurchaseUpdateListener receives purchase updates, and a second one, passed to
        // startConnection, receives the connection state.
        builder.setListener(new PurchaseUpdateListener(BalanceActivity.this));

        BillingClient client = builder.build();

        billingClient = client;

        client.startConnection(new PurchaseUpdateListener(BalanceActivity.this));
    }

    public final void updateCreditsLabel()
    {
        // The label is the credits text followed by the balance in parentheses; a balance of 120
        // gives the label text plus " (120)".
        creditsLabel.setText(getString(R.string.label_credits) + " (" + Integer.toString(App.getInstance().balance) + ")");
    }
}
