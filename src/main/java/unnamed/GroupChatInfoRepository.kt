/*
 * Watches group chat info for one chat URI. It registers with GroupChatInfoCache at construction
 * and unregisters in clear(). Each onDataChanged runs as a launched task, compares the new
 * participant URIs with the stored ones, and posts the info to LiveData only when the participant
 * set changes. addListener bypasses the LiveData and asks the cache directly for the current info.
 */
package unnamed

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dortatra.wcl.URI
import java.util.concurrent.CopyOnWriteArrayList

class GroupChatInfoRepository(private val chatURI: URI) : LiveDataSource<GroupChatInfoWrapper?>, GroupChatDataCallback {

    private val participantUris = CopyOnWriteArrayList<URI>()
    private val liveData = MutableLiveData<GroupChatInfoWrapper?>()

    override fun onDataChanged(gcInfo: GroupChatInfoWrapper?) {
        launchTask("GroupChatInfoRepository.onGroupChatInfoChanged") {
            // Locking on the repository makes the compare-and-replace of participantUris atomic
            // between concurrent tasks.
            synchronized(this@GroupChatInfoRepository) {
                val namedParticipantUris = ChatUtils2.getParticipantUris(gcInfo)
                // The first update only seeds the list and posts nothing, so observers see a value
                // only from the second differing update onward.
                if (participantUris.isEmpty()) {
                    participantUris.addAll(namedParticipantUris)
                } else if (participantUris.size != namedParticipantUris.size || !containsAll(namedParticipantUris)) {
                    participantUris.clear()
                    participantUris.addAll(namedParticipantUris)
                    UiLog.debug("GroupChatInfoRepository",
                            "onGCInfoChanged",
                            "WmcGroupChatInfo changed participants")
                    // postValue is the LiveData method that can be called from a background
                    // thread, as this task may be.
                    liveData.postValue(gcInfo)
                }
            }
        }
    }

    private fun containsAll(namedParticipantUris: List<URI>): Boolean {
        for (uri in namedParticipantUris) {
            if (!participantUris.contains(uri)) {
                return false
            }
        }
        return true
    }

    override fun getLiveData(): LiveData<GroupChatInfoWrapper?> {
        return liveData
    }

    override fun addListener(callback: PeerResultCallback<GroupChatInfoWrapper?>) {
        GroupChatInfoCache.getInstance().getGroupChatInfo2(chatURI, ResultCallbackAdapter(callback))
    }

    @WorkerThread
    override fun onDataLoaded(participant: WmcGroupChatParticipant) {
    }

    override fun clear() {
        GroupChatInfoCache.getInstance().unregisterListener(this)
    }

    /**
     * The property initializers above run before this block, so participantUris and liveData exist
     * before the cache can call back.
     */
    init {
        GroupChatInfoCache.getInstance().registerListener(chatURI, this)
    }
}
