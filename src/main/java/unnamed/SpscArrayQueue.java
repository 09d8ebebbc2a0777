package unnamed;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Bounded queue for one producer thread and one consumer thread. A null slot means free, and index
 * & mask picks the slot, so the array length is a power of two.
 */
public final class SpscArrayQueue<E>
        extends AtomicReferenceArray<E> implements TimedQueue<E>  {
    private static final long serialVersionUID = -1296597691183856449L;

    /** The maximum lookahead step. */
    public static final Integer MAX_LOOKAHEAD_STEP = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);

    /** Mask value to apply to indices. */
    public final int mask;
    /** The producer index. */
    public final AtomicLong producerIndex;
    /** The consumer index. */
    public final AtomicLong consumerIndex;
    /** The step to use for the lookahead. */
    public final int lookAheadStep;
    /** Producer index up to which the slots are known to be free. */
    public long producerLookAhead;

    /**
     * Constructs an instance with the given capacity.
     */
    public SpscArrayQueue(int capacity) {
        super(AppSettingsHelper.roundUpToPowerOfTwo(capacity));
        this.mask = length() - 1;
        this.producerIndex = new AtomicLong();
        this.consumerIndex = new AtomicLong();
        // Uses the requested capacity, not the rounded one. For example, 100 gives an array of 128
        // and a step of 25. Capacities below 4 give step 0, so every offer checks its own slot.
        lookAheadStep = Math.min(capacity / 4, MAX_LOOKAHEAD_STEP);
    }

    @Override
    public void clear() {
        while (poll() != null || !isEmpty()) ;
    }

    @Override
    public boolean offer(final E e) {
        // Null marks an empty slot, so it cannot be stored.
        Objects.requireNonNull(e, "Null is not a valid element");
        final int mask = this.mask;

        final long index = producerIndex.get();
        final int offset = (int)index & mask;
        // Free space is only checked again once the last verified look-ahead index is reached
        if (index >= producerLookAhead) {
            long look = lookAheadStep + index;
            // The consumer frees slots in order. If the slot a full step ahead is empty, every
            // slot up to it is free too. Otherwise only the current slot is checked.
            if (get(mask & (int)look) == null) {
                producerLookAhead = look;
            } else if (get(offset) != null) {
                return false;
            }
        }
        // The element is written before the producer index advances, so the consumer finds a
        // filled slot before isEmpty turns false.
        lazySet(offset, e);
        producerIndex.lazySet(index + 1);
        return true;
    }

    @androidx.annotation.Nullable
    @Override
    public E poll() {
        final long consumerIndex = this.consumerIndex.get();
        final int offset = (int)consumerIndex & mask;
        final E value = get(offset);
        if(null == value) {
            return null;
        }
        this.consumerIndex.lazySet(consumerIndex + 1);
        // Clearing the slot hands it back to the producer, so it is the last step.
        lazySet(offset, null);
        return value;
    }

    @Override
    public boolean isEmpty() {
        return this.producerIndex.get()
                == this.consumerIndex.get();
    }
}
