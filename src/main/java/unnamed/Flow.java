package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * A stream of values that are handed to a collector by a suspending call.
 */
public interface Flow<T> {
    /**
     * The Object return lets a suspending call hand back a suspension marker.
     */
    @InternalApi
    @androidx.annotation.Nullable
    public abstract Object collect(@androidx.annotation.NonNull FlowCollector<? super T> collector, @androidx.annotation.NonNull Continuation<? super Unit> continuation);
}
