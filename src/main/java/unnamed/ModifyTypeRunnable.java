package unnamed;

/**
 * Tells CallsManagerImpl's action listeners how a request to change a call's type was answered:
 * kind 0 rejected, 1 accepted, 2 cancelled (CallStateListener.onCallRinging, onCallHeld and
 * onCallResumed carry these results, as in the manager).
 */
public final class ModifyTypeRunnable implements Runnable {

    public final CallsManagerImpl manager;
    public final CallBase call;
    public final boolean success;
    public final int kind;

    public ModifyTypeRunnable(CallsManagerImpl manager, CallBase call, boolean success, int kind) {
        this.manager = manager;
        this.call = call;
        this.success = success;
        this.kind = kind;
    }

    @Override
    public void run() {
        for (CallStateListener listener : manager.actionListeners) {
            switch (kind) {
                case 0:
                    listener.onCallRinging(call, success);
                    break;
                case 1:
                    listener.onCallHeld(call, success);
                    break;
                default:
                    listener.onCallResumed(call, success);
                    break;
            }
        }
    }
}
