package unnamed

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class BaseViewModel: ViewModel() {

    @WorkerThread
    fun <T : Any> ValueLiveData<T>.setLiveValue(newValue: T) {
        (this as MutableValueLiveData<T>).postValue(newValue)
    }

    /**
     * Event LiveData goes through postEvent. Any other LiveData must be a MutableLiveData, or the
     * cast throws.
     */
    @WorkerThread
    fun <T> LiveData<T>.postLiveValue(value: T) {
        if (this is EventLiveData<*>) {
            postEvent(value as Event)
        } else {
            (this as MutableLiveData<T>).postValue(value)
        }
    }
}
