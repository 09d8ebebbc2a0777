/*
 * Base for RxJava operators that wrap a source Observable of T and emit R; a null source throws
 * NullPointerException with the message "source is null".
 */
package unnamed;

import java.util.Objects;
import io.reactivex.Observable;

public abstract class UpstreamObservable<T, R> extends Observable<R> {

    public final Observable<T> upstream;

    public UpstreamObservable(Observable<T> source) {
        this.upstream = Objects.requireNonNull(source, "source is null");
    }
}
