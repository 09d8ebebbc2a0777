/*
 * Holds four group chat permission flags as an immutable value, with DEFAULT setting all of them
 * to false. equals compares all four flags, and hashCode folds them as 0 or 1 with multiplier 31.
 * For example, all false gives 0, and all true gives ((1·31+1)·31+1)·31+1 = 30784. Equal objects
 * therefore always get equal hashes.
 */
package unnamed

class GroupChatProperties(
    val addParticipantPermission: Boolean,
    val removeParticipantPermission: Boolean,
    val multipleAdminAllowed: Boolean,
    val adminPermission: Boolean
) {
    companion object {
        @JvmField
        val DEFAULT = GroupChatProperties(false, false, false, false)
    }

    override fun toString(): String {
        return "WmcGroupChatProperties(addParticipantPermission=$addParticipantPermission, removeParticipantPermission=$removeParticipantPermission, multipleAdminAllowed=$multipleAdminAllowed, adminPermission=$adminPermission)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupChatProperties) return false

        if (addParticipantPermission != other.addParticipantPermission) return false
        if (removeParticipantPermission != other.removeParticipantPermission) return false
        if (multipleAdminAllowed != other.multipleAdminAllowed) return false
        if (adminPermission != other.adminPermission) return false

        return true
    }

    override fun hashCode(): Int {
        var result = if (addParticipantPermission) 1 else 0
        result = 31 * result + if (removeParticipantPermission) 1 else 0
        result = 31 * result + if (multipleAdminAllowed) 1 else 0
        result = 31 * result + if (adminPermission) 1 else 0
        return result
    }
}
