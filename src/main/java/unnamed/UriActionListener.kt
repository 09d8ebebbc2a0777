/*
 * Applies each validated state to the stored URI, not to the callback's uri argument.
 */
package unnamed

import com.dortatra.wcl.URI

class UriActionListener(val uri: URI) : MessageValidationCallback {
    override fun onValidated(uri: URI, state: Int) {
        JunkMessagesManager.applyStateChange(listOf(this.uri), state)
    }

}
