/*
 * Parcelable phone number holding a raw value, a type code, an optional custom label and a
 * normalized value. Defaults come from getHomeAddrTypeCode and normalizePhoneNumber. writeToParcel
 * and CREATOR write and read the same four fields in the same order. equals and hashCode use only
 * value, type and customLabel, so two numbers that differ only in normalizedValue compare equal.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.util.Objects

/**
 * Class that represents a Phone number.
 */
@ClassOnlyMarker
open class PhoneNumber @JvmOverloads constructor(
        @JvmField val value: String,
        @JvmField val type: Int = unnamed.getHomeAddrTypeCode(),
        @JvmField val customLabel: String? = null,
        @JvmField val normalizedValue: String = unnamed.normalizePhoneNumber(value)) : ParameterItem {

    /**
     * Built once from type and customLabel at construction and returned unchanged by getTarget.
     */
    private val type2: LabelledParcelable = ResourceMapper.createTypedAvatar(type, customLabel)

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is PhoneNumber) return false
        return type == o.type && value == o.value && customLabel == o.customLabel
    }

    final override fun getType(): Int {
        return type
    }

    final override fun getValue(): String {
        return value
    }

    override fun hashCode(): Int {
        return Objects.hash(value, type, customLabel)
    }

    override fun getTarget(): LabelledParcelable {
        return type2
    }

    /**
     * The description is the normalized form, not the raw value.
     */
    final override fun getDescription(): String {
        return normalizedValue
    }

    override fun toString(): String {
        return "PhoneNumber{" +
                "value=" + value +
                "}"
    }

    /**
     * The field order here must match the reads in createFromParcel, or the fields are restored
     * into the wrong properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
        out.writeInt(type)
        out.writeString(customLabel)
        out.writeString(normalizedValue)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneNumber> = object : Parcelable.Creator<PhoneNumber> {
            override fun createFromParcel(`in`: Parcel): PhoneNumber {
                // All four fields are passed explicitly, so the defaults are not reapplied and
                // normalizedValue is restored as stored rather than recomputed.
                return PhoneNumber(`in`.readString(), `in`.readInt(), `in`.readString(),
                        `in`.readString())
            }

            override fun newArray(size: Int): Array<PhoneNumber?> {
                return arrayOfNulls(size)
            }
        }
    }
}
