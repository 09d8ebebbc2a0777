package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

class EventLiveData<T : Event<*>> : LiveData<T>() {

    val pendingEvents = LinkedBlockingQueue<T>()
    /**
     * Holds 1 while a posted event waits to be handled and 0 when the next postEvent may post at
     * once.
     */
    var busy = AtomicInteger(0)

    // Posts the event right away when nothing is pending, otherwise queues it.
    fun postEvent(event: T) {
        when (busy.compareAndSet(0, 1)) {
            true -> {
                super.postValue(event)
            }
            else -> pendingEvents.offer(event)
        }
    }

    var suppressNext = false

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Once the observer handles the current event, the next queued one is posted.
        super.observe(owner, LambdaObserver<T> { t: T? ->
            val wasHandledBefore = t!!.handled
            observer.onChanged(t)
            val isHandledNow = t.handled
            // Only an event's change from unhandled to handled releases the queue, so an event
            // redelivered after it was handled posts nothing.
            if (!wasHandledBefore && isHandledNow) {
                // Skips one release: busy stays 1 and queued events wait for the next handled
                // event.
                if (suppressNext) {
                    suppressNext = false
                } else {
                    busy.set(0)
                    // busy is reset first so that the polled event is posted rather than queued
                    // again.
                    pendingEvents.poll()?.let { postEvent(it) }
                }
            }
        })
    }
}
