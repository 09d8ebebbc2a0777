package unnamed;

import sg.caltevia.tpg4gvoice.calls.CallsManager;

public final class CallVolumeUpdater implements Runnable {

    public static final CallVolumeUpdater INSTANCE = new CallVolumeUpdater();

    @Override
    public final void run() {
        CallBase call = CallUtils.getCurrentCall();
        // Nothing happens without a current holdable call. The camera id switchCamera returns is
        // handed to the call's handler.
        if (call != null && call.isHoldable()) {
            int volume = WmcVideoDeviceFactory.instance.switchCamera(call.getUri());
            CallsManager.getInstance().setParticipantStatus(call.getPeer(), volume);
        }
    }
}
