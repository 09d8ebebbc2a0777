package unnamed

import java.text.CollationKey

class ContactPointItem(
    name: LabelledParcelable,
    timestamp: Long,
    isImportant: Boolean = false,
    payload: RecyclerViewIndicator<*>?,
    selected: Boolean = true,
    hidden: Boolean,
    archived: Boolean = false,
    pinned: Boolean = false,
    muted: Boolean = false,
    isLocked: Boolean = false,
    val sortCollationKey: CollationKey,
    override val isValid: Boolean,
    val contactPoint: ParameterItem,
    private val available: Boolean = false,
    val alias: LabelledParcelable? = null,
    val primary: Boolean = false,
    var isPinned: Boolean = false,
    /** The contact's photo (Contact3.photoUri), null when it has none. */
    val photoId: android.net.Uri? = null,
    /** BaseContactItem2.AVATAR_PHOTO when photoId is set, else AVATAR_PLACEHOLDER. */
    val avatarType: Int = BaseContactItem2.AVATAR_PLACEHOLDER
) : BaseContactItem2(name, timestamp, isImportant, payload, selected, hidden, archived, pinned, muted, isLocked), AvailabilityChecker, Holder {

    override val sortKey: CollationKey
        get() = sortCollationKey

    /** No capability answer has been applied to this row's contact point yet (ContactItemFactory). */
    var awaitingCapabilities: Boolean = false

    override fun getSource(): ParameterItem = contactPoint

    override fun isAvailable2(): Boolean = available

    /**
     * Needs the exact same class and base equality; contact points are compared through
     * unnamed.areContactPointsEqual, not equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        // Safe cast: the javaClass check above already matched.
        other as ContactPointItem

        if (available != other.available) return false
        if (alias != other.alias) return false
        if (primary != other.primary) return false
        if (!unnamed.areContactPointsEqual(contactPoint, other.contactPoint)) return false
        if (isPinned != other.isPinned) return false
        if (photoId != other.photoId) return false
        if (avatarType != other.avatarType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + contactPoint.hashCode()
        // 1231 and 1237 are the values java.lang.Boolean.hashCode gives for true and false.
        result = 31 * result + if (available) 1231 else 1237
        result = 31 * result + (alias?.hashCode() ?: 0)
        result = 31 * result + if (primary) 1231 else 1237
        result = 31 * result + if (isPinned) 1231 else 1237
        result = 31 * result + (photoId?.hashCode() ?: 0)
        result = 31 * result + avatarType

        return result
    }


    /**
     * Shallow copy: name, payload, collation key and contact point are passed as the same
     * references. The base pinned flag is passed as pinned, while the overriding isPinned is
     * passed separately, so both carry over.
     */
    override fun clone(): ContactPointItem {
        return ContactPointItem(
            name,
            timestamp,
            important,
            payload,
            selected,
            hidden,
            archived,
            pinned,
            muted,
            locked,
            sortCollationKey,
            isValid,
            contactPoint,
            available,
            alias,
            primary,
            isPinned,
            photoId,
            avatarType
        ).also { it.awaitingCapabilities = awaitingCapabilities }
    }
}
