package unnamed;

/**
 * Receiver for a single value or an error. Every argument is marked non-null.
 */
public interface ResultObserver<T> {

  void onSubscribe(@NonNullMarker Disposable disposable);

  void onError(@NonNullMarker Throwable throwable);

  void onSuccess(@NonNullMarker T result);
}
