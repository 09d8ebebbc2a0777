package unnamed

/**
 * Defines a base data structure for non-EmptyNameItem, Chatbot items in the list
 */
abstract class BaseContactItem2(
    name: LabelledParcelable,

    @JvmField
    val timestamp: Long,

    @JvmField
    val important: Boolean,

    @JvmField
    val  payload: RecyclerViewIndicator<*>?,
    @JvmField
    var selected: Boolean,

    @JvmField
    val hidden: Boolean,

    @JvmField
    var archived: Boolean,

    @JvmField
    val pinned: Boolean,

    @JvmField
    var muted: Boolean,

    @JvmField
    var locked: Boolean

) : BaseContactListItem(name), MediaAvailability, Sortable {

    override fun isAvailable(): Boolean {
        return selected
    }

    override fun getRequest(): RecyclerViewIndicator<*>? {
        return payload
    }

    /**
     * Order relative to other item kinds: EmptyNameItem and MyContactItem come first. Before a
     * ChatbotContactItem, this item sorts first when pinned or important. Among these items, pinned comes
     * first, then important, then unnamed.compareItems.
     */
    override fun compareTo(other: Sortable): Int {
        if (other is EmptyNameItem || other is MyContactItem) {
            return 1
        }

        if (other is ChatbotContactItem) {
            return if (!pinned && !important) unnamed.compareItems(this, other) else -1
        }

        if (other !is BaseContactItem2) {
            UiLog.logAssertException(
                    UnsupportedOperationException(
                            "Don't know how to compare " +
                                    javaClass.simpleName + " to " +
                                    other.javaClass.simpleName +
                                    ". Did you add a new " +
                                    Sortable::class.java.simpleName +
                                    " implementation?"
                    )
            )
            // An unexpected Sortable is reported and this item is placed first.
            return -1
        }

        //if both pinned or not pinned then compare by importance and then by the items themselves
        if (pinned != other.pinned) {
            return if (pinned) -1 else 1
        }

        //important items come first
        if (important != other.important) {
            return if (important) -1 else 1
        }

        return unnamed.compareItems(this, other)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so items of different subclasses never compare equal.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as BaseContactItem2

        // The mutable flags (selected, archived, muted, locked) take part, so changing one alters
        // equality and the hash code. Do not change them while the item sits in a hashed
        // collection.
        return (timestamp == other.timestamp
                && important == other.important
                && payload == other.payload
                && selected == other.selected
                && hidden == other.hidden
                && archived == other.archived
                && pinned == other.pinned
                && muted == other.muted
                && locked == other.locked)
    }

    /**
     * Uses exactly the fields compared in equals, which keeps the two consistent.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + important.hashCode()
        result = 31 * result + (payload?.hashCode() ?: 0)
        result = 31 * result + selected.hashCode()
        result = 31 * result + hidden.hashCode()
        result = 31 * result + archived.hashCode()
        result = 31 * result + pinned.hashCode()
        result = 31 * result + muted.hashCode()
        result = 31 * result + locked.hashCode()
        return result
    }

    companion object {
        /** The row shows the placeholder avatar: the contact has no photo. */
        const val AVATAR_PLACEHOLDER = 0
        /** The row shows the contact's photo (photoId). */
        const val AVATAR_PHOTO = 1

        /** The avatar kind of a row for the contact's photo. */
        @JvmStatic
        fun avatarTypeOf(photo: android.net.Uri?): Int = if (photo != null) AVATAR_PHOTO else AVATAR_PLACEHOLDER
    }
}
