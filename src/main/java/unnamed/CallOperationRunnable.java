/*
 * One Runnable that carries one of seven deferred call or contact actions. Each constructor stores
 * an operation code from 0 to 6, an owner, two untyped arguments and a success flag. run switches
 * on the code, casts them back and finishes the action on the owner. Code 0 resumes a
 * CallsManagerImpl internal operation, whose trigger action reads its parameters from the
 * operation's extras Bundle. Codes 1 and 2 notify the manager's action listeners. Codes 3 to 5
 * continue a call or capability action on a fragment, and 6 finishes a contact sync. The casts
 * hold because each code is set by exactly one constructor.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.NABDefinitions;
import com.dortatra.wcl.URI;

import java.util.Set;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment;

/** @noinspection ALL */
public final class CallOperationRunnable implements Runnable {

    /**
     * The value is fixed by the constructor used, and run's switch relies on it to know the real
     * types of owner, arg1 and arg2.
     */
    public final int operation;

    public final Object owner;
    /**
     * What these hold depends on operation. For code 0, arg1 is the call id String and arg2 the
     * InternalOperation. For code 6, arg1 is the sync callback and arg2 the NAB error.
     */
    public final Object arg1;
    public final Object arg2;

    /**
     * Outcome of the preceding step. Each branch decides whether a failure stops the action, is
     * passed on, or leads to a different path.
     */
    public final boolean success;

    public CallOperationRunnable(CallsManagerImpl callsManager, String callId, InternalOperation operation, boolean success) {
        this.operation = 0;
        this.owner = callsManager;
        this.arg1 = callId;
        this.arg2 = operation;
        this.success = success;
    }

    public CallOperationRunnable(CallsManagerImpl callsManager, CallBase call, CallDefinitions.ModifyCallType modifyCallType, boolean success) {
        this.operation = 1;
        this.owner = callsManager;
        this.arg1 = call;
        this.arg2 = modifyCallType;
        this.success = success;
    }

    public CallOperationRunnable(CallsManagerImpl callsManager, Peer peer, CallBase call, boolean success) {
        this.operation = 2;
        this.owner = callsManager;
        this.arg1 = peer;
        this.arg2 = call;
        this.success = success;
    }

    public CallOperationRunnable(OngoingCallActionsFragment ongoingCallActionsFragment, URI cleanUri, CallDefinitions.CallType callType, boolean success) {
        this.operation = 3;
        this.owner = ongoingCallActionsFragment;
        this.arg1 = cleanUri;
        this.arg2 = callType;
        this.success = success;
    }

    public CallOperationRunnable(ContactProfileFragment profileFragment, Peer peer, URI uri, boolean success) {
        this.operation = 4;
        this.owner = profileFragment;
        this.arg1 = peer;
        this.arg2 = uri;
        this.success = success;
    }

    public CallOperationRunnable(ContactProfileFragment profileFragment, Capability capability, ParameterItem parameterItem, boolean success) {
        this.operation = 5;
        this.owner = profileFragment;
        this.arg1 = capability;
        this.arg2 = parameterItem;
        this.success = success;
    }

    /**
     * success is the second parameter here, unlike the other constructors, but it is stored in the
     * same field. Code 6 is handled by run's default branch.
     */
    public CallOperationRunnable(ContactSyncHelper contactSyncHelper, boolean success, RemoteContactsCallback syncCallback, NABDefinitions.NABError nabError) {
        this.operation = 6;
        this.owner = contactSyncHelper;
        this.success = success;
        this.arg1 = syncCallback;
        this.arg2 = nabError;
    }

