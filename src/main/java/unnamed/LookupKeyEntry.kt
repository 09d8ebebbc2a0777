/*
 * RawContact built with the negated contact id first, e.g. 42 gives -42.
 */
package unnamed

class LookupKeyEntry(contactId: Long, lookupKey: String) : RawContact(-contactId, contactId, lookupKey, 1, "0")
