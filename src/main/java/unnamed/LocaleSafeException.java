/*
 * Checked exception with a message; a non-null message is lower-cased in the US locale and the
 * result is discarded.
 */
package unnamed;

import java.util.Locale;
import java.util.Objects;

public final class LocaleSafeException extends Exception {

  public LocaleSafeException(String message) {
    super(message);
    if (message != null) {
      Objects.requireNonNull(message.toLowerCase(Locale.US));
    }
  }
}
