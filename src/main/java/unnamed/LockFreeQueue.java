/*
 * Keeps a chain of LockFreeArrayQueue segments behind a single volatile reference, starting with
 * an 8-slot segment. Each operation works on the current segment. When the segment signals that it
 * has been replaced, the caller compare-and-sets _cur to the segment's next() and retries, so any
 * thread can move the queue forward.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeQueue<E> {
    public static final AtomicReferenceFieldUpdater curUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur");
    public volatile Object _cur;

    public LockFreeQueue(boolean singleProducer) {
        _cur = new LockFreeArrayQueue<>(8, singleProducer);
    }

    public final boolean addLast(@androidx.annotation.NonNull E item) {
        while (true) {
            LockFreeArrayQueue current = (LockFreeArrayQueue) this._cur;
            // Code 0 means the item was added, 1 moves on to the next segment and retries, and 2
            // makes addLast return false. Any other code simply loops again.
            switch (current.tryAddLast(item)) {
                case 0:
                    return true;
                case 1:
                    // A failed CAS means another thread has already advanced _cur, so the loop
                    // just reads it again.
                    LockFreeQueue.curUpdater.compareAndSet(this, current, current.next());
                    break;
                case 2:
                    return false;
                default:
            }
        }
    }

    public final void close() {
        while (true) {
            LockFreeArrayQueue current = (LockFreeArrayQueue) this._cur;

            if (current.close()) {
                return;
            }
            LockFreeQueue.curUpdater.compareAndSet(this, current, current.next());
        }
    }

    public final int size() {
        // A single unsynchronized read, so the result is a snapshot. The 30-bit mask keeps the
        // count right after the upper index wraps: 2 - 0x3ffffffe masked gives 4.
        long state = ((LockFreeArrayQueue) this._cur)._state;
        // difference of the two 30-bit indices packed into the state
        return 0x3fffffff & (int)((state & 0xfffffffc0000000L) >> 30) - (int)((state & 0x3fffffffL) >> 0);
    }

    @androidx.annotation.Nullable
    public final E removeFirst()
    {
        while (true) {
            LockFreeArrayQueue current = (LockFreeArrayQueue) this._cur;
            Object result = current.removeFirstOrNull();
            // Only REMOVE_FROZEN causes a retry. Any other value, including null, is returned.
            if (result != LockFreeArrayQueue.REMOVE_FROZEN)
            {
                return (E) result;
            }
            LockFreeQueue.curUpdater.compareAndSet(this, current, current.next());
        }
    }
}
