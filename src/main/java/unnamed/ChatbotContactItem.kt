/*
 * Holds one chatbot entry for a contact list and defines how it sorts, copies and compares. The
 * display name feeds the base item, the validity flag and a collation key built from the shared
 * collator, so sorting can use that key instead of the raw text. compareTo places the bot relative
 * to other Sortable kinds and falls back to compareItems for name order. equals and hashCode cover
 * the same fields, so equal items also hash alike.
 */
package unnamed

import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils

import java.text.CollationKey

/**
 * The ChatbotContactItem represents a chatbot contact in a contact list.
 *
 * @property botName Friendly chat bot name.
 * @property uri The chatbot uri.
 * @property serviceID The chatbot service ID.
 * @property iconUrl The chatbot icon URL.
 * @property extraInfo Extra information about the chatbot.
 */
class ChatbotContactItem(
        private val botName: CharSequence,
        val uri: URI,
        private val serviceID: String,
        val iconUrl: String,
        val extraInfo: String,
        private val available2: Boolean,
        private val indicator: RecyclerViewIndicator<*>?,
        var available: Boolean
) : BaseContactListItem(botName.wrapSequence()), Sortable, AvailabilityChecker, MediaAvailability {

    override fun isAvailable2(): Boolean = available2

    override fun getRequest(): RecyclerViewIndicator<*>? = indicator

    override fun isAvailable(): Boolean = available

    /**
     * Evaluated once at construction: true only when the name starts with a letter, and an empty
     * botName throws here because index 0 does not exist.
     */
    override val isValid = Character.isLetter(botName[0])

    /**
     * Fixed at construction; comparing two CollationKeys avoids running the collator over both
     * strings on every comparison.
     */
    override val sortKey: CollationKey = unnamed.collator.getCollationKey(LocaleCollator.toCollationString(botName.toString()))

    /**
     * Builds a new instance with the current value of the mutable available flag; uri and
     * indicator are passed by reference, not duplicated.
     */
    override fun clone(): Any {
        return ChatbotContactItem(
                botName       = botName,
                uri           = uri,
                serviceID     = serviceID,
                iconUrl       = iconUrl,
                extraInfo     = extraInfo,
                available2    = available2,
                indicator     = indicator,
                available     = available
        )
    }

    /**
     * Chatbots sort after MyContactItem and EmptyNameItem, and after important or pinned
     * BaseContactItem2 items. Otherwise names decide the order.
     */
    override fun compareTo(other: Sortable): Int {
        var result = -1

        when (other) {
            is MyContactItem, is EmptyNameItem -> {
                result = 1
            }
            is ChatbotContactItem                   -> {
                result = compareItems(this, other)
            }
            is BaseContactItem2               -> {
                // Example: an important or pinned BaseContactItem2 yields 1, so the chatbot sorts
                // after it, while a plain one is ordered by name through compareItems.
                result = if (! other.important && ! other.pinned) compareItems(this, other) else 1
            }
            else                              -> {
                val thisClassName = ChatbotContactItem::class.java.simpleName
                val otherClassName = other::class.java.simpleName
                val comparableClassName = Sortable::class.java.simpleName
                val errorMessage = "Don't know how to compare $thisClassName to $otherClassName. \nDid you add a new $comparableClassName implementation?"
                // After logging, result keeps its starting value of -1 for an unknown Sortable
                // type.
                UiLog.logAssertException(UnsupportedOperationException(
                        errorMessage
                ))
            }
        }

        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The classes must match exactly, so a subclass instance is never equal to a ChatbotContactItem.
        if (other?.javaClass != ChatbotContactItem::class.java) {
            return false
        }
        if (!super.equals(other)) {
            return false
        }

        other as ChatbotContactItem

        // The uri goes through URIUtils.compare while the other fields use ==; because available
        // is a var, two items can stop being equal after either one changes it.
        return URIUtils.compare(uri, other.uri)
                && serviceID == other.serviceID
                && iconUrl == other.iconUrl
                && extraInfo == other.extraInfo
                && isAvailable2 == other.isAvailable2
                && request == other.request
                && isAvailable == other.isAvailable
    }

    /**
     * Each step multiplies by 31 before adding the next field, and a null indicator contributes 0.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + serviceID.hashCode()
        result = 31 * result + iconUrl.hashCode()
        result = 31 * result + extraInfo.hashCode()
        result = 31 * result + isAvailable2.hashCode()
        result = 31 * result + (request?.hashCode() ?: 0)
        result = 31 * result + isAvailable.hashCode()

        return result
    }

}
