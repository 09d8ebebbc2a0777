package unnamed

/**
 * How the group call picker (ContactMerger) selects a contact's numbers.
 */
object GroupCallSettings {

    /**
     * The numbers are checked in one pass (NumberFilters.filterGroupCallNumbers) rather than one
     * at a time while building the list. Both keep the same numbers; this build uses the bulk pass.
     */
    private const val BULK_NUMBER_FILTER = true

    @JvmStatic
    fun useBulkNumberFilter(): Boolean = BULK_NUMBER_FILTER
}
