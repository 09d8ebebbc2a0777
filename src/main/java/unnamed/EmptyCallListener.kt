package unnamed

import com.dortatra.wcl.CallDefinitions

/**
 * No-op base for CallOperationListener, so a subclass overrides only the callbacks it needs.
 */
open class EmptyCallListener : CallOperationListener {
    override fun onCallCreated(call: CallBase) {}

    override fun onCallRemoved(call: CallBase) {}

    override fun onCallAnswered(call: CallBase) {}

    override fun onCallHeld(call: CallBase) {}

    /**
     * Every requested call type change is refused.
     */
    override fun onCallTypeChangeRequested(call: CallBase, newCallType: CallDefinitions.CallType) =
        false

    override fun onCallRinging(call: CallBase) {}

    override fun onCallTerminated(call: CallBase) {}

    override fun onCallSwitched(call: CallBase, previousCall: CallBase, what: Int, extra: Boolean) {}

    override fun onCallTypeChanged(
        call: CallBase,
        newCallType: CallDefinitions.CallType,
        modifyCallTypeStateReason: CallDefinitions.ModifyCallTypeStateReason,
    ) {}
}
