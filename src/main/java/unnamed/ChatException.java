package unnamed;

/**
 * Checked exception, so callers must catch or declare it.
 */
public final class ChatException extends Exception {

/**
 * Default constructor
 */
public ChatException() {
}

/**
 * Constructor which accepts message error of type String
 *
 * @param message Error description
 */
public ChatException(final String message) {
  super(message);
}

/**
 * Constructor which accepts message error of type Throwable
 *
 * @param throwable Error description
 */
public ChatException(final Throwable throwable) {
  super(throwable);
}
}
