/*
 * Size check callback that queues follow-up work for the pre-processor on ThreadManager. onStart
 * queues a ResizeTask with action 1. onStop queues a ResultRunnable with action 0, carrying the
 * items, the index and the size category captured at construction.
 */
package unnamed;

import android.util.SparseArray;

public class ResizeTask2 implements SizeCheckCallback {
    public final PreProcessorParams preProcessor;
    public final SparseArray items;
    /**
     * Used only by onStop, together with items and sizeCategory; onStart needs only preProcessor.
     */
    public final int index;
    public final SizedTransformation.SizeCategory sizeCategory;

    public ResizeTask2(PreProcessorParams preProcessor, SparseArray sparseArray, int i, SizedTransformation.SizeCategory imageSizeOption) {
        this.preProcessor = preProcessor;
        this.items = sparseArray;
        this.index = i;
        this.sizeCategory = imageSizeOption;
    }

    @Override
    public void onStart() {
        // The .7 and .6 suffixes keep the two queued tasks apart in task names.
        WmcTask.Builder builder = new WmcTask.Builder("PreProcessor".concat(".processResizeOptions.7"));
        PreProcessorParams preProcessor = this.preProcessor;
        builder.setRunnable(new ResizeTask(preProcessor, 1));
        ThreadManager.execute2(new WmcTask(builder));
    }

    @Override
    public void onStop() {
        WmcTask.Builder builder = new WmcTask.Builder("PreProcessor".concat(".processResizeOptions.6"));
        PreProcessorParams preProcessor = this.preProcessor;
        SparseArray sparseArray = this.items;
        int i = this.index;
        SizedTransformation.SizeCategory imageSizeOption = this.sizeCategory;
        builder.setRunnable(new ResultRunnable(preProcessor, sparseArray, i, imageSizeOption, 0));
        ThreadManager.execute2(new WmcTask(builder));
    }
}
