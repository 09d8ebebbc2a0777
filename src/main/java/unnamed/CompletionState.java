package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.jvm.JvmField;

/**
 * Holds a failure cause together with a flag telling whether it was already handled.
 */
public class CompletionState {
    /**
     * The updater finds _handled by name, so that field must stay a volatile int called _handled.
     */
    public static final AtomicIntegerFieldUpdater HANDLED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(CompletionState.class, "_handled");
    @androidx.annotation.NonNull
    @JvmField
    public final Throwable cause;
    public volatile int _handled;

    /**
     * When bit 2 of the mask is set, handled is false whatever was passed. Example: a mask of 2
     * gives false.
     */
    public CompletionState(Throwable cause, boolean handled, int defaultsMask) {
        // The 2 bit in the mask means "handled" was omitted and defaults to false
        boolean isHandled = (defaultsMask & 2) != 0 ? false : handled;
        this.cause = cause;
        _handled = isHandled ? 1 : 0;
    }

    public final boolean isHandled() {
        return _handled != 0;
    }

    @Override
    @androidx.annotation.NonNull
    public String toString() {
        return getClass().getSimpleName() + "[" + cause + "]";
    }
}
