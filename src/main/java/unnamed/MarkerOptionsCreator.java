/*
 * Rebuilds a MarkerOptions object from a parcel written as a run of tagged fields.
 * createFromParcel reads a header to learn where this object's data ends. It then loops, reading
 * one field header at a time and switching on its id to fill a local, and it passes over ids it
 * does not know. After the loop it checks the position against that end and passes all fourteen
 * values to the MarkerOptions constructor in a fixed order.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public final class MarkerOptionsCreator
    implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // end is the parcel position where this object's fields stop, and the loop below stops
        // reading once it is reached.
        int end = ParcelUtils.readHeader(parcel);
        LatLng latlng = null;
        String s = null;
        String s1 = null;
        IBinder binder = null;
        float f = 0.0F;
        float f1 = 0.0F;
        boolean flag = false;
        boolean flag1 = false;
        boolean flag2 = false;
        float f2 = 0.0F;
        // A field missing from the parcel keeps its default, so f3 starts at 0.5 and f5 at 1.0
        // rather than zero.
        float f3 = 0.5F;
        float f4 = 0.0F;
        float f5 = 1.0F;
        float f6 = 0.0F;
        do
        {
            if (parcel.dataPosition() >= end)
            {
                break;
            }
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch (0xffff & header)
            {
            default:
                // skipField gets the whole header, so an unknown id is passed over and reading
                // goes on with the next field.
                ParcelUtils.skipField(parcel, header);
                break;

            case 2:
                latlng = ParcelUtils.readParcelable(parcel, header, LatLng.CREATOR);
                break;

            case 3:
                s = ParcelUtils.readString(parcel, header);
                break;

            case 4:
                s1 = ParcelUtils.readString(parcel, header);
                break;

            case 5:
                binder = ParcelUtils.readBinder(parcel, header);
                break;

            case 6:
                f = ParcelUtils.readFloat(parcel, header);
                break;

            case 7:
                f1 = ParcelUtils.readFloat(parcel, header);
                break;

            case 8:
                flag = ParcelUtils.readBoolean(parcel, header);
                break;

            case 9:
                flag1 = ParcelUtils.readBoolean(parcel, header);
                break;

            case 10:
                flag2 = ParcelUtils.readBoolean(parcel, header);
                break;

            case 11:
                f2 = ParcelUtils.readFloat(parcel, header);
                break;

            case 12:
                f3 = ParcelUtils.readFloat(parcel, header);
                break;

            case 13:
                f4 = ParcelUtils.readFloat(parcel, header);
                break;

            case 14:
                f5 = ParcelUtils.readFloat(parcel, header);
                break;

            case 15:
                f6 = ParcelUtils.readFloat(parcel, header);
                break;
            }
        } while (true);
        // Checks the position reached against end before the result is built.
        ParcelUtils.ensureAtEnd(parcel, end);
        return new MarkerOptions(latlng, s, s1, binder, f, f1, flag, flag1, flag2, f2, f3, f4, f5, f6);
    }

    @Override
    public final Object[] newArray(int i)
    {
        // The array is created as MarkerOptions even though the signature returns Object[].
        return new MarkerOptions[i];
    }

    public MarkerOptionsCreator()
    {
    }
}
