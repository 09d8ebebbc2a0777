/*
 * Runs action whenever the observed value equals expectedValue, then optionally unsubscribes from
 * observable.
 */
package unnamed

class ValueWatcher<T : Any>(val expectedValue: T?, val action: () -> Unit, val removeAfterInvoke: Boolean, val observable: ObservableValue<T>) : ValueObserver<T> {
    override fun onChanged(newValue: T) {
        // newValue is non-null, so a null expectedValue never triggers the action.
        if (newValue != expectedValue) return
        action()
        if (removeAfterInvoke) {
            synchronized(observable) {
                observable.observers.remove(this)
            }
        }
    }
}
