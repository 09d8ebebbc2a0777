/*
 * Parcelable holder for the settings of a text-input dialog view: label, hint, length limit, input
 * type flags and two booleans. equals and hashCode both use every constructor property, so two
 * holders with equal fields are interchangeable as map keys. writeToParcel and CREATOR must keep
 * the same field order (type, message, messageHint, maxLength, inputTypes, isNumberInput,
 * isPositiveActionStateDependingOnText), with the booleans carried as ints.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

/**
 * Dialog input view type holder.
 *
 * @property message used for text label
 * @property messageHint used for input hint label
 * @property maxLength maximal length for the input text
 * @property inputTypes used for the input text
 * @property isNumberInput whether this is numerical input
 * @property isPositiveActionStateDependingOnText if positive action is enabled only depending on text value
 *
 * @param type view type
 */
@ClassOnlyMarker
class DialogInputViewType(
        override val type: Int,
        var message: CharSequence,
        val messageHint: CharSequence,
        val maxLength: Int,
        val inputTypes: Int,
        val isNumberInput: Boolean,
        val isPositiveActionStateDependingOnText: Boolean
) : TypedParcelable(type) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogInputViewType) return false
        if (type != other.type) return false
        if (message != other.message) return false
        if (messageHint != other.messageHint) return false
        if (maxLength != other.maxLength) return false
        if (inputTypes != other.inputTypes) return false
        if (isNumberInput != other.isNumberInput) return false

        return isPositiveActionStateDependingOnText == other.isPositiveActionStateDependingOnText
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field, in the same order equals checks
        // them, with booleans as 1 or 0, so equal objects get equal hashes; message is a var, so
        // changing it changes the hash.
        var result = type
        result = 31 * result + message.hashCode()
        result = 31 * result + messageHint.hashCode()
        result = 31 * result + maxLength
        result = 31 * result + inputTypes
        result = 31 * result + (if (isNumberInput) 1 else 0)
        result = 31 * result + (if (isPositiveActionStateDependingOnText) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "WMCDialogInputViewType(type=$type, message=$message, messageHint=$messageHint, maxLength=$maxLength, inputTypes=$inputTypes, isNumberInput=$isNumberInput, isPositiveActionStateDependingOnText=$isPositiveActionStateDependingOnText)"
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so the content flags are 0.
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(type)
        // TextUtils.writeToParcel keeps the CharSequence's parcelable spans, and
        // CHAR_SEQUENCE_CREATOR reads them back in createFromParcel.
        TextUtils.writeToParcel(message, out, flags)
        TextUtils.writeToParcel(messageHint, out, flags)
        out.writeInt(maxLength)
        out.writeInt(inputTypes)
        // Booleans are written as 1 or 0 and read back as true for any non-zero int.
        out.writeInt(if (isNumberInput) 1 else 0)
        out.writeInt(if (isPositiveActionStateDependingOnText) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogInputViewType> = object : Parcelable.Creator<DialogInputViewType> {
            override fun createFromParcel(parcel: Parcel): DialogInputViewType {
                // Kotlin evaluates these arguments in order, so each read matches the write order
                // in writeToParcel; reordering either side would shift every later field.
                return DialogInputViewType(
                        parcel.readInt(),
                        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt() != 0,
                        parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<DialogInputViewType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
