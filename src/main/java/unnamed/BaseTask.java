package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runnable whose run() only delegates to execute(), so subclasses implement execute() and the
 * priority/tag accessors.
 */
public abstract class BaseTask implements Runnable {

    public StickerOperationQueue callback;
    public boolean scheduled;
    /**
     * Set before the task runs to have it end without doing its work.
     */
    public boolean canceled;

    @Override
    public void run() {
        execute();
    }

    /**
     * Defines the work that is done when the task runs.
     */
    public abstract void execute();

    /**
     * Obtains the priority of the task.
     *
     * @return the priority of the task.
     */
    public abstract int getPriority();

    /**
     * Obtains the Tag of the task used for logging.
     *
     * @return task Tag used for logging.
     */
    public abstract String getTag();

    /**
     * Source-retention marker only.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskDef {
    }
}
