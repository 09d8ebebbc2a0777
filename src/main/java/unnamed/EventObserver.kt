package unnamed

import androidx.lifecycle.Observer

class EventObserver<T>(val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {

    override fun onChanged(event: Event<T>) {
        // Content is delivered at most once. Already handled events do nothing.
        event.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
