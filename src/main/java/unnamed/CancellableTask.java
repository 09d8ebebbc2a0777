package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A background task that can be cancelled. Cancelling only sets the flag; the running task has to
 * check it itself to stop.
 */
public abstract class CancellableTask implements Runnable {

    public final AtomicBoolean cancelled = new AtomicBoolean(false);
}
