/*
 * Records suppressed throwables per exception in a shared map whose keys are weak references to
 * the exception, so each list can be dropped once its exception is collected.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public final class SuppressionRecorder extends ThrowableStrategyBase {
    public final TaggedPayload cache = new TaggedPayload(6);

    @Override
    public final void addSuppressed(Throwable exception, Throwable suppressed) {
        // This check runs before the null check, so passing null for both arguments raises
        // IllegalArgumentException rather than NullPointerException.
        if (suppressed == exception) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        } else {
            Objects.requireNonNull(suppressed, "The suppressed exception cannot be null.");
            TaggedPayload payload = cache;

            // Drop entries whose throwables have been collected
            for (Reference reference = ((ReferenceQueue) payload.secondary).poll(); reference != null; reference = ((ReferenceQueue) payload.secondary).poll()) {
                ((ConcurrentHashMap) payload.primary).remove(reference);
            }

            // The lookup key carries no queue; only the key that is actually stored is registered,
            // so only stored keys get enqueued and purged by the loop above.
            ThrowableWeakReference throwableWeakReference = new ThrowableWeakReference(exception, null);
            List<Throwable> list = (List<Throwable>) ((ConcurrentHashMap) payload.primary).get(throwableWeakReference);
            if (list == null) {
                list = new Vector(2);
                ThrowableWeakReference throwable =  new ThrowableWeakReference(exception, (ReferenceQueue) payload.secondary);
                // If another thread stored a list first, putIfAbsent returns that list and it is
                // used instead, so no suppressed throwable is lost.
                List other = (List) ((ConcurrentHashMap) payload.primary).putIfAbsent(throwable, list);
                if (other != null) {
                    list = (List<Throwable>) other;
                }
            }

            ((List) (list)).add(suppressed);
        }
    }
}
