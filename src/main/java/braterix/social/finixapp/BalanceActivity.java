package braterix.social.finixapp;

import app.ui.BalanceClickListener;
import ui.CreditGrantRequest;
import ui.PurchaseUpdateListener;
import app.ui.ResponseHandler;
import app.ui.RewardedAdCallback;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import compat.ActivityTransition;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.internal.play_billing.zzco;

import base.BaseActivity;

import callback.PaymentSheetCallback;

import braterix.social.finixapp.app.App;

import upload.UploadCallback;

import billing.BillingClient;
import billing.BillingClientBuilder;
import billing.BillingFlowParams;
import billing.NullListConsumer;
import billing.PendingPurchasesParams;
import billing.SubscriptionAwareBillingClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import collection.PaymentSheetDismissal;

import config.RefreshListener;

import paymentsheet.PaymentSheetAddress;
import paymentsheet.PaymentSheetClientSecret;
import paymentsheet.PaymentSheetConfig;
import paymentsheet.PaymentSheetCustomer;
import paymentsheet.PaymentSheetHelper;
import paymentsheet.PaymentSheetLauncher;
import paymentsheet.PaymentSheetRequest;
import paymentsheet.PaymentSheetShipping;

/**
 * Screen showing the credit balance, with purchase buttons, an optional rewarded ad and an
 * optional payment sheet. All clicks go to BalanceClickListener, told apart by the index passed
 * with this activity.
 */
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
     * Written to the saved state under "loading" and read back in onCreate, so the loading
     * indicator survives recreation.
     */
    public Boolean loading = false;
    public String paymentIntentClientSecret;

    public BillingClient billingClient;
    public RewardedAd rewardedAd;

    /**
     * Keyed by product id. launchPurchaseFlow looks details up here, and an id with no entry ends
     * in "SKU cannot be null.".
     */
    public final HashMap<String, SkuDetails> pendingPurchases = new HashMap<>();

    public PaymentSheetHelper paymentSheetHelper;
    public PaymentSheetCustomer paymentSheetCustomer;

    public static final int ZERO_INDEX = 0;
    
    /**
     * Needs paymentSheetHelper, which onCreate creates only when stripeEnabled. A null helper
     * fails at helper.launcher. paymentIntentClientSecret must already be set.
     */
    public static void launchPaymentSheet(BalanceActivity balanceActivity) {
        // Prepare configuration
        String merchantDisplayName = balanceActivity.getString(R.string.app_name);
        PaymentSheetConfig config = new PaymentSheetConfig(
            merchantDisplayName,
            balanceActivity.paymentSheetCustomer,
            null,
            null,
            null,
            null,
            false,
            false,
            new PaymentSheetAddress(),
            null,
            new PaymentSheetShipping(),
            PaymentSheetDismissal.INSTANCE
        );
        PaymentSheetHelper helper = balanceActivity.paymentSheetHelper;
        String str = balanceActivity.paymentIntentClientSecret;
        PaymentSheetClientSecret secret = new PaymentSheetClientSecret(str);

        PaymentSheetLauncher launcher = helper.launcher;
        Window window = launcher.activity.getWindow();
        PaymentSheetRequest request = new PaymentSheetRequest(secret, config,
                window != null ? Integer.valueOf(window.getStatusBarColor()) : null);
        Context applicationContext = launcher.context.getApplicationContext();

        ActivityOptions animationOptions = ActivityOptions.makeCustomAnimation(applicationContext, R.anim.stripe_paymentsheet_transition_fade_in, R.anim.stripe_paymentsheet_transition_fade_out);
        ActivityTransition transitionToLaunch = new ActivityTransition(animationOptions);
        launcher.presenter.present(request, transitionToLaunch);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_balance);

        // A fresh start has no bundle, so loading starts false.
        loading = savedInstanceState != null ? savedInstanceState.getBoolean("loading") : false;

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().enableHomeButton();

        if (loading) showLoading();

        creditsLabel = findViewById(R.id.labelCredits);

        iap1Button = findViewById(R.id.iap1_google_btn);
        iap2Button = findViewById(R.id.iap2_google_btn);
        iap3Button = findViewById(R.id.iap3_google_btn);
        iap4Button = findViewById(R.id.iap4_google_btn);
        rewardedAdButton = findViewById(R.id.rewarded_ad_btn);
        stripeButton = findViewById(R.id.stripe_btn);

        // The helper exists only when the button is shown, but the click listener below is
        // attached either way.
        if (!RefreshListener.stripeEnabled)
        {
            stripeButton.setVisibility(View.GONE);
        }
        else
        {
            paymentSheetHelper = new PaymentSheetHelper(
                    this,
                    new PaymentSheetCallback(this, 18)
            );
        }

        stripeButton.setOnClickListener(new BalanceClickListener(this, 0));

        // Only the fourth product button depends on iapEnabled. The first three always stay
        // visible.
        if (!RefreshListener.iapEnabled)
        {
            iap4Button.setVisibility(View.GONE);
        }

        iap1Button.setOnClickListener(new BalanceClickListener(this, 1));
        iap2Button.setOnClickListener(new BalanceClickListener(this, 2));
        iap3Button.setOnClickListener(new BalanceClickListener(this, 3));
        iap4Button.setOnClickListener(new BalanceClickListener(this, 4));

        // hidden by default
        rewardedAdButton.setVisibility(View.GONE);
        rewardedAdButton.setEnabled(false);

        // Shown and preloaded only when the ad mode is 1 and ads are enabled. Otherwise the button
        // stays hidden and disabled.
        if (App.getInstance().rewardedAdMode == 1 && App.getInstance().rewardedAdEnabled.get())
        {
            // show button
            rewardedAdButton.setVisibility(View.VISIBLE);

            // preload ad
            loadRewardedAd();
        }

        rewardedAdButton.setOnClickListener(new BalanceClickListener(this, 5));

        updateCreditsLabel();

        // onStart and onDestroy dereference billingClient, so it must be created here first.
        initBilling();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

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

        // A client that is not ready is replaced by a newly built one.
        if (!billingClient.isReady()) initBilling();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        hideLoading();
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
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Buys a single product whose details were stored in pendingPurchases. With one entry in the
     * list, only the null check can reject it.
     */
    public final void launchPurchaseFlow(String productId)
    {
        SkuDetails skuDetails = pendingPurchases.get(productId);

        ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
        skuDetailsList.add(skuDetails);

        boolean hasDetails = !skuDetailsList.isEmpty();

        if (!hasDetails)
        {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }

        if (!hasDetails)
        {
            ((List) null).forEach(new NullListConsumer());
            throw null;
        }

        if (skuDetailsList.contains(null))
        {
            throw new IllegalArgumentException("SKU cannot be null.");
        }

        // Several SKUs must share a type and a package name, unless either side is
        // "play_pass_subs".
        if (skuDetailsList.size() > 1)
        {
            SkuDetails firstDetails = skuDetailsList.get(0);
            String type = firstDetails.a();

            int size = skuDetailsList.size();
            for (int i = 0; i < size; i++)
            {
                SkuDetails details = skuDetailsList.get(i);

                if (!type.equals("play_pass_subs") && !details.a().equals("play_pass_subs") && !type.equals(details.a()))
                {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }

            String packageName = firstDetails.b.optString("packageName");

            int packageCount = skuDetailsList.size();
            for (int i = 0; i < packageCount; i++)
            {
                SkuDetails details = skuDetailsList.get(i);

                if (!type.equals("play_pass_subs") && !details.a().equals("play_pass_subs")
                        && !packageName.equals(details.b.optString("packageName")))
                {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }

        BillingFlowParams flowParams = new BillingFlowParams();
        // True only when the first SKU's details carry a non-empty packageName.
        flowParams.hasPackageName = hasDetails && !skuDetailsList.get(0).b.optString("packageName").isEmpty();
        flowParams.obfuscatedAccountId = null;
        flowParams.obfuscatedProfileId = null;

        // Both inputs are null, so hasOldPurchase and hasExternalTransactionId are both false and
        // the check below never throws.
        boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
        boolean hasExternalTransactionId = !TextUtils.isEmpty(null);

        if (hasOldPurchase && hasExternalTransactionId)
        {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }

        // No old token, replacement mode 0 and no external id make this a plain purchase, not a
        // replacement of an existing one.
        UploadCallback updateParams = new UploadCallback();
        updateParams.oldPurchaseToken = null;
        updateParams.replacementMode = 0;
        updateParams.externalTransactionId = null;

        flowParams.subscriptionUpdateParams = updateParams;
        flowParams.skuDetailsList = new ArrayList<>(skuDetailsList);
        flowParams.offerPersonalized = false;
        flowParams.productDetailsParamsList = zzco.zzl();

        billingClient.launchBillingFlow(this, flowParams);
    }

    public final void loadRewardedAd()
    {
        rewardedAdButton.setText(getString(R.string.msg_loading));

        AdRequest adRequest = new AdRequest.Builder().build();

        // The load result is delivered to RewardedAdCallback.
        RewardedAd.load(this, App.getInstance().adConfig.rewardedAdUnitId, adRequest, new RewardedAdCallback(this));
    }

    /**
     * Sets loading before enqueuing, so a recreation while the request runs shows the indicator
     * again. The request takes stars before type, the reverse of this method's parameter order.
     */
    public final void requestCreditGrant(int credits, int type, int stars, Boolean anim)
    {
        loading = true;
        showLoading();

        CreditGrantRequest request = new CreditGrantRequest(new ResponseHandler(ZERO_INDEX, this, anim),
                new PurchaseUpdateListener(this), credits, stars, type);

        App.getInstance().enqueue(request);
    }

    /**
     * The client must support pending purchases for one-time products, or this throws. Prepaid
     * plans stay off. The client then connects with a new PurchaseUpdateListener.
     */
    public final void initBilling()
    {
        BillingClientBuilder builder = new BillingClientBuilder(this);

        PendingPurchasesParams pendingPurchasesParams = new PendingPurchasesParams();
        pendingPurchasesParams.oneTimeProducts = true;
        pendingPurchasesParams.prepaidPlans = false;

        builder.pendingPurchasesParams = pendingPurchasesParams;
        builder.listener = new PurchaseUpdateListener(BalanceActivity.this);

        if (builder.listener == null)
        {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }

        if (builder.pendingPurchasesParams == null || !builder.pendingPurchasesParams.oneTimeProducts)
        {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }

        BillingClient client;

        if (builder.listener != null)
        {
            PendingPurchasesParams params = builder.pendingPurchasesParams;
            PurchaseUpdateListener listener = builder.listener;

            // The builder decides between the subscription-aware client and the plain one.
            if (builder.useSubscriptionAwareClient())
            {
                client = new SubscriptionAwareBillingClient(params, this, listener);
            }
            else
            {
                client = new BillingClient(params, this, listener);
            }
        }
        else
        {
            PendingPurchasesParams params = builder.pendingPurchasesParams;

            if (builder.useSubscriptionAwareClient())
            {
                client = new SubscriptionAwareBillingClient(params, this);
            }
            else
            {
                client = new BillingClient(params, this);
            }
        }

        billingClient = client;

        client.startConnection(new PurchaseUpdateListener(BalanceActivity.this));
    }

    public final void updateCreditsLabel()
    {
        // Example: a balance of 120 shows the credits label followed by " (120)".
        creditsLabel.setText(getString(R.string.label_credits) + " (" + Integer.toString(App.getInstance().creditBalance) + ")");
    }
}
