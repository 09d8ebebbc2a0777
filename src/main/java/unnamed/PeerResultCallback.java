package unnamed;

/**
 * Receives the result a {@link ListenerRegistry} loads for it.
 */
public interface PeerResultCallback<T> {
    void onResult(T result);
}
