/*
 * Challenge result for a timeout that wraps the response data describing it. Equality, hashing and
 * parceling all defer to that data.
 */
package app.intent.threeds;

import android.os.Parcel;
import android.os.Parcelable;

import challenge.ChallengeResponseData;
import app.ui.compose.Checks;

public final class Timeout extends ChallengeResult {
    public static final Parcelable.Creator<Timeout> CREATOR = new ParcelableCreator(13);
    public final ChallengeResponseData data;

    public Timeout(ChallengeResponseData data) {
        super();
        // Data must not be null, because hashCode and writeToParcel dereference it without
        // checking.
        Checks.checkNotNullParameter(data, "data");
        this.data = data;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Timeout)) {
            return false;
        }
        return Checks.areEqual(this.data, ((Timeout) obj).data);
    }

    public int hashCode() {
        return this.data.hashCode();
    }

    public String toString() {
        return "Timeout(data=" + this.data + ")";
    }

    public void writeToParcel(Parcel parcel, int i) {
        Checks.checkNotNullParameter(parcel, "out");
        // Only the data's own parcel form is written, so the creator must rebuild a Timeout from
        // that form alone.
        this.data.writeToParcel(parcel, i);
    }
}
