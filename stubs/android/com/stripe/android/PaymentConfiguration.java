/* Stand-in for the Stripe payment sheet (com.stripe:stripe-android; not served / not rebuilt here): no card can be charged, every sheet answers "canceled"; only a test's own call to the callback can report a payment. */
package com.stripe.android;

import android.content.Context;

public final class PaymentConfiguration {
    private static String publishableKey;

    public static void init(Context context, String key) {
        publishableKey = key;
    }

    public static String getPublishableKey() {
        return publishableKey;
    }
}
