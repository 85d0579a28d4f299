/*
 * Parcelable value that holds a client secret, a source id, a publishable key and an optional
 * account id. It has value equality and a field-by-field string form.
 */
package app.intent.threeds;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.compose.Checks;
import support.DataClassSupport;

public final class IntentData implements Parcelable {

    public static final Parcelable.Creator<IntentData> CREATOR = new ParcelableCreator(23);
    /**
     * A shared placeholder with three empty strings and no account id.
     */
    public static final IntentData EMPTY = new IntentData("", "", "", null);
    public final String accountId;
    public final String clientSecret;
    public final String publishableKey;
    public final String sourceId;

    /**
     * Only accountId may be null. The other three arguments are checked and rejected when null.
     */
    public IntentData(String clientSecret, String sourceId, String publishableKey, String accountId) {
        Checks.checkNotNullParameter(clientSecret, "clientSecret");
        Checks.checkNotNullParameter(sourceId, "sourceId");
        Checks.checkNotNullParameter(publishableKey, "publishableKey");
        this.clientSecret = clientSecret;
        this.sourceId = sourceId;
        this.publishableKey = publishableKey;
        this.accountId = accountId;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Two instances are equal when all four fields are equal, and two null account ids count as
     * equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntentData)) {
            return false;
        }
        IntentData intentData = (IntentData) obj;
        if (!Checks.areEqual(this.clientSecret, intentData.clientSecret)) {
            return false;
        }
        if (!Checks.areEqual(this.sourceId, intentData.sourceId)) {
            return false;
        }
        if (!Checks.areEqual(this.publishableKey, intentData.publishableKey)) {
            return false;
        }
        return Checks.areEqual(this.accountId, intentData.accountId);
    }

    public int hashCode() {
        // The running value is seeded with clientSecret's hash times 31, and sourceId and
        // publishableKey are then folded in with multiplier 31. accountId's hash is added last, or
        // 0 when it is null, so it matches equals.
        int hash = DataClassSupport.addHash(this.sourceId, this.clientSecret.hashCode() * 31, 31);
        return DataClassSupport.addHash(this.publishableKey, hash, 31) + (this.accountId == null ? 0 : this.accountId.hashCode());
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("IntentData(clientSecret=");
        builder.append(this.clientSecret);
        builder.append(", sourceId=");
        builder.append(this.sourceId);
        builder.append(", publishableKey=");
        builder.append(this.publishableKey);
        builder.append(", accountId=");
        return DataClassSupport.appendAndBuild(builder, this.accountId, ')');
    }

    /**
     * Fields are written in constructor order. The creator must read them back in the same order,
     * and accountId may be written as null.
     */
    public void writeToParcel(Parcel parcel, int i) {
        Checks.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.clientSecret);
        parcel.writeString(this.sourceId);
        parcel.writeString(this.publishableKey);
        parcel.writeString(this.accountId);
    }
}
