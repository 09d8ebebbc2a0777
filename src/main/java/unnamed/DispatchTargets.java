package unnamed;

import java.util.Objects;

/**
 * Checks on the target of a dispatcher runnable (DispatchRunnable6) before its kind runs.
 */
public final class DispatchTargets {

    private DispatchTargets() {
    }

    /** A kind that needs a target fails at once, with a clear message, when it has none. */
    public static void verify(Object target) {
        Objects.requireNonNull(target, "dispatch target");
    }
}
