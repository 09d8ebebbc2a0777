/*
 * Base for parcelable values that carry an integer type tag fixed at construction.
 */
package unnamed;

import android.os.Parcelable;

public abstract class ParcelableValue implements Parcelable {
    public final int type;

    public ParcelableValue(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }
}
