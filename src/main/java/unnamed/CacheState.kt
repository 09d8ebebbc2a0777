package unnamed

/**
 * State of a number's entry in ContactCapabilityCache.states: STALE once a capability change was
 * reported for the number (ContactsListProcessingHelper), so the next read queries it again.
 */
enum class CacheState {
    FRESH,
    STALE
}
