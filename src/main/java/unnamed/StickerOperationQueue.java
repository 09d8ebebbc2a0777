package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the sticker package operations (install, uninstall, update) one at a time, in the order
 * they were scheduled: the next one starts when the running one reports it finished.
 */
public class StickerOperationQueue {

    private static final String TAG = "StickerOperationQueue";

    /** The operations waiting to run, in schedule order (StickerManager flags them when the store stops). */
    public final Queue<BaseTask> operations = new ArrayDeque<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private BaseTask current;

    /**
     * Queues the operation; it runs once every operation scheduled before it has finished.
     */
    public synchronized void schedule(BaseTask task) {
        UiLog.debug(TAG, "schedule", "task=" + task.getTag());
        task.callback = this;
        task.scheduled = true;
        operations.add(task);
        runNext();
    }

    public synchronized void onOperationStarted(BaseTask task) {
        UiLog.debug(TAG, "onOperationStarted", "task=" + task.getTag());
    }

    /**
     * The running operation ended (finished, failed or canceled): the next one starts.
     */
    public synchronized void onOperationFinished(BaseTask task) {
        UiLog.debug(TAG, "onOperationFinished", "task=" + task.getTag());
        if (current == task) {
            current = null;
        }
        runNext();
    }

    private void runNext() {
        if (current != null || operations.isEmpty()) {
            return;
        }
        current = operations.poll();
        executor.execute(current);
    }
}
