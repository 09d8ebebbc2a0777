/*
 * Carries an integer type and two Calendar values (initCalendar, minCalendar) across Android
 * Parcel boundaries. writeToParcel writes the int and then both calendars as serializables, and
 * CREATOR reads them back in that same order to rebuild the object. equals and hashCode both use
 * all three fields.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar

@ClassOnlyMarker
class DateViewType(type: Int, val initCalendar: Calendar, val minCalendar: Calendar) : TypedParcelable(type)
{
    override val type: Int = type

    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<DateViewType> = DateViewTypeCreator()

        private class DateViewTypeCreator : Parcelable.Creator<DateViewType>
        {
            // Fields are read in the exact order writeToParcel writes them: the int, then
            // initCalendar, then minCalendar. Changing one order without the other swaps the two
            // calendars or makes a cast fail.
            override fun createFromParcel(parcel: Parcel) =
                DateViewType(type = parcel.readInt(), initCalendar = parcel.readSerializable() as Calendar, minCalendar = parcel.readSerializable() as Calendar)

            override fun newArray(size: Int): Array<DateViewType?> = arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean
    {
        if (this === other)
            return true
        if (other !is DateViewType)
            return false

        val that: DateViewType = other

        if (type != that.type)
            return false
        if (initCalendar != that.initCalendar)
            return false
        if (minCalendar != that.minCalendar)
            return false

        return true
    }

    override fun hashCode(): Int
    {
        // Combines type, initCalendar and minCalendar with multiplier 31, the same fields equals
        // compares, so equal instances always hash alike.
        var result = type
        result = 31 * result + initCalendar.hashCode()
        result = 31 * result + minCalendar.hashCode()
        return result
    }

    override fun toString(): String
    {
        return "WMCDialogDateViewType(type=$type, initCalendar=$initCalendar, minCalendar=$minCalendar)"
    }

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        out.writeInt(type)
        out.writeSerializable(initCalendar)
        out.writeSerializable(minCalendar)
    }
}
