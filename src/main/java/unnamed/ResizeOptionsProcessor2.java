/*
 * Queues background work through ThreadManager when a size check starts or stops. Start runs a
 * TaskRunnable for the processor; stop runs a ConditionalNotifyRunnable with the sparse array, the
 * index and the constant 1. Each task name marks which step queued it.
 */
package unnamed;

import android.util.SparseArray;

public class ResizeOptionsProcessor2
        implements SizeCheckCallback {

    public final PreProcessorParams processor;
    public final SparseArray sparseArray;
    public final int index;

    public ResizeOptionsProcessor2(PreProcessorParams processor,
                                         SparseArray sparseArray,
                                         int index) {
        this.processor = processor;
        this.sparseArray = sparseArray;
        this.index = index;
    }

    @Override
    public void onStart() {
        WmcTask.Builder task = new WmcTask.Builder("PreProcessor" + ".processResizeOptions.5");
        task.setRunnable(new TaskRunnable(processor));
        ThreadManager.execute(task.build());
    }

    @Override
    public void onStop() {
        WmcTask.Builder task = new WmcTask.Builder("PreProcessor" + ".processResizeOptions.4");
        task.setRunnable(new ConditionalNotifyRunnable(processor, sparseArray, index, 1));
        ThreadManager.execute(new WmcTask(task));
    }
}
