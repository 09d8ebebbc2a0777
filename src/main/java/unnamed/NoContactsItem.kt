/*
 * A contact-list row for the no-contacts case that adds enabled and visible flags to the base
 * item. clone, equals and hashCode all use those flags together with the base class state.
 */
package unnamed

/**
 * Represents the `No contacts` item of a contact list.
 */
class NoContactsItem(name: LabelledParcelable, val enabled: Boolean, val visible: Boolean) : BaseContactListItem(name) {


    override fun clone(): Any {
        return NoContactsItem(name, enabled, visible)
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj)
            return true
        if (obj == null || javaClass != obj.javaClass)
            return false
        if (!super.equals(obj))
            return false
        val that = obj as NoContactsItem?
        return enabled == that!!.enabled && visible == that.visible
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        val prime = 31
        // 1231 and 1237 are the values Java's Boolean.hashCode returns for true and false.
        result = prime * result + if (enabled) 1231 else 1237
        result = prime * result + if (visible) 1231 else 1237
        return result
    }
}
