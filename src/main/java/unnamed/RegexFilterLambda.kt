/*
 * Predicate that keeps a participant mention when MentionsSearchManager.matchesQuery accepts its
 * name for the stored pattern.
 */
package unnamed

class RegexFilterLambda constructor(val filter: MentionsSearchManager, val pattern: String) : Function1<ParticipantMention, Boolean> {
    override fun invoke(mention: ParticipantMention): Boolean {
        return filter.matchesQuery(mention.name, pattern)
    }
}
