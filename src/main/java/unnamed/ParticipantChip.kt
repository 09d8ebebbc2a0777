/*
 * Holds a chat participant's display name and URI, which Gson serializes under the keys name and
 * uri. It acts as a TypedItem of type 1 whose identity is built from the name. Equality and
 * hashCode use both fields, so two chips with the same name but different URIs are distinct.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.dortatra.wcl.URI

class ParticipantChip(@field:SerializedName("name")
                      val name: String, @field:SerializedName("uri")
                      val uri: URI) : TypedItem {
    override fun equals(other: Any?): Boolean {
        if (other !is ParticipantChip) {
            return false
        }
        if (name != other.name) {
            return false
        }
        return if (uri != other.uri) {
            false
        } else true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + uri.hashCode()
        return result
    }

    // ########################################################################################
    // IMPLEMENTED METHODS
    // ########################################################################################
    override fun getIdentity(): LabelledParcelable {
        return name.wrapSequence()
    }

    override fun getType(): Int {
        // Type 1 is constant for every chip, whatever its name or URI.
        return 1
    }

    override fun toString(): String {
        return "ParticipantChip(name=$name, uri=$uri)"
    }
}
