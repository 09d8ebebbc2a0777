/*
 * Code, label and enabled flag that can travel in a Parcel. writeToParcel writes them in that
 * order, and the Parcel constructor reads them back in the same order, with CREATOR exposing that
 * constructor to the framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Item that can be written to a parcel.
 */

public class ParcelableItem implements Parcelable {

    public final int code;
    public final String label;
    public final boolean enabled;

    public ParcelableItem(int code, @NonNull String label, boolean enabled) {
        this.code = code;
        this.label = label;
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // This order must match the Parcel constructor; swapping two writes would make the reads
        // fill the wrong fields.
        dest.writeInt(code);
        dest.writeString(label);
        CompatUtils.writeBoolean(dest, enabled);
    }

    public ParcelableItem(@NonNull Parcel parcel) {
        code = parcel.readInt();
        label = parcel.readString();
        enabled = CompatUtils.readBoolean(parcel);
    }

    /**
     * Copy constructor; the label reference is shared with the source item.
     */
    public ParcelableItem(@NonNull ParcelableItem parcelableItem) {
        code = parcelableItem.code;
        label = parcelableItem.label;
        enabled = parcelableItem.enabled;
    }

    public static final Parcelable.Creator<ParcelableItem> CREATOR = new Parcelable.Creator<ParcelableItem>() {

        @Override
        public ParcelableItem createFromParcel(Parcel source) {
            return new ParcelableItem(source);
        }

        @Override
        public ParcelableItem[] newArray(int size) {
            return new ParcelableItem[size];
        }
    };
}
