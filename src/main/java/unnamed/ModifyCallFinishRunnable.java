/*
 * Holds one finished call-type change (call, new type, reason) captured at construction, and on
 * run hands the same three values to each listener in the manager's operationListeners.
 */
package unnamed;

import com.dortatra.wcl.CallDefinitions;

/**
 * Tells CallsManagerImpl's operation listeners that a change of call type is over.
 */
public final class ModifyCallFinishRunnable implements Runnable {

    public final CallsManagerImpl manager;
    public final CallBase call;
    public final CallDefinitions.CallType callType;
    public final CallDefinitions.ModifyCallTypeStateReason reason;

    public ModifyCallFinishRunnable(CallsManagerImpl manager, CallBase call, CallDefinitions.CallType callType,
            CallDefinitions.ModifyCallTypeStateReason reason) {
        this.manager = manager;
        this.call = call;
        this.callType = callType;
        this.reason = reason;
    }

    @Override
    public void run() {
        // The list is read when run executes, not when the task is built, so listeners added in
        // between also hear the change.
        for (CallOperationListener listener : manager.operationListeners) {
            listener.onCallTypeModified(call, callType, reason);
        }
    }
}
