package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;

/**
 * Both sides asked for a shared session at the same time: the incoming session is rejected and
 * the own pending outgoing one is stopped (resetSession), so that neither starts.
 */
public final class CancelSessionsRunnable implements Runnable {
    public final SharedSketchAndMapManagerImpl manager;
    public final EnrichedCallingSharedModuleData incomingSession;

    public CancelSessionsRunnable(SharedSketchAndMapManagerImpl manager, EnrichedCallingSharedModuleData incomingSession) {
        this.manager = manager;
        this.incomingSession = incomingSession;
    }

    @Override
    public void run() {
        UiLog.debug("SharedSketchAndMapManager", "cancelAllSessions", ToStringUtils.describeEnrichedCallingData(incomingSession));
        switch (incomingSession.getServiceType()) {
            case SERVICE_TYPE_SHAREDSKETCH:
                COMLibApp.comLibInstance().apis().enrichedCalling().rejectSharedSketch(incomingSession.getId());
                break;
            case SERVICE_TYPE_SHAREDMAP:
                COMLibApp.comLibInstance().apis().enrichedCalling().rejectSharedMap(incomingSession.getId());
                break;
            default:
                break;
        }
        manager.resetSession();
    }
}
