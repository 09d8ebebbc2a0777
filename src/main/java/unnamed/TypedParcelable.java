package unnamed;

import android.os.Parcelable;

/**
 * A Parcelable with an int type that is fixed at construction and never changes afterwards.
 */
public abstract class TypedParcelable implements Parcelable {

    public final int type;

    /**
     * Instantiates the typed parcelable with its
     * corresponding type
     */
    public TypedParcelable(int type) {
        this.type = type;
    }

    /**
     *
     * @return the type of this typed parcelable
     */
    public int getType() {
        return type;
    }
}
