/*
 * Gives view models helpers for posting values to LiveData from worker threads, so observers
 * receive them on the main thread.
 */
package unnamed

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class BaseViewModel: ViewModel() {

    @WorkerThread
    fun <T : Any> setLiveValue(liveData: ValueLiveData<T>, newValue: T) {
        liveData.postValue(newValue)
    }

    @WorkerThread
    fun <T> postLiveValue(liveData: LiveData<T>, value: T) {
        // An EventLiveData needs an Event value and goes through postEvent; any other LiveData
        // must be a MutableLiveData or the cast throws.
        if (liveData is EventLiveData<*>) {
            @Suppress("UNCHECKED_CAST")
            (liveData as EventLiveData<Event<*>>).postEvent(value as Event<*>)
        } else {
            (liveData as MutableLiveData<T>).postValue(value)
        }
    }
}
