/*
 * Holds a push peer's three identity strings with value equality. Two peers are equal only when
 * convClean, alias and username all match, and hashCode combines the same three with factor 31.
 */
package unnamed

class PushPeer(
		@JvmField val convClean: String,
		@JvmField val alias: String,
		@JvmField val username: String
) {
	override fun toString() = "PushPeer(convClean=$convClean, alias=$alias, username=$username)"
	override fun hashCode(): Int {
		var hashCode = convClean.hashCode()
		hashCode = 31 * hashCode + alias.hashCode()
		hashCode = 31 * hashCode + username.hashCode()
		return hashCode
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is PushPeer) return false

		if (convClean != other.convClean) return false
		if (alias != other.alias) return false
		if (username != other.username) return false

		return true
	}
}
