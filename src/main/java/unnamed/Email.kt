/*
 * Email wraps an email address with a numeric type, an optional custom label and a normalized form
 * that defaults to the raw value. Equality and hashing use value, type and customLabel only, so
 * two emails that differ only in normalizedValue compare equal. The label is built once at
 * construction from type and customLabel, and getTarget returns it. Parceling writes the four
 * fields in a fixed order, and CREATOR reads them back in that same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.util.Objects

@ClassOnlyMarker
class Email @JvmOverloads constructor(
        @JvmField val value: String,
        @JvmField val type: Int = getHomeAddrTypeIndex(),
        @JvmField val customLabel: String? = null,
        private val normalizedValue: String = value) : ParameterItem {
    val label: LabelledParcelable

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Email) return false
        // normalizedValue is left out on purpose so equals stays consistent with hashCode below.
        return type == other.type && value == other.value && customLabel == other.customLabel
    }

    override fun getType(): Int {
        return type
    }

    override fun getValue(): String {
        return value
    }

    override fun hashCode(): Int {
        return Objects.hash(value, type, customLabel)
    }

    override fun getTarget(): LabelledParcelable {
        return label
    }

    override fun getDescription(): String {
        // Returns the normalized form, which equals value when none was given.
        return normalizedValue
    }

    override fun toString(): String {
        return Strings.concat("Email{value=", value, "}")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeInt(type)
        parcel.writeString(customLabel)
        // The write order must match the read order in createFromParcel; swapping two strings
        // would silently exchange fields.
        parcel.writeString(normalizedValue)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Email> = object : Parcelable.Creator<Email> {
            override fun createFromParcel(parcel: Parcel): Email {
                // value and normalizedValue were written from non-null properties, so the non-null
                // assertions hold for parcels this class wrote; customLabel may come back null.
                return Email(parcel.readString()!!, parcel.readInt(), parcel.readString(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Email?> {
                return arrayOfNulls(size)
            }
        }
    }

    init {
        // Runs after the constructor properties are assigned, so type and customLabel are already
        // set when the label is derived.
        label = ResourceMapper.createDefaultAvatar(type, customLabel)
    }
}
