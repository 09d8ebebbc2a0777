/*
 * Parcelable list item that adds one boolean flag to the base item's fields; the flag is written
 * as a single byte after the base data and read back in that same order by the parcel constructor,
 * which CREATOR uses to rebuild items.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * Parcelable list element with a flag.
 */
public final class FlaggedParcelable extends BaseParcelableItem
{
    /**
     * Parcelable.Creator class that allows instantiation
     */
    public static final Parcelable.Creator<FlaggedParcelable> CREATOR = new Parcelable.Creator<FlaggedParcelable>()
    {
        @Override
        public FlaggedParcelable createFromParcel(final Parcel in)
        {
            return new FlaggedParcelable(in);
        }


        @Override
        public FlaggedParcelable[] newArray(final int size)
        {
            return new FlaggedParcelable[size];
        }
    };
    /**
     * Internal flag value.
     */
    private boolean flag;


    /**
     * Instantiate a FlaggedParcelable.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public FlaggedParcelable(@NonNull final String id, @Nullable final String name,
                             final boolean flag)
    {
        super(id, name, 2);
        this.flag = flag;
    }


    /**
     * Get the flag of this element.
     *
     * @return Flag value
     */
    public boolean getFlag()
    {
        return flag;
    }


    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags)
    {
        super.writeToParcel(dest, flags);
        // Encodes true as 1 and false as 0; this byte must stay after the base fields because the
        // parcel constructor reads it last.
        dest.writeByte((byte) (flag ? 1 : 0));
    }


    public FlaggedParcelable(@NonNull final Parcel in)
    {
        super(in);
        // Any nonzero byte reads as true, matching the 1/0 encoding in writeToParcel.
        flag = in.readByte() != 0;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }
}
