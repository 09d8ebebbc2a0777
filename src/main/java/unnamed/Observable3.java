package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Observable data; the function supplied to {@link #subscribe(Function1)} is invoked for provided values.
 */
public interface Observable3<T> {

    /**
     * Register an observer.
     *
     * @param onData the function to call on data updates
     */
    void subscribe(@androidx.annotation.NonNull Function1<? super T, Unit> onData);
}
