/*
 * A source that delivers values of T to the observer passed to subscribe.
 */
package unnamed;

import io.reactivex.annotations.NonNull;

public interface ResultSource<T> {

    void subscribe(@NonNull ResultObserver<? super T> observer);
}
