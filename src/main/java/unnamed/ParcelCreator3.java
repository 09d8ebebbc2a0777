/*
 * Rebuilds a ByteArrayRecord from a parcel laid out as a header-delimited object of numbered
 * fields. Fields may come in any order, and each known id fills one local. An id seen twice keeps
 * the last value, absent ids stay null, and unknown ids are skipped, so writers that add extra
 * fields still parse.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator3 implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the parcel position where this object ends; the loop reads field
        // headers until it gets there.
        int end = ParcelUtils.validateObjectHeader(parcel);
        String name = null;
        byte[] bytes = null;
        byte[][] firstArrays = null;
        byte[][] secondArrays = null;
        byte[][] thirdArrays = null;
        byte[][] fourthArrays = null;
        int[] ints = null;
        byte[][] fifthArrays = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xffff & header) {
                // For example, a header of 0x00200003 masks to 3 and fills bytes; id 1 has no case
                // and is skipped like any unknown id.
                case 2:
                    name = ParcelUtils.createString(parcel, header);
                    break;
                case 3:
                    bytes = ParcelUtils.createByteArray(parcel, header);
                    break;
                case 4:
                    firstArrays = ParcelUtils.createByteArrayArray(parcel, header);
                    break;
                case 5:
                    secondArrays = ParcelUtils.createByteArrayArray(parcel, header);
                    break;
                case 6:
                    thirdArrays = ParcelUtils.createByteArrayArray(parcel, header);
                    break;
                case 7:
                    fourthArrays = ParcelUtils.createByteArrayArray(parcel, header);
                    break;
                case 8:
                    ints = ParcelUtils.createIntArray(parcel, header);
                    break;
                case 9:
                    fifthArrays = ParcelUtils.createByteArrayArray(parcel, header);
                    break;
                default:
                    ParcelUtils.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        return new ByteArrayRecord(name, bytes, firstArrays, secondArrays, thirdArrays, fourthArrays, ints, fifthArrays);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ByteArrayRecord[i];
    }
}
