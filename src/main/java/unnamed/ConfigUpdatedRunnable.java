package unnamed;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;

/**
 * A configuration update reached the shared sketch and map manager. When the new configuration
 * no longer offers the shared map, a shared map session in progress is ended.
 */
public final class ConfigUpdatedRunnable implements Runnable {
    public final SharedSketchAndMapManagerImpl manager;

    public ConfigUpdatedRunnable(SharedSketchAndMapManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.currentSession instanceof EnrichedCallingSharedMap && !CallSettings.isSharedMapSupported()) {
            UiLog.debug("SharedSketchAndMapManager", "onConfigurationUpdated", "shared map no longer supported, ending session");
            SharedSessionNotifier.dismissNotification(manager.currentSession.getPeer());
            manager.resetSession();
        }
    }
}
