package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData that holds a value from the start (the view models' list states and loading states).
 */
open class ValueLiveData<T : Any>(initialValue: T) : MutableLiveData<T>(initialValue) {

    /**
     * The current value, never null: the data starts with one and only takes values of T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(): T = super.getValue() as T

    /**
     * Observes the value for as long as the owner lives; the value is never null.
     */
    fun observeNonNull(owner: LifecycleOwner, observer: Observer<T>) {
        observe(owner, observer)
    }
}
