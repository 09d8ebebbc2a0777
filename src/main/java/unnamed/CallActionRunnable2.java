/*
 * Deferred action that packs one of four unrelated jobs into a single Runnable. Each constructor
 * records an owner object, two arguments, an int and a boolean, and sets mode; run() casts those
 * fields back to the types its case expects. Mode 0 tells a calls manager's listeners that calls
 * changed. Modes 1 and 3 build and show a call dialog from the call log or a chat, and may then
 * refresh the peer's capabilities. Mode 2 schedules one message and cancels another. The fields
 * only make sense together with the mode their constructor set.
 */
package unnamed;

import com.dortatra.wcl.URI;

import java.util.Collections;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment;
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

public final class CallActionRunnable2 implements Runnable {
    /**
     * Object whose work run() performs; its real type depends on mode and is cast back in the
     * matching case.
     */
    public final Object owner;
    public final Object firstArg;
    public final Object secondArg;
    /**
     * Int passed unchanged to the chosen case: listener argument, call action number or scheduling
     * argument.
     */
    public final int number;
    public final boolean flag;
    /**
     * Selects the case in run(): 0 calls manager, 1 call log, 2 scheduled messages, 3 (handled by
     * the default branch) chat; only the constructors set it.
     */
    public final int mode;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                CallsManagerImpl callsManagerImpl = (CallsManagerImpl) this.owner;
                CallBase callBase = (CallBase) this.firstArg;
                CallBase callBase2 = (CallBase) this.secondArg;
                int i = this.number;
                boolean z = this.flag;
                // Every listener receives the same two calls, int and flag, in the iteration order
                // of the manager's collection.
                for (CallOperationListener operationListener : callsManagerImpl.operationListeners) {
                    operationListener.onCallsChanged(callBase, callBase2, i, z);
                }
                return;
            case 1:
                CallsLogFragment callsLogFragment = (CallsLogFragment) this.owner;
                URI uri = (URI) this.firstArg;
                boolean z2 = this.flag;
                int i2 = this.number;
                VoiceCallActionOption voiceCallActionOption = (VoiceCallActionOption) this.secondArg;
                int i3 = CallsLogFragment.ZERO;
                // Throws NullPointerException for a null fragment before any dialog is built.
                Objects.requireNonNull(callsLogFragment);
                WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CALLS_CALL_FROM_CALL_LOG");
                builder.setTitle(2131886371);
                WmcDialog build = builder.build();
                // The built dialog goes to dispatchCallActions with the number, option, URI and
                // flag, and is shown only after that call returns.
                CallUtils.dispatchCallActions(callsLogFragment.getContext(), i2, voiceCallActionOption, build, uri, z2);
                WmcDialogHelper.showDialog(callsLogFragment, build);
                // When the flag is set, a capability refresh for the peer URI is requested after
                // the dialog is shown, with a callback holding the fragment.
                if (z2) {
                    UiLog.debug(callsLogFragment.logTag, "fetchPeerCapabilities", "request capabilities fetch to: " + uri);
                    CapabilitiesManager.getInstance().refresh(uri, new CapabilityCallback(callsLogFragment), true);
                    return;
                }
                return;
            case 2:
                ScheduleMessagesManagerImpl scheduleMessagesManagerImpl = (ScheduleMessagesManagerImpl) this.owner;
                boolean z3 = this.flag;
                HistoryEntryParcel historyEntryParcel = (HistoryEntryParcel) this.firstArg;
                int i4 = this.number;
                HistoryEntryParcel historyEntryParcel2 = (HistoryEntryParcel) this.secondArg;
                Objects.requireNonNull(scheduleMessagesManagerImpl);
                // Nothing is scheduled unless the flag is set and the control manager reports
                // registration; if either check fails, false is reported to the edit callbacks.
                if (!z3 || !((ControlManagerImpl) ControlManager.getInstance()).isRegistered()) {
                    scheduleMessagesManagerImpl.notifyEditScheduledMessageCallbacks(false);
                    return;
                }
                // Order matters: the new message is scheduled from the first parcel's uri, text
                // and timestamp with the int, success is reported, and only then is the second
                // parcel's entry cancelled by its history id.
                scheduleMessagesManagerImpl.scheduleMessage(historyEntryParcel.uri, historyEntryParcel.text, historyEntryParcel.timestamp, i4);
                scheduleMessagesManagerImpl.notifyEditScheduledMessageCallbacks(true);
                scheduleMessagesManagerImpl.cancelMessages(Collections.singletonList(historyEntryParcel2.historyId), historyEntryParcel2.uri);
                return;
            default:
                BaseChatFragment baseChatFragment = (BaseChatFragment) this.owner;
                URI uri2 = (URI) this.firstArg;
                boolean z4 = this.flag;
                int i5 = this.number;
                VoiceCallActionOption voiceCallActionOption2 = (VoiceCallActionOption) this.secondArg;
                Object obj = BaseChatFragment.LOCK;
                Objects.requireNonNull(baseChatFragment);
                WmcDialog.DialogBuilders.Builder builder2 = WmcDialog.builder("sg.caltevia.tpg4gvoice.CALLS_CALL_FROM_CHAT");
                builder2.setTitle(2131886371);
                WmcDialog build2 = builder2.build();
                // Same sequence as the call-log case, but with the chat dialog id and a
                // PeerCapabilitiesListener for the refresh.
                CallUtils.dispatchCallActions(baseChatFragment.getContext(), i5, voiceCallActionOption2, build2, uri2, z4);
                WmcDialogHelper.showDialog(baseChatFragment, build2);
                if (z4) {
                    UiLog.debug(baseChatFragment.logTag, "fetchPeerCapabilities", "request capabilities fetch to: " + uri2);
                    CapabilitiesManager.getInstance().refresh(uri2, new PeerCapabilitiesListener(baseChatFragment), true);
                    return;
                }
                return;
        }
    }

    /**
     * Mode 0: the calls manager, plus the two calls, int and flag handed to each of its listeners.
     */
    public CallActionRunnable2(CallsManagerImpl callsManagerImpl, CallBase callBase, CallBase callBase2, int i, boolean z) {
        this.mode = 0;
        this.owner = callsManagerImpl;
        this.firstArg = callBase;
        this.secondArg = callBase2;
        this.number = i;
        this.flag = z;
    }

    /**
     * Mode 2: the flag comes second here, unlike the other constructors, so argument order differs
     * from field order.
     */
    public CallActionRunnable2(ScheduleMessagesManagerImpl scheduleMessagesManagerImpl, boolean z, HistoryEntryParcel historyEntryParcel, int i, HistoryEntryParcel historyEntryParcel2) {
        this.mode = 2;
        this.owner = scheduleMessagesManagerImpl;
        this.flag = z;
        this.firstArg = historyEntryParcel;
        this.number = i;
        this.secondArg = historyEntryParcel2;
    }

    /**
     * Mode 3, handled by the default branch of run().
     */
    public CallActionRunnable2(BaseChatFragment baseChatFragment, URI uri, boolean z, int i, VoiceCallActionOption voiceCallActionOption) {
        this.mode = 3;
        this.owner = baseChatFragment;
        this.firstArg = uri;
        this.flag = z;
        this.number = i;
        this.secondArg = voiceCallActionOption;
    }

    /**
     * Mode 1: same argument shape as the chat constructor; only the owner type tells them apart.
     */
    public CallActionRunnable2(CallsLogFragment callsLogFragment, URI uri, boolean z, int i, VoiceCallActionOption voiceCallActionOption) {
        this.mode = 1;
        this.owner = callsLogFragment;
        this.firstArg = uri;
        this.flag = z;
        this.number = i;
        this.secondArg = voiceCallActionOption;
    }
}
