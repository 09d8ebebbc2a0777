/*
 * Shares one Callback instance. Its accept rejects a null emitter, and otherwise
 * Objects.requireNonNull(null) throws a NullPointerException.
 */
package unnamed;

import java.util.Objects;

public final class NoOpConsumer implements Callback {
  public static final Callback INSTANCE = new NoOpConsumer();

    @Override
    public final void accept(Emitter e) {
        Objects.requireNonNull(e);
        Objects.requireNonNull(null);
        throw null;
    }
}
