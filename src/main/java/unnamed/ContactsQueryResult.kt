/*
 * Holds one request's results: NAB contacts, local contacts and a count, tied to the requestId
 * passed to TaskListener.
 */
package unnamed

import com.dortatra.wcl.NABContact

class ContactsQueryResult(requestId: Int, val nabContacts: ArrayList<NABContact>, val localContacts: ArrayList<Contact3>, val count: Int) : TaskListener(requestId)
