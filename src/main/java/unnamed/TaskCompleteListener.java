package unnamed;

import androidx.annotation.NonNull;

public final class TaskCompleteListener implements OnTaskComplete {
    public final TaskRegistry owner;
    public final TaskSource task;

    public TaskCompleteListener(final TaskRegistry owner, final TaskSource task) {
        super();
        this.owner = owner;
        this.task = task;
    }

    /**
     * Removes the task captured at construction, not the argument, from the owner's collection.
     */
    @Override
    public final void onComplete(@NonNull final Task task) {
        this.owner.tasks.remove(this.task);
    }

    /**
     * Completion reported without a task (BitmapLoadTask2): the captured task leaves the owner's
     * collection the same way.
     */
    public final void onComplete() {
        this.owner.tasks.remove(this.task);
    }
}
