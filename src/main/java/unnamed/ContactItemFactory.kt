/*
 * Builds the row models for a contact list: chatbot, organization, contact, contact point,
 * own-profile, invite and header rows. Each contact-based row gets its sort key from getSortName
 * through the collator, its name text from resolveAvatarIcon and its avatar from createAvatarFor.
 * Its current and selected flags come from the representationController's loading parameters and
 * contact list data. Overloads without isSelected work out selection from the list mode and
 * delegate to the overload that takes it. sortMode is fixed at construction and decides both which
 * name is sorted and which initial the avatar shows.
 */
package unnamed

import android.text.TextUtils
import androidx.annotation.StringRes
import com.dortatra.wcl.URI
import java.text.CollationKey
import sg.caltevia.tpg4gvoice.R.attr
import sg.caltevia.tpg4gvoice.R.drawable
import sg.caltevia.tpg4gvoice.R.string
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.presence.PresenceManager
import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * representationController supplies the list type, loading parameters, selection sets and
 * per-contact lookups that every contact-based row reads. sortMode selects first-name or surname
 * ordering.
 */
class ContactItemFactory(
    val representationController: ContactListItemsController,
    val sortMode: NameType
) {

    companion object {

        // Texts are cut to 400 characters
        fun truncateSequence(text: CharSequence): CharSequence {
            return if (text.length > 400) text.subSequence(0, 400).toString() else text
        }

        /**
         * The name is taken in this order: the chatbot's own non-empty name, then the ChatUtils2
         * display name, then the URI's user part. extraInfo becomes the description after
         * truncation, and the icon is an empty string when no chatbot is found.
         */
        fun createChatbotItem(chatbotUri: URI,
                              isFavorite: Boolean = false,
                              extraInfo: String = "",
                              serviceID: String = ""): BaseContactListItem {

            val botInfo = ChatbotUtils.getChatbot(chatbotUri)
            val chatbot = if (chatbotUri != null) ChatbotUtils.getChatbot(chatbotUri) else null
            var botDisplayName = if (chatbot != null && !TextUtils.isEmpty(chatbot.name)) {
                chatbot.name
            } else if (chatbotUri != null) {
                val peerInfo = ChatUtils2.getDisplayName(chatbotUri)
                if (peerInfo.isEmpty()) {
                    UriUtils3.getUserPart(chatbotUri)
                } else {
                    peerInfo
                }
            } else {
                ""
            }

            // This is the same 400-char cap that truncateText applies to the description.
            if (botDisplayName.length > 400) {
                botDisplayName = botDisplayName.subSequence(0, 400).toString()
            }
            val description = truncateText(extraInfo)
            return ChatbotContactItem(botDisplayName,
                chatbotUri,
                serviceID,
                botInfo?.icon ?: "",
                description,
                isFavorite,
                AttrIntegerValue(attr.conversationListBackground),
                false)
        }

        /**
         * Names go through LocaleCollator.toCollationString first, so rows sort by
         * unnamed.collator rather than by raw char codes.
         */
        fun getSortKey(value: String): CollationKey {
            return unnamed.collator.getCollationKey(LocaleCollator.toCollationString(value))
        }

        /**
         * This is the String counterpart of truncateSequence. A 450-char string keeps its first
         * 400 chars, and a 400-char string is returned as is.
         */
        fun truncateText(source: String): String {
            return if (source.length > 400) {
                source.substring(0, 400)
            } else {
                source
            }
        }

        /**
         * A non-empty phonetic name wins in both modes; otherwise FIRST_NAME uses
         * sortKeyDisplayName and any other mode uses sortKeyAlternativeDisplayName. A
         * whitespace-only phonetic name counts as non-empty here, while createAvatarFor trims it
         * first and then skips it.
         */
        fun getSortName(contact: Contact3, sortMode: NameType): String {
            val sortName = if (sortMode == NameType.FIRST_NAME) {
                // Phonetic name has precedence over first names
                val displayName = contact.sortKeyDisplayName
                val phoneticName = contact.phoneticName
                if (phoneticName == null || phoneticName.isEmpty()) displayName else phoneticName
            } else {
                // Phonetic name has precedence over surnames
                val displayName = contact.sortKeyAlternativeDisplayName
                val phoneticName = contact.phoneticName
                if (phoneticName == null || phoneticName.isEmpty()) displayName else phoneticName
            }
            return sortName
        }
    }

    /**
     * Selection is computed with no contact point, so in the contact-point list mode (ordinal 3)
     * it is false; the result is passed to the overload below.
     */
    fun createOrganizationRow(contact: Contact3,
                              organization: String,
                              isFavorite: Boolean = false,
                              isRcsEligible: Boolean = false,
                              isRcs: Boolean = false,
                              includeRcsIndicatorInAll: Boolean = run {
                                  representationController.isContactEligible(contact)
                                  representationController.isBlacklistConfigurationAvailable
                                  false
                              }): ContactOrganizationItem {
        return createOrganizationRow(contact, organization, isFavorite, isRcsEligible, isRcs, includeRcsIndicatorInAll, isSelectedInListMode(contact, null))
    }

    /**
     * The organization row with the caller's blocked and selected state (the list loader of
     * ActionRunnable18 works them out itself); the overload above passes its own.
     */
    fun createOrganizationRow(contact: Contact3,
                              organization: String,
                              isFavorite: Boolean = false,
                              isRcsEligible: Boolean = false,
                              isRcs: Boolean = false,
                              isBlocked: Boolean = run {
                                  representationController.isContactEligible(contact)
                                  representationController.isBlacklistConfigurationAvailable
                                  false
                              },
                              isSelected: Boolean): ContactOrganizationItem {

        // The sort key and the letter-start flag both derive from sortKeyName. For example, "3M"
        // still gets a collation key but is flagged as not starting with a letter.
        val sortKeyName = getSortName(contact, sortMode)
        val displayName = resolveAvatarIcon(contact)
        val contactId = contact.id
        val avatar = createAvatarFor(contact, isFavorite)
        val special = isSpecialContact(contact)
        val sel = isCurrentContact(contact)
        // The organization text is cut to 400 chars, and the avatar type is derived from photoUri
        // by BaseContactItem2.avatarTypeOf.
        return ContactOrganizationItem(displayName,
            contactId,
            isFavorite,
            avatar,
            true,
            isBlocked,
            isRcs,
            special,
            sel,
            isSelected,
            getSortKey(sortKeyName),
            !sortKeyName.isEmpty() && sortKeyName[0].isLetter(),
            isRcsEligible,
            truncateText(organization),
            contact.photoUri,
            BaseContactItem2.avatarTypeOf(contact.photoUri))
    }

    /**
     * Favourites get the favourites drawable. Other contacts get an index letter taken from the
     * first char of the trimmed phonetic name, otherwise (in SURNAME mode) the alternative sort
     * name, otherwise the sort display name. For example, in SURNAME mode with no phonetic name
     * and a blank alternative name, firstLetter stays ' ' and the display name is used.
     */
    fun createAvatarFor(contact: Contact3, isFavorite: Boolean): RecyclerViewIndicator<*> {
        return if (isFavorite) {
            AttrIntegerValue(drawable.ic_favorites)
        } else {
            val nameType = sortMode
            val phoneticIndexLetterMap = SmileyCharMap.charMap
            val sortKeyDisplayName = contact.sortKeyDisplayName
            val sortKeyAlternativeDisplayName = contact.sortKeyAlternativeDisplayName
            val phoneticName = contact.phoneticName

            val trimmedPhoneticName = phoneticName?.let { CoreUtils.trimWhitespace(it) }
            // ' ' means no letter has been found yet. Because it is not a letter, a contact whose
            // names are all blank ends up under '#'.
            var firstLetter = ' '

            if (!TextUtils.isEmpty(trimmedPhoneticName)) {
                // Only the first char is used: it is normalized, uppercased and passed through
                // AppUtils.toBaseLetter before the mapping below.
                firstLetter = AppUtils.toBaseLetter(TextNormalizer.normalize(trimmedPhoneticName!!.substring(0, 1), 1)[0].uppercaseChar())
            } else {
                if (nameType == NameType.SURNAME &&
                    CoreUtils.trimWhitespace(sortKeyAlternativeDisplayName).isNotEmpty()) {
                    val trimmed = CoreUtils.trimWhitespace(sortKeyAlternativeDisplayName)
                    firstLetter = AppUtils.toBaseLetter(TextNormalizer.normalize(trimmed.substring(0, 1), 1)[0].uppercaseChar())
                }

                // FIRST_NAME always reads the display name, while SURNAME reads it only when the
                // alternative name gave nothing.
                if (nameType == NameType.FIRST_NAME || firstLetter == ' ') {
                    val trimmed = CoreUtils.trimWhitespace(sortKeyDisplayName)
                    if (trimmed.isNotEmpty()) {
                        firstLetter = AppUtils.toBaseLetter(TextNormalizer.normalize(trimmed.substring(0, 1), 1)[0].uppercaseChar())
                    }
                }
            }

            // Non-letters are grouped under '#', unmapped ideographs under a common index letter
            if (!firstLetter.isLetter()) {
                firstLetter = '#'
            } else {
                // SmileyCharMap.charMap (each character of the ten index rows mapped to its row's
                // letter), keyed by char code, replaces the letter when it has an entry. Letters without an entry stay as they are unless they are ideographic.
                val mapped = phoneticIndexLetterMap[firstLetter.code]
                if (mapped == null) {
                    if (Character.isIdeographic(firstLetter.code)) {
                        firstLetter = '\u4ed6'
                    }
                } else {
                    firstLetter = mapped
                }
            }
            // The chosen character becomes the text inside an IndicatorHolder, which is the letter
            // variant of the avatar.
            IndicatorHolder(firstLetter.toString().wrapSequence())
        }
    }

    /**
     * Regular contacts get their formatted display name, cut to 400 chars. An overflow-id row
     * shows the list's labelRes when it is non-zero and the point is not permanently selected.
     * Otherwise it shows showLess, unless the point is permanently selected or the list type is
     * MANAGE_BLOCKED_CONTACTS; in those cases it shows the formatted name built with the point's
     * peer URI.
     */
    fun resolveAvatarIcon(contact: Contact3): LabelledParcelable {
        return if (Contact.isOverflowId(contact.id)) {
            // An overflow id has to belong to a Contact, which carries the contactPoint; any other
            // Contact3 makes this cast throw.
            val overflowContact = contact as Contact
            val contactPoint = overflowContact.contactPoint

            val isSelected = isPermanentlySelected(contactPoint)
            // A permanently selected point forces 0 here, so the label resource is skipped and the
            // name branch is reached.
            val emptyPlaceholder = if (isSelected) {
                0
            } else {
                representationController.contactListData.labelRes
            }
            if (emptyPlaceholder != 0) {
                StringResUiText(emptyPlaceholder)
            } else {
                if (representationController.contactListData.type != ContactPickerType.MANAGE_BLOCKED_CONTACTS &&
                    !isSelected) {
                    StringResUiText(string.showLess)
                } else {
                    val displayNameParams = ContactDisplayNameFormatter.DisplayNameParams()
                    displayNameParams.contact = overflowContact
                    // The formatter receives both the contact and the URI form of its contact
                    // point.
                    displayNameParams.peer = unnamed.toUri(overflowContact.contactPoint)
                    truncateSequence(ContactDisplayNameFormatter().buildDisplayName(displayNameParams)).wrapSequence()
                }
            }
        } else {
            val displayNameParams = ContactDisplayNameFormatter.DisplayNameParams()
            displayNameParams.contact = contact
            truncateSequence(ContactDisplayNameFormatter().buildDisplayName(displayNameParams)).wrapSequence()
        }
    }

    /**
     * This marks the row of the peer that the loading parameters currently hold as active, matched
     * by id.
     */
    fun isCurrentContact(contact: Contact3): Boolean {
        return representationController.loadingParams.activePeerId == contact.id
    }

    /**
     * True when any permanently selected point matches by unnamed.areContactPointsEqual. An
     * empty list gives false.
     */
    fun isPermanentlySelected(contactPoint: ParameterItem): Boolean {
        val selectedParams = representationController.contactListData.thirdGroup
        return selectedParams.any {
            unnamed.areContactPointsEqual(it, contactPoint)
        }
    }

    /**
     * The result depends on the list type's ordinal, so reordering that enum changes it. Ordinals
     * 0 and 1 never select, and 2 matches selected contacts by id. Ordinal 3 matches selected
     * points by areContactPointsEqual and gives false for a null contactPoint. Any other ordinal
     * logs an assertion exception and returns false.
     */
    fun isSelectedInListMode(contact: Contact3, contactPoint: ParameterItem?): Boolean {
        val listMode = representationController.contactListData.type
        return when (listMode.ordinal) {
            0, 1 -> false
            2 -> {
                representationController.loadingParams.contactsSelected.any { it.id == contact.id }
            }
            3 -> {
                contactPoint?.let {
                    representationController.loadingParams.contactPointSelected.any { point ->
                        unnamed.areContactPointsEqual(point, contactPoint)
                    }
                } ?: false
            }
            else -> {
                UiLog.logAssertException(UnsupportedOperationException("Unknown list mode= $listMode"))
                false
            }
        }
    }

    /**
     * Special rows are exactly the overflow-id rows; contact point items also give them a null
     * target and self set to false.
     */
    fun isSpecialContact(contact: Contact3): Boolean {
        return Contact.isOverflowId(contact.id)
    }

    /**
     * The defaults are evaluated per call from the controller: RCS eligibility and mood text are
     * looked up unless the caller passes them. Selection is computed without a contact point and
     * handed to the overload below.
     */
    fun createContactItem(contact: Contact3,
                          isFavorite: Boolean = false,
                          isRcsEligible: Boolean = representationController.isRcsEligible(contact),
                          isRcs: Boolean = run {
                              representationController.isContactEligible(contact)
                              representationController.isBlacklistConfigurationAvailable
                              false
                          },
                          contactInfo: String? = representationController.getMoodText(contact)): ContactListItem {
        return createContactItem(contact, isFavorite, isRcsEligible, isRcs, contactInfo, isSelectedInListMode(contact, null))
    }

    /**
     * The contact row with the caller's blocked and selected state (the list loader of
     * ActionRunnable18 works them out itself); the overload above passes its own.
     */
    fun createContactItem(contact: Contact3,
                          isFavorite: Boolean = false,
                          isRcsEligible: Boolean = representationController.isRcsEligible(contact),
                          isBlocked: Boolean = run {
                              representationController.isContactEligible(contact)
                              representationController.isBlacklistConfigurationAvailable
                              false
                          },
                          contactInfo: String? = representationController.getMoodText(contact),
                          isSelected: Boolean): ContactListItem {

        val sortKeyName = getSortName(contact, sortMode)
        val displayName = resolveAvatarIcon(contact)
        val contactId = contact.id
        val avatar = createAvatarFor(contact, isFavorite)
        val special = isSpecialContact(contact)
        val sel = isCurrentContact(contact)
        // Mood text is cut to 400 chars and wrapped; a null contactInfo leaves the row with no
        // secondary text.
        return ContactListItem(
            displayName,
            contactId,
            isFavorite,
            avatar,
            false,
            isBlocked,
            isRcsEligible,
            special,
            sel,
            isSelected, getSortKey(sortKeyName),
            !sortKeyName.isEmpty() && sortKeyName[0].isLetter(),
            if (contactInfo == null) null else truncateText(contactInfo).wrapSequence(),
            photoId = contact.photoUri,
            avatarType = BaseContactItem2.avatarTypeOf(contact.photoUri))
    }

    /**
     * Selection and the disabled state are both computed for this particular point: selected
     * according to the list mode, and disabled when the point is permanently selected.
     */
    fun createContactPointItem(contact: Contact3,
                               contactPoint: ParameterItem,
                               isPrimary: Boolean = false,
                               isFavorite: Boolean = false,
                               isRcsContactPoint: Boolean = run {
                                   representationController.isBlacklistConfigurationAvailable
                                   representationController.isRcsEligibleContactPoint(contactPoint, false)
                               },
                               isBlacklisted: Boolean = run {
                                   representationController.isBlacklisted(contactPoint)
                                   representationController.isBlacklistConfigurationAvailable
                                   false
                               }): ContactPointItem {
        return createContactPointItem(contact, contactPoint, isPrimary, isFavorite, isRcsContactPoint, isBlacklisted,
            isSelectedInListMode(contact, contactPoint), isPermanentlySelected(contactPoint))
    }

    /**
     * The contact point row with the caller's blocked, selected and disabled (permanently
     * selected) state (the list loader of ActionRunnable18 works them out itself); the overload
     * above passes its own.
     */
    fun createContactPointItem(contact: Contact3,
                               contactPoint: ParameterItem,
                               isPrimary: Boolean = false,
                               isFavorite: Boolean = false,
                               isRcsContactPoint: Boolean = run {
                                   representationController.isBlacklistConfigurationAvailable
                                   representationController.isRcsEligibleContactPoint(contactPoint, false)
                               },
                               isBlocked: Boolean = run {
                                   representationController.isBlacklisted(contactPoint)
                                   representationController.isBlacklistConfigurationAvailable
                                   false
                               },
                               isSelected: Boolean,
                               isDisabled: Boolean = isPermanentlySelected(contactPoint)): ContactPointItem {

        val special = isSpecialContact(contact)
        val sortKeyName = getSortName(contact, sortMode)
        val displayName = resolveAvatarIcon(contact)
        val contactId = contact.id
        // isPrimary is passed as the favourite flag, so a primary point shows the favourites
        // drawable instead of an initial.
        val avatar = createAvatarFor(contact, isPrimary)
        // self is the inverse of special, so overflow rows get false.
        val self = !special
        representationController.shouldSkipContactPoint(isRcsContactPoint, contactPoint)
        val sel = isCurrentContact(contact)
        return ContactPointItem(
            displayName,
            contactId,
            isPrimary,
            avatar,
            self,
            isBlocked,
            isRcsContactPoint,
            special,
            sel,
            isSelected,
            getSortKey(sortKeyName),
            !sortKeyName.isEmpty() && sortKeyName[0].isLetter(),
            contactPoint,
            isBlocked,
            if (special) null else contactPoint.target,
            isDisabled,
            false,
            contact.photoUri,
            BaseContactItem2.avatarTypeOf(contact.photoUri)).also {
                // No capability entry yet: the row waits for the capability discovery's answer.
                val uri = unnamed.toUri(contactPoint)
                // A point with no URI form is never marked as waiting, because there is nothing to
                // look up.
                it.awaitingCapabilities = uri != null && CapabilitiesManager.getInstance().getEntry(uri) == null
            }
    }

    /**
     * When the own presence has a name or mood, the row copies the fields of a regular contact
     * item built from the own contact, with the mood as secondary text. Otherwise the name is the
     * user part of the own URI (empty when there is none), the row sorts under the your_mv string,
     * and is911 reflects the absence of a presence picture.
     */
    fun createOwnProfileItem(): BaseContactListItem {
        val contact = unnamed.getMyContact()
        val presenceData = (PresenceManager.getInstance() as PresenceManager2).ownPresenceData
        val haveName = presenceData?.let {
            !TextUtils.isEmpty(it.name) || !TextUtils.isEmpty(it.mood)
        } ?: false
        val displayInfo: CharSequenceUiText?
        var profileInfo: CharSequence = ""
        if (haveName) {
            // The named arguments select the overload without isSelected, so selection comes from
            // the list mode, and RCS eligibility is forced to false.
            val baseItem = createContactItem(contact, isRcsEligible = false, contactInfo = presenceData?.mood)
            return MyContactItem(
                baseItem.name,
                baseItem.timestamp,
                null,
                true,
                baseItem.hidden,
                baseItem.archived,
                baseItem.pinned,
                baseItem.muted,
                baseItem.locked,
                baseItem.alias,
                false,
                baseItem.sortKey,
                true)
        } else {
            val myAddress = AppUtils.getMyUri()
            profileInfo = if (myAddress == null) "" else UriUtils3.getUserPart(myAddress)
            profileInfo = truncateText(profileInfo.toString())
            displayInfo = profileInfo.wrapSequence()
        }
        // This code runs only in the no-name case, because the other branch returns; displayInfo
        // is assigned only there.
        val contactId = contact.id
        val isSelected = isSelectedInListMode(contact, null)
        // A null presence, null picture and null or empty path all count as no picture and give
        // true.
        val noPicture = presenceData?.picture?.path.isNullOrEmpty()
        val sortKeyName = StringResUiText(string.your_mv)
        return MyContactItem(
            displayInfo,
            contactId,
            null,
            false,
            false,
            false,
            false,
            false,
            isSelected,
            sortKeyName,
            true,
            isOtherThanLastDefault = true,
            is911 = noPicture)
    }

    /**
     * The row reuses the own contact's name and id, shows the invite-history string as its
     * indicator, and uses the own mood text, cut to 400 chars, as secondary text when present.
     */
    fun createInviteItem(): BaseContactListItem {
        val contact = unnamed.getMyContact()
        return MyContactItem(
            resolveAvatarIcon(contact),
            contact.id,
            IndicatorHolder(StringResUiText(string.show_invite_history)),
            false,
            false,
            false,
            false,
            isCurrentContact(contact), isSelectedInListMode(contact, null),
            representationController?.getMoodText(contact)?.let {
                truncateText(it).wrapSequence()
            },
            false)
    }

    fun createHeaderItem(@StringRes headerResId: Int,
                         isSelected: Boolean,
                         isNonExpandableItem: Boolean): NoContactsItem {
        return NoContactsItem(StringResUiText(headerResId), isSelected, isNonExpandableItem)
    }
}
