/*
 * Fills a RecyclerView of phone-number rows for the dialer from the contact cache, in up to two
 * groups, each led by a header row. onCacheLoaded drives the work: filterContacts splits each
 * contact into one copy per phone number and keeps the copies matching searchState,
 * buildContactItems turns the copies into ContactPointItem rows, and addContactsHeader puts a
 * header in front of each non-empty group. The new list replaces items only on the UI thread, and
 * onBindViewHolder then draws avatars, names and highlighted matches. Row taps go through
 * dataSource for selectability and then to listener, so both must be set before the user can tap a
 * row.
 */
package unnamed

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import java.util.regex.Pattern
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.StringFormatter

/**
 * Adapter for the dialer's contacts list: excluded (frequently dialed) contacts and all
 * other contacts, each group under a header, filtered by the current search criteria.
 */
open class ContactsDialerAdapter(var host: BaseKeypadFragment) : UiThreadSafeAdapter<RecyclerView.ViewHolder>(),
        CallTypeChangeListener {
    /**
     * View types returned by getItemViewType; onCreateViewHolder gives a header row only to
     * ITEM_TYPE_HEADER and a contact row to every other value.
     */
    companion object {
        private val LOG_TAG = "CallsDialerContactsListAdapter"

        private val ITEM_TYPE_CONTACT_POINT = 0
        private val ITEM_TYPE_HEADER = 1
    }

    /**
     * Contacts shown as the first group under their own header; null is treated like an empty
     * list.
     */
    var excludedContacts: List<Contact3>? = null
    /**
     * Resolved once from the host's activity when the adapter is constructed.
     */
    var inflater = LayoutInflater.from(host.activity)
    /** Listener for contact point selection events.  */
    var listener: ContactsListener? = null
    /**
     * Asked on every row tap whether the item is selectable; the !! in the click listener throws
     * if it is still null.
     */
    var dataSource: ContactsDataSource2? = null
    /**
     * Resolved once at construction and used for the spans marking search matches in both the name
     * and the number.
     */
    @ColorInt
    var highlightColor: Int =
            ContextCompat.getColor(host.requireContext(), AttributeManager.INSTANCE.getResourceId(2130969752))
    /**
     * An empty normalizedCriteria means no filtering and no highlighting. filterContacts reads it
     * when the list is rebuilt and onBindViewHolder reads it on every bind, so bound rows
     * highlight the current criteria even when the rows themselves were filtered by an earlier
     * one.
     */
    var searchState: SearchCriteria = SearchCriteria()

    /**
     * Position-indexed backing list; onCacheLoaded replaces it as a whole on the UI thread.
     */
    var items: MutableList<BaseContactListItem> = mutableListOf()

    override fun getItemCount() = items.size

    /**
     * Item types other than ContactPointItem and SeparatorContactItem are logged and reported as
     * -1.
     */
    override fun getItemViewType(position: Int) = when (val item = items[position]) {
        is ContactPointItem -> ITEM_TYPE_CONTACT_POINT
        is SeparatorContactItem -> ITEM_TYPE_HEADER
        else -> {
            UiLog.warn(LOG_TAG, "getItemViewType", "Unexpected item " + item)
            -1
        }
    }

    /**
     * Makes one ContactPointItem per contact that has a phone number, using only its first number.
     * The copies from filterContacts hold exactly one number each. The second parameter only
     * decides whether the result is sorted.
     */
    fun buildContactItems(contacts: Collection<Contact3>, clearPresence: Boolean): MutableList<BaseContactListItem> {
        val startTime = System.currentTimeMillis()
        val contactItems: MutableList<BaseContactListItem> = mutableListOf()
        for (contact in contacts) {
            // Contacts without phone numbers are skipped, so numbers[0] below always exists.
            if (contact.phoneCount() <= 0) continue
            val phoneticName = contact.phoneticName
            // The phonetic name has precedence over the sort key of the chosen name order
            val sortKey = if (unnamed.getContactsSortSetting() == NameType.FIRST_NAME) {
                if (phoneticName.isNullOrEmpty()) contact.sortKeyDisplayName else phoneticName
            } else {
                if (phoneticName.isNullOrEmpty()) contact.sortKeyAlternativeDisplayName else phoneticName
            }
            contactItems.add(ContactPointItem(
                "".wrapSequence(),
                contact.id,
                payload = null,
                hidden = false,
                pinned = Contact.isOverflowId(contact.id),
                contactPoint = contact.numbers[0],
                sortCollationKey = unnamed.collator.getCollationKey(
                    LocaleCollator.toCollationString(sortKey)
                ),
                isValid = sortKey.isNotEmpty() && sortKey[0].isLetter()
            ))
        }

        // Sorts with CollectionUtils2.sortList and a null comparator; when the flag is false, the
        // items keep the iteration order of the input collection.
        if (clearPresence) {
            val sortStart = System.currentTimeMillis()
            CollectionUtils2.sortList(contactItems, null)
            UiLog.debug(LOG_TAG, "addContactHeaders", "Sorted " + contacts.size + " items in " + (System.currentTimeMillis() - sortStart) + " ms")
        }

        UiLog.debug(LOG_TAG, "addContactHeaders", "Added " + contacts.size + " items in " + (System.currentTimeMillis() - startTime) + " ms")
        return contactItems
    }

    /**
     * Returns one single-number clone per phone number of each contact, so a contact with three
     * numbers can yield three entries. A null input gives an empty set, and empty criteria keep
     * every clone. Otherwise a clone is kept only if its display name or its number matches the
     * query.
     */
    fun filterContacts(set: Collection<Contact3>?): MutableSet<Contact3> {
        val newSet = mutableSetOf<Contact3>()
        if (set != null) {
            for (c in set) {
                for (p in c.numbers) {
                    // The clone's numbers and emails are reset and only p is added back, so the
                    // number loops further down look only at this one number.
                    val newContact = c.clone()
                    newContact.numbers = ArrayList()
                    newContact.emails = ArrayList()
                    newContact.addPhoneNumber(p)
                    if (searchState.normalizedCriteria.isEmpty()) {
                        newSet.add(newContact)
                    } else {
                        var match: SearchResult? = null
                        val s = searchState.normalizedCriteria
                        // For numeric queries the truncated display name is tried first, then the
                        // normalized number; the first hit ends the search.
                        if (DialerSearchMatcher.isNumericQuery(s)) {
                            match = DialerSearchMatcher.matchNumeric(unnamed.truncateTextProperty(newContact.displayName), s, 2)
                            if (match == null) {
                                for (cp in newContact.numbers) {
                                    val searchProperty = unnamed.truncateContactPointProperty(cp.normalizedValue)
                                    if (DialerSearchMatcher.matchNumeric(searchProperty, s, 2).also { match = it } != null) break
                                }
                            }
                        } else {
                            // Quoting makes the query match literally, so typing "a+b" looks for
                            // the text "a+b" instead of treating "+" as a regex operator.
                            val pattern = Pattern.quote(s)
                            val expression = if (s.length < 1) "\\b" + pattern + "\\b" else pattern
                            // The match is a case-insensitive find anywhere in the normalized,
                            // truncated display name.
                            val searchProperty = TextNormalizer.normalize(
                                    unnamed.truncateTextProperty(newContact.displayName), Pattern.CASE_INSENSITIVE)
                            val m = Pattern.compile(expression, Pattern.CASE_INSENSITIVE)
                                    .matcher(searchProperty)
                            if (m.find()) {
                                val matches = mutableListOf(TaggedItem(
                                        m.start(),
                                        m.end(),
                                        expression,
                                        searchProperty
                                ))
                                match = SearchResult(SearchResult.MatchType.MATCH_NAME, matches)
                            }
                            // If the name did not match, the same literal pattern is tried against
                            // the clone's phone number.
                            if (match == null) {
                                val m = Pattern.compile(expression, Pattern.CASE_INSENSITIVE)
                                for (cp in newContact.numbers) {
                                    if (DialerSearchMatcher.matchPhoneNumber(
                                                    cp,
                                                    expression,
                                                    m).also { match = it } != null) break
                                }
                            }
                        }
                        // Only clones whose name or number produced a SearchResult are kept.
                        if (match != null) newSet.add(newContact)
                    }
                }
            }
        }
        return newSet
    }

    /**
     * Picks the Contact for a row as follows. A favourite pinned item gets a Contact built from
     * its contact point. Any other item is looked up in ContactManager. If nothing is found, a
     * Contact3 holding only the row's phone number is used. It then loads the avatar, formats the
     * name and builds the secondary text.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as BaseViewHolder
        if (vh is ContactViewHolder) {
            val item = items[position] as ContactPointItem
            val contact = (if (ContactItemTypes.isFavorite(item)) {
                if (item.pinned) Contact(item.contactPoint) else ContactManager.getInstance().getContactById(item.timestamp)
            } else ContactManager.getInstance().getContactById(item.timestamp))
                    ?: Contact3().apply {
                addPhoneNumber(item.contactPoint as PhoneNumber)
                updateNames(displayName, sortKeyDisplayName, alternativeDisplayName, sortKeyAlternativeDisplayName)
            }

            val contactPoint = item.contactPoint as PhoneNumber
            // The avatar request uses the cached URI for this phone number when one exists, and
            // falls back to the contact id otherwise.
            val requestBuilder = ImageRequest.ImageRequestBuilder().apply {
                target = vh.avatar
                size = AppUtils.getDimensionPair(host.context,
                        2131165543,
                        2131165540)
                shape = AvatarShape.fromMask(2130969338)
                placeholderStyle = EnumValues.findPlaceholderStyle(2130968980)
                fadeIn = !ImageCache2.isAnimationDisabled()
                circleCrop = true
                val uri = ContactsUriCache.uriForPhoneNumber(contactPoint)
                if (uri != null) uris.add(uri)
                else contactId = contact.id
            }
            ImageLoader.load(ImageRequest(requestBuilder))

            // The name is formatted from a copy holding only this row's number, so that
            // multi-number contacts are formatted per number.
            val wipeContact = contact.clone()
            wipeContact.numbers = ArrayList()
            wipeContact.emails = ArrayList()
            wipeContact.addPhoneNumber(contactPoint)
            val formatParams = ContactDisplayNameFormatter.DisplayNameParams().apply {
                this.contact = wipeContact
                withNameStyle(StringFormatter.TextStyle.styleFromMask(
                                2130968926))
            }
            var name: CharSequence = ContactDisplayNameFormatter.formatDisplayName(formatParams)
            val searchCriteria = searchState.normalizedCriteria
            // With no search, the secondary text is the plain normalized number. With a search,
            // name matches are highlighted, and the spans over the number are computed next.
            var secondaryText = if (searchCriteria.isEmpty())
                contactPoint.normalizedValue else {
                name = SearchHighlighter.highlightMatchesIn(name.toString(), searchCriteria, highlightColor)
                val s = searchState.normalizedCriteria
                val match = if (DialerSearchMatcher.isNumericQuery(s)) {
                    val matches = mutableListOf<TaggedItem>()

                    // Each query word is looked up in the truncated normalized number, and only
                    // its first occurrence is marked: with the value "5551234" and the word "123",
                    // indexOf gives 3 and the span covers 3 to 6.
                    for (word in TextMatcher.splitWords(s)) {
                        val secondaryIndex = unnamed.truncateContactPointProperty(contactPoint.normalizedValue).indexOf(word)
                        if (secondaryIndex >= 0) matches.add(TaggedItem(secondaryIndex, secondaryIndex + word.length, word, contactPoint))
                    }
                    // A null result when no word was found leaves the number without highlighting.
                    if (matches.isEmpty()) null else SearchResult(SearchResult.MatchType.MATCH_NUMBER, matches)
                } else DialerSearchMatcher.matchPhoneNumber(
                        contactPoint,
                        s,
                        Pattern
                                .compile(Pattern.quote(s), Pattern.CASE_INSENSITIVE))
                // The highlighted text is always built on the truncated normalized number, the
                // same string the numeric spans were computed on.
                val secondaryText2 = unnamed.truncateContactPointProperty(contactPoint.normalizedValue)
                if (match != null) SearchHighlighter.applyHighlightSpans(
                        secondaryText2,
                        highlightColor,
                        match
                ) else secondaryText2
            }

            vh.nameText.text = name
            vh.secondaryText.text = secondaryText
            vh.labelText.visibility = View.VISIBLE
            // The label shows the number's target label followed by ": "; the badge is always
            // hidden on contact rows.
            vh.labelText.text = TextUtils.concat(contactPoint.target.getLabel(vh.labelText.context), ": ")
            vh.badge.visibility = View.GONE
        } else if (vh is HeaderViewHolder) {
            val sectionItem = items[position] as SeparatorContactItem
            vh.headerText.text = sectionItem.name.getLabel(vh.headerText.context)
        }
    }

    /**
     * Contact rows get their click listener once, here at creation, and read the position only at
     * tap time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder = when(type) {
        ITEM_TYPE_HEADER -> HeaderViewHolder(inflater.inflate(2131558636, parent, false))
        else -> ContactViewHolder(inflater.inflate(2131558635, parent, false)).apply {
            itemView.setOnClickListener {
                val itemPosition = layoutPosition
                // NO_POSITION occurs while the row is detached or the layout is being
                // recalculated; such taps are ignored.
                if (itemPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val listItem = items[itemPosition]
                val selectable = dataSource!!.isItemSelectable(listItem)
                // Only ContactPointItem rows that dataSource reports as selectable reach the
                // listener; the log line anonymizes the name and the number.
                if (listItem is ContactPointItem && selectable) {
                    val point = listItem.contactPoint
                    UiLog.debug(LOG_TAG, "v", java.lang.String.format("Selected object (name=%s, number=%s)", Privacy.anonymizeDisplayNamesIfNeeded(listItem.name.getLabel(itemView.context)), Privacy.anonymizeValue(point.value)))
                    listener!!.onContactPointSelected(point, itemPosition)
                }
            }
        }
    }

    /**
     * Registers this adapter with ContactManager, then rebuilds both groups on the calling thread.
     * With no excluded matches and five other matches, the result is one header followed by five
     * rows. Only the swap of items and the change notification run on the UI thread.
     */
    override fun onCacheLoaded() {
        ContactManager.getInstance().registerObserver(this)
        val contacts = filterContacts(ContactManager.getInstance().getAllContacts())
        val ecList = excludedContacts?.let { filterContacts(it) } ?: setOf()
        contacts.apply {
            // Entries equal to an excluded entry are dropped from the main group, so they appear
            // only under the excluded header; the disjoint check skips the removal when nothing
            // overlaps.
            if (ecList.isNotEmpty() && !Collections.disjoint(ecList, this)) this.removeAll(ecList)
        }
        val contactItems = buildContactItems(contacts, true)
        val excludedContactsList = buildContactItems(ecList, false)

        // The excluded group comes first. The main group and its header are appended only when it
        // is non-empty.
        val items2 = addContactsHeader(excludedContactsList, StringResUiText(2131886925))
        addContactsHeader(contactItems, StringResUiText(2131886924)).takeIf { it.isNotEmpty() }?.let { items2.addAll(it) }
        host.runOnUiThread {
            items = items2.toMutableList()
            notifyDataSetChanged()
        }
    }

    /**
     * Returns a copy of the items with the header inserted at index 0; an empty input stays empty,
     * so an empty group gets no header.
     */
    private fun addContactsHeader(items: List<BaseContactListItem>, headerText: StringResUiText): MutableList<BaseContactListItem> {
        val listItems: MutableList<BaseContactListItem> = items.toMutableList()
        if (listItems.isNotEmpty()) listItems.add(0, SeparatorContactItem(headerText))
        return listItems
    }

    /** Told when the user taps a contact point row of the list. */
    interface ContactsListener {
        fun onContactPointSelected(contactPoint: ParameterItem, position: Int)
    }

    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Child views are looked up once per holder and reused on every bind.
     */
    open class ContactViewHolder(view: View) : BaseViewHolder(view) {
        var container: View = itemView.findViewById(R.id.container)
        var avatar: ImageView = itemView.findViewById(R.id.avatar)
        var badge: ImageView = itemView.findViewById(R.id.badge)
        var nameText: TextView = itemView.findViewById(R.id.name_text)
        var secondaryText: TextView = itemView.findViewById(R.id.secondary_text)
        var labelText: TextView = itemView.findViewById(R.id.label_text)
    }

    open class HeaderViewHolder(view: View) : BaseViewHolder(view) {
        var headerText: TextView = itemView.findViewById(R.id.header_text)
    }
}
