/*
 * Holds display settings for one styled item (color, size, margin, padding, a selection flag and
 * index, an optional BrushSpec and a float value with a default fallback) and moves them through a
 * Parcel. The private constructor reads fields in exactly the order writeToParcel writes them, so
 * both must change together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;

public class StyledItem implements Parcelable {
    public float defaultValue, value;
    public int padding, size, margin, selectedIndex;
    @ColorInt
    public int color;
    public boolean selected = false;
    public static final Parcelable.Creator<StyledItem> CREATOR = new Parcelable.Creator() {
        public StyledItem createFromParcel(Parcel parcel) {
            return new StyledItem(parcel);
        }

        public StyledItem[] newArray(int size) {
            return new StyledItem[size];
        }
    };
    public BrushSpec target;

    public StyledItem(@ColorInt int color, int defaultValue, int size, int margin, int padding) {
        // The value starts equal to the default, which is given as an int and widened to float.
        this.value = this.defaultValue = defaultValue;
        this.size = size;
        // Starts at -1, which is no valid array index.
        selectedIndex = -1;
        this.color = color;
        this.margin = margin;
        this.padding = padding;
    }

    public void setValue(float f) {
        // Any negative input resets to the default: with a default of 12, setValue(-1f) gives
        // 12.0, while setValue(0f) keeps 0.
        if (f < 0.0F) {
            value = defaultValue;
            return;
        }
        value = f;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        CompatUtils.writeBoolean(dest, selected);
        dest.writeInt(color);
        dest.writeInt(size);
        dest.writeFloat(value);
        dest.writeFloat(defaultValue);
        dest.writeInt(selectedIndex);
        // target may be null; writeParcelable then writes a null marker, and readParcelable
        // returns null.
        dest.writeParcelable(target, 0);
        dest.writeInt(margin);
        dest.writeInt(padding);
    }

    private StyledItem(Parcel parcel) {
        selected = CompatUtils.readBoolean(parcel);
        color = parcel.readInt();
        size = parcel.readInt();
        value = parcel.readFloat();
        defaultValue = parcel.readFloat();
        selectedIndex = parcel.readInt();
        // BrushSpec's class loader lets the unparcel step find that class.
        target = ((BrushSpec) parcel.readParcelable(BrushSpec.class.getClassLoader()));
        margin = parcel.readInt();
        padding = parcel.readInt();
    }
}
