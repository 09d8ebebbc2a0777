package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * An executor that runs tasks on the same thread they are submitted.
 */
public final class DirectExecutor implements Executor {
    @Override
    public final void execute(@NonNull Runnable command) {
        // Runs inline on the caller's thread; anything the task throws reaches the caller of
        // execute.
        command.run();
    }
}
