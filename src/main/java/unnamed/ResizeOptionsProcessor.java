/*
 * Turns start and stop callbacks into background tasks handed to ThreadManager, each named with
 * its own suffix. onStart runs a TaskRunnable over the shared parameters only, while onStop runs a
 * ConditionalNotifyRunnable.
 */
package unnamed;

import android.util.SparseArray;

public class ResizeOptionsProcessor implements SizeCheckCallback
{
    public final PreProcessorParams producerContext;
    public final SparseArray resizeOptions;
    public final int mode;

    public ResizeOptionsProcessor(PreProcessorParams ctx, SparseArray options, int mode) {
        this.producerContext = ctx;
        this.resizeOptions = options;
        this.mode = mode;
    }

    @Override
    public void onStart()
    {
        WmcTask.Builder taskBuilder = new WmcTask.Builder("PreProcessor".concat(".processResizeOptions.4"));
        PreProcessorParams ctx = this.producerContext;
        taskBuilder.setRunnable(new TaskRunnable(ctx));
        WmcTask task = taskBuilder.build();
        ThreadManager.submit(task);
    }

    @Override
    public void onStop()
    {
        WmcTask.Builder taskBuilder = new WmcTask.Builder("PreProcessor".concat(".processResizeOptions.3"));

        PreProcessorParams ctx = this.producerContext;
        SparseArray resizeOption = this.resizeOptions;
        // Unlike onStart, this task also receives the resize options and mode captured at
        // construction, plus 0.
        ConditionalNotifyRunnable runnable = new ConditionalNotifyRunnable(ctx, resizeOption, this.mode, 0);

        taskBuilder.setRunnable(runnable);
        WmcTask task = new WmcTask(taskBuilder);
        ThreadManager.submit(task);
    }
}
