/*
 * Holds a push group's uri, convClean, subject and tagged uris. Equality covers all four fields,
 * and the hash combines the same fields with factor 31.
 */
package unnamed

class PushGroupInfo(
    val uri: String,
    val convClean: String,
    val subject: String,
    val taggedUris: List<String>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushGroupInfo) return false

        if (uri != other.uri) return false
        if (convClean != other.convClean) return false
        if (subject != other.subject) return false
        // List equality goes element by element and depends on order, so the same uris in a
        // different order make two infos unequal.
        if (taggedUris != other.taggedUris) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = 31 * result + convClean.hashCode()
        result = 31 * result + subject.hashCode()
        result = 31 * result + taggedUris.hashCode()
        return result
    }

    override fun toString(): String {
        return "PushGroupInfo(uri=$uri, convClean=$convClean, subject=$subject, taggedUris=$taggedUris)"
    }

}
