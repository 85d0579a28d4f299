/*
 * Immutable money value: a long amount plus a required currency code, with value equality over
 * both fields and Parcel support through the IndexedCreator selected by 2. formatAmount runs the
 * pair through CurrencyFormatter and puts the result into the stripe_pay_button_amount string
 * resource.
 */
package payments;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import braterix.social.finixapp.R;

import app.ui.compose.Checks;
import currency.CurrencyFormatter;
import parcel.IndexedCreator;

/**
 * A monetary value together with its currency code.
 */
public final class Amount implements Parcelable {

    public static final Parcelable.Creator<Amount> CREATOR = new IndexedCreator(2);

    public final long value;

    public final String currencyCode;

    public Amount(long value,  String currencyCode) {
        Checks.checkParameterNotNull(currencyCode, "currencyCode");
        this.value = value;
        this.currencyCode = currencyCode;
    }

    public final String formatAmount( Resources resources) {
        String formatted = CurrencyFormatter.format(value, currencyCode);
        String text = resources.getString(R.string.stripe_pay_button_amount, formatted);
        // Throws if the lookup gave null; the message text is only a label.
        Checks.checkValueNotNull(text, "resources.getString(\n   …, currencyCode)\n        )");
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel out, int flags) {
        Checks.checkParameterNotNull(out, "out");
        // This write order, long then string, is what the creator has to read back.
        out.writeLong(value);
        out.writeString(currencyCode);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Amount) {
                Amount amount = (Amount)other;
                if (value == amount.value && Checks.areEqual(currencyCode, amount.currencyCode)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        long bits = value;
        // Folds the 64-bit value to 32 bits as Long.hashCode does. For example, value 5 with
        // currency hash h gives 5 * 31 + h.
        int valueHash = (int)(bits ^ bits >>> 32);
        return valueHash * 31 + currencyCode.hashCode();
    }

    @Override
    public String toString() {
        return "Amount(value=" + value + ", currencyCode=" + currencyCode + ")";
    }

}
