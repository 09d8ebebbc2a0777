/*
 * Keeps the ordered chip list for one conversation's mentions, seeded from the store when
 * constructed. processMention is the entry point and branches on the mention type. Chatbot
 * mentions are handed to mentionsImageFinder with a callback. Participant and all-mentions become
 * chips placed by insertMention. Then either the listener hears of the suffix selection, or
 * notifyUpdatedMentions prunes the chips against the current text and reports those left.
 */
package unnamed

import android.text.Spannable
import android.text.style.StyleSpan
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

class MentionsProcessor(val conversationId: ConversationId,
                             val dataSource: MentionsSearchManager,
                             val selectorSuffixes: Array<String>,
                             private val mentionsImageFinder: MessageHandler,
                             private val mentionsSaver: ConversationStore) {

    /**
     * Receives both selection and updated-tag callbacks; while null, nothing is reported.
     */
    var listener: MentionsListener? = null
    val textBuilder = StringBuilder("")
    val previousProcessingText = StringBuilder("")
    /**
     * Kept in text order, with a chatbot chip moved to the front; mentions is a read-only view of
     * it.
     */
    val mentionsList = ArrayList<TypedItem>()
    val listeners = CopyOnWriteArrayList<TransferItem>()
    var active = true

    val mentions: List<TypedItem>
        get() = Collections.unmodifiableList(mentionsList)

    init {
        mentionsList.addAll(mentionsSaver.loadMessages(conversationId))
    }

    /**
     * Finds the transfer item whose label equals the text in [start, end) and processes it as a
     * typed, non-final edit. When there is no match and start is 1, it retries once from 0; for
     * example, 1–4 becomes 0–4. Any other start is ignored.
     */
    fun processSpanMention(text: Spannable,
                           start: Int,
                           end: Int,
                           listTransferItem: List<TransferItem>) {
        val compareSpan = text.subSequence(start, end)

        val sttItem = listTransferItem.find { (it.attachment.getLabel(COMLibApp.getContext())
                == compareSpan.toString()) }

        if (sttItem != null) {
            processMention(text, sttItem, start, false, "", false, true)
        } else if (start == 1) {
            // Retry including the first character of the text
            processSpanMention(text, start - 1, end, listTransferItem)
        }
    }

    /**
     * Text must be a Spannable for non-chatbot chips, or the cast throws.
     */
    fun insertMention(text: CharSequence,
                      mention: TypedItem,
                      replacementStart: Int) {
        when (mention) {
            is ChatbotChip -> {
                // Removing an equal chip first keeps a single copy of it, which always ends up at
                // index 0.
                if (mentionsList.contains(mention)) {
                    mentionsList.removeAt(mentionsList.indexOf(mention))
                }

                mentionsList.add(0, mention)
            }
            else -> {
                // Counts StyleSpans in [0, replacementStart-1], clamped to the text, as the chips
                // before this one. For example, two spans yield index 2. The result is capped at
                // the list size, so three spans with one chip yield index 1.
                val spans = (text as Spannable).getSpans(0, (replacementStart-1).coerceAtLeast(0).coerceAtMost(text.length),
                        StyleSpan::class.java)
                mentionsList.add(spans.size.coerceAtMost(mentionsList.size), mention)
            }
        }
    }

    fun notifySelectedMention(mention: TransferItem, nameSuffix: CharSequence) {
        UiLog.debug(TAG, "notifySelectedMention", "mention = " + mention.name)

        if (listener != null) {
            listener!!.onMentionSelected(mention, nameSuffix.toString())
        }
    }

    /**
     * Rebuilds the list only when end is false. A chip is kept when its label is found again from
     * baseIndex onward and a word boundary follows it. The search start advances past each hit, so
     * chips must match in list order. The listener is always told.
     */
    fun notifyUpdatedMentions(text: CharSequence, end: Boolean, newMessage: Boolean) {
        if (mentionsList.isNotEmpty()) {
            if (!end) {
                val chipListUpdated = ArrayList<TypedItem>()
                val size = mentionsList.size
                var baseIndex = 0

                for (i in 0 until size) {
                    val entryMap = mentionsList[i]
                    // The last flag is set only for a chatbot chip in first place.
                    val mentionToReplace = unnamed.findMentionFrom(text.toString(), entryMap.getIdentity().getLabel(COMLibApp.getContext()).toString(), baseIndex, i == 0 && entryMap is ChatbotChip)

                    if (mentionToReplace != null) {
                        // Empty text drops every chip, and a match without a boundary is dropped
                        // too.
                        if (text.isNotEmpty() && unnamed.findWordBoundary(text, mentionToReplace.upper, newMessage)) {
                            chipListUpdated.add(entryMap)
                        }

                        // The search start advances even for a dropped chip, so a later chip can't
                        // match earlier text.
                        baseIndex = mentionToReplace.current
                    }
                }
                mentionsList.clear()
                mentionsList.addAll(chipListUpdated)
            }
        }

        UiLog.debug(TAG, "notifyUpdatedMentions", "tags = $mentionsList")

        // Notify the listener with the remaining tags.
        if (listener != null) {
            // A copy is passed, so later list edits are not seen by the listener.
            listener!!.onTagsUpdated(mentionsList.toList(), newMessage)
        }
    }

    fun processMention(text: CharSequence,
                       mention: TransferItem, replacementStart: Int,
                       selectingMentionSuffix: Boolean,
                       nameSuffix: CharSequence = "",
                       end: Boolean,
                       newMessage: Boolean = false) {
        UiLog.debug(TAG, "processMention", "mention = $mention, isFromSuffixSelection = $selectingMentionSuffix, selectorSuffix = $nameSuffix, isSameContent = $end, includeLastCharNames = $newMessage")

        when (mention.type) {
            // Nothing is inserted here; the callback carries this processor and the flags, but not
            // replacementStart.
            0 -> {
                mention as ChatbotMentionItem
                mentionsImageFinder.dispatch(mention, MentionsCallback(mention,
                        this, text, selectingMentionSuffix, nameSuffix, end, newMessage))
            }

            1 -> {
                mention as ParticipantMention
                insertMention(text, ParticipantChip(mention.name, mention.uri), replacementStart)
                // A suffix selection only reports the pick; the list is not pruned.
                if (selectingMentionSuffix) {
                    notifySelectedMention(mention, nameSuffix)
                } else {
                    notifyUpdatedMentions(text, end, newMessage)
                }
            }

            2 -> {
                val allMention = mention as AllMentionItem
                insertMention(text, AllMentionChip(allMention.chat), replacementStart)

                if (selectingMentionSuffix) {
                    notifySelectedMention(allMention, nameSuffix)
                } else {
                    notifyUpdatedMentions(text, end, newMessage)
                }
            }

            else -> {
                // Unknown types are reported, and the list is left as it was.
                UiLog.logAssertException(IllegalArgumentException("Unknown IMentionsItem type = " + mention.type))
            }
        }
    }

    companion object {
        private val TAG = "MentionsTextProcessor"
    }
}
