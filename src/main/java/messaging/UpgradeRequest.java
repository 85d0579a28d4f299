/*
 * Rebuilds parcelable records from a Parcel, choosing the record by kind: 0 yields a
 * MessageExtension, and every other value yields an AppApplication.
 */
package messaging;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import application.AppApplication;

/**
 * The Parcelable.Creator shared by the app's parcelable records; kind picks the record:
 * 0 = MessageExtension, 19 = AppApplication. Each reads the fields in the order its
 * writeToParcel wrote them.
 */
public final class UpgradeRequest implements Parcelable.Creator {
    public final int kind;

    public UpgradeRequest(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 0: {
                // Reads must match the writer's order: name, id, the critical flag as an int, then
                // a pair count followed by that many key/value strings, so a count of 2 reads four
                // strings.
                String name = in.readString();
                String id = in.readString();
                boolean critical = in.readInt() != 0;
                int count = in.readInt();
                HashMap data = new HashMap();
                for (int i = 0; i < count; i++) {
                    data.put(in.readString(), in.readString());
                }
                return new MessageExtension(name, id, data, critical);
            }
            default: {
                AppApplication holder = new AppApplication();
                // readValue can yield null, which the Boolean field then keeps.
                holder.flagOne = (Boolean) in.readValue(Boolean.class.getClassLoader());
                return holder;
            }
        }
    }

    @Override
    public Object[] newArray(int size) {
        // newArray follows the same kind split, so the arrays match createFromParcel's types.
        switch (kind) {
            case 0:
                return new MessageExtension[size];
            default:
                return new AppApplication[size];
        }
    }
}
