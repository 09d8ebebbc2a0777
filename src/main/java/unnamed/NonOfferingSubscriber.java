package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.internal.fuseable.QueueSubscription;

/**
 * Default implementation for the offer() methods.
 */
public abstract class NonOfferingSubscriber<T> extends AtomicInteger implements QueueSubscription<T> {
    /**
     * Default serialization ID.
     */
    private static final long serialVersionUID = -6671519529404341862L;

    /**
     * Always throws UnsupportedOperationException, and being final, subclasses cannot change that.
     */
    @Override
	public final boolean offer(T v) {
		// Should not be called.
		throw new UnsupportedOperationException("Should not be called!");
	}

    /**
     * Always throws UnsupportedOperationException, like the single-value offer.
     */
    @Override
	public final boolean offer(T v1, T v2) {
		// Should not be called.
		throw new UnsupportedOperationException("Should not be called!");
	}

}
