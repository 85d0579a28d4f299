/*
 * Handles the backend's reply to a payment setup request and prepares the Stripe payment sheet on
 * the activity reached through the click listener's activity field. A reply may carry customer
 * data with an ephemeral key and a payment intent secret with a publishable key; these are stored,
 * and PaymentConfiguration is initialised before the sheet is launched. On both success and error,
 * the loading flag is cleared and the loading view hidden.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.stripe.android.PaymentConfiguration;
import com.stripe.android.paymentsheet.PaymentSheet;

import braterix.social.finixapp.BalanceActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentSetupCallback implements Response.Listener, Response.ErrorListener {

    public final BalanceClickListener activity;

    public PaymentSetupCallback(BalanceClickListener activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        // The cast is outside the try, so a reply that is not a JSONObject throws before the
        // finally cleanup runs.
        JSONObject data = (JSONObject) response;
        try {
            if (data.has("customer")) {
                // A customer entry without ephemeralKey raises JSONException, which is caught
                // below.
                this.activity.activity.paymentSheetCustomer = new PaymentSheet.CustomerConfiguration(data.getString("customer"), data.getString("ephemeralKey"));
            }

            if (data.has("paymentIntent")) {
                this.activity.activity.paymentIntentClientSecret = data.getString("paymentIntent");
                PaymentConfiguration.init(this.activity.activity.getApplicationContext(), data.getString("publishableKey"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs even after a parse failure, so loading is always cleared; the payment sheet
            // opens only for a reply that named a payment intent.
            this.activity.activity.loading = false;
            this.activity.activity.hideLoading();
            if (this.activity.activity.paymentIntentClientSecret != null) {
                BalanceActivity.launchPaymentSheet(this.activity.activity);
            }
        }

    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.activity.activity.loading = false;
        this.activity.activity.hideLoading();
    }
}
