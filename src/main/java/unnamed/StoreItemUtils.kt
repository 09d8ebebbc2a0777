package unnamed

/** Checks on the items of the store lists. */
object StoreItemUtils {

    /**
     * Whether item only holds a place in the list (types 0 and 8, the ones
     * BaseItemAdapter.hasOnlyPlaceholders does not count).
     */
    @JvmStatic
    fun isPlaceholder(item: Identifiable): Boolean = item.type == 0 || item.type == 8
}
