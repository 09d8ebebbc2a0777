package unnamed

import com.dortatra.wcl.NABContact

internal class ContactsQueryResult(requestId: Int, val nabContacts: ArrayList<NABContact>, val localContacts: ArrayList<Contact>, val count: Int) : TaskListener(requestId)
