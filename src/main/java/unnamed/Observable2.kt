package unnamed

class Observable2<T : Any>(@JvmField var value: T) {
    @JvmField
    val observers = HashSet<ValueObserver<T>>()

    fun addObserver(observer: ValueObserver<T>) {
        synchronized(this) {
            observers.add(observer)
        }
    }

    /**
     * Equal values notify no one.
     */
    fun setValue(newValue: T) {
        if (value == newValue) {
            return
        }
        value = newValue
        // Observers are copied under the lock, so callbacks run outside it. One added meanwhile
        // misses this change.
        val os = synchronized(this) {observers.toTypedArray()}
        for (observer in os) {
            observer.onChanged(value)
        }
    }
}
