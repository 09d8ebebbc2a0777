/*
 * Rebuilds a GoogleSignInAccount from a Parcel written in a field-tagged layout. The object header
 * gives the end position. Each field starts with an int whose low 16 bits name the field, and the
 * loop reads fields in any order until it reaches the end position. Fields that never appear keep
 * null or 0, unknown ids are skipped, and ensureAtEnd checks that reading stopped at the end.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = ParcelUtils.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        Uri uri = null;
        String str5 = null;
        long j = 0;
        String str6 = null;
        ArrayList arrayList = null;
        String str7 = null;
        String str8 = null;
        int i = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            // Masking keeps the low 16 bits: a header whose low bits are 10 is read as the list of
            // Scope objects. The full int is still passed on to each reader.
            switch (65535 & readInt) {
                case 1:
                    i = ParcelUtils.readInt(parcel, readInt);
                    break;
                case 2:
                    str = ParcelUtils.createString(parcel, readInt);
                    break;
                case 3:
                    str2 = ParcelUtils.createString(parcel, readInt);
                    break;
                case 4:
                    str3 = ParcelUtils.createString(parcel, readInt);
                    break;
                case 5:
                    str4 = ParcelUtils.createString(parcel, readInt);
                    break;
                case 6:
                    uri = ParcelUtils.createParcelable(parcel, readInt, Uri.CREATOR);
                    break;
                case 7:
                    str5 = ParcelUtils.createString(parcel, readInt);
                    break;
                case 8:
                    j = ParcelUtils.readLong(parcel, readInt);
                    break;
                case 9:
                    str6 = ParcelUtils.createString(parcel, readInt);
                    break;
                case 10:
                    arrayList = ParcelUtils.createTypedList(parcel, readInt, Scope.CREATOR);
                    break;
                case 11:
                    str7 = ParcelUtils.createString(parcel, readInt);
                    break;
                case 12:
                    str8 = ParcelUtils.createString(parcel, readInt);
                    break;
                default:
                    // Skipping unknown ids lets parcels that carry extra fields still be read.
                    ParcelUtils.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        ParcelUtils.ensureAtEnd(parcel, validateObjectHeader);
        // The arguments follow field ids 1 to 12 in order, with the int from field 1 first.
        return new GoogleSignInAccount(i, str, str2, str3, str4, uri, str5, j, str6, arrayList, str7, str8);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns a typed array of the given length, as Parcelable.Creator requires.
        return new GoogleSignInAccount[i];
    }
}
