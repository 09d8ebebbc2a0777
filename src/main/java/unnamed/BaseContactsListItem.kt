/*
 * Base for contact list rows: equality and hash use only name, and both objects must be of the
 * same concrete class. clone exposes the shallow Object copy publicly.
 */
package unnamed

abstract class BaseContactsListItem(val name: LabelledParcelable) : Cloneable {

    public override fun clone(): Any {
        return super.clone()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        other as BaseContactsListItem
        if (name != other.name) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}
