package unnamed

import com.dortatra.wcl.URI

/**
 * An implementation of [MessageValidationCallback] which applies the state change through
 * [JunkMessagesManager.applyStateChange] to the uri given at construction,
 * ignoring the uri it receives.
 */
class UriForwarder(private val uri: URI) : MessageValidationCallback {

    override fun onValidated(uri: URI, tags: Int) {
        // Always a single-element list, so only the uri given at construction changes state.
        JunkMessagesManager.applyStateChange(listOf(this.uri), tags)
    }
}
