/*
 * Static writers and readers for remote-call arguments in the binder layout. Each object is
 * written as a presence int followed by its own writeToParcel output, and the readers consume the
 * same presence int, so a write here pairs with createParcelable or ParcelUtils.readTypedObject on
 * the other side. Interfaces are sent as their binder. The int constants all equal zero, and every
 * method but the canonical ones is an alias.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes and reads the arguments of the remote calls in the binder layout: a presence int (0 for
 * null) before each object, interfaces as their binders.
 */
public class ParcelUtils2 {
    /** Read by the proxies before a call; it holds no state. */
    public static final int marker = 0;
    /**
     * These four aliases all equal marker, so each of them is 0.
     */
    public static final int DEFAULT_VALUE = marker;
    public static final int initFlag = marker;
    public static final int classMarker = marker;
    public static final int flag = marker;

    public static void writeParcelable(Parcel parcel, Parcelable parcelable) {
        if (parcelable == null) {
            // The 0 marks null and nothing else follows, so the reader must stop after this int.
            parcel.writeInt(0);
        } else {
            // The 1 tells the reader an object follows; writeToParcel is then called with flags 0.
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, 0);
        }
    }

    public static void write(Parcel parcel, Parcelable parcelable) {
        writeParcelable(parcel, parcelable);
    }

    public static void writeTypedObject(Parcel parcel, Parcelable parcelable) {
        writeParcelable(parcel, parcelable);
    }

    public static void writeBitmap(Parcel parcel, Parcelable bitmap) {
        writeParcelable(parcel, bitmap);
    }

    public static void writeStrongInterface(Parcel parcel, IInterface iInterface) {
        // A null interface is sent as a null binder rather than being skipped, so the reader still
        // finds a value in its slot.
        parcel.writeStrongBinder(iInterface == null ? null : iInterface.asBinder());
    }

    public static void writeBinder(Parcel parcel, IInterface iInterface) {
        writeStrongInterface(parcel, iInterface);
    }

    public static <T> T createParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // Any nonzero presence int counts as present, matching the 1 written by writeParcelable;
        // the three methods below are aliases of this one.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return createParcelable(parcel, creator);
    }

    public static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
        return createParcelable(parcel, creator);
    }

    public static <T> T createFromParcel(Parcel parcel, Parcelable.Creator<T> creator) {
        return createParcelable(parcel, creator);
    }
}
