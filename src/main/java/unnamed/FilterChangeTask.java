package unnamed;

import com.calmetra.wmc.imagelibrary.gpuimage.GpuImageRenderer;

/**
 * Puts a filter on a renderer; queued on the renderer's draw thread.
 */
public class FilterChangeTask implements Runnable {

    public final GpuImageRenderer renderer;
    public final GpuFilter filter;

    public FilterChangeTask(GpuImageRenderer renderer, GpuFilter filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        renderer.setFilter(filter);
    }
}
