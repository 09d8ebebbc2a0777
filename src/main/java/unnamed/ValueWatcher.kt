package unnamed

class ValueWatcher(val expectedValue: Any?, val action: () -> Unit, val removeAfterInvoke: Boolean, val observable: Observable2<Any>) : ValueObserver<Any> {
    override fun onChanged(newValue: Any) {
        if (newValue != expectedValue) return
        action()
        if (removeAfterInvoke) {
            // Holds the observable's lock while it removes itself from the observer list after
            // firing.
            synchronized(observable) {
                observable.observers.remove(this)
            }
        }
    }
}
