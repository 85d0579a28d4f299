/*
 * Value type for a named, identified message extension that carries a criticality flag and a
 * string-to-string map, and that can travel through an Android Parcel. writeToParcel and CREATOR
 * must stay in step: both use the order name, id, flag as an int, entry count, then each key
 * followed by its value. equals, hashCode and toString cover the same four fields, so instances
 * with equal fields compare equal and hash alike.
 */
package messaging;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MessageExtension implements Parcelable {

    /**
     * Rebuilds the map by reading exactly size key/value pairs. The entry order may differ from
     * the writer's, which HashMap equality ignores.
     */
    public static final Parcelable.Creator<MessageExtension> CREATOR = new Parcelable.Creator<MessageExtension>() {
        @Override
        public MessageExtension createFromParcel(Parcel in) {
            String name = in.readString();
            String id = in.readString();
            boolean critical = in.readInt() != 0;
            int size = in.readInt();
            HashMap data = new HashMap();
            for (int i = 0; i < size; i++) {
                data.put(in.readString(), in.readString());
            }
            return new MessageExtension(name, id, data, critical);
        }

        @Override
        public MessageExtension[] newArray(int size) {
            return new MessageExtension[size];
        }
    };
    public final boolean criticalityIndicator;
    public final Map data;
    public final String name;
    public final String id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, int flags) {
        Objects.requireNonNull(out, "out");
        out.writeString(this.name);
        out.writeString(this.id);
        out.writeInt(this.criticalityIndicator ? 1 : 0);
        Map dataList = this.data;
        // The count goes first so the reader knows how many pairs follow; an empty map writes 0
        // and no pairs.
        out.writeInt(dataList.size());
        Iterator iter = dataList.entrySet().iterator();

        while(iter.hasNext()) {
            java.util.Map.Entry entry = (java.util.Map.Entry)iter.next();
            // Keys and values are cast to String, so a map holding other types fails here with
            // ClassCastException.
            out.writeString((String)entry.getKey());
            out.writeString((String)entry.getValue());
        }

    }

    /**
     * Only name and id are checked for null. The map is kept by reference, and a null map would
     * make writeToParcel and hashCode throw NullPointerException.
     */
    public MessageExtension(String name, String id, HashMap data, boolean criticalityIndicator) {
        Objects.requireNonNull(name, "name");
        Objects.requireNonNull(id, "id");
        this.name = name;
        this.id = id;
        this.criticalityIndicator = criticalityIndicator;
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof MessageExtension)) {
            return false;
        } else {
            MessageExtension that = (MessageExtension)other;
            String value = this.name;
            if(!Objects.equals(value, that.name)) {
                return false;
            } else {
                value = this.id;
                if(!Objects.equals(value, that.id)) {
                    return false;
                } else if(this.criticalityIndicator != that.criticalityIndicator) {
                    return false;
                } else {
                    Map ownData = this.data;
                    Map otherData = that.data;
                    return Objects.equals(ownData, otherData);
                }
            }
        }
    }

    @Override
    public int hashCode() {
        // Example: name "a" (hash 97), id "b" (hash 98), critical true and an empty map give
        // ((97*31+98)*31+1)*31+0 = 2983936.
        int nameHash = this.name.hashCode();
        int result = (nameHash * 31 + this.id.hashCode()) * 31;
        int flag = this.criticalityIndicator ? 1 : 0;

        return (result + flag) * 31 + this.data.hashCode();
    }

    @Override
    public String toString() {
        String nameValue = this.name;
        String idValue = this.id;
        boolean critical = this.criticalityIndicator;
        Map dataValue = this.data;
        return "MessageExtension(name=" + nameValue + ", id=" + idValue + ", criticalityIndicator=" + critical + ", data=" + dataValue + ")";
    }

}
