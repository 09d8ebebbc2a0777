/*
 * Wraps one id string as a Parcelable value whose equality, hash code and parceling all depend on
 * that id alone.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

@ClassOnlyMarker
class CitizenVerificationOperation(@JvmField val id: String) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CitizenVerificationOperation) {
            return false
        }
        val operation = other as CitizenVerificationOperation
        if (id != operation.id) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "WmcCitizenVerificationOperation(id=$id)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the id is written, and createFromParcel reads it back in the same order, so any new
     * field must be added to both.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
    }

    private class CitizenVerificationCreator : Parcelable.Creator<CitizenVerificationOperation> {
        override fun createFromParcel(parcel: Parcel): CitizenVerificationOperation {
            // The !! throws if the parcel holds a null string at the position where the id is
            // expected.
            return CitizenVerificationOperation(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CitizenVerificationOperation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CitizenVerificationOperation> = CitizenVerificationCreator()
    }
}
