/*
 * Maps loaded group chat list entries through filters and mappers into KnownGroupChat records and
 * passes any non-empty result to KnownGroupChatsSynchronizer.
 */
package unnamed

import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryEntry

class GroupChatInfoLoader(val groupChats: List<HistoryChatListEntry>) : () -> Unit {
	
	override fun invoke() {
		// Each safe call ends the chain as soon as a step yields null. An empty list after
		// filtering adds nothing.
		this.groupChats.asSequenceIfNotEmpty()?.filter(HistoryChatListEntryMapper)?.map(ToHistoryEntryFunction)?.filter(HistoryEntryIdMapper)?.map<HistoryEntry, KnownGroupChat>(GroupChatEntryMapper)?.toList()?.let { groupChatInfo ->
			if (groupChatInfo.isNotEmpty()) {
				UiLog.debug("KnownGroupChatsSynchronizer", "onChatListLoaded.doInBackground.mapToGroupChats", "Adding Gc info ids= $groupChatInfo")
				KnownGroupChatsSynchronizer.addGroupChats(groupChatInfo)
			}
		} 
	}
	
	
}
