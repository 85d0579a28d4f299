/*
 * Immutable choice of which billing details to collect: name, email and phone flags plus an
 * AddressCollectionMode that must not be null. It compares and hashes by all four fields. It
 * parcels them through the IndexedCreator selected by 3, which has to read three ints and then a
 * string in writeToParcel's order.
 */
package payments;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.compose.Checks;
import parcel.IndexedCreator;

/**
 * Configuration for which billing details are collected.
 */
public final class BillingDetailsCollection implements Parcelable {

    public static final Parcelable.Creator<BillingDetailsCollection> CREATOR = new IndexedCreator(3);

    public final boolean collectName;
    public final boolean collectEmail;
    public final boolean collectPhone;

    public final AddressCollectionMode addressCollection;

    public BillingDetailsCollection(boolean collectName, boolean collectEmail, boolean collectPhone, AddressCollectionMode address) {
        Checks.checkParameterNotNull(address, "address");
        this.collectName = collectName;
        this.collectEmail = collectEmail;
        this.collectPhone = collectPhone;
        this.addressCollection = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Checks.checkParameterNotNull(out, "out");
        // Booleans are written as ints, 1 for true and 0 for false.
        out.writeInt((int)(this.collectName ? 1 : 0));
        out.writeInt((int)(this.collectEmail ? 1 : 0));
        int phoneFlag = this.collectPhone ? 1 : 0;
        out.writeInt((int)(phoneFlag));
        // The mode goes out by constant name, so reordering AddressCollectionMode's constants
        // leaves the written data unchanged.
        out.writeString(this.addressCollection.name());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof BillingDetailsCollection)) {
            return false;
        } else {
            BillingDetailsCollection collection = (BillingDetailsCollection)other;
            if (this.collectName != collection.collectName) {
                return false;
            } else if (this.collectEmail != collection.collectEmail) {
                return false;
            } else if (this.collectPhone != collection.collectPhone) {
                return false;
            } else {
                return this.addressCollection == collection.addressCollection;
            }
        }
    }

    @Override
    public int hashCode() {
        // For example, name true, email false and phone true give ((1 * 31 + 0) * 31 + 1) * 31 =
        // 29822, and then the mode's hash is added.
        int nameBit = this.collectName ? 1 : 0;
        int result = nameBit * 31;
        int emailBit = this.collectEmail ? 1 : 0;
        result = (result + emailBit) * 31;
        int phoneBit = this.collectPhone ? 1 : 0;
        result = (result + phoneBit) * 31;
        return result + this.addressCollection.hashCode();
    }

    @Override
    public String toString() {
        // The text labels the class BillingDetailsCollectionConfiguration and prints the mode as
        // address.
        return "BillingDetailsCollectionConfiguration(collectName=" + this.collectName + ", collectEmail=" + this.collectEmail + ", collectPhone=" + this.collectPhone + ", address=" + this.addressCollection + ")";
    }

}
