/*
 * An observer-style callback that receives a disposable on subscribe, then items, an error or
 * completion.
 */
package unnamed;

import io.reactivex.annotations.NonNull;

public interface SubscriberCallback<T> 
{

    void onSubscribe(@NonNull Disposable disposable);

    void onComplete();

    void onError(@NonNull Throwable error);

    void onNext(@NonNull T data);
}
