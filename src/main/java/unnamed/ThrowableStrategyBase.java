package unnamed;

/**
 * A way of attaching a suppressed throwable to another one; SuppressedExceptionStrategy uses the
 * platform's own, SuppressionRecorder keeps them on the side.
 */
public abstract class ThrowableStrategyBase {

    public abstract void addSuppressed(Throwable exception, Throwable suppressed);
}
