/*
 * Stores values and notification markers in chained arrays, then replays them in insertion order
 * to an observer. add fills the tail array. When it is full, add links a new array from the old
 * tail and continues in the new one. drainTo walks from the head, delivering values,
 * subscriptions, completion or error.
 */
package unnamed;

import java.io.InputStream;
import java.util.List;

/**
 * Append-only buffer made of linked fixed-size arrays; the last slot of each array links to the next one.
 */
public class ObserverBuffer {

    public final int capacity;
    public Object tail;
    public final Object head;

    /**
     * Counts only the slots used in the current tail array, and resets to zero each time a new
     * array is linked.
     */
    public int size;

    public ObserverBuffer(int capacity) {
        this.capacity = capacity;
        Object n = new Object[capacity + 1];
        this.head = n;
        this.tail = n;
    }

    public ObserverBuffer(int capacity, List items, int size, InputStream stream) {
        this.capacity = capacity;
        this.head = items;
        this.size = size;
        this.tail = stream;
    }

    public void add(Object value) {
        int c = capacity;
        int s = size;
        if (s == c) {
            Object[] n = new Object[c + 1];
            ((Object[])tail)[c] = n;

            tail = n;
            s = 0;
        }
        ((Object[])tail)[s] = value;
        size = s + 1;
    }

    @SuppressWarnings("unchecked")
    public <U> boolean drainTo(Observer2<? super U> observer) {
        Object[] h = (Object[])head;
        int c = capacity;

        while (h != null) {
            for (int i = 0; i < c; i++) {
                Object v = h[i];
                // A null slot ends the scan of this array, and the walk moves to the next linked
                // array. In the partly filled tail that link is null, so the walk ends there.
                if (v == null) {
                    break;
                } else {
                    boolean isp = false;
                    if (v == NotificationLite.COMPLETE) {
                        observer.onComplete();
                        isp = true;
                    } else if (v instanceof NotificationLite.ErrorNotification) {
                        observer.onError(((NotificationLite.ErrorNotification)v).error);
                        isp = true;
                    } else if (v instanceof NotificationLite.Subscription) {
                        observer.onSubscribe(((NotificationLite.Subscription)v).subscription);
                    } else {
                        observer.onNext((U)v);
                    }
                    if (isp) {
                        // Returns true once completion or an error has been delivered. False means
                        // the chain ran out without a terminal marker.
                        return true;
                    }
                }
            }
            h = (Object[])h[c];
        }
        return false;
    }
}
