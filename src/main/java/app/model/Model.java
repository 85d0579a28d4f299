/*
 * Gives every list model Parcelable support without hand-written code. fields() lists the public
 * instance fields in name order, writeToParcel writes their values in that order, and Creator
 * builds a fresh instance and reads the values back in the same order. Any subclass needs a no-arg
 * constructor, and every public field must hold a type that Parcel.writeValue accepts.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Base of the app's list models: makes them Parcelable (passed in Intents and saved with the
 * lists in the screens' instance state) by writing every public instance field in name order.
 */
public abstract class Model implements Parcelable {

    /**
     * getFields includes inherited public fields and returns them in no fixed order. Sorting by
     * name gives writing and reading the same sequence, and skipping static fields keeps CREATOR
     * out.
     */
    private List<Field> fields() {
        List<Field> list = new ArrayList<>();
        for (Field f : getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) list.add(f);
        }
        list.sort(Comparator.comparing(Field::getName));
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // writeValue tags each value with its type, so boxed numbers, Strings, nested Models
            // and lists of them such as Post.mediaList all go through this one path.
            for (Field f : fields()) dest.writeValue(f.get(this));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    void readFromParcel(Parcel in) {
        try {
            // The model's class loader lets readValue rebuild nested Parcelable models such as
            // NearbyUser or Media. Reflection unboxes the values into primitive fields.
            for (Field f : fields()) f.set(this, in.readValue(getClass().getClassLoader()));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The CREATOR of a model class: a new instance (no-arg constructor) filled from the parcel. */
    public static final class Creator<T extends Model> implements Parcelable.Creator<T> {
        private final Class<T> type;

        public Creator(Class<T> type) {
            this.type = type;
        }

        @Override
        public T createFromParcel(Parcel in) {
            try {
                // Uses the no-arg constructor, whose field defaults are then overwritten field by
                // field from the parcel.
                T item = type.getDeclaredConstructor().newInstance();
                item.readFromParcel(in);
                return item;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public T[] newArray(int size) {
            // Creates a real array of the model class, so the cast to T[] holds at runtime.
            return (T[]) java.lang.reflect.Array.newInstance(type, size);
        }
    }
}
