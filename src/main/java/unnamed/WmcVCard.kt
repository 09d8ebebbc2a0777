/*
 * Carries a contact's name, email, number and optional photo bytes as a Parcelable. Equality and
 * hashing compare the photo by its bytes rather than by array reference.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class WmcVCard(val name: String?, val email: String?, val number: String?, val photo: ByteArray?, ) : Parcelable {

	override fun equals(other: Any?): Boolean {

		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as WmcVCard

		if (name != other.name) return false
		if (this.email != other.email) return false
		if (this.number != other.number) return false
		if (!this.photo.contentEquals(other.photo)) return false

		return true
	}


	override fun hashCode(): Int {
		// A null name hashes to 0 through Kotlin's nullable hashCode, which matches the ?: 0 used
		// for the other fields.
		var result = name.hashCode()
		result = 31 * result + (email?.hashCode()?:0)
		result = 31 * result + (number?.hashCode()?:0)
		result = 31 * result + (photo?.contentHashCode()?:0)
		return result
	}


	override fun toString(): String {
		// contentToString lists the photo bytes, or prints "null" when there is no photo.
		return "WmcVCard(name=$name, email=$email, number=$number, photo=${photo.contentToString()})"
	}
}
