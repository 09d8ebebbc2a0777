package unnamed

import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI

/**
 * Returns whether the collection contains the ConversationId of the given URI
 * @return Boolean true if a matching ConversationId is present
 */
fun Collection<ConversationId>.containsUri(uri: URI): Boolean{
    return this.contains(uri.toConversationId())
}

/**
 * Returns a list of only the uris that are not already present in the given list of ConversationId
 * @return List<URI> a list of the new URIs
 */
fun Collection<URI>.filterNewUris(oldList: Collection<ConversationId>): List<URI>{
    // Membership relies on ConversationId equality; repeated new URIs are all kept.
    return filter{!oldList.contains(ConversationId(it))}
}

/**
 * Returns the String match between a String id of a ConversationId and a URI
 * @return Boolean (true is the String matche, False otherwise)
 */
fun ConversationId.idMatchesUri(uri: URI?): Boolean {
    // A null uri gives true only when id is also null.
    return (id == uri?.toCleanString())
}

/**
 * Returns the String match between a String id of a ConversationId and a URI
 * @return Boolean (true is the String matche, False otherwise)
 */
fun URI.uriMatchesId(id: ConversationId?): Boolean {
    // toCleanString never returns null, so a null id always gives false.
    return (toCleanString() == id?.id)
}

fun URI.toCleanString(): String{
    // 1 is URIConversion.CONV_CLEAN
    return this.toString(1)
}

/**
 * Returns the conversationId for a given URI, or null if the URI is null.
 * @return ConversationId or null
 */
@MethodMarker8
fun URI?.toConversationId(): ConversationId? {
    return if (this == null) null else ConversationId(this)
}

/**
 * Convenience function that returns a List of ConversationIds from the arguement List of URIs.
 * @return List<ConversationId>
 */
fun Collection<URI>.toConversationIds(): List<ConversationId> {
    // Presized to the input; order and duplicates are kept.
    return ArrayList<ConversationId>(this.size).apply {
        this@toConversationIds.forEach {
            // The !! cannot fail, because toConversationId returns null only for a null receiver.
            add(it.toConversationId()!!)
        }
    }
}

/**
 * Returns a Set of ConversationIds corresponding to the arguement list of URIs. The set is empty if the URi list
 * is also empty.
 * @return Set<ConversationId>
 */
fun Collection<URI>.toConversationIdSet(): Set<ConversationId> {
    // Empty input returns an immutable empty set. Otherwise a LinkedHashSet keeps first-seen order
    // and drops duplicate ids.
    return if(this.isEmpty()) setOf<ConversationId>() else{
        LinkedHashSet<ConversationId>().apply {
            this@toConversationIdSet.forEach {
                add(ConversationId(it))
            }
        }
    }
}

/** The same functions for callers that name them UriConversationUtils.f(receiver, ...). */
object UriConversationUtils {
    @JvmStatic fun containsUri(ids: Collection<ConversationId>, uri: URI) = ids.containsUri(uri)
    @JvmStatic fun filterNewUris(uris: Collection<URI>, oldList: Collection<ConversationId>) = uris.filterNewUris(oldList)
    @JvmStatic fun idMatchesUri(id: ConversationId, uri: URI?) = id.idMatchesUri(uri)
    @JvmStatic fun uriMatchesId(uri: URI, id: ConversationId?) = uri.uriMatchesId(id)
    @JvmStatic fun isSameConversation(uri: URI, id: ConversationId?) = uri.uriMatchesId(id)
    @JvmStatic fun toCleanString(uri: URI) = uri.toCleanString()
    @JvmStatic fun toConversationId(uri: URI?) = uri.toConversationId()
    @JvmStatic fun toNotNullConversationId(uri: URI) = ConversationId(uri)
    @JvmStatic fun toConversationIds(uris: Collection<URI>) = uris.toConversationIds()
    @JvmStatic fun toConversationIdSet(uris: Collection<URI>) = uris.toConversationIdSet()
}
