package unnamed;

import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;

/**
 * Receives a shared map that ended (failed, closed or cancelled), loaded again with all its
 * actions, and stores its final snapshot: the static map image is built from the actions off the
 * main thread.
 */
public final class LoadSharedMapCallback implements EnrichedCallingAPI.LoadSharedModuleDataCallback {

    public static final LoadSharedMapCallback INSTANCE = new LoadSharedMapCallback();

    private LoadSharedMapCallback() {
    }

    @Override
    public void onSharedModuleDataLoaded(EnrichedCallingSharedModuleData data) {
        if (data == null) {
            UiLog.warn("SharedSketchAndMapManager", "loadSharedMap", "no data loaded");
            return;
        }
        WmcTask.Builder builder = new WmcTask.Builder("SharedSketchAndMapManager.loadSharedMap.snapshot");
        builder.setRunnable(new SharedMapSnapshotTask(data.getId(), data.getActions()));
        ThreadManager.execute2(builder.build());
    }
}
