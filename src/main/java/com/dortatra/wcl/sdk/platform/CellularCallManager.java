/*
 * Tracks cellular calls with its own IDLE, RINGING and OFFHOOK state machine, driven by two
 * broadcast receivers, and reports each change to native code through onCellularCallStateChanged.
 * The outgoing-call receiver records the dialled number. The call-state receiver maps the
 * telephony state extra to a desired state and moves mState toward it. Both receivers share the
 * active number, the incoming flag, the wait-for-idle and triggered-multiple flags and the set of
 * numbers seen, and both do nothing while NativeCallUtils reports the app as the default call app.
 * Once calls overlap, mWaitForIdle holds back per-call detail until the next IDLE, which reports
 * every number in mActiveCalls and resets all state.
 */
package com.dortatra.wcl.sdk.platform;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.SafeBroadcastReceiver;
import com.dortatra.wcl.call.dialler.NativeCallUtils;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.data.CellularData.CellularCallDirection;
import com.dortatra.wcl.sdk.platform.device.data.CellularData.CellularCallState;

import java.util.HashSet;
import java.util.Set;

import unnamed.StringBuilderUtils;

public class CellularCallManager {
    private static final String TAG = "COMLib.CellularCallManager";

    private final DeviceController mDeviceController;

    // Internal State Machine (independent of Android's interpretation of state)
    private CellularCallState mState = CellularCallState.IDLE;
    /**
     * Number of the single tracked call; null when no number is known or after calls overlap.
     */
    private String mActiveNumber = null;
    /**
     * True when the tracked call came in by RINGING; on IDLE it selects INCOMING rather than
     * OUTGOING as the reported direction.
     */
    private boolean mActiveIncoming = false;
    /**
     * Set once two calls overlap; while true, OFFHOOK events are not reported per call and the
     * IDLE report uses MULTIPLE. Only an IDLE transition clears it.
     */
    private boolean mWaitForIdle = false;
    /**
     * Limits the OFFHOOK MULTIPLE report to one per wait-for-idle period; cleared on IDLE.
     */
    private boolean mTriggeredMultiple = false;

    /**
     * Every non-empty number seen since the last IDLE, held once each; on IDLE each gets its own
     * report in HashSet iteration order, which is unspecified, and then the set is cleared.
     */
    private Set<String> mActiveCalls = new HashSet<>();

    /**
     * Seeds mState from the current telephony call state, so the first broadcast is compared with
     * the real phone state; any other value leaves the default IDLE. mActiveNumber stays null, so
     * a call already in progress has no known number.
     */
    public CellularCallManager(DeviceController deviceController) {
        ReportManagerAPI.trace(TAG, "new");

        mDeviceController = deviceController;

        TelephonyManager telephonyManager =
                (TelephonyManager) COMLibApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);

