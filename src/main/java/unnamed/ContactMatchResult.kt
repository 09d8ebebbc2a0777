package unnamed

/**
 * A contact that matched a search: a copy of it that keeps only the matched contact points, and
 * what the search terms matched (each match type once, in first-seen order).
 */
class ContactMatchResult(val contact: Contact3, val matchTypes: List<SearchResult.MatchType>)
