/*
 * Builds the styled name shown for a peer from a DisplayNameParams that holds a peer URI, a
 * contact, or both. buildDisplayName tries sources in a fixed order: empty input gives "", an
 * anonymous peer gives the unknown-user label, then a usable contact's display name, then a bare
 * contact's contact point, then the alias, and last the mail identity key or user part of the URI.
 * The open lookup and check methods are the hooks that subclasses can override to change those
 * sources. formatDisplayName picks the formatter class from the runtime type of the params.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.utils.StringFormatter
import sg.caltevia.tpg4gvoice.utils.StringFormatter.TextStyle

open class ContactDisplayNameFormatter {

    /**
     * Mutable, chainable holder: withPeer and withNameStyle return the same instance, and the
     * JvmField fields are set directly from Java.
     */
    open class DisplayNameParams {

        @JvmField
        var peer: URI? = null

        @JvmField
        var contact: Contact3? = null

        var nameStyle: TextStyle? = null

        @JvmField
        var shouldUseMaybeString: Boolean = true

        /**
         * When true, names from display-name sources 1 and 2, and also aliases, are cut down to
         * their first word.
         */
        @JvmField
        var useSuggestion = false

        fun withPeer(peer: URI?): DisplayNameParams {
            this.peer = peer
            return this
        }

        fun withNameStyle(nameStyle: TextStyle): DisplayNameParams {
            this.nameStyle = nameStyle
            return this
        }
    }

    open fun isEmpty(params: DisplayNameParams): Boolean {
        return params.peer == null && params.contact == null
    }

    open fun getAlias2(params: DisplayNameParams): String {
        return ChatUtils2.getDisplayNameFormatted(params.peer, params.shouldUseMaybeString)
    }

    /**
     * Called only when params.contact is null, so the earlier isEmpty check guarantees a non-null
     * peer here.
     */
    open fun getContact(params: DisplayNameParams): Contact3? {
        return unnamed.getContactByUri(params.peer!!)
    }

    open fun getMail(params: DisplayNameParams): String {
        return UriUtils3.getIdentityKey(params.peer!!)
    }

    fun buildDisplayName(params: DisplayNameParams): CharSequence {

        if (isEmpty(params)) {
            return ""
        }

        // An anonymous peer is checked before any lookup, so it always shows the unknown-user
        // label even if a contact was given.
        if (this.isPhoneNumber(params)) {
            return StringFormatter.applyStyle(COMLibApp.getContext().getString(R.string.unknown_user_label),
                params.nameStyle)
        }

        // Look if we can find a WCL contact for this URI.
        val givenContact = params.contact
        // A given contact with an overflow id is dropped, which sends control to the alias and URI
        // fallbacks below.
        var wclContact = if (givenContact == null) {
            getContact(params)
        } else {
            // Do not use Overflow contacts as they don't exist in this address book
            givenContact.takeIf { !Contact.isOverflowId(it.id) }
        }

        // use suggestions only for some sources
        if (null != wclContact) {
            // The contacts view mode decides which name is shown: FIRST_NAME_FIRST uses
            // displayName, and any other mode uses alternativeDisplayName.
            var displayName = if (unnamed.getContactsViewMode() == NameOrder.FIRST_NAME_FIRST)
                wclContact.displayName else wclContact.alternativeDisplayName
            if (displayName.isNullOrEmpty()) {
                displayName = COMLibApp.getContext().getString(R.string.display_name_name_without)
            }

            // The pinned flag is passed as formatResult's useCountryCode argument.
            val isPhonebookName = wclContact.pinned
            val isSuggestedName = if (params.useSuggestion) {
                // Sources 1 and 2 count as suggested, and 0 and 3 to 6 do not. Any other value is
                // reported as an assertion and treated as not suggested.
                when (wclContact.displayNameSource) {
                    1, 2 -> true
                    0, 3, 4, 5, 6 -> false
                    else -> {
                        UiLog.logAssertException(IllegalArgumentException("Unsupported DisplayNameSource value: ${wclContact.displayNameSource}"))
                        false
                    }
                }
            } else {
                false
            }
            return formatResult(displayName, params.nameStyle, isSuggestedName, isPhonebookName)
        } else {
            // With no peer, a Contact shows its contact point value, and that value only goes
            // through the country-code transform when the point is a PhoneNumber.
            if (params.peer == null) {
                val contact = params.contact
                if (contact != null && contact is Contact) {
                    val contactPoint = contact.contactPoint
                    return formatResult(contactPoint.value, params.nameStyle, false,
                            contactPoint is PhoneNumber)
                }
            }
            // check the alias
            val alias = getAlias2(params)
            // A non-empty alias is styled as is, never transformed by country code, and cut to its
            // first word only when useSuggestion is set.
            if (alias.isNotEmpty()) {
                return StringFormatter.applyStyle(if (params.useSuggestion) extractFirstName(alias) else alias,
                    params.nameStyle)
            } else {
                // It looks like we could not find an alias in the address book for this contact.
                val useCountryCode: Boolean
                val username: String
                // Mailto peers show the identity key without transform, and every other peer shows
                // the URI user part with the country-code transform.
                when {
                    this.isEmailAddress(params) -> {
                        // Contacts which are email address
                        useCountryCode = false
                        username = getMail(params)
                    }
                    else -> {
                        // All other contacts
                        useCountryCode = true
                        username = getUsername(params)
                    }
                }
                return formatResult(username, params.nameStyle, false, useCountryCode)
            }
        }
    }

    open fun getUsername(params: DisplayNameParams): String {
        return UriUtils3.getUserPart(params.peer!!)
    }

    open fun isEmailAddress(params: DisplayNameParams): Boolean {
        return UriUtils3.isMailtoUri(params.peer)
    }

    open fun isPhoneNumber(params: DisplayNameParams): Boolean {
        return UriUtils3.isAnonymousUri(params.peer)
    }

    companion object {

        /**
         * Steps run in order: first word, then country-code transform, then style. For example,
         * "Anna Lee" with useFirstName set becomes "Anna" before the transform.
         */
        private fun formatResult(value: String, nameStyle: TextStyle?,
                                 useFirstName: Boolean, useCountryCode: Boolean): CharSequence {
            var result = value
            if (useFirstName) {
                result = extractFirstName(result)
            }
            if (useCountryCode) {
                result = PhoneNumberManager.getInstance().transformCountryCode(result)
            }
            return StringFormatter.applyStyle(result, nameStyle)
        }

        private fun extractFirstName(name: String): String {
            var name = name

            val maybeString = COMLibApp.getContext().getString(R.string.unknown_user_suggestion, "").trim()

            // Prepare regex for first word detection
            // Consider MAYBE marker as one word
            val searchPattern = """(?<!$maybeString)[\s]"""

            // Trailing empty pieces are removed, so an input of "" or " " leaves no pieces; the
            // assertion is then logged and the name is returned unchanged.
            val values = name.split(searchPattern.toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (values.isNotEmpty()) {
                name = values[0]
            } else {
                UiLog.logAssertException(IllegalArgumentException("Invalid contact name: $name"))
            }
            return name
        }

        @JvmStatic
        fun formatDisplayName(params: DisplayNameParams): CharSequence {
            // PushPeerWrapper params go to WrappedParamsResolver, and all other params get a new
            // base formatter.
            return when (params) {
                is PushPeerWrapper -> WrappedParamsResolver().buildDisplayName(params)
                else -> ContactDisplayNameFormatter().buildDisplayName(params)
            }
        }

    }
}
