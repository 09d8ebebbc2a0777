/*
 * Builds a participant mention for a URI from the data source's display name and its thumbnail
 * contact id, or -1 when there is no contact.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI

class UriResolverLambda(private val dataSource: MentionsSearchManager) : (URI) -> ParticipantMention {
    override operator fun invoke(uri: URI): ParticipantMention {
        val contact = dataSource.mentionsDetailFinder.getThumbnail(uri)
        return ParticipantMention(dataSource.mentionsDetailFinder.getDisplayName(COMLibApp.getContext(), uri), uri, contact?.id ?: -1L)
    }
}
