/*
 * Callback receiving a subscription's disposable and either an error or a single success value.
 */
package unnamed;

import io.reactivex.annotations.NonNull;

public interface ResultObserver<T> {

  void onSubscribe(@NonNull Disposable disposable);

  void onError(@NonNull Throwable throwable);

  void onSuccess(@NonNull T result);
}
