package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import com.calmetra.wmc.imagelibrary.gpuimage.GpuImageRenderer;

/**
 * Puts a filter on a renderer; queued on the renderer's draw thread.
 */
public class FilterChangeTask implements Runnable {

    public final GpuImageRenderer renderer;
    public final GPUImageFilter filter;

    public FilterChangeTask(GpuImageRenderer renderer, GPUImageFilter filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        renderer.setFilter(filter);
    }
}
