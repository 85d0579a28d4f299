/*
 * Holds one balance-history row read from a JSON object, with the kind, amount and payment way
 * kept as the server's raw integers.
 */
package app.model;

import org.json.JSONObject;

/** A row of the balance history: credits in or out, its kind and payment way. */
public class CreditTransaction extends Model {

    public static final Creator<CreditTransaction> CREATOR = new Creator<>(CreditTransaction.class);

    public long id, createAt;
    /**
     * The codes are stored unmapped; the meaning of each number is left to whoever displays the
     * row.
     */
    public int type, amount, paymentMode;
    public String timeAgo = "";

    public CreditTransaction() {
    }

    public CreditTransaction(JSONObject json) {
        id = json.optLong("id");
        type = json.optInt("type");
        amount = json.optInt("amount");
        paymentMode = json.optInt("paymentMode");
        createAt = json.optLong("createAt");
        timeAgo = json.optString("timeAgo");
    }
}
