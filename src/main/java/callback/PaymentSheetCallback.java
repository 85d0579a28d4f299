/*
 * Forwards every payment sheet result to a new LoginOauthData of kind 2 built on the stored
 * activity, which then decides what completed, cancelled and failed payments do; the stored kind
 * does not change this path.
 */
package callback;

import com.stripe.android.paymentsheet.PaymentSheetResult;
import com.stripe.android.paymentsheet.PaymentSheetResultCallback;

import app.flow.LoginOauthData;
import braterix.social.finixapp.BalanceActivity;

/**
 * The payment sheet's result callback of BalanceActivity; the result is handled by the balance
 * screen's result handler (LoginOauthData kind 2).
 */
public final class PaymentSheetCallback implements PaymentSheetResultCallback {
    public final BalanceActivity activity;
    public final int kind;

    public PaymentSheetCallback(BalanceActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onPaymentSheetResult(PaymentSheetResult paymentSheetResult) {
        new LoginOauthData(activity, 2).onActivityResult(paymentSheetResult);
    }
}
