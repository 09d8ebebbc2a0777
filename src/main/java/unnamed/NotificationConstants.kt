/*
 * Holds the supported message types and a value built by createAckHttpClient on first access,
 * without locking.
 */
package unnamed

object NotificationConstants {

    val lazyInstance = lazy(LazyThreadSafetyMode.NONE) {
        createAckHttpClient()
    }

    /**
     * All supported message types
     */
    val messageTypes = arrayOf("MESSAGE")
}
