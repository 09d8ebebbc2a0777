package unnamed;

/**
 * Observer2 callback that re-declares onSubscribe with a non-null CancellableRequest.
 */
public interface ReadyCallback<T> extends Observer2<T> {
    @Override
    void onSubscribe(@androidx.annotation.NonNull CancellableRequest cancellableRequest);
}
