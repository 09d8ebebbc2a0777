package unnamed;

/**
 * Base of the completion handlers registered on a job ({@link ThrowableCallback}).
 */
public abstract class BaseCallback {
}
