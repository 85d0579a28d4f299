/* Stand-in for the Stripe payment sheet (com.stripe:stripe-android; not served / not rebuilt here): no card can be charged, every sheet answers "canceled"; only a test's own call to the callback can report a payment. */
package com.stripe.android.paymentsheet;

public interface PaymentSheetResultCallback {
    void onPaymentSheetResult(PaymentSheetResult paymentSheetResult);
}
