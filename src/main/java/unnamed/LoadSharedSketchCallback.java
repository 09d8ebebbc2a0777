package unnamed;

import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;

/**
 * Receives a shared sketch that ended (failed, closed or cancelled), loaded again with all its
 * actions, and stores its final snapshot: the drawing is built from the actions off the
 * main thread.
 */
public final class LoadSharedSketchCallback implements EnrichedCallingAPI.LoadSharedModuleDataCallback {

    public static final LoadSharedSketchCallback INSTANCE = new LoadSharedSketchCallback();

    private LoadSharedSketchCallback() {
    }

    @Override
    public void onSharedModuleDataLoaded(EnrichedCallingSharedModuleData data) {
        if (data == null) {
            UiLog.warn("SharedSketchAndMapManager", "loadSharedSketch", "no data loaded");
            return;
        }
        WmcTask.Builder builder = new WmcTask.Builder("SharedSketchAndMapManager.loadSharedSketch.snapshot");
        builder.setRunnable(new CreateSharedSketchSnapshotWork(data.getId(), data.getActions()));
        ThreadManager.execute2(builder.build());
    }
}
