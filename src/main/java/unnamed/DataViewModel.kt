/*
 * Holds the mention list state for a view and watches the group chat info repository's LiveData
 * with one observer for the whole life of the view model. The two helpers turn TransferItem lists
 * into MentionsListItemContainer entries. onCleared detaches that observer and clears the three
 * repositories.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

class DataViewModel(val dataSource: MentionsSearchManager) : BaseViewModel() {

    /**
     * Kept as a field so that onCleared removes the same instance that init registered.
     */
    val dataObserver = ViewObserver(this)
    var searchQuery = ""
    var selectedIndex = -1

    val items = MutableLiveData<List<MentionsListItemContainer>>()

    init {
        (dataSource.groupChatInfoRepo as LiveDataSource<*>).liveData.observeForever(dataObserver)
    }

    /**
     * Wraps the first item of type 2, or returns null if there is none
     */
    fun findFirstMatching(items: List<TransferItem>) =
        items.filter { it.type == 2 }.let {

            if (it.isEmpty()) {
                null
            } else {
                MentionsListItemContainer(type = 2, singleItem = it.first())
            }
        }


    fun toTypeOneItems(items: List<TransferItem>) =
        items.asSequence()
            .filter { it.type == 1 }
            .map { MentionsListItemContainer(type = 2, singleItem = it) }
            .toList()


    override fun onCleared() {
        (dataSource.groupChatInfoRepo as LiveDataSource<*>).liveData.removeObserver(dataObserver)
        dataSource.participantsRepo.clear()
        dataSource.chatbotsRepo.clear()
        dataSource.groupChatInfoRepo.clear()
    }
}
