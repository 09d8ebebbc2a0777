/*
 * Represents an organization entry in the contact list. To the base item it adds a collation key
 * for sorting, favorite and primary flags, the organization name and avatar data. The primary flag
 * answers the availability check and the favorite flag answers isValid. Equality and hashing cover
 * the base state plus primary, organization, photo and avatar type, and clone rebuilds the item
 * through the same constructor.
 */
package unnamed

import java.text.CollationKey

class ContactOrganizationItem : BaseContactItem2, AvailabilityChecker {

    /**
     * Locale-aware key used for ordering; it is not part of equals or hashCode.
     */
    override val sortKey: CollationKey
    private val favorite: Boolean
    private val primary: Boolean
    val organization: String
    /** The contact's photo (Contact3.photoUri), null when it has none. */
    val photoId: android.net.Uri?
    /** BaseContactItem2.AVATAR_PHOTO when photoId is set, else AVATAR_PLACEHOLDER. */
    val avatarType: Int

    constructor(
        name: LabelledParcelable,
        timestamp: Long,
        important: Boolean,
        payload: RecyclerViewIndicator<*>?,
        selected: Boolean,
        hidden: Boolean,
        archived: Boolean,
        pinned: Boolean,
        muted: Boolean,
        locked: Boolean,
        sortKey: CollationKey,
        favorite: Boolean,
        primary: Boolean,
        organization: String,
        photoId: android.net.Uri? = null,
        avatarType: Int = BaseContactItem2.AVATAR_PLACEHOLDER
    ) : super(name, timestamp, important, payload, selected, hidden, archived, pinned, muted, locked) {
        this.sortKey = sortKey
        this.favorite = favorite
        this.primary = primary
        this.organization = organization
        this.photoId = photoId
        this.avatarType = avatarType
    }

    /**
     * Passes every field back through the constructor, so a new field needs adding here as well as
     * in equals and hashCode.
     */
    override fun clone(): Any {
        return ContactOrganizationItem(name, timestamp, important, payload, selected, hidden, archived, pinned, muted, locked, sortKey, favorite, primary, organization, photoId, avatarType)
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null || javaClass != obj.javaClass) return false
        if (!super.equals(obj)) return false
        val that = obj as ContactOrganizationItem
        return primary == that.primary && organization == that.organization && photoId == that.photoId && avatarType == that.avatarType
    }


    override fun hashCode(): Int {
        var result = super.hashCode()
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = 31 * result + if (primary) 1231 else 1237
        result = 31 * result + organization.hashCode()
        result = 31 * result + (photoId?.hashCode() ?: 0)
        result = 31 * result + avatarType
        return result
    }

    override fun isAvailable2(): Boolean {
        return primary
    }

    override val isValid: Boolean
        get() = favorite

}
