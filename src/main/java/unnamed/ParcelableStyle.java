/*
 * Mutable value object for a styled item with position, resource ids, scale, flags and a list of
 * ParcelableItem children, passed between Android components as a Parcel. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, with booleans going through
 * CompatUtils on both sides, so adding or reordering a field means changing both methods together.
 * CREATOR lets Parcel rebuild single instances and arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.AnyRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ParcelableStyle implements Parcelable {
    public static final Creator<ParcelableStyle> CREATOR = new Creator<ParcelableStyle>() {
        @Override
        public ParcelableStyle createFromParcel(Parcel in) {
            return new ParcelableStyle(in);
        }

        @Override
        public ParcelableStyle[] newArray(int size) {
            return new ParcelableStyle[size];
        }
    };
    public String label;
    public boolean selected;
    public int x;
    public int y;
    @AnyRes
    public int iconRes;
    @AnyRes
    public int textRes;
    public final int[] sizes;
    public float scaleX;
    public float scaleY;
    public String tag;
    public boolean visible;
    public boolean enabled;
    public boolean locked;
    public boolean showBorder;
    public boolean showShadow;
    public boolean flipped;
    public boolean rotated;
    public boolean pinned;
    public final List<ParcelableItem> children;

    /**
     * Border and shadow start on; every other flag is false, numbers are zero, tag stays null and
     * sizes is an empty array.
     */
    public ParcelableStyle() {
        label = "";
        selected = false;
        x = 0;
        y = 0;
        sizes = new int[0];
        showBorder = true;
        showShadow = true;
        children = new LinkedList<>();
    }

    /**
     * Same defaults as the no-argument constructor, plus label, position, icon and pin state;
     * textRes, scales and tag keep their default values.
     */
    public ParcelableStyle(String label, int x, int y, @AnyRes int iconRes, boolean pinned) {
        this.label = label;
        this.x = x;
        this.y = y;
        sizes = new int[0];
        this.iconRes = iconRes;
        this.pinned = pinned;
        selected = false;
        showBorder = true;
        showShadow = true;
        children = new LinkedList<>();
    }

    /**
     * Copy constructor: the sizes array is shared with the source rather than copied, so changing
     * one of its elements shows in both objects, while each child is copied into a new ArrayList.
     */
    public ParcelableStyle(@NonNull ParcelableStyle that) {
        this.label = that.label;
        this.selected = that.selected;
        this.x = that.x;
        this.y = that.y;
        this.iconRes = that.iconRes;
        this.textRes = that.textRes;
        this.sizes = that.sizes;
        this.scaleX = that.scaleX;
        this.scaleY = that.scaleY;
        this.tag = that.tag;
        this.visible = that.visible;
        this.enabled = that.enabled;
        this.locked = that.locked;
        this.showBorder = that.showBorder;
        this.showShadow = that.showShadow;
        this.flipped = that.flipped;
        this.rotated = that.rotated;
        this.pinned = that.pinned;
        this.children = new ArrayList<>();
        for (ParcelableItem parcelableItem : that.children) {
            this.children.add(new ParcelableItem(parcelableItem));
        }
    }

    /**
     * children comes from createTypedArrayList, so its list type is whatever Parcel returns rather
     * than the LinkedList the other constructors use.
     */
    public ParcelableStyle(Parcel in) {
        label = in.readString();
        selected = CompatUtils.readBoolean(in);
        x = in.readInt();
        y = in.readInt();
        iconRes = in.readInt();
        textRes = in.readInt();
        sizes = in.createIntArray();
        scaleX = in.readFloat();
        scaleY = in.readFloat();
        tag = in.readString();
        visible = CompatUtils.readBoolean(in);
        enabled = CompatUtils.readBoolean(in);
        locked = CompatUtils.readBoolean(in);
        showBorder = CompatUtils.readBoolean(in);
        showShadow = CompatUtils.readBoolean(in);
        flipped = CompatUtils.readBoolean(in);
        rotated = CompatUtils.readBoolean(in);
        pinned = CompatUtils.readBoolean(in);
        children = in.createTypedArrayList(ParcelableItem.CREATOR);
    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are written, so no content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        CompatUtils.writeBoolean(dest, selected);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(iconRes);
        dest.writeInt(textRes);
        dest.writeIntArray(sizes);
        dest.writeFloat(scaleX);
        dest.writeFloat(scaleY);
        dest.writeString(tag);
        CompatUtils.writeBoolean(dest, visible);
        CompatUtils.writeBoolean(dest, enabled);
        CompatUtils.writeBoolean(dest, locked);
        CompatUtils.writeBoolean(dest, showBorder);
        CompatUtils.writeBoolean(dest, showShadow);
        CompatUtils.writeBoolean(dest, flipped);
        CompatUtils.writeBoolean(dest, rotated);
        CompatUtils.writeBoolean(dest, pinned);
        // Paired with createTypedArrayList and ParcelableItem.CREATOR on the reading side.
        dest.writeTypedList(children);
    }
}