    @Override
    public final void run() {
        switch(this.operation) {
            case 0x0000: {
                CallsManagerImpl callsManager = (CallsManagerImpl) this.owner;
                String callId = (String) this.arg1;
                InternalOperation operation = (InternalOperation) this.arg2;
                boolean success = this.success;

                // The trigger action, not the operation type, chooses the follow-up; the type is
                // only logged.
                int operationType = operation.type;
                int triggerAction = operation.triggerAction;
                Bundle extras = operation.extras;

                UiLog.debug("CallsManagerImpl", "onResumeInternalOperation", "callId=" + callId + " operationType=" + operationType + " triggerAction=" + triggerAction + " success=" + success);

                switch(triggerAction) {
                    // Merge needs success, a live call for callId and the set of call ids in the
                    // extras. The subject may be null, and the start point falls back to an empty
                    // string.
                    case 0x0000: {
                        if (!success) {
                            UiLog.warn("CallsManagerImpl", "onResumeInternalOperation", "merge call operation fail " + callId + ". unable to merge calls");
                            break;
                        }

                        CallBase mergerCall = callsManager.findCallById(callId);
                        if (mergerCall == null) {
                            UiLog.warn("CallsManagerImpl", "onResumeInternalOperation", "There's no active call with id " + callId + ". Unable to merge calls");
                            break;
                        }

                        Set items = (Set) extras.getSerializable("sg.caltevia.tpg4gvoiceMERGE_CALLS_CALL_IDS");
                        String subject = extras.getString("sg.caltevia.tpg4gvoiceMERGE_CALLS_SUBJECT");
                        String startPoint = extras.getString("sg.caltevia.tpg4gvoiceMERGE_CALLS_START_POINT", "");

                        if (items == null) {
                            // A missing extra is reported through logAssertException instead of
                            // being thrown, so run returns normally; the same holds for the other
                            // extra checks below.
                            UiLog.logAssertException(new IllegalArgumentException("onResumeInternalOperation. merge calls missing extra data"));
                            break;
                        }

                        callsManager.handleMergeCalls(mergerCall, items, subject, startPoint);
                        break;
                    }
                    // callId only has to name a live call here. The merge itself starts from the
                    // base call id in the extras, which is passed to mergeCalls as a String
                    // instead of the call that was looked up.
                    case 0x0001: {
                        if (!success) {
                            UiLog.warn("CallsManagerImpl", "onResumeInternalOperation", "Downgrade operation fail " + callId + ". unable to merge calls");
                            break;
                        }

                        CallBase mergerCall = callsManager.findCallById(callId);
                        if (mergerCall == null) {
                            UiLog.warn("CallsManagerImpl", "onResumeInternalOperation", "There's no active call with peer " + callId + ". Unable to merge calls");
                            break;
                        }

                        final String baseCallId = extras.getString("sg.caltevia.tpg4gvoiceMERGE_CALLS_CALL_ID");
                        if (TextUtils.isEmpty(baseCallId)) {
                            UiLog.logAssertException(new IllegalArgumentException("onResumeInternalOperation. base call id missing from extra data"));
                            break;
                        }

                        Set items = (Set) extras.getSerializable("sg.caltevia.tpg4gvoiceMERGE_CALLS_CALL_IDS");
                        if (items == null) {
                            UiLog.logAssertException(new IllegalArgumentException("onResumeInternalOperation. merge calls missing extra data"));
                            break;
                        }

                        String subject = extras.getString("sg.caltevia.tpg4gvoiceMERGE_CALLS_SUBJECT");
                        String startPoint = extras.getString("sg.caltevia.tpg4gvoiceMERGE_CALLS_START_POINT", "");

                        callsManager.mergeCalls(baseCallId, items, subject, startPoint);
                        break;
                    }
                    // Attach checks the conference id before success, so a missing id is reported
                    // as an assertion even when the operation failed.
                    case 0x0002: {
                        String conferenceId = extras.getString("sg.caltevia.tpg4gvoiceATTACH_CALLS_CONFERENCE_ID");

                        if (TextUtils.isEmpty(conferenceId)) {
                            UiLog.logAssertException(new IllegalArgumentException("onResumeInternalOperation. attach call to conference missing extra data"));
                            break;
                        }

                        if (!success) {
                            UiLog.warn("CallsManagerImpl", "onResumeInternalOperation", "Attach call operation fail " + callId + ". unable to attach");
                            break;
                        }

                        CallBase conferenceCall = callsManager.findCallById(conferenceId);
                        if (conferenceCall == null) {
                            UiLog.warn("CallsManagerImpl", "onResumeInternalOperation", "There's no active call with conference peer " + conferenceId + "Unable to attach");
                            break;
                        }

                        // The conference call is found by the id from the extras, while callId
                        // names the call being attached to it.
                        callsManager.attachCallToConference(conferenceCall, callId);
                        break;
                    }
                    // Swap toward a destination call. success is not checked here but handed to
                    // swapCall, so the manager handles both outcomes. A missing destination call
                    // triggers handleSwapCallFailed; a missing extra only logs.
                    case 0x0003: {
                        String conferenceId = extras.getString("sg.caltevia.tpg4gvoiceSWAP_CALLS_UNHOLD_DESTINY_ID");
                        if (TextUtils.isEmpty(conferenceId)) {
                            UiLog.logAssertException(new IllegalArgumentException("onResumeInternalOperation. swap call destiny peer missing from extra data"));
                            break;
                        }

                        CallBase conferenceCall = callsManager.findCallById(conferenceId);
                        if (conferenceCall == null) {
                            UiLog.warn("CallsManagerImpl", "onResumeInternalOperation", "There's no active call with destiny id " + conferenceId + ". Unable to swap calls");
                            callsManager.handleSwapCallFailed();
                            break;
                        }

                        callsManager.swapCall(conferenceCall, callId, success);
                        break;
                    }
                    // Swap of callId itself: the same pattern, with handleSwapCallFailed only when
                    // the call is gone and success passed on to handleSwapCall.
                    case 0x0004: {
                        CallBase swapCall = callsManager.findCallById(callId);

                        if (swapCall == null) {
                            UiLog.warn("CallsManagerImpl", "onResumeInternalOperation", "There's no active call with Id " + callId + ". Unable to swap calls");
                            callsManager.handleSwapCallFailed();
                            break;
                        }

                        callsManager.handleSwapCall(swapCall, success);
                        break;
                    }
                    case 0x0005: {
                        String answerCallId = extras.getString("sg.caltevia.tpg4gvoiceANSWER_CALL_ID");
                        // The answer type is parsed before the id check. Enum.valueOf throws when
                        // this extra is absent or names no constant, so it must always be present
                        // for this trigger.
                        CallDefinitions.AnswerCallType answerCallType = CallDefinitions.AnswerCallType.valueOf(extras.getString("sg.caltevia.tpg4gvoiceANSWER_CALL_TYPE"));

                        if (TextUtils.isEmpty(answerCallId)) {
                            UiLog.logAssertException(new IllegalArgumentException("onResumeInternalOperation. answer call id missing from extra data"));
                            break;
                        }

                        CallBase answerCall = callsManager.findCallById(answerCallId);

                        if (answerCall == null) {
                            UiLog.warn("CallsManagerImpl", "onResumeInternalOperation", "There's no active call with Id " + answerCallId + ". Unable to answer call");
                            break;
                        }

                        // On success the call is answered with the parsed type. On failure it is
                        // rejected through the handler that getHandlerForTech returns for the
                        // call's state value.
                        if (success) {
                            callsManager.handleAnswerCall(answerCall, answerCallType);
                            break;
                        }

                        UiLog.warn("CallsManagerImpl", "onResumeInternalOperation", "unable to hold the call with Id=" + callId);
                        callsManager.getHandlerForTech(answerCall.getState()).rejectCall(answerCall);
                        break;
                    }
                    // Start call needs parameters with a non-empty peers collection, and the
                    // preceding step must have succeeded.
                    case 0x0006: {
                        StartCallParams callStartParams = (StartCallParams) extras.getParcelable("sg.caltevia.tpg4gvoiceSTART_CALL_PARAMS");

                        if (callStartParams == null) {
                            UiLog.logAssertException(new IllegalArgumentException("onResumeInternalOperation. start call params are invalid"));
                            break;
                        }

                        if (CollectionUtils2.isEmptyCollection(callStartParams.peers)) {
                            UiLog.logAssertException(new IllegalArgumentException("onResumeInternalOperation. start call peers missing from extra data"));
                            break;
                        }

                        if (!success) {
                            UiLog.warn("CallsManagerImpl", "onResumeInternalOperation", "unable to hold the call with callId=" + callId);
                            break;
                        }

                        // The start is reported to the manager before the handler chosen by
                        // params.tech is asked to start the call.
                        callsManager.reportCallStarted(callStartParams);
                        callsManager.getHandlerForTech(callStartParams.tech).startCall(callStartParams);
                        break;
                    }
                    default: {
                        UiLog.warn("CallsManagerImpl", "onResumeInternalOperation", "operation not handled");
                        break;
                    }
                }

                break;
            }
            case 0x0001: {
                CallsManagerImpl callsManager = (CallsManagerImpl) this.owner;
                CallBase callBase = (CallBase) this.arg1;
                CallDefinitions.ModifyCallType modifyCallType = (CallDefinitions.ModifyCallType) this.arg2;
                boolean success = this.success;

                // Listeners are called in the order actionListeners iterates, on whatever thread
                // runs this Runnable. Code 2 below does the same with onCallAdded and treats
                // success as whether the call was created.
                for (CallStateListener callStateListener : callsManager.actionListeners) {
                    callStateListener.onCallModified(callBase, modifyCallType, success);
                }

                break;
            }
            case 0x0002: {
                CallsManagerImpl callsManager = (CallsManagerImpl) this.owner;
                Peer peer = (Peer) this.arg1;
                CallBase callBase = (CallBase) this.arg2;
                boolean callCreated = this.success;

                for (CallStateListener callStateListener : callsManager.actionListeners) {
                    callStateListener.onCallAdded(peer, callBase, callCreated);
                }

                break;
            }
            case 0x0003: {
                OngoingCallActionsFragment ongoingCallActionsFragment = (OngoingCallActionsFragment) this.owner;
                URI cleanUri = (URI) this.arg1;
                CallDefinitions.CallType callType = (CallDefinitions.CallType) this.arg2;
                boolean success = this.success;

                // The fragment continues the call to the URI with a fixed third argument of 2 and
                // the stored success flag.
                ongoingCallActionsFragment.startCallToUri(cleanUri, callType, 2, success);

                break;
            }
            case 0x0004: {
                ContactProfileFragment profileFragment = (ContactProfileFragment) this.owner;
                Peer peer = (Peer) this.arg1;
                URI uri = (URI) this.arg2;
                boolean success = this.success;

                // The dialog is cancelable and titled with the voice status string. It is built
                // first, then filled in by the selector with the uri, success and the peer extras,
                // and only then shown.
                WmcDialog.DialogBuilders.Builder dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CALLS_VOICE_ACTION_SELECTION");
                dialogBuilder.setTitle(R.string.SESS_CON_STATUS_VOICE);
                dialogBuilder.cancelable = true;

                WmcDialog wmcDialog = dialogBuilder.build();

                Bundle extras = new Bundle();
                // The peer travels in the extras handed to the selector dialog.
                extras.putParcelable("sg.caltevia.tpg4gvoice.CALL_PEER", peer);

                VoiceCallActionUtils.Companion.showStartVoiceCallSelectorDialog(profileFragment.getContext(), wmcDialog, uri, success, extras);

                // Shown through the helper against the profile fragment, after the selector has
                // configured it.
                WmcDialogHelper.showDialog(profileFragment, wmcDialog);
                break;
            }
            case 0x0005: {
                ContactProfileFragment profileFragment = (ContactProfileFragment) this.owner;
                Capability capability = (Capability) this.arg1;
                ParameterItem parameterItem = (ParameterItem) this.arg2;
                boolean success = this.success;
                // Forwards the capability, the parameter item and success to the fragment
                // unchanged.
                profileFragment.startAction(capability, parameterItem, success);

                break;
            }
            // Reached for code 6, and for any code the constructors do not set.
            default: {
                ContactSyncHelper contactSyncHelper = (ContactSyncHelper) this.owner;
                boolean success = this.success;
                RemoteContactsCallback syncCallback = (RemoteContactsCallback) this.arg1;
                NABDefinitions.NABError nabError = (NABDefinitions.NABError) this.arg2;

                if (!success) {
                    // On failure the callback receives true only when the error is ERROR_NONE,
                    // with 0 as its second argument. On success the contacts are requested again
                    // with the same callback and false.
                    syncCallback.onResult(( nabError == NABDefinitions.NABError.ERROR_NONE ), 0);
                    break;
                }

                contactSyncHelper.requestContacts(syncCallback, false);

                break;
            }
        }
    }

}
