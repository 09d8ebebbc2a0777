package unnamed;

/**
 * Something shown while a result is awaited; the listener of that result hides it on every
 * outcome.
 */
public interface LoadingIndicator {

    void hide();
}
