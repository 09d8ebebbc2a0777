/*
 * Returns each group chat wrapper's URI and reports every wrapper as junk.
 */
package unnamed

import com.dortatra.wcl.URI

class UriInfoAdapter : MessageJunkChecker<GroupChatInfoWrapper>() {
    override fun getUri(data: GroupChatInfoWrapper): URI = data.uri
    override fun isJunk(data: GroupChatInfoWrapper) = true
}
