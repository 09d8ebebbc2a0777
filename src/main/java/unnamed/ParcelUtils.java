/*
 * Static read helpers for the creators' tagged parcel layout, each forwarding to one
 * SafeParcelReader call, plus one reader for the binder layout. A creator calls
 * validateObjectHeader first to get the object's end. It then reads an int header per field,
 * switches on its low 16 bits, calls the matching read with that header, and skips unknown ids. It
 * finishes with ensureAtEnd against the same end. Most methods are aliases that forward to one
 * canonical method, so a change made there reaches every alias. readTypedObject is the exception:
 * it reads a presence int and no field header.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Reads the tagged layout that ParcelWriter writes (an object header holding the object's end,
 * then field headers with the field id in the low 16 bits). The work is handed to the Play
 * services SafeParcelReader; the creators call the same reads under several names.
 */
public class ParcelUtils {

    /** Reads the object header and returns the position where the object's data ends. */
    public static int validateObjectHeader(Parcel parcel) {
        // The returned end is an absolute data position, which the creators' loops compare with
        // parcel.dataPosition() before each field.
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    /**
     * This method and the next three forward to validateObjectHeader unchanged, so they accept and
     * reject exactly the same input.
     */
    public static int readHeader(Parcel parcel) {
        return validateObjectHeader(parcel);
    }

    public static int readObjectHeader(Parcel parcel) {
        return validateObjectHeader(parcel);
    }

    public static int validateHeader(Parcel parcel) {
        return validateObjectHeader(parcel);
    }

    public static int readHeaderEnd(Parcel parcel) {
        return validateObjectHeader(parcel);
    }

    /** Fails when the reads did not stop exactly at the object's end. */
    public static void ensureAtEnd(Parcel parcel, int end) {
        // SafeParcelReader throws its ParseException when the position differs from end, which
        // catches a creator that read too much or too little.
        SafeParcelReader.ensureAtEnd(parcel, end);
    }

    /**
     * The five methods from here forward to ensureAtEnd and take the end from the matching header
     * call.
     */
    public static void finishHeader(Parcel parcel, int end) {
        ensureAtEnd(parcel, end);
    }

    public static void finishObject(Parcel parcel, int end) {
        ensureAtEnd(parcel, end);
    }

    public static void finishObjectHeader(Parcel parcel, int end) {
        ensureAtEnd(parcel, end);
    }

    public static void validateEnd(Parcel parcel, int end) {
        ensureAtEnd(parcel, end);
    }

    public static void checkEnd(Parcel parcel, int end) {
        ensureAtEnd(parcel, end);
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        // Advances past the field's data by the size held in the header, so an id written by a
        // newer writer does not stop the read loop.
        SafeParcelReader.skipUnknownField(parcel, header);
    }

    public static void skipField(Parcel parcel, int header) {
        skipUnknownField(parcel, header);
    }

    public static int readSize(Parcel parcel, int header) {
        // Gives the field's byte length from its header; the creators do not need it for plain
        // reads, which size themselves.
        return SafeParcelReader.readSize(parcel, header);
    }

    /** A fixed-size field must hold exactly the expected number of bytes. */
    public static void checkSize(Parcel parcel, int size, int expected) {
        // For example, size 4 with expected 8 throws "Expected size 8 got 4 (0x4)"; the message
        // carries the parcel for context.
        if (size != expected) {
            throw new SafeParcelReader.ParseException("Expected size " + expected + " got " + size
                    + " (0x" + Integer.toHexString(size) + ")", parcel);
        }
    }

    public static int readInt(Parcel parcel, int header) {
        // Each typed read takes the header already read by the loop and consumes exactly that
        // field's bytes.
        return SafeParcelReader.readInt(parcel, header);
    }

    public static int readIntField(Parcel parcel, int header) {
        return readInt(parcel, header);
    }

    public static long readLong(Parcel parcel, int header) {
        return SafeParcelReader.readLong(parcel, header);
    }

    public static long readLongField(Parcel parcel, int header) {
        return readLong(parcel, header);
    }

    public static float readFloat(Parcel parcel, int header) {
        return SafeParcelReader.readFloat(parcel, header);
    }

    public static float readFloatField(Parcel parcel, int header) {
        return readFloat(parcel, header);
    }

    /**
     * Returns a boxed Float rather than a float, so a field written without a value can come back
     * as null instead of 0.
     */
    public static Float readFloatObject(Parcel parcel, int header) {
        return SafeParcelReader.readFloatObject(parcel, header);
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        return SafeParcelReader.readBoolean(parcel, header);
    }

    /**
     * readString is an alias of this method; both read the field the header describes and return
     * its text.
     */
    public static String createString(Parcel parcel, int header) {
        return SafeParcelReader.createString(parcel, header);
    }

    public static String readString(Parcel parcel, int header) {
        return createString(parcel, header);
    }

    /**
     * Unlike the other pairs, this read has no create* alias in this class and calls
     * SafeParcelReader's createStringArray directly.
     */
    public static String[] readStringArray(Parcel parcel, int header) {
        return SafeParcelReader.createStringArray(parcel, header);
    }

    /**
     * readBinder and readBinderField both forward here.
     */
    public static IBinder readIBinder(Parcel parcel, int header) {
        return SafeParcelReader.readIBinder(parcel, header);
    }

    public static IBinder readBinder(Parcel parcel, int header) {
        return readIBinder(parcel, header);
    }

    public static IBinder readBinderField(Parcel parcel, int header) {
        return readIBinder(parcel, header);
    }

    /**
     * readBundle and readBundleField both forward here.
     */
    public static Bundle createBundle(Parcel parcel, int header) {
        return SafeParcelReader.createBundle(parcel, header);
    }

    public static Bundle readBundle(Parcel parcel, int header) {
        return createBundle(parcel, header);
    }

    public static Bundle readBundleField(Parcel parcel, int header) {
        return createBundle(parcel, header);
    }

    public static byte[] createByteArray(Parcel parcel, int header) {
        return SafeParcelReader.createByteArray(parcel, header);
    }

    public static byte[] readByteArray(Parcel parcel, int header) {
        return createByteArray(parcel, header);
    }

    public static byte[][] createByteArrayArray(Parcel parcel, int header) {
        return SafeParcelReader.createByteArrayArray(parcel, header);
    }

    public static byte[][] readByteArrayArray(Parcel parcel, int header) {
        return createByteArrayArray(parcel, header);
    }

    public static int[] createIntArray(Parcel parcel, int header) {
        return SafeParcelReader.createIntArray(parcel, header);
    }

    public static int[] readIntArray(Parcel parcel, int header) {
        return createIntArray(parcel, header);
    }

    /**
     * The creator reads the nested object from inside this field's bytes; readParcelable and
     * readParcelableField with a creator both land here.
     */
    public static <T extends Parcelable> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createParcelable(parcel, header, creator);
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return createParcelable(parcel, header, creator);
    }

    public static <T extends Parcelable> T readParcelableField(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return createParcelable(parcel, header, creator);
    }

    /**
     * Typed arrays and lists take the element creator; the field's data holds the elements one
     * after another.
     */
    public static <T> T[] createTypedArray(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createTypedArray(parcel, header, creator);
    }

    public static <T> T[] readTypedArray(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return createTypedArray(parcel, header, creator);
    }

    public static <T> ArrayList<T> createTypedList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createTypedList(parcel, header, creator);
    }

    public static <T> ArrayList<T> readTypedList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return createTypedList(parcel, header, creator);
    }

    /**
     * Binder layout, as the remote calls write their arguments and replies: a presence int (0 for
     * null), then the object itself.
     */
    public static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
        // Uses the binder layout, not the tagged one: there is no field header. A leading 0 gives
        // null and consumes nothing more, while any other int hands the following bytes to the
        // creator.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    /**
     * This two-argument overload reads the binder layout, while readParcelable with a header and a
     * creator reads a tagged field; picking the wrong overload misreads the parcel.
     */
    public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return readTypedObject(parcel, creator);
    }
}
