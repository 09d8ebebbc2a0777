/*
 * Adds an alias, a sort collation key, a hidden2 flag, a photo URI and an avatar type to the
 * BaseContactItem2 contact row fields. equals, hashCode and clone each cover these extra fields on
 * top of the base class's own. Ordering therefore follows the collator that produced the supplied
 * key.
 */
package unnamed

import java.text.CollationKey

open class ContactListItem(
    name: LabelledParcelable,
    timestamp: Long,
    important: Boolean = false,
    payload: RecyclerViewIndicator<*>?,
    selected: Boolean = true,
    hidden: Boolean,
    archived: Boolean = false,
    pinned: Boolean = false,
    muted: Boolean = false,
    locked: Boolean = false,
    sortCollationKey: CollationKey,
    override val isValid: Boolean,
    alias: LabelledParcelable?,
    val hidden2: Boolean = false,
    /** The contact's photo (Contact3.photoUri), null when it has none. */
    val photoId: android.net.Uri? = null,
    /** BaseContactItem2.AVATAR_PHOTO when photoId is set, else AVATAR_PLACEHOLDER. */
    val avatarType: Int = BaseContactItem2.AVATAR_PLACEHOLDER

) : BaseContactItem2(name, timestamp, important, payload, selected, hidden, archived, pinned, muted, locked) {

    override val sortKey = sortCollationKey

    /**
     * alias is open, mutable and part of equals and hashCode, so changing it while the item is a
     * hash set entry or a map key makes later lookups miss it.
     */
    open var alias = alias

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so a subclass instance never equals a plain ContactListItem.
        if (other == null || javaClass != other.javaClass) return false
        // Base fields are compared first, and the extra fields only when those match.
        if (!super.equals(other)) return false

        other as ContactListItem

        if (alias != other.alias) return false
        if (hidden2 != other.hidden2) return false
        if (photoId != other.photoId) return false
        if (avatarType != other.avatarType) return false

        return true
    }

    /**
     * Mixes in the same four fields that equals compares, so items that are equal also hash alike.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (alias?.hashCode() ?: 0)
        result = 31 * result + hidden2.hashCode()
        result = 31 * result + (photoId?.hashCode() ?: 0)
        result = 31 * result + avatarType
        return result
    }

    /**
     * Reads the current alias, which may differ from the constructor argument. The copy refers to
     * the same payload, sort key, alias and URI objects as this item.
     */
    public override fun clone(): ContactListItem {
        return ContactListItem(name, timestamp, important, payload, selected, hidden, archived, pinned, muted, locked, sortKey, isValid, alias, hidden2 = hidden2, photoId = photoId, avatarType = avatarType)
    }
}
