/*
 * Orders AnnouncementParams by descending priority, breaking ties by ascending id, so entries with
 * equal priority still get a fixed order.
 */
package unnamed

object ShareActionComparator : Comparator<AnnouncementParams> {
    override fun compare(shareAction1: AnnouncementParams, shareAction2: AnnouncementParams): Int {
        val priorityCompare: Int = shareAction2.priority.compareTo(shareAction1.priority)

        return priorityCompare.takeIf { it != 0 }
                ?: shareAction1.id.compareTo(shareAction2.id)

    }
}
