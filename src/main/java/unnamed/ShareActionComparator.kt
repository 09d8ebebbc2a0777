package unnamed

object ShareActionComparator : Comparator<Item> {
    override fun compare(shareAction1: Item, shareAction2: Item): Int {
        // The arguments are swapped so higher priority sorts first. Ties fall back to ascending
        // id.
        val priorityCompare: Int = shareAction2.getPriority().compareTo(shareAction1.getPriority())

        return priorityCompare.takeIf { it != 0 }
                ?: shareAction1.getId().compareTo(shareAction2.getId())

    }
}
