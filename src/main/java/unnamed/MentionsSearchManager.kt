/*
 * Finds mention candidates for a query by asking a participants repository and a chatbot
 * repository for their data through listeners. Each result is mapped, filtered and sorted, then
 * merged into one list chosen by query type. searchMentions normalizes the query and starts one or
 * both searches. Each search clears its own cached results and ignores new requests while its
 * loading flag is set. Every listener callback rebuilds the combined list from the shared
 * copy-on-write lists under a lock on this manager and reports it. The list is marked complete
 * only once no chatbot search is pending.
 */
package unnamed

import androidx.annotation.VisibleForTesting
import com.dortatra.wcl.COMLibApp
import java.util.concurrent.CopyOnWriteArrayList
import sg.caltevia.tpg4gvoice.R

class MentionsSearchManager(val participantsRepo: ListenerRegistry<ChatParticipants>, val chatbotsRepo: ListenerRegistry<List<Chatbot>>, val groupChatInfoRepo: ListenerRegistry<GroupChatInfoWrapper?>, val mentionsDetailFinder: DisplayInfoProvider) {
    @Volatile
    private var participantSearchLoading: Boolean = false
    @Volatile
    private var chatbotSearchLoading: Boolean = false
    @Volatile
    private var chatbotSearchPending: Boolean = false
    @Volatile
    private var allTagMention: AllMentionItem? = null

    private val chatbotMentions: CopyOnWriteArrayList<ChatbotMentionItem> = CopyOnWriteArrayList()
    private val participantMentions: CopyOnWriteArrayList<ParticipantMention> = CopyOnWriteArrayList()

    /** The mentions a search found; complete is false while the chatbot search is still pending. */
    interface MentionsCallback {
        fun onResult(query: String, mentions: List<TransferItem>, complete: Boolean)
    }

    // queryType is one of the @MentionsQueryType values (0..4)
    fun searchMentions(query: String, queryType: Int, callback: MentionsCallback) {
        // 1 = unicode normalization
        val normalizedQuery = TextNormalizer.normalize(query, 1)
        // Types 0 and 3 start both searches, types 1 and 2 only the participant search, and type 4
        // only the chatbot search.
        when (queryType) {
            0, 3 -> {
                searchParticipants(normalizedQuery, queryType, callback)
                searchChatbots(normalizedQuery, queryType, callback)
            }
            1 -> {
                searchParticipants(normalizedQuery, queryType, callback)
            }
            2 -> {
                searchParticipants(normalizedQuery, queryType, callback)
            }
            4 -> {
                searchChatbots(normalizedQuery, queryType, callback)
            }
            else -> {
                UiLog.logAssertException(IllegalArgumentException("lastQueryType must be of type @MentionsQueryType. queryType = $queryType"))
            }
        }
    }

    private fun searchParticipants(query: String, queryType: Int, callback: MentionsCallback) {
        // A call made while a participant search is waiting returns at once. No second listener is
        // added, and the pending result goes to the first query and callback.
        if (this.participantSearchLoading) {
            return
        }
        this.participantSearchLoading = true
        this.participantMentions.clear()
        this.allTagMention = null

        this.participantsRepo.addListener(object : PeerResultCallback<ChatParticipants> {
            override fun onResult(mentions: ChatParticipants) {
                this@MentionsSearchManager.participantSearchLoading = false
                synchronized(this@MentionsSearchManager) {
                    val filteredResult = mentions.list
                        .asSequence()
                        .map(UriResolverLambda(this@MentionsSearchManager))
                        .filter(RegexFilterLambda(this@MentionsSearchManager, query))
                        .sortedWith(ItemComparator())
                        .toList()

                    this@MentionsSearchManager.participantMentions.addAll(filteredResult)
                    val myAddress = mentions.chat
                    val all: String = COMLibApp.getContext().getString(R.string.all)
                    // This reads as (non-empty list and the localized "all" string contains the
                    // query, ignoring case) or an empty query. So "al" with participants adds the
                    // all-tag, and "" adds it even with no participants.
                    if (mentions.list.isNotEmpty() && all.contains(query, true) || query.isEmpty()) {
                        this@MentionsSearchManager.allTagMention = AllMentionItem(myAddress)
                    }
                    // For types 1 and 2 no chatbot search is started here, so complete is true
                    // unless an earlier chatbot search is still pending.
                    callback.onResult(query, buildMentionList(queryType), !this@MentionsSearchManager.chatbotSearchPending)
                }
            }
        })
    }

