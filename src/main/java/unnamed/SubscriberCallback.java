package unnamed;

/**
 * Four subscription callbacks. Every parameter is marked with NonNullMarker.
 */
public interface SubscriberCallback<T> 
{

    void onSubscribe(@NonNullMarker Disposable disposable);

    void onComplete();

    void onError(@NonNullMarker Throwable error);

    void onNext(@NonNullMarker T data);
}
