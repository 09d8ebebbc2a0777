package unnamed

import com.dortatra.wcl.URI

/**
 * Receives the junk label that the content provider holds for a validated message (-1 when it has
 * none), with the URI the validation was asked for.
 */
interface MessageValidationCallback {
    fun onValidated(uri: URI, state: Int)
}
