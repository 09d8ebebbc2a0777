package unnamed

/**
 * Orders the pending announcements: the highest priority comes first, and announcements of equal
 * priority by id, so only the same announcement compares equal.
 */
object AnnouncementComparator : Comparator<AnnouncementParams> {
    override fun compare(first: AnnouncementParams, second: AnnouncementParams): Int {
        val byPriority = second.priority.compareTo(first.priority)
        return if (byPriority != 0) byPriority else first.id.compareTo(second.id)
    }
}
