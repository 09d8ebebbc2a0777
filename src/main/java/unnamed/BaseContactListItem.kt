package unnamed

/**
 * An item of a contact list (contacts, contact points, chatbots, headers and placeholders), shown
 * under its name. Items are copied with [clone] before a changed copy replaces them in a list, and
 * compare equal only to an item of the same class with an equal name (subclasses add their own
 * fields).
 */
abstract class BaseContactListItem(@JvmField val name: LabelledParcelable) : Cloneable {

    public abstract override fun clone(): Any

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        return name == (other as BaseContactListItem).name
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}
