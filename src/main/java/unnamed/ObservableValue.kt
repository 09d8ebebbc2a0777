package unnamed

class ObservableValue<T : Any>(@JvmField var value: T) {
    @JvmField
    val observers = HashSet<ValueObserver<T>>()

    fun addObserver(observer: ValueObserver<T>) {
        synchronized(this) {
            observers.add(observer)
        }
    }

    /**
     * Runs [action] once the value is [expectedValue]: at once when it already is, else at the
     * first change to it (the [ValueWatcher] then leaves the observers).
     */
    fun observeUntilValue(expectedValue: T, action: () -> Unit) {
        val reached = synchronized(this) {
            if (value == expectedValue) {
                true
            } else {
                observers.add(ValueWatcher(expectedValue, action, true, this))
                false
            }
        }
        if (reached) {
            action()
        }
    }

    /**
     * Equal values notify no one.
     */
    fun setValue(newValue: T) {
        // Observers are copied under the lock, so callbacks run outside it. One added meanwhile
        // misses this change.
        val os = synchronized(this) {
            if (value == newValue) {
                return
            }
            value = newValue
            observers.toTypedArray()
        }
        for (observer in os) {
            observer.onChanged(newValue)
        }
    }
}
