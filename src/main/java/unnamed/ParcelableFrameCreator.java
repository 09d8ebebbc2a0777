/*
 * Rebuilds a ParcelableFrame from a Parcel laid out as tagged fields, read up to the end position
 * given by the object header. Each field's header int carries its id in the low 16 bits. Ids 2 to
 * 9 fill the matching locals, and other ids are skipped. Nested values use the FrameContext and
 * FrameTokens creators. newArray creates a typed ParcelableFrame array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableFrameCreator implements Parcelable.Creator {

    public ParcelableFrameCreator() {
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelableFrame[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        FrameContext context = null;
        byte[] bytes = null;
        int[] firstInts = null;
        String[] strings = null;
        int[] secondInts = null;
        byte[][] byteArrays = null;
        FrameTokens[] tokens = null;
        // The flag defaults to true, so a parcel without field 8 yields true rather than false.
        boolean flag = true;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (0xffff & header) {
                case 2:
                    // There is no case for id 1, so such a field falls to the default branch and
                    // is skipped.
                    context = ParcelReader.readParcelable(parcel, header, FrameContext.CREATOR);
                    break;

                case 3:
                    bytes = ParcelReader.readByteArray(parcel, header);
                    break;

                case 4:
                    firstInts = ParcelReader.readIntArray(parcel, header);
                    break;

                case 5:
                    strings = ParcelReader.readStringArray(parcel, header);
                    break;

                case 6:
                    secondInts = ParcelReader.readIntArray(parcel, header);
                    break;

                case 7:
                    byteArrays = ParcelReader.readByteArrayArray(parcel, header);
                    break;

                case 8:
                    flag = ParcelReader.readBoolean(parcel, header);
                    break;

                case 9:
                    // Reads an array of nested tokens, each built by the FrameTokens creator.
                    tokens = ParcelReader.readTypedArray(parcel, header, FrameTokens.CREATOR);
                    break;

                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Checks that reading ended at the header's end position before the frame is constructed.
        ParcelReader.ensureAtEnd(parcel, end);
        return new ParcelableFrame(context, bytes, firstInts, strings, secondInts, byteArrays, flag, tokens);
    }
}
