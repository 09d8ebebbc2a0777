package unnamed

import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.api.HistoryAPI

/**
 * What the dialer screen hands out for its contacts: kind 0 is the data source of its contacts
 * list (which rows a tap selects), kind 1 the answer to its last-called-number history request
 * (the number field is filled with the newest entry's number, on the UI thread).
 */
class ContactsDataSource2(val fragment: CallsDialerFragment, val kind: Int) : HistoryAPI.ChatListLoadedCallback {

    /** Contact point rows (and suggestions) can be selected; headers cannot. */
    fun isItemSelectable(item: BaseContactListItem): Boolean = ContactItemTypes.isSelectable(item)

    override fun onChatListLoaded(entries: List<HistoryChatListEntry>) {
        fragment.runOnUiThread(SearchResultRunnable(fragment, entries, kind))
    }
}
