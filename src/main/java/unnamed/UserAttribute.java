/*
 * A parcelable user attribute with a key, a timestamp, an optional label and a value. When the
 * value comes in untyped, it is stored in at most one of the Long, Double and String fields. The
 * untyped constructors sort the value into the matching field and always set type 2. The parcel
 * constructor rebuilds an instance from read-back fields, turning a Float into a Double when the
 * type is 1. writeToParcel writes the fields by id inside an object header and skips numeric
 * values that are absent. getValue returns whichever value field is set.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

@SafeParcelClass
public final class UserAttribute extends AbstractSafeParcelable {
    public static final Parcelable.Creator<UserAttribute> CREATOR = new MetadataParcelCreator();

    @SafeParcelField
    public final int type;

    @SafeParcelField
    public final String key;

    @SafeParcelField
    public final long timestamp;

    @SafeParcelField
    public final Long longValue;

    @SafeParcelField
    public final Double doubleValue;

    @SafeParcelField
    public final String stringValue;

    @SafeParcelField
    public final String label;

    public UserAttribute(final UserAttributeData builder) {
        // Delegates to the four-argument constructor, so a builder's value passes the same key and
        // type checks.
        this(builder.key, builder.timestamp, builder.value, builder.label);
    }

    /**
     * Checks Long, then Double, then String, and returns the first one set; returns null when none
     * is set.
     */
    public final Object getValue() {
        final Long longValue = this.longValue;
        if (longValue != null) {
            return longValue;
        }
        final Double doubleValue = this.doubleValue;
        if (doubleValue != null) {
            return doubleValue;
        }
        final String stringValue = this.stringValue;
        if (stringValue != null) {
            return stringValue;
        }
        return null;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int i) {
        // The returned position must be handed back to finishObjectHeader after the last field.
        final int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        final int type = this.type;
        // Fixed-size fields get an explicit header with their id and byte size: 4 for the int, 8
        // for the long and the double.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(type);
        ParcelWriter.writeString(parcel, 2, this.key, false);
        final long timestamp = this.timestamp;
        ParcelWriter.writeHeader(parcel, 3, 8);
        parcel.writeLong(timestamp);
        final Long longValue = this.longValue;
        // A null Long or Double is skipped entirely rather than written.
        if (longValue != null) {
            ParcelWriter.writeHeader(parcel, 4, 8);
            parcel.writeLong((long) longValue);
        }
        ParcelWriter.writeString(parcel, 6, this.stringValue, false);
        ParcelWriter.writeString(parcel, 7, this.label, false);
        final Double doubleValue = this.doubleValue;
        if (doubleValue != null) {
            ParcelWriter.writeHeader(parcel, 8, 8);
            parcel.writeDouble((double) doubleValue);
        }
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    public UserAttribute(final String key, final long timestamp, final Object o, final String label) {
        // The key is checked by checkNotEmpty before any field is assigned.
        Preconditions2.checkNotEmpty(key);
        // Instances built from a raw value are always type 2, so the parcel constructor takes
        // their double straight from value2.
        this.type = 2;
        this.key = key;
        this.timestamp = timestamp;
        this.label = label;
        // Only Long, String and Double are accepted. A null value leaves all three fields null,
        // and other boxed numbers such as Integer or Float throw.
        if (o == null) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (o instanceof Long) {
            this.longValue = (Long) o;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (o instanceof String) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = (String) o;
        } else if (o instanceof Double) {
            this.longValue = null;
            this.doubleValue = (Double) o;
            this.stringValue = null;
        } else {
            throw new IllegalArgumentException("User attribute given of un-supported type");
        }
    }

    /**
     * Used when reading from a parcel. All fields are taken as given except the double, which
     * depends on the type.
     */
    @SafeParcelConstructor
    public UserAttribute(final int type, final String key, final long timestamp, final Long longValue, final Float value, final String stringValue, final String label, final Double value2) {
        this.type = type;
        this.key = key;
        this.timestamp = timestamp;
        this.longValue = longValue;
        // Type 1 carries its floating-point value in the Float parameter, which is widened to a
        // Double here; other types take value2 as is. Example: type 1 with 1.5f gives doubleValue
        // 1.5.
        if (type == 1) {
            Double value3;
            if (value != null) {
                value3 = (double) value;
            } else {
                value3 = null;
            }
            this.doubleValue = value3;
        } else {
            this.doubleValue = value2;
        }
        this.stringValue = stringValue;
        this.label = label;
    }
}
