/*
 * Builds the credit grant request: the constructor fixes the target and the three figures, and
 * getParams turns them into string form fields along with the client and account credentials.
 */
package ui;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import app.social.request.BaseRequest;
import app.ui.ViewUtils;
import braterix.social.finixapp.app.App;

/**
 * Tells the server about credits bought in the app (Play purchase, payment sheet or rewarded ad):
 * credits, the product type and the payment mode (2 card, 3 Google Play, 5 rewarded ad). The reply
 * carries the account's new "balance".
 */
public final class CreditGrantRequest extends BaseRequest {
    public final int credits;
    public final int paymentMode;
    public final int paymentType;

    /**
     * Mind the parameter order: paymentMode comes before paymentType, so callers must pass them in
     * that order.
     */
    public CreditGrantRequest(Response.Listener listener, Response.ErrorListener errorListener, int credits,
                              int paymentMode, int paymentType) {
        super(1, "https://backend.example/api/v2/method/payments.new", listener, errorListener);
        this.credits = credits;
        this.paymentMode = paymentMode;
        this.paymentType = paymentType;
    }

    @Override
    public final Map<String, String> getParams() {
        // The map starts with clientId; the helper is given the account id under the accountId
        // key, and the accessToken of what it returns is sent.
        HashMap map = ViewUtils.singletonMap("clientId", "YOUR_CLIENT_ID");
        map.put("accessToken", ViewUtils.putLongAndGetApp(App.getInstance().accountId, map, "accountId").accessToken);
        // Numbers are sent as decimal strings, so 100 credits becomes "100".
        map.put("credits", Integer.toString(credits));
        map.put("paymentType", Integer.toString(paymentType));
        map.put("paymentMode", Integer.toString(paymentMode));
        return map;
    }
}
