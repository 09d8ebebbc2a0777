/*
 * Writes typed fields into a Parcel, each preceded by a header that packs a 16-bit field id with
 * the payload length. Variable-size values reserve a length slot with beginObjectHeader, write the
 * payload, then back-patch the byte count with finishObjectHeader. Fixed-size values use the
 * compact writeHeader form. A null value writes a zero-length header when writeIfNull is true, and
 * nothing at all otherwise; every write method follows this rule.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ParcelWriter {

    public static void writeBundle(Parcel parcel, int fieldId, Bundle bundle, boolean writeIfNull) {
        if (bundle == null) {
            if (writeIfNull) {
                // A zero-length header records that the field is null. Skipping it leaves the
                // field absent from the parcel.
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }
        int start = beginObjectHeader(parcel, fieldId);
        parcel.writeBundle(bundle);
        finishObjectHeader(parcel, start);
    }

    public static void writeByteArrays(Parcel parcel, int fieldId, byte[][] data, boolean writeIfNull) {
        if (data == null) {
            if (writeIfNull) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }
        int start = beginObjectHeader(parcel, fieldId);
        int N = data.length;
        // The array count comes first, then each inner array through writeByteArray, which also
        // handles null inner arrays.
        parcel.writeInt(N);
        for (int i = 0; i < N; i++) {
            parcel.writeByteArray(data[i]);
        }
        finishObjectHeader(parcel, start);
    }

    public static void writeFloatObject(Parcel parcel, int fieldId, Float value, boolean writeIfNull) {
        if (value == null) {
            if (writeIfNull) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }
        // A float has a known size of 4 bytes, so the short header is used and no back-patching is
        // needed.
        writeHeader(parcel, fieldId, 4);
        parcel.writeFloat(value);
    }

    public static void writeStrongBinder(Parcel parcel, int fieldId, IBinder binder, boolean writeIfNull) {
        if (binder == null) {
            if (writeIfNull) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }
        int start = beginObjectHeader(parcel, fieldId);
        parcel.writeStrongBinder(binder);
        finishObjectHeader(parcel, start);
    }

    public static void writeIntArray(Parcel parcel, int fieldId, int[] val, boolean writeIfNull) {
        if (val == null) {
            if (writeIfNull) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }
        final int start = beginObjectHeader(parcel, fieldId);
        parcel.writeIntArray(val);
        finishObjectHeader(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int fieldId, Parcelable parcelable, int parcelableFlags, boolean writeIfNull) {
        if (parcelable == null) {
            if (writeIfNull) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }
        int start = beginObjectHeader(parcel, fieldId);
        parcelable.writeToParcel(parcel, parcelableFlags);
        finishObjectHeader(parcel, start);
    }

    public static void writeString(Parcel parcel, int fieldId, String value, boolean writeIfNull) {
        if (value == null) {
            if (writeIfNull) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }
        int start = beginObjectHeader(parcel, fieldId);
        parcel.writeString(value);
        finishObjectHeader(parcel, start);
    }

    public static <T extends Parcelable>
    void writeParcelableArray(Parcel parcel, int fieldId, T[] array, int parcelableFlags, boolean writeIfNull) {
        if (array == null) {
            if (writeIfNull) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }
        int start = beginObjectHeader(parcel, fieldId);
        int N = array.length;
        // The count comes first, then for each item either 0 for a null item or a size-prefixed
        // item.
        parcel.writeInt(N);
        for (int i = 0; i < N; i++) {
            T item = array[i];
            if (item == null) {
                parcel.writeInt(0);
            } else {
                writeParcelableWithSize(parcel, item, parcelableFlags);
            }
        }
        finishObjectHeader(parcel, start);
    }

    public static <T extends Parcelable>
    void writeParcelableList(Parcel parcel, int fieldId, List<T> list, boolean writeIfNull) {
        if (list == null) {
            if (writeIfNull) {
                writeHeader(parcel, fieldId, 0);
            }
            return;
        }
        int start = beginObjectHeader(parcel, fieldId);
        int N = list.size();
        parcel.writeInt(N);
        for (int i = 0; i < N; i++) {
            T item = list.get(i);
            if (item == null) {
                parcel.writeInt(0);
            } else {
                // List items are always written with flags 0, unlike writeParcelableArray, which
                // passes the caller's flags.
                writeParcelableWithSize(parcel, item, 0);
            }
        }
        finishObjectHeader(parcel, start);
    }

    public static int beginObjectHeader(Parcel parcel, int fieldId) {
        // 0xFFFF in the high half marks that the length follows in its own int. The 0 written next
        // is the slot that finishObjectHeader fills. fieldId must fit in the low 16 bits, or it
        // corrupts the marker.
        parcel.writeInt(0xFFFF0000 | fieldId);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static <T extends Parcelable>
    void writeParcelableWithSize(Parcel parcel, T item, int parcelableFlags) {
        final int preSizePosition = parcel.dataPosition();
        // Writes 1 as a placeholder, then overwrites it with the item's byte count. Example: slot
        // at 96 and item written from 100 to 124 puts 24 at 96, and the position returns to 124.
        parcel.writeInt(1);
        final int preItemPosition = parcel.dataPosition();
        item.writeToParcel(parcel, parcelableFlags);
        final int currentPosition = parcel.dataPosition();
        parcel.setDataPosition(preSizePosition);
        parcel.writeInt(currentPosition - preItemPosition);
        parcel.setDataPosition(currentPosition);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // start - 4 is the length slot written by beginObjectHeader. Example: start 108 and end
        // 140 write 32 there, then the position returns to 140 so later writes append.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeHeader(Parcel parcel, int fieldId, int len) {
        // Short form: fieldId 3 with len 4 gives (4 << 16) | 3 = 0x00040003. From 65535 up, the
        // long form is used, so len 70000 writes 0xFFFF0003 and then 70000.
        if (len >= 65535) {
            parcel.writeInt(0xFFFF0000 | fieldId);
            parcel.writeInt(len);
        } else {
            parcel.writeInt((len << 16) | fieldId);
        }
    }
}
