/*
 * No-op implementation of CallOperationListener: every callback does nothing, so subclasses
 * override only the call events they care about.
 */
package unnamed

import com.dortatra.wcl.CallDefinitions

open class EmptyCallListener : CallOperationListener {
    override fun onCallStarted(call: CallBase) {}

    override fun onCallEnded(call: CallBase) {}

    override fun onCallEstablished(call: CallBase) {}

    override fun onParticipantUpdate(call: CallBase) {}

    /**
     * Reports no support for changing the call type of any call; a subclass that allows type
     * changes must override this.
     */
    override fun supportsCallTypeChange(call: CallBase, newCallType: CallDefinitions.CallType) =
        false

    override fun onCallAudioStatusChanged(call: CallBase) {}

    override fun onCallUpdated(call: CallBase) {}

    override fun onCallQualityStateChanged(call: CallBase) {}

    override fun onCallsChanged(call: CallBase, previousCall: CallBase, what: Int, extra: Boolean) {}

    override fun onCallTypeModified(
        call: CallBase,
        newCallType: CallDefinitions.CallType,
        modifyCallTypeStateReason: CallDefinitions.ModifyCallTypeStateReason,
    ) {}
}
