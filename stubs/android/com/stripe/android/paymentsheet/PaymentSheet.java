/* Stand-in for the Stripe payment sheet (com.stripe:stripe-android; not served / not rebuilt here): no card can be charged, every sheet answers "canceled"; only a test's own call to the callback can report a payment. */
package com.stripe.android.paymentsheet;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;

public final class PaymentSheet {
    private final PaymentSheetResultCallback callback;

    /**
     * The activity is ignored here; the Stripe sheet registers for an activity result on it, which
     * is why it must be built before that activity starts.
     */
    public PaymentSheet(ComponentActivity activity, PaymentSheetResultCallback callback) {
        this.callback = callback;
    }

    /** No sheet is shown: the payment is answered as canceled. */
    public void presentWithPaymentIntent(String paymentIntentClientSecret, Configuration configuration) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onPaymentSheetResult(PaymentSheetResult.Canceled.INSTANCE));
    }

    public static final class Configuration {
        public final String merchantDisplayName;
        public final CustomerConfiguration customer;

        public Configuration(String merchantDisplayName, CustomerConfiguration customer) {
            this.merchantDisplayName = merchantDisplayName;
            this.customer = customer;
        }
    }

    public static final class CustomerConfiguration {
        public final String id;
        public final String ephemeralKeySecret;

        public CustomerConfiguration(String id, String ephemeralKeySecret) {
            this.id = id;
            this.ephemeralKeySecret = ephemeralKeySecret;
        }
    }
}
