package unnamed;

/**
 * Tells CallsManagerImpl's action listeners that a call flag changed: kind 0 mute, 1 hold, 2 hidden
 * video (CallStateListener.onCallDisconnected, onCallConnected and onCallMuted carry these, as in
 * the manager). flag is the new value, success the result of the request.
 */
public final class CallFlagRunnable implements Runnable {

    public final CallsManagerImpl manager;
    public final CallBase call;
    public final boolean flag;
    public final boolean success;
    public final int kind;

    public CallFlagRunnable(CallsManagerImpl manager, CallBase call, boolean flag, boolean success, int kind) {
        this.manager = manager;
        this.call = call;
        this.flag = flag;
        this.success = success;
        this.kind = kind;
    }

    @Override
    public void run() {
        for (CallStateListener listener : manager.actionListeners) {
            switch (kind) {
                case 0:
                    listener.onCallDisconnected(call, flag, success);
                    break;
                case 1:
                    listener.onCallConnected(call, flag, success);
                    break;
                default:
                    listener.onCallMuted(call, flag, success);
                    break;
            }
        }
    }
}
