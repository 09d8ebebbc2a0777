package unnamed

/**
 * An abstraction layer that allows the control of value setting without exposing it.
 * This class is thread safe.
 * @see ValueSetter for detailed information about setting the value to the
 * instance of the variable.
 */
class DeferredValue<T> : Observable3<T> {

    /**
     * Only one waiting callback is kept, so a second subscribe before setValue replaces the first.
     */
    private var readyCallback: ((T) -> Unit)? = null
    private var valueSetter: ValueSetter<T>? = null
    private var value: T? = null
    private var initialized = false

    /**
     * Creates a new instance of [DeferredValue]
     */
    @JvmOverloads
    constructor(setter: ValueSetter<T>? = null) {

        valueSetter = setter
    }

    @Suppress("UNCHECKED_CAST")
    override fun subscribe(onReady: (T) -> Unit) {

        val hasValue: Boolean

        // The check and the registration share one lock, so a callback is either stored or run
        // now, never both.
        synchronized(this) {
            hasValue = initialized
            if (!hasValue)
                readyCallback = onReady
        }

        // The callback runs outside the lock, so it may call back into this instance.
        if (hasValue) onReady(value as T)
    }

    /**
     * Sets the new value to the instance.
     * This also locks further value changing attempts.
     * Furthermore, if any callback is waiting because the value was not ready yet,
     * that listener will be notified as soon as the value is set.
     * If a [ValueSetter] was given, it receives that listener and the value instead.
     *
     * @param value the new value for the instance of the variable
     */
    fun setValue(value: T) {
        synchronized(this) {
            // A second setValue is logged and ignored, and the first value is kept.
            if (initialized) {
                UiLog.logException(IllegalStateException("Can't set a new value to an instance that already has an initialized value"))
                return
            }

            this.value = value
            initialized = true
        }

        // The waiting callback is consumed once. With a setter, the setter gets the callback and
        // value instead, and is then dropped.
        readyCallback?.let { notifier ->
            readyCallback = null

            valueSetter?.let {
                valueSetter = null

                it(notifier, value)
            } ?: notifier(value)
        }
    }
}

/**
 * Receives the waiting listener and the value instead of the listener being called directly, so the
 * owner of a [DeferredValue] decides how the value reaches it.
 */
typealias ValueSetter<T> = (listener: (T) -> Unit, value: T) -> Unit
