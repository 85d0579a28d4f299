/*
 * Application subclass that is also Parcelable. Its parcel form carries only the first of its four
 * boxed flags, and unparceling is handed to an UpgradeRequest creator.
 */
package application;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.Constants;

import messaging.UpgradeRequest;

public final class AppApplication extends Application implements Constants, Parcelable {
    public static final Creator<AppApplication> CREATOR = new UpgradeRequest(19);
    public Boolean flagOne, flagTwo, flagThree, flagFour;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        parcel.writeValue(flagOne);
    }

}
