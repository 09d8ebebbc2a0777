/*
 * Checks whether a contact matches every query term, searching its name, phonetic name,
 * conversations, numbers, emails (or one given contact point) and organizations in that order.
 * Each source's match is appended to a shared chunk list, and the terms it covers are struck from
 * the list of remaining terms by the optimize extensions. A result exists only when no term
 * remains. It then holds a clone of the contact reduced to the numbers, emails and organizations
 * that matched, plus the match types in first-seen order.
 */
package unnamed

import android.text.TextUtils
import java.util.regex.Pattern

object ContactSearch {

    @JvmStatic
    fun searchContactByQuery(contact: Contact3, query: Array<String>, matchConversations: Boolean): ContactMatchResult? {
        return searchContact(contact, null, query, matchConversations)
    }

    @JvmStatic
    fun searchContact(contact: Contact3, properties: ParameterItem?, query: Array<String>, matchConversations: Boolean): ContactMatchResult? {
        // Terms still left unmatched; each match removes the terms it covers.
        val filteredTerms = CollectionUtils2.toArrayList(query)
        // Every non-null match is recorded here, including ones found after all terms are covered,
        // so later numbers, emails and organizations still reach the result.
        val matchChunks = ArrayList<SearchResult>()

        // Match: Name
        val name = if (unnamed.getContactsViewMode() == NameOrder.FIRST_NAME_FIRST) contact.displayName else contact.alternativeDisplayName
        filteredTerms.optimize(TextMatcher.matchNormalized(name, query, Pattern.CASE_INSENSITIVE), matchChunks)
        // Phonetic and conversation matching run only while terms remain. The number, email and
        // organization blocks below always run.
        if (!filteredTerms.isEmpty()) {
            // Match: Phonetic name
            val phonetics: SearchResult? = if (TextUtils.isEmpty(contact.phoneticName)) null else TextMatcher.matchNormalized(contact.phoneticName, query, Pattern.CASE_INSENSITIVE)
            filteredTerms.optimize(phonetics, matchChunks)
            // Match: Conversation
            if (matchConversations && !filteredTerms.isEmpty()) {
                filteredTerms.optimize(TextMatcher.matchInConversation(contact, query, Pattern.CASE_INSENSITIVE), matchChunks)
            }
        }

        if (null == properties) {
            // Match: Conversation
            if (matchConversations && !filteredTerms.isEmpty()) {
                filteredTerms.optimize(TextMatcher.matchInConversation(contact, query, Pattern.CASE_INSENSITIVE), matchChunks)
            }
            // Match: Numbers
            val numberMatches = ArrayList<SearchResult>()
            for (number in contact.numbers) {
                val match = TextMatcher.matchInMessage(number, query)
                if (match != null) {
                    numberMatches.add(match)
                }
            }
            // All number matches go in as one list, so optimize can sort them before striking
            // terms. An empty list is passed as null and skipped.
            filteredTerms.optimize(if (numberMatches.isEmpty()) null else numberMatches, matchChunks)
            // Match: Emails
            val emailMatches = ArrayList<SearchResult>()
            for (email in contact.emails) {
                val match = TextMatcher.matchEmails(email as Email, query)
                if (match != null) {
                    emailMatches.add(match)
                }
            }
            filteredTerms.optimize(if (emailMatches.isEmpty()) null else emailMatches, matchChunks)
        } else {
            // Match: Display name of the given number
            if (matchConversations && !filteredTerms.isEmpty() && properties is PhoneNumber) {
                val contactUri = ContactsUriCache.uriForPhoneNumber(properties)
                val contactName: String = unnamed.truncateTextProperty(ChatUtils2.getDisplayName(contactUri))
                filteredTerms.optimize(TextMatcher.matchNormalized(contactName, query, Pattern.CASE_INSENSITIVE), matchChunks)
            }

            // Match: The given number
            if (properties is PhoneNumber) {
                filteredTerms.optimize(TextMatcher.matchInMessage(properties, query), matchChunks)
            }
            // Match: The given email
            if (properties is Email) {
                filteredTerms.optimize(TextMatcher.matchEmails(properties, query), matchChunks)
            }
        }

        // Match: Organizations
        val organizations = contact.organizations
        var organizationMatches: MutableList<SearchResult>?
        if (organizations.isEmpty()) {
            organizationMatches = null
        } else {
            // Labels are truncated and, when there are several, sorted alphabetically, so chunks
            // are recorded in label order.
            val labels = ArrayList<String>(organizations.size)
            for (organization in organizations) {
                labels.add(unnamed.truncateTextProperty(organization))
            }
            if (labels.size > 1) {
                CollectionUtils2.sortList(labels, String::compareTo)
            }
            organizationMatches = null
            for (organization in labels) {
                val items = ArrayList<TaggedItem>()
                // Each label is normalized once. Every query term is then compiled to a
                // case-insensitive regex, and each hit becomes one tagged item with its start,
                // end, term and normalized label.
                val searchCriteria = TextNormalizer.normalize(organization, Pattern.CASE_INSENSITIVE)
                for (searchTerm in query) {
                    val matcher = Pattern.compile(TextMatcher.toSearchPattern(searchTerm), Pattern.CASE_INSENSITIVE).matcher(searchCriteria)
                    while (matcher.find()) {
                        items.add(TaggedItem(matcher.start(), matcher.end(), searchTerm, searchCriteria))
                    }
                }
                // Labels without hits add nothing. If no label hits, organizationMatches stays
                // null and optimize ignores it.
                if (!items.isEmpty()) {
                    if (organizationMatches == null) organizationMatches = ArrayList()
                    organizationMatches.add(SearchResult(SearchResult.MatchType.MATCH_ORGANIZATION, items))
                }
            }
        }
        filteredTerms.optimize(organizationMatches, matchChunks)

        // A result is built only when every query term has been matched.
        return if (filteredTerms.isEmpty()) {
            // The clone's point lists are emptied so that only the points confirmed by a match
            // chunk are added back below.
            val filteredContact = contact.clone()
            filteredContact.emails = ArrayList()
            filteredContact.organizations = ArrayList()
            filteredContact.numbers = ArrayList()
            val criteria = ArrayList<SearchResult.MatchType>()
            for (matchChunk in matchChunks) {
                // Ordinal 1 restores matching numbers, 2 emails and 3 organizations. Any other
                // type adds only to the criteria. Only the first tagged item's payload of each
                // chunk is compared.
                when (matchChunk.matchType.ordinal) {
                    1 -> {
                        for (number in contact.numbers) {
                            if (number == matchChunk.contacts[0].payload) filteredContact.addPhoneNumber(number)
                        }
                    }
                    2 -> {
                        for (email in contact.emails) {
                            if (email == matchChunk.contacts[0].payload) filteredContact.addEmail(email)
                        }
                    }
                    3 -> {
                        for (organization in contact.organizations) {
                            // The organization is truncated and normalized exactly as at the
                            // labels step, so it can equal the normalized text stored in the
                            // chunk.
                            if (TextNormalizer.normalize(unnamed.truncateTextProperty(organization), Pattern.CASE_INSENSITIVE) == matchChunk.contacts[0].payload) filteredContact.addOrganization(organization)
                        }
                    }
                }
                // Match types are deduplicated here while their first-seen order is kept.
                if (!criteria.contains(matchChunk.matchType)) criteria.add(matchChunk.matchType)
            }
            ContactMatchResult(filteredContact, criteria)
        } else null
    }

    @JvmStatic
    fun MutableList<String>.optimize(matchChunk: SearchResult?, matchChunks: MutableList<SearchResult>) {

        if (matchChunk == null) {

            return
        }

        matchChunks.add(matchChunk)

        if (this.isEmpty()) return

        for (matchItem in matchChunk.contacts) {

            this.remove(matchItem.label)
        }
    }

    @JvmStatic
    fun MutableList<String>.optimize(matches: MutableList<SearchResult>?, matchChunks: MutableList<SearchResult>) {

        if (matches == null) {

            return
        }

        if (matches.size > 1) CollectionUtils2.sortList(matches, ItemCountComparator.INSTANCE)
        for (matchChunk in matches) {

            this.optimize(matchChunk, matchChunks)
        }
    }
}