        switch (telephonyManager.getCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:
                mState = CellularCallState.IDLE;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                mState = CellularCallState.RINGING;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                mState = CellularCallState.OFFHOOK;
                break;
        }
    }

    /**
     * Returns the receiver for outgoing-call intents carrying EXTRA_PHONE_NUMBER; it is not
     * registered anywhere in this class.
     */
    public SafeBroadcastReceiver getOutgoingCellularCallReceiver() {
        return mOutgoingCellularCallReceiver;
    }

    /**
     * Records the dialled number and, when a call is already ringing or active, switches to
     * MULTIPLE mode. In the IDLE state it sends no report; the later OFFHOOK broadcast reports the
     * call.
     */
    private final SafeBroadcastReceiver mOutgoingCellularCallReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onValidIntentReceived(Context context, Intent intent) {
            if (NativeCallUtils.isDefaultCallApp())
                return;

            String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

            // A missing slot id becomes -1, so the native callback always gets an int.
            Integer simCardSlotId = mDeviceController.getCallIntentReader().getSlotIdFromIntent(intent);
            if (simCardSlotId == null)
                simCardSlotId = -1;

            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String networkCode = telephonyManager.getNetworkOperator();
            // getNetworkOperator returns MCC followed by MNC, so for a value such as a five- or
            // six-digit operator code the first three digits are the MCC; an empty or null value
            // is passed on unchanged.
            String networkMCC = (!TextUtils.isEmpty(networkCode)) ? networkCode.substring(0, 3) : networkCode;

            // Log Current Settings
            ReportManagerAPI.info(TAG, StringBuilderUtils.builderOf("enter state | mState=").append(mState)
                    .append(", activeNumber=").append(mActiveNumber)
                    .append(", activeIncoming=").append(mActiveIncoming)
                    .append(", waitForIdle=").append(mWaitForIdle)
                    .toString());

            ReportManagerAPI.info(TAG, "outgoing call | number=" + number + ", networkMCC=" + networkMCC + ", slotId=" + simCardSlotId);

            // State Machine
            switch (mState) {
                case IDLE:
                    // Empty or null numbers are not stored, so they never get their own IDLE
                    // report.
                    if (!TextUtils.isEmpty(number) && !mActiveCalls.contains(number)) {
                        mActiveCalls.add(number);
                    }
                    // Sends no report yet; when the call-state receiver later sees OFFHOOK from
                    // IDLE, it reports OUTGOING with this number.
                    mActiveNumber = number;
                    mActiveIncoming = false;
                    break;
                // Dialling while a call rings means two calls. The code enters MULTIPLE mode,
                // reports OFFHOOK MULTIPLE once and moves to OFFHOOK itself instead of waiting for
                // a state broadcast.
                case RINGING:
                    if (!TextUtils.isEmpty(number) && !mActiveCalls.contains(number)) {
                        mActiveCalls.add(number);
                    }
                    mWaitForIdle = true; // NOTE further events are deferred to the next IDLE state
                    mActiveNumber = null;
                    mActiveIncoming = false;
                    mTriggeredMultiple = true;
                    onCellularCallStateChanged(CellularCallState.OFFHOOK, CellularCallDirection.MULTIPLE, PhoneNumberUtils.extractNetworkPortion(mActiveNumber), networkMCC, simCardSlotId);
                    mState = CellularCallState.OFFHOOK;
                    break;
                case OFFHOOK:
                    // Already in MULTIPLE mode, at most one MULTIPLE report is sent per period,
                    // and the new number is not added to mActiveCalls on this path.
                    if (mWaitForIdle) {
                        // All calls will be processed in the next IDLE state
                        if (mTriggeredMultiple) {
                            // Ignore
                        } else {
                            mTriggeredMultiple = true;
                            onCellularCallStateChanged(CellularCallState.OFFHOOK, CellularCallDirection.MULTIPLE, PhoneNumberUtils.extractNetworkPortion(mActiveNumber), networkMCC, simCardSlotId);
                        }
                        // Like the other early returns, this skips the leave-state log below.
                        return;
                    } else if (mActiveNumber != null && mActiveNumber.equals(number)) {
                        // Duplicate Event
                        return;
                    } else if (mActiveNumber == null) {
                        // New outgoing call while no number is active
                        if (!TextUtils.isEmpty(number) && !mActiveCalls.contains(number)) {
                            mActiveCalls.add(number);
                        }
                        // OFFHOOK with no known number occurs, for example, when the constructor
                        // seeded OFFHOOK. No further OFFHOOK broadcast is expected, so OUTGOING is
                        // reported at once with this number.
                        mActiveNumber = number;
                        onCellularCallStateChanged(CellularCallState.OFFHOOK, CellularCallDirection.OUTGOING, PhoneNumberUtils.extractNetworkPortion(mActiveNumber), networkMCC, simCardSlotId);
                        return;
                    } else {
                        // A different number was dialled while one call is tracked: enter MULTIPLE
                        // mode and report it once. The state stays OFFHOOK.
                        mWaitForIdle = true; // NOTE further events are deferred to the next IDLE state
                        mActiveNumber = null;
                        mActiveIncoming = false;
                        mTriggeredMultiple = true;
                        onCellularCallStateChanged(CellularCallState.OFFHOOK, CellularCallDirection.MULTIPLE, PhoneNumberUtils.extractNetworkPortion(mActiveNumber), networkMCC, simCardSlotId);
                    }
                    break;
                default:
                    ReportManagerAPI.info(TAG, StringBuilderUtils.builderOf("unexpected state | mState=").append(mState)
                            .toString());
                    break;
            }

            // Log current Settings
            ReportManagerAPI.info(TAG, StringBuilderUtils.builderOf("leave state | mState=").append(mState)
                    .append(", activeNumber=").append(mActiveNumber)
                    .append(", activeIncoming=").append(mActiveIncoming)
                    .append(", waitForIdle=").append(mWaitForIdle)
                    .toString());
        }
    };

    public SafeBroadcastReceiver getCellularCallReceiver() {
        return mCellularCallReceiver;
    }

    /**
     * Turns TelephonyManager call-state broadcasts into reports. The target state comes from
     * EXTRA_STATE, and the current mState together with the shared flags decides which direction
     * and number are reported and whether the event is a duplicate to drop.
     */
    private final SafeBroadcastReceiver mCellularCallReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onValidIntentReceived(Context context, Intent intent) {
            if (NativeCallUtils.isDefaultCallApp())
                return;

            // A null or unrecognised state string becomes IDLE, so a malformed intent can end
            // tracking.
            CellularCallState desiredState = convert(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
            // Only RINGING reads a number. For IDLE this stays null, which triggers the
            // number-less IDLE report below.
            String incomingNumber = (desiredState == CellularCallState.RINGING) ? intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER) : null;

            if (!TextUtils.isEmpty(incomingNumber) && !mActiveCalls.contains(incomingNumber)) {
                mActiveCalls.add(incomingNumber);
            }

            CellularCallDirection direction;

            Integer simCardSlotId = mDeviceController.getCallIntentReader().getSlotIdFromIntent(intent);
            if (simCardSlotId == null)
                simCardSlotId = -1;

            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String networkCode = telephonyManager.getNetworkOperator();
            String networkMCC = (!TextUtils.isEmpty(networkCode)) ? networkCode.substring(0, 3) : networkCode;

            // Log current Settings
            ReportManagerAPI.info(TAG, StringBuilderUtils.builderOf("enter state | mState=").append(mState)
                    .append(", activeNumber=").append(mActiveNumber)
                    .append(", activeIncoming=").append(mActiveIncoming)
                    .append(", waitForIdle=").append(mWaitForIdle)
                    .toString());

            ReportManagerAPI.info(TAG, "call state changed | state=" + desiredState + ", incomingNumber=" + incomingNumber + ", networkMCC=" + networkMCC + ", slotId=" + simCardSlotId);

            // Drop a stale active number while idle
            if (mState == CellularCallState.IDLE && mActiveNumber != null && desiredState != CellularCallState.OFFHOOK) {
                // OFFHOOK keeps the number because the IDLE-to-OFFHOOK branch reports it as the
                // outgoing call.
                mActiveNumber = null;
            }

            // State Machine
            switch (desiredState) {
                case IDLE:
                    // A repeated IDLE sends nothing and resets nothing.
                    if (mState == CellularCallState.IDLE) {
                        // Already idle, ignore
                        return;
                    } else {
                        // MULTIPLE takes precedence over INCOMING. For example, a ringing call
                        // answered and then ended gives mWaitForIdle false and mActiveIncoming
                        // true, so the direction is INCOMING.
                        if (mWaitForIdle)
                            direction = CellularCallDirection.MULTIPLE;
                        else if (mActiveIncoming)
                            direction = CellularCallDirection.INCOMING;
                        else
                            direction = CellularCallDirection.OUTGOING;

                        // On this path incomingNumber is always null, so one number-less report
                        // always comes first. For example, calls to A and B produce three IDLE
                        // MULTIPLE reports: null, A and B.
                        if (incomingNumber == null) {
                            onCellularCallStateChanged(CellularCallState.IDLE, direction, null, networkMCC, simCardSlotId);
                        }
                        for (String activeCall : mActiveCalls) {
                            onCellularCallStateChanged(CellularCallState.IDLE, direction, PhoneNumberUtils.extractNetworkPortion(activeCall), networkMCC, simCardSlotId);
                        }

                        // Resets every shared field so the next call starts clean, whichever
                        // receiver sees it first.
                        mActiveCalls.clear();
                        mWaitForIdle = false;
                        mActiveNumber = null;
                        mActiveIncoming = false;
                        mTriggeredMultiple = false;

                        mState = CellularCallState.IDLE;
                    }
                    break;

                case RINGING:
                    switch (mState) {
                        // An IDLE-to-RINGING change is the start of an incoming call; report it
                        // and remember the number for duplicate checks.
                        case IDLE: // NOTE Normal flow (incoming)
                            mActiveIncoming = true;
                            mActiveNumber = incomingNumber;
                            direction = CellularCallDirection.INCOMING;
                            onCellularCallStateChanged(CellularCallState.RINGING, direction, PhoneNumberUtils.extractNetworkPortion(mActiveNumber), networkMCC, simCardSlotId);
                            mState = CellularCallState.RINGING;
                            break;
                        case RINGING:
                            // The same number ringing again is a repeated broadcast. A different
                            // number ends the previous ring with IDLE INCOMING and reports the new
                            // one, and the state stays RINGING.
                            if (mActiveNumber != null && mActiveNumber.equals(incomingNumber)) {
                                // Duplicate event, ignore
                                return;
                            } else {
                                // Another number is ringing: end the previous one and report the new one
                                onCellularCallStateChanged(CellularCallState.IDLE, CellularCallDirection.INCOMING, PhoneNumberUtils.extractNetworkPortion(mActiveNumber), networkMCC, simCardSlotId);
                                mActiveNumber = incomingNumber;
                                mActiveIncoming = true;
                                onCellularCallStateChanged(CellularCallState.RINGING, CellularCallDirection.INCOMING, PhoneNumberUtils.extractNetworkPortion(mActiveNumber), networkMCC, simCardSlotId);
                            }
                            break;
                        case OFFHOOK:
                            // A call ringing while an outgoing call is active starts
                            // wait-for-idle. mTriggeredMultiple is cleared so the next OFFHOOK
                            // sends one MULTIPLE report. If an incoming call is already tracked,
                            // the same number is a duplicate; a different number is reported below
                            // without changing any field.
                            if (!mActiveIncoming) {
                                mActiveNumber = incomingNumber;
                                mActiveIncoming = true;
                                mWaitForIdle = true; // NOTE further events are deferred to the next IDLE state
                                mTriggeredMultiple = false;
                            } else if (mActiveNumber != null && mActiveNumber.equals(incomingNumber)) {
                                return;
                            }
                            // Reports the number from this broadcast; mActiveNumber may still hold
                            // the earlier incoming call. mState stays OFFHOOK.
                            onCellularCallStateChanged(CellularCallState.RINGING, CellularCallDirection.INCOMING, PhoneNumberUtils.extractNetworkPortion(incomingNumber), networkMCC, simCardSlotId);
                            break;
                        default:
                            ReportManagerAPI.info(TAG, StringBuilderUtils.builderOf("unexpected state | mState=").append(mState)
                                    .toString());
                            return;
                    }
                    break;

                case OFFHOOK:
                    switch (mState) {
                        case IDLE: // Outgoing call connected
                            // An IDLE-to-OFFHOOK change is treated as an outgoing call connecting,
                            // using the number recorded by the outgoing receiver, which may be
                            // null.
                            onCellularCallStateChanged(CellularCallState.OFFHOOK, CellularCallDirection.OUTGOING, PhoneNumberUtils.extractNetworkPortion(mActiveNumber), networkMCC, simCardSlotId);
                            mState = CellularCallState.OFFHOOK;
                            break;
                        case RINGING: // Incoming call connected
                            // A RINGING-to-OFFHOOK change is an answered incoming call;
                            // mActiveIncoming stays true, so the later IDLE report uses INCOMING.
                            onCellularCallStateChanged(CellularCallState.OFFHOOK, CellularCallDirection.INCOMING, PhoneNumberUtils.extractNetworkPortion(mActiveNumber), networkMCC, simCardSlotId);
                            mState = CellularCallState.OFFHOOK;
                            break;
                        case OFFHOOK:
                            // A repeated OFFHOOK reports nothing unless wait-for-idle is set and
                            // MULTIPLE has not yet been sent. In that case the tracked number is
                            // dropped and one MULTIPLE report goes out.
                            if (mWaitForIdle) {
                                // All calls are processed in the next IDLE state
                                if (mTriggeredMultiple) {
                                    // Ignore
                                } else {
                                    mTriggeredMultiple = true;
                                    mActiveNumber = null;
                                    mActiveIncoming = false;
                                    onCellularCallStateChanged(CellularCallState.OFFHOOK, CellularCallDirection.MULTIPLE, PhoneNumberUtils.extractNetworkPortion(mActiveNumber), networkMCC, simCardSlotId);
                                }
                                return;
                            }
                            break;
                        default:
                            ReportManagerAPI.info(TAG, StringBuilderUtils.builderOf("unexpected state | mState=").append(mState)
                                    .toString());
                            return;
                    }
                    break;

                default:
                    ReportManagerAPI.info(TAG, StringBuilderUtils.builderOf("unexpected state | state=").append(intent.getStringExtra(TelephonyManager.EXTRA_STATE))
                            .toString());
                    return;
            }

            // Log current Settings
            ReportManagerAPI.info(TAG, StringBuilderUtils.builderOf("leave state | mState=").append(mState)
                    .append(", activeNumber=").append(mActiveNumber)
                    .append(", activeIncoming=").append(mActiveIncoming)
                    .append(", waitForIdle=").append(mWaitForIdle)
                    .toString());
        }
    };

    /**
     * Maps the EXTRA_STATE string to the internal enum; null and any value other than RINGING or
     * OFFHOOK give IDLE.
     */
    private static CellularCallState convert(String state) {
        if (state == null)
            return CellularCallState.IDLE;
        else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE))
            return CellularCallState.IDLE;
        else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING))
            return CellularCallState.RINGING;
        else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
            return CellularCallState.OFFHOOK;
        else
            return CellularCallState.IDLE;
    }

    /**
     * Implemented in native code. Every report from both receivers goes through here, with slotId
     * -1 when the intent carried no slot.
     */
    private native void onCellularCallStateChanged(CellularCallState status, CellularCallDirection direction, String number, String networkMCC, int slotId);

}
