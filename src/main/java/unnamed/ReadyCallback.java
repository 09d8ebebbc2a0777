package unnamed;

/**
 * Subscriber whose onSubscribe is always handed a non-null cancellable request.
 */
public interface ReadyCallback<T> extends DataSubscriber<T> {
    @Override
    void onSubscribe(@androidx.annotation.NonNull CancellableRequest cancellableRequest);
}
