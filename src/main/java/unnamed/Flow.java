package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * A stream of values that are handed to a collector by a suspending call.
 */
public interface Flow<T> {
    /**
     * The Object return lets a suspending call hand back a suspension marker.
     */
    @InternalApi
    @Nullable2
    public abstract Object collect(@NonNull2 FlowCollector<? super T> collector, @NonNull2 Continuation<? super Unit> continuation);
}
