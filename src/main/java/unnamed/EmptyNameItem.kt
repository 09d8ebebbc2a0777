package unnamed

import java.text.CollationKey

/**
 * Represents an item which represents a contacts which have no name and it's sorting
 * is empty (or the same).
 */
class EmptyNameItem
/**
 * Creates an instance of [EmptyNameItem]
 *
 * @param name the defining source for this item
 */
    (name: LabelledParcelable) : BaseContactListItem(name), Sortable {
    /**
     * Retrieves the [CollationKey].
     *
     * @return the [CollationKey] associated to this item.
     */
    override val sortKey: CollationKey = unnamed.collator.getCollationKey("")

    /**
     * Defines the item of which this class represents.
     *
     * @return `false` for [EmptyNameItem] as it has no definitive information
     */
    override val isValid: Boolean
        get() = false

    /**
     * Compares two [Sortable] contact list items based on the their sorting order. This item
     * is placed after any [MyContactItem] and before any other kind of item.
     *
     * @param other the value to be compared with
     * @return a a negative integer, zero, or a positive integer as this object
     * is less than, equal to, or greater than the specified object accordingly.
     */
    override fun compareTo(other: Sortable): Int {
        // Any MyContactItem sorts before this item, all EmptyNameItems tie, and every other Sortable
        // sorts after it.
        return if (other is MyContactItem) {
            1
        } else if (other is EmptyNameItem) {
            0
        } else -1
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     *
     * @param obj the [Object] to be compared with.
     * @return `false` if the argument is not equal or is not an [EmptyNameItem] instance to
     * this object. `true` if it is the same object, or, after `super.equals` is `true` no
     * other member declared affects equality.
     *
     * @see [Object.equals]
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        // The exact class is checked, so a subclass instance never equals an EmptyNameItem.
        if (javaClass != obj?.javaClass) {
            return false
        }
        // No fields are declared here, so equality beyond the class check is decided by
        // super.equals.
        return if (!super.equals(obj)) {
            false
        } else true
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        // A fresh instance is built from the same name through the constructor, so
        // this never throws CloneNotSupportedException.
        return EmptyNameItem(name)
    }
}
