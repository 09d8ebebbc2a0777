/*
 * Wraps one string as a Parcelable ParameterItem. The value doubles as the description, the type
 * is fixed at -1 and the target is built from an empty sequence. Equality and hash depend on the
 * value alone.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * [ParameterItem] that holds a String
 */
@ClassOnlyMarker
class StringValue : ParameterItem {
    private val value: String
    private val displayValue: String
    private val type = -1
    private val metadata: CharSequenceUiText

    constructor(value: String) {
        this.value = value
        displayValue = this.value
        metadata = "".wrapSequence()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringValue) return false
        return value == other.value
    }

    override fun getType(): Int {
        return type
    }

    override fun getValue(): String {
        return value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun getTarget(): LabelledParcelable {
        return metadata
    }

    override fun getDescription(): String {
        return displayValue
    }

    /**
     * Writes only the value; createFromParcel rebuilds through the constructor, so displayValue
     * and metadata are derived again.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StringValue> = object : Parcelable.Creator<StringValue> {
            override fun createFromParcel(parcel: Parcel): StringValue {
                // The !! throws NullPointerException if the parcel holds a null string at this
                // position.
                return StringValue(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<StringValue?> {
                return arrayOfNulls(size)
            }
        }
    }
}
