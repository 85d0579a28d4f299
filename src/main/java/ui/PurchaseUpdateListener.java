/*
 * Drives the Play Billing flow of the balance screen from one object that the billing client calls
 * back at each stage: connection, product details, purchase and consumption. It also serves as a
 * Volley error listener. Its state lives on BalanceActivity (billingClient, pendingPurchases,
 * loading), so billingClient must be set there before these callbacks arrive.
 */
package ui;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.List;

import app.ui.ResponseHandler;
import braterix.social.finixapp.BalanceActivity;

/**
 * The balance screen's billing listener: once the store is connected it fetches the details of
 * the credit packs into BalanceActivity.pendingPurchases; a finished purchase is consumed (so the
 * pack can be bought again) and credited through ResponseHandler.onPurchaseResult. It is also the
 * error listener of the credit grant request.
 */
public final class PurchaseUpdateListener implements PurchasesUpdatedListener, BillingClientStateListener,
        SkuDetailsResponseListener, ConsumeResponseListener, Response.ErrorListener {
    public final BalanceActivity activity;

    public PurchaseUpdateListener(BalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Only an OK setup queries products; any other result leaves pendingPurchases unfilled,
        // and nothing here retries.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<String> skus = Arrays.asList("network.ifsoft.ru.iap1", "network.ifsoft.ru.iap2",
                    "network.ifsoft.ru.iap3", "android.test.purchased");
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus)
                    .setType(BillingClient.SkuType.INAPP).build();
            // The results come back to onSkuDetailsResponse on this same object.
            activity.billingClient.querySkuDetailsAsync(params, this);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d("Billing", "disconnected");
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
            for (SkuDetails details : skuDetailsList) {
                // Entries are keyed by product id, so a repeated query replaces earlier entries
                // instead of adding duplicates.
                activity.pendingPurchases.put(details.getSku(), details);
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Consumption starts asynchronously and its result is only logged, so the
                // crediting below does not wait for it.
                activity.billingClient.consumeAsync(ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), this);
                // Each product id in a purchase is credited once; a purchase with two ids makes
                // two ResponseHandler calls with the same OK result.
                for (String sku : purchase.getSkus()) {
                    new ResponseHandler(0, activity, sku).onPurchaseResult(billingResult);
                }
            }
        } else {
            // Any non-OK result, such as a user cancel, or a null purchase list is only logged.
            Log.d("Billing", "purchase not completed: " + billingResult.getResponseCode());
        }
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        Log.d("Billing", "consumed: " + billingResult.getResponseCode());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed credit grant clears the loading flag and hides the spinner, so the screen is
        // usable again.
        activity.loading = false;
        activity.hideLoading();
    }
}
