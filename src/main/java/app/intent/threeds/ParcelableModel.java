/*
 * Empty abstract base for Parcelable models, whose subclasses supply every Parcelable method.
 */
package app.intent.threeds;

import android.os.Parcelable;

public abstract class ParcelableModel implements Parcelable {
}
