package unnamed

/**
 * Volatile contacts: contacts built from a contact point (number, e-mail, URI) that no stored
 * contact holds, so the point still gets a row in a contact list.
 */
object VolatileContactUtils {
    /** Adds to [contacts] a new volatile contact for [point], with empty names and a generated id. */
    @JvmStatic
    fun addVolatileContact(point: ParameterItem, contacts: MutableSet<Contact3>) {
        contacts.add(Contact(point))
    }
}
