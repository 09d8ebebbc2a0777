/*
 * Executor that runs each command at once on the calling thread, with no queue or thread switch.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DirectExecutor2 implements Executor {
    public static final Executor INSTANCE = new DirectExecutor2();

    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
