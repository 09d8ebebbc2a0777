package unnamed;

import io.reactivex.annotations.NonNull;

/**
 * Unchecked exception wrapping a cause with a message.
 *
 */
@ApiMarker
public final class WrappedRuntimeException extends RuntimeException {

    /**
     * Construction.
     *
     * @param message The message describing the exception.
     * @param cause   The exception to wrap.
     */
    public WrappedRuntimeException(@NonNull String message, @NonNull Throwable cause) {
        // The cause stays chained so stack traces show the original failure.
        super(message, cause);
    }
}
