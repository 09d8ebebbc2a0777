/*
 * Wraps another ActionHandler and answers speaker requests in terms of a Bluetooth headset.
 * supportsAction reports support only while a headset is connected and the wrapped handler also
 * agrees. Starting, accepting and toggling the speaker call enableBluetoothHeadset(true) and then
 * ask the wrapped handler to set the speaker off; ending a call calls
 * enableBluetoothHeadset(false). reset subscribes this object to headset events and release
 * unsubscribes it, so the two calls go in pairs. A connection change queues a DeviceEventTask
 * unless the speakerphone is already on.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.platform.PlatformService;

import sg.caltevia.tpg4gvoice.utils.DeviceUtils;
import sg.caltevia.tpg4gvoice.utils.HeadsetBluetoothController;

public class BluetoothLoudSpeakerHandler extends DelegatingFeatureChecker implements HeadsetBluetoothController.HeadsetStateListener {
    private static final String TAG = "BluetoothHeadsetNotSupportLoudSpeakerHandler";

    public BluetoothLoudSpeakerHandler(@NonNull ActionHandler actionHandler) {
        super(actionHandler);
    }

    @Override
    public boolean supportsAction(@CallBase.StateFlag int state) {
        // The headset check runs first, so the wrapped handler is not asked at all when no headset
        // is connected.
        return DeviceUtils.isBluetoothHeadsetConnected() && actionHandler.supportsAction(state);
    }

    @Override
    public void onConnectionChanged(final boolean connected) {
        UiLog.debug(TAG, "onBluetoothHeadsetConnected", "connected=" + connected);
        // With the speakerphone on, the event is only logged and no task is queued.
        if (PlatformService.getInstance().isSpeakerphoneOn()) {
            UiLog.debug(TAG, "onBluetoothHeadsetConnected", "loudSpeaker is enable");
        } else {
            WmcTask.Builder builder = new WmcTask.Builder(TAG + ".onBluetoothHeadsetConnected");
            // The event is handled through ThreadManager at priority 1 rather than on the calling
            // thread; the task receives the connected flag and 1.
            builder.priority = 1;
            builder.setRunnable(new DeviceEventTask(connected, 1));
            ThreadManager.execute2(builder.build());
        }
    }

    @Override
    public void acceptCall(boolean isVideo, @NonNull final SpeakerStateListener speakerStateListener) {
        UiLog.debug(TAG, "acceptCall", "isVideo=" + isVideo);
        DeviceUtils.enableBluetoothHeadset(true);
        // The speaker is always set off here, and the caller's listener is handed on to the
        // wrapped handler.
        actionHandler.setState(false, speakerStateListener);
    }

    @Override
    public void upgradeCall(@NonNull final SpeakerStateListener speakerStateListener) {
        UiLog.debug(TAG, "upgradeCall", "");
        // Upgrading and downgrading change no routing; they only publish the current isEnabled()
        // value.
        CallRegistry.notifyLoudSpeakerStateChanged(isEnabled());
    }

    @Override
    public void reset() {
        DeviceUtils.subscribeBluetoothHeadsetEvents(this);
    }

    @Override
    public boolean isLoudSpeakerActionAvailable() {
        UiLog.debug(TAG, "isLoudSpeakerActionAvailable", "");
        // Always false, so the loudspeaker action is never offered while this handler is in use.
        return false;
    }

    @Override
    public void downgradeCall(@NonNull SpeakerStateListener speakerStateListener) {
        UiLog.debug(TAG, "downgradeCall", "");
        CallRegistry.notifyLoudSpeakerStateChanged(isEnabled());
    }

    @Override
    public void release() {
        DeviceUtils.unsubscribeBluetoothHeadsetEvents(this);
    }

    @Override
    public void loudSpeakerAction(boolean on, @NonNull SpeakerStateListener speakerStateListener) {
        UiLog.debug(TAG, "loudSpeakerAction", "turnOn=" + on);
        // The on argument is used only in the log: the headset is enabled and the speaker set off
        // whichever way the user toggled.
        DeviceUtils.enableBluetoothHeadset(true);
        actionHandler.setState(false, speakerStateListener);
    }

    @Override
    public void endCall(@NonNull final SpeakerStateListener speakerStateListener) {
        UiLog.debug(TAG, "endCall", "");
        // endCall is the only method here that disables the headset.
        DeviceUtils.enableBluetoothHeadset(false);
        actionHandler.setState(false, speakerStateListener);
    }

    @Override
    public void startCall(boolean isVideo, @NonNull final SpeakerStateListener speakerStateListener) {
        UiLog.debug(TAG, "startCall", "isVideo=" + isVideo);
        DeviceUtils.enableBluetoothHeadset(true);
        actionHandler.setState(false, speakerStateListener);
    }
}
