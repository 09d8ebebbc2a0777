package unnamed

/**
 * A value posted once through a LiveData (EventLiveData): an observer takes it with
 * [getContentIfNotHandled], after which it counts as handled and is not delivered again.
 */
open class Event<out T>(val content: T) {

    var handled = false
        private set

    /**
     * The content the first time, null once the event is handled.
     */
    fun getContentIfNotHandled(): T? {
        if (handled) {
            return null
        }
        handled = true
        return content
    }
}
