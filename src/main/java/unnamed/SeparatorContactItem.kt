/*
 * Represents a list separator carrying only its label; clone reuses that label, and equality
 * requires the exact same class plus base-class equality.
 */
package unnamed

class SeparatorContactItem(separatorText: LabelledParcelable) : BaseContactListItem(separatorText) {
    override fun clone(): Any {
        return SeparatorContactItem(name)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a subclass instance never equals a separator.
        if (other?.javaClass != SeparatorContactItem::class.java) return false
        if (!super.equals(other)) return false

        return true
    }
}
