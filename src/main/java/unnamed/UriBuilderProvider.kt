/*
 * Builds and parses URI strings. It prefers the COMLib URI service once the callback given to
 * runWhenUriValid has run, and otherwise falls back to a helper set through configure. For empty
 * input or an invalid URI the string methods return an empty string. When neither source exists
 * they report an illegal state and return an empty result, while newUriBuilder logs an assertion
 * and returns an empty builder. isConfigured tells callers whether either source is present.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.PhoneNumberHelper
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIHelper

class UriBuilderProvider(private val phoneNumberHelper: PhoneNumberHelper) : UriFormatter() {
    /**
     * The fallback, used only while comLibReady is false; it stays null until configure is called.
     */
    var configuredHelper: URIHelper? = null
    /**
     * Set by the init callback; once true, every call goes to COMLib and configuredHelper is
     * ignored.
     */
    var comLibReady = false

    init {
        runWhenUriValid {
            comLibReady = true
        }
    }

    /**
     * Unlike the string methods, this has no empty-input shortcut, so an empty string is passed on
     * to the builder.
     */
    fun newUriBuilder(uriString: String): URI.Builder {
        return if (comLibReady) {
            COMLibApp.uri().builder(uriString)
        } else configuredHelper?.builder(uriString)
            ?: run {
                UiLog.logAssertException(IllegalStateException("We have never received a valid config to work with URIs!"))
                URI.Builder()
            }
    }

    fun getUriString(uriString: String): String {
        if (uriString.isEmpty()) return ""
        return if (comLibReady) {
            // Only a valid builder is built and cleaned; an invalid URI gives an empty string
            // without a report.
            COMLibApp.uri().builder(uriString).takeIf { it.isValid}?.let { UriConversationUtils.toCleanString(it.build()) }.orEmpty()
        } else configuredHelper?.let { helper -> helper.builder(uriString).takeIf { it.isValid}?.let { UriConversationUtils.toCleanString(it.build()) }.orEmpty() }
            ?: run {
                IllegalStateReporter.reportIllegalState("We have never received a valid config to work with URIs!")
                ""
            }
    }

    fun extractUsername(uriString: String): String {
        if (uriString.isEmpty()) return ""
        return if (comLibReady)
            // The COMLib path checks validity itself, while the fallback leaves invalid input to
            // the helper's own extractUsername.
            COMLibApp.uri().builder(uriString).takeIf { it.isValid }?.build()?.username.orEmpty()
        else configuredHelper?.extractUsername(uriString)
            ?: run {
                IllegalStateReporter.reportIllegalState("We have never received a valid config to work with URIs!")
                ""
            }
    }

    /**
     * The alias (display name) part of the URI; empty input, an invalid URI and missing
     * configuration all give an empty alias.
     */
    fun getAlias(uriString: String): String {
        if (uriString.isEmpty()) return ""
        return if (comLibReady)
            COMLibApp.uri().builder(uriString).takeIf { it.isValid }?.build()?.alias.orEmpty()
        else configuredHelper?.let { helper -> helper.builder(uriString).takeIf { it.isValid }?.build()?.alias.orEmpty() }
            ?: run {
                IllegalStateReporter.reportIllegalState("We have never received a valid config to work with URIs!")
                ""
            }
    }

    /**
     * A new configuration replaces the fallback helper; it is built on this provider's
     * PhoneNumberHelper, as the one read from the preferences at start.
     */
    fun configure(config: URIHelper.Config) {
        configuredHelper = URIHelper.make(config, phoneNumberHelper)
    }

    /**
     * True as soon as either source exists; from then on getUriString and getAlias no longer
     * report an illegal state.
     */
    fun isConfigured(): Boolean = comLibReady || configuredHelper != null
}
