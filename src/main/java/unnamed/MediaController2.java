/*
 * Keeps audio in step with call events. When a call starts it posts a task that stops audio
 * through the MediaManagerImpl singleton; every other call callback does nothing, and
 * supportsCallTypeChange answers false. registerListeners attaches this object to three sources:
 * the calls manager, the configuration cache and the telephony manager's SIM slot events.
 * unregisterListeners detaches it from the same three. A configuration or SIM slot change only
 * re-attaches the call listener, leaving the other two registrations as they are.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.ITelephonyManager;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

/**
 * Listens to call, configuration and SIM slot events and keeps the media handling in step with the calls.
 */
public class MediaController2 implements ConfigurationCache.ConfigChangeListener, ITelephonyManager.SIMSlotChangedListener, CallOperationListener {

    private static final String TAG = "MediaController";

    /**
     * Stops audio at once, on the caller's thread, when no call is active. It registers no
     * listeners, so registerListeners must still be called before onCallStarted can fire.
     */
    public MediaController2(boolean isCallActive) {
        if (!isCallActive) {
            MediaManagerImpl.getInstance().stopAudio();
        }
    }

    @WorkerThread
    @Override
    public void onCallUpdated(@NonNull CallBase call) {

    }

    @WorkerThread
    @Override
    public void onCallEstablished(@NonNull CallBase call) {

    }

    @WorkerThread
    @Override
    public void onParticipantUpdate(@NonNull CallBase call) {

    }

    @WorkerThread
    @Override
    public void onCallQualityStateChanged(@NonNull CallBase call) {

    }

    @WorkerThread
    @Override
    public void onCallEnded(@NonNull CallBase call) {

    }

    @Override
    public void onCallAudioStatusChanged(@NonNull CallBase call) {

    }

    @WorkerThread
    @Override
    public void onCallsChanged(@NonNull CallBase updatedCall, @NonNull CallBase otherActivelyCall, int otherActiveCallId, boolean calledOnOther) {

    }

    @WorkerThread
    @Override
    public boolean supportsCallTypeChange(@NonNull CallBase call, @NonNull CallDefinitions.CallType eNewCallType) {
        // Refuses every call type change, whatever the call or the new type.
        return false;
    }

    @WorkerThread
    @Override
    public void onCallStarted(@NonNull CallBase call) {
        UiLog.debug(TAG, "onCallStarted", "call=" + call);

        // The task name becomes "MediaController.onCallStarted" from TAG. The onMainThread flag
        // asks for stopAudio to run on the main thread rather than on the worker thread this
        // callback arrives on.
        WmcTask.Builder builder = new WmcTask.Builder(TAG + ".onCallStarted");
        builder.onMainThread = true;
        builder.setRunnable(() -> MediaManagerImpl.getInstance().stopAudio());
        ThreadManager.execute2(builder.build());
    }

    @WorkerThread
    @Override
    public void onCallTypeModified(@NonNull CallBase call, @NonNull CallDefinitions.CallType callType, @NonNull CallDefinitions.ModifyCallTypeStateReason reason) {

    }

    /**
     * Removes this object from the same three sources that registerListeners adds it to.
     */
    public void unregisterListeners() {
        removeCallListener();
        ConfigurationCache.INSTANCE.listeners.remove(this);
        PlatformService.getInstance().deviceController().getTelephonyManager().removeSIMSlotChangedListener(this);
    }

    @Override
    public void onConfigChanged(@NonNull Configuration configuration, boolean b) {
        // Removal comes first so that repeated changes do not stack extra registrations on a
        // manager that allows duplicates. Neither the configuration nor the boolean flag is read.
        removeCallListener();
        addCallListener();
    }

    public void registerListeners() {
        addCallListener();
        ConfigurationCache.INSTANCE.listeners.add(this);
        PlatformService.getInstance().deviceController().getTelephonyManager().addSIMSlotChangedListener(this);
    }

    public final void addCallListener() {
        CallsManager.getInstance().addCallEventListener(this);
    }

    public final void removeCallListener() {
        CallsManager.getInstance().removeCallEventListener(this);
    }

    @Override
    public void onSIMSlotChanged(SIMSlotInfo simSlotInfo) {
        // Same remove-then-add as onConfigChanged; the SIM slot info itself is ignored.
        removeCallListener();
        addCallListener();
    }
}
