/*
 * Holds a pair of drawable resource ids, one for normal and one for active display, plus a mutable
 * enabled flag, and can be sent through a Parcel. Equality and hashing cover all three fields, and
 * the parcel constructor reads them in exactly the order writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BrushSpec implements Parcelable {
    @DrawableRes
    public final int normalIconRes;
    @DrawableRes
    public final int activeIconRes;

    /**
     * Not final, so the flag can change after construction; since equals and hashCode include it,
     * an instance should not be changed while it is a key in a hash set or map.
     */
    public boolean enabled;

    public BrushSpec(@DrawableRes final int normalIconRes,
              @DrawableRes final int activeIconRes,
              final boolean enabled) {
        this.normalIconRes = normalIconRes;
        this.activeIconRes = activeIconRes;
        this.enabled = enabled;
    }

    @Override
    public boolean equals(@Nullable Object object) {
        if (!(object instanceof BrushSpec)) {
            return false;
        }
        BrushSpec other = (BrushSpec) object;
        return normalIconRes == other.normalIconRes && activeIconRes == other.activeIconRes && enabled == other.enabled;
    }

    @Override
    public int hashCode() {
        int result = normalIconRes;
        result = 31 * result + activeIconRes;
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, int flags) {
        dest.writeInt(normalIconRes);
        dest.writeInt(activeIconRes);
        CompatUtils.writeBoolean(dest, enabled);
    }

    private BrushSpec(Parcel in) {
        normalIconRes = in.readInt();
        activeIconRes = in.readInt();
        enabled = CompatUtils.readBoolean(in);
    }

    public static final Creator<BrushSpec> CREATOR = new Creator<BrushSpec>() {

        @Override
        public BrushSpec createFromParcel(Parcel in) {
            return new BrushSpec(in);
        }

        @Override
        public BrushSpec[] newArray(int size) {
            return new BrushSpec[size];
        }
    };
}
