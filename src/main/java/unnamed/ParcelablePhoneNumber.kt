/*
 * Wraps a PhoneNumber so that equality and hashing go by an international-number cache key. It
 * parcels itself by writing only the wrapped number. Against objects of other types, equality
 * falls back to PhoneNumber's own.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

import java.util.Objects

@ClassOnlyMarker
class ParcelablePhoneNumber(val phoneNumber: PhoneNumber) : PhoneNumber(
    phoneNumber.value, phoneNumber.type, phoneNumber.customLabel, phoneNumber.normalizedValue) {

    /**
     * Computed once at construction and fixed afterwards.
     */
    val cacheKey: String? = ContactsUriCache.getInternationalNumber(this)

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ParcelablePhoneNumber) {
            return super.equals(other)
        }

        val cacheKey = this.cacheKey
        if (cacheKey == null && other.cacheKey == null) {
            // When both keys are null, hashCode gives 0 for both through Objects.hashCode(null),
            // so pairs equal by value still hash alike.
            return areSamePhoneNumber(this.value, other.value)
        }
        // If one key is null and the other is not, the numbers are unequal.
        return cacheKey == other.cacheKey
    }

    override fun hashCode(): Int  = Objects.hashCode(cacheKey)

    override fun writeToParcel(out: Parcel, flags: Int) {
        // CREATOR reads this number back and rewraps it, so the cache key is recomputed on the
        // receiving side.
        out.writeParcelable(phoneNumber, flags)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ParcelablePhoneNumber> {
            override fun createFromParcel(parcel: Parcel): ParcelablePhoneNumber {
                // Throws NullPointerException if the parcel held a null.
                val phoneNumber = parcel.readParcelable<PhoneNumber>(ParcelablePhoneNumber::class.java.classLoader)!!
                return ParcelablePhoneNumber(phoneNumber)
            }

            override fun newArray(size: Int): Array<ParcelablePhoneNumber?> {
                return arrayOfNulls(size)
            }
        }

    }
}