    private fun searchChatbots(query: String, queryType: Int, callback: MentionsCallback) {
        if (this.chatbotSearchLoading) {
            return
        }
        this.chatbotSearchLoading = true
        // pending stays true until this listener runs, so participant results reported in the
        // meantime are marked incomplete.
        this.chatbotSearchPending = true
        this.chatbotMentions.clear()

        this.chatbotsRepo.addListener(object : PeerResultCallback<List<Chatbot>> {
            override fun onResult(mentions: List<Chatbot>) {
                this@MentionsSearchManager.chatbotSearchLoading = false
                synchronized(this@MentionsSearchManager) {
                    val filtered = mentions
                        .asSequence()
                        .map(ChatbotItemMapper(this@MentionsSearchManager))
                        .filter(PrefixStrippingFilter(this@MentionsSearchManager, query))
                        .sortedWith(ValueComparator())
                        .toList()

                    this@MentionsSearchManager.chatbotMentions.addAll(filtered)
                    this@MentionsSearchManager.chatbotSearchPending = false
                    callback.onResult(query, buildMentionList(queryType), !this@MentionsSearchManager.chatbotSearchPending)
                }
            }
        })
    }

    private fun buildMentionList(queryType: Int): MutableList<TransferItem> {
        val mentions: MutableList<TransferItem> = ArrayList()
        // The order is fixed: the all-tag first when present, then participants, then chatbots.
        when (queryType) {
            0 -> {
                allTagMention?.run {
                    mentions.add(this)
                }

                mentions.addAll(participantMentions)
                mentions.addAll(chatbotMentions)
            }
            1 -> {
                mentions.addAll(participantMentions)
            }
            2 -> {
                allTagMention?.run {
                    mentions.add(this)
                }

                mentions.addAll(participantMentions)
            }
            3 -> {
                mentions.addAll(participantMentions)
                mentions.addAll(chatbotMentions)
            }
            4 -> {
                mentions.addAll(chatbotMentions)
            }
            else -> {
                UiLog.logAssertException(IllegalArgumentException("lastQueryType must be of type @MentionsQueryType. queryType = $queryType"))
            }
        }
        return mentions
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun matchesQuery(name: String, normalizedQuery: String): Boolean {
        // The raw name is compared with the already normalized query, ignoring case, before the
        // name itself is normalized.
        if (name.equals(normalizedQuery, true)) {
            return true
        }

        val splitQuery = normalizedQuery.split(' ')
        // 1 = unicode normalization
        val normalizedName = TextNormalizer.normalize(name, 1)
        val splitName = normalizedName.split(' ')

        // A query with more words than the name cannot match; for example, "anna lee x" against
        // "Anna Lee".
        if (splitQuery.count() > splitName.count()) {
            return false
        }

        // A multi-word query must prefix the whole normalized name. "anna l" matches "Anna Lee",
        // but "maria lee" does not match "Anna Maria Lee".
        if (splitQuery.count() > 1) {
            return normalizedName.startsWith(normalizedQuery, ignoreCase = true)
        }

        // A single-word query matches the start of any word in the name. For example, "lee" and
        // "ann" both match "Anna Lee", but "nna" does not.
        for (token: String in splitName) {
            if (token.startsWith(normalizedQuery, ignoreCase = true)) {
                return true
            }
        }

        return false
    }
}
