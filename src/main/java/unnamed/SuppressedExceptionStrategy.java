/*
 * Delegates to Throwable.addSuppressed, which throws when both arguments are the same object.
 */
package unnamed;

public final class SuppressedExceptionStrategy extends ThrowableStrategyBase {
    @Override
    public final void addSuppressed(Throwable throwable, Throwable suppressed) {
        throwable.addSuppressed(suppressed);
    }
}
