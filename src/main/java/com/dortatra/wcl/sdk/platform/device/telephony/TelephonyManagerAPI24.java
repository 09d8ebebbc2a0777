/*
 * Serves telephony queries on API levels 24 to 28 from the platform's TelephonyManager and
 * SubscriptionManager. A per-slot query maps the slot to its active SubscriptionInfo in
 * subscriptionInfo, then to a bound manager in forSlot. When either step finds nothing, the query
 * answers null, 0 or false. Queries without a slot go to the default manager. Subscription changes
 * and the base class's SIM state broadcast both lead to refreshHardSIMs, and the two are started
 * and stopped together by monitorSIMCardChanges and unmonitorSIMCardChanges.
 */
package com.dortatra.wcl.sdk.platform.device.telephony;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.data.CellularData;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.List;

/**
 * Telephony for API levels 24 to 28: per-slot values are read through a TelephonyManager bound to
 * the slot's subscription. Without READ_PHONE_STATE the identity getters give null.
 */
@SuppressWarnings("deprecation")
public class TelephonyManagerAPI24 extends TelephonyManagerBase {
    /**
     * Used only for the READ_PHONE_STATE check in hasPhoneState.
     */
    private final Context mContext;
    private final TelephonyManager mTelephonyManager;
    private final SubscriptionManager mSubscriptionManager;
    /**
     * Receives callbacks only between monitorSIMCardChanges and unmonitorSIMCardChanges, and runs
     * the same refresh as a SIM state broadcast.
     */
    private final SubscriptionManager.OnSubscriptionsChangedListener mSubChangedListener =
            new SubscriptionManager.OnSubscriptionsChangedListener() {
                @Override
                public void onSubscriptionsChanged() {
                    ReportManagerAPI.info(mTag, "onSubscriptionsChanged");
                    refreshHardSIMs();
                }
            };

    /**
     * Only fetches the system services. SIM monitoring and the first refresh wait for init in the
     * base class.
     */
    public TelephonyManagerAPI24(@NonNull Context context, @NonNull DeviceController deviceController) {
        super("TelephonyManagerAPI24", deviceController);
        mContext = context;
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mSubscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
    }

    private boolean hasPhoneState() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Gives null in three cases: READ_PHONE_STATE is missing, the slot has no active subscription,
     * or the platform call throws. A negative slot is read as slot 0.
     */
    private SubscriptionInfo subscriptionInfo(int slotId) {
        if (!hasPhoneState()) {
            ReportManagerAPI.warn(mTag, "subscriptionInfo | missing " + Manifest.permission.READ_PHONE_STATE);
            return null;
        }
        try {
            // Catches any Exception, not only SecurityException, so a failing lookup always
            // reaches the caller as null.
            return mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(Math.max(slotId, 0));
        } catch (Exception e) {
            ReportManagerAPI.warn(mTag, "subscriptionInfo | unable to get subscription info | slotId=" + slotId, e);
            return null;
        }
    }

    /**
     * @return the manager of the slot's subscription, or null when the slot has none
     */
    private TelephonyManager forSlot(int slotId) {
        SubscriptionInfo info = subscriptionInfo(slotId);
        // createForSubscriptionId gives a manager whose calls answer for that subscription's SIM
        // rather than the default one.
        return info == null ? null : mTelephonyManager.createForSubscriptionId(info.getSubscriptionId());
    }

    @Override
    public int convertSlotId(int slotId) {
        // Clamps at zero: -1 becomes 0 and 1 stays 1.
        return Math.max(slotId, 0);
    }

    @Override
    public List<CellInfo> getAllCellInfo() {
        try {
            // Throws SecurityException when the app lacks the location permission, which is turned
            // into null here.
            return mTelephonyManager.getAllCellInfo();
        } catch (SecurityException e) {
            ReportManagerAPI.warn(mTag, "getAllCellInfo | no permission", e);
            return null;
        }
    }

    @Override
    public CellularData.CellularCallState getCallState() {
        // Unlike getCellularCallState, this converts the raw value to the CellularCallState enum.
        return convertCellularCallState(mTelephonyManager.getCallState());
    }

    @Override
    public CellLocation getCellLocation(int subId) {
        try {
            return mTelephonyManager.getCellLocation();
        } catch (SecurityException e) {
            ReportManagerAPI.warn(mTag, "getCellLocation | no permission", e);
            return null;
        }
    }

    @Override
    public int getCellularCallState(int slotId) {
        TelephonyManager manager = forSlot(slotId);
        // Gives the raw platform value. The 0 fallback equals TelephonyManager.CALL_STATE_IDLE.
        return manager == null ? 0 : manager.getCallState();
    }

    @Override
    public int getCellularDataState() {
        return mTelephonyManager.getDataState();
    }

    @Override
    public int getCellularNetworkType(int slotId) {
        TelephonyManager manager = forSlot(slotId);
        try {
            // Gives the raw NETWORK_TYPE value, which getNetworkType(int) in the base class
            // converts. The 0 fallback is NETWORK_TYPE_UNKNOWN, which converts to None.
            return manager == null ? 0 : manager.getNetworkType();
        } catch (SecurityException e) {
            return 0;
        }
    }

    @Override
    public String getDeviceId(int slotId) {
        // Checked up front so a missing permission gives null without logging. The catch still
        // covers a platform refusal, for example on a device that restricts device identifiers.
        if (!hasPhoneState()) {
            return null;
        }
        try {
            return mTelephonyManager.getDeviceId(Math.max(slotId, 0));
        } catch (SecurityException e) {
            ReportManagerAPI.warn(mTag, "getDeviceId | unable to query device id | slotId=" + slotId, e);
            return null;
        }
    }

    @Override
    public String getIccId(int slotId) {
        SubscriptionInfo info = subscriptionInfo(slotId);
        return info == null ? null : info.getIccId();
    }

    @Override
    public String getLine1Number(int slotId) {
        TelephonyManager manager = forSlot(slotId);
        try {
            return manager == null ? null : manager.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Reads the line number of the default subscription, not of a given slot.
     */
    @Override
    public String getMSISDN() {
        if (!hasPhoneState()) {
            return null;
        }
        try {
            return mTelephonyManager.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public String getNetworkOperator() {
        return mTelephonyManager.getNetworkOperator();
    }

    @Override
    public String getNetworkOperator(int slotId) {
        TelephonyManager manager = forSlot(slotId);
        return manager == null ? null : manager.getNetworkOperator();
    }

    @Override
    public int getNetworkType() {
        try {
            return convertCellularNetworkType(mTelephonyManager.getNetworkType());
        } catch (SecurityException e) {
            return 0;
        }
    }

    @Override
    public int getNumberOfHardSIMs() {
        // Takes the mHardSIMs lock because refreshHardSIMs writes the count under it. The value is
        // 0 until the first refresh.
        synchronized (mHardSIMs) {
            return mNumberOfHardSIMs;
        }
    }

    @Override
    public int getPhoneType(int subId) {
        return mTelephonyManager.getPhoneType();
    }

    @Override
    public int getSIMCardCount() {
        // The most active subscriptions the device supports. refreshHardSIMs uses it as the number
        // of slots to make handlers for.
        return mSubscriptionManager.getActiveSubscriptionInfoCountMax();
    }

    public String getSIMCardMCC(int slotId) {
        SubscriptionInfo info = subscriptionInfo(slotId);
        // Zero-pads to three digits, so an MCC of 1 gives "001".
        return info == null ? null : String.format("%03d", info.getMcc());
    }

    public String getSIMCardMNC(int slotId) {
        SubscriptionInfo info = subscriptionInfo(slotId);
        // Pads to at least two digits, so 5 gives "05" while 123 stays "123".
        return info == null ? null : String.format("%02d", info.getMnc());
    }

    @Override
    public int getSIMCardState(int slotId) {
        // Reads the state by slot index directly, so it works without READ_PHONE_STATE and without
        // an active subscription.
        return mTelephonyManager.getSimState(Math.max(slotId, 0));
    }

    @Override
    public String getSIMOperator(int slotId) {
        TelephonyManager manager = forSlot(slotId);
        return manager == null ? null : manager.getSimOperator();
    }

    @Override
    public String getSIMSerialNumber(int slotId) {
        // The serial number of a SIM is its ICCID, read from the subscription info.
        return getIccId(slotId);
    }

    @Override
    public SIMSlotInfo.SIMState getSIMState() {
        return convertSIMSate(mTelephonyManager.getSimState());
    }

    @Override
    public String getSubscriberId(int slotId) {
        TelephonyManager manager = forSlot(slotId);
        try {
            return manager == null ? null : manager.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public String getSubscriptionId(int slotIndex) {
        SubscriptionInfo info = subscriptionInfo(slotIndex);
        // The numeric subscription id as text, e.g. 3 becomes "3".
        return info == null ? null : String.valueOf(info.getSubscriptionId());
    }

    @Override
    public boolean isNetworkRoaming() {
        return mTelephonyManager.isNetworkRoaming();
    }

    @Override
    public boolean isNetworkRoaming(int slotId) {
        TelephonyManager manager = forSlot(slotId);
        // False when the slot has no active subscription.
        return manager != null && manager.isNetworkRoaming();
    }

    @Override
    public boolean isVoiceCapable() {
        return mTelephonyManager.isVoiceCapable();
    }

    @Override
    public void listen(PhoneStateListener listener, int events) {
        mTelephonyManager.listen(listener, events);
    }

    /**
     * Listens on the manager of the slot's subscription; nothing when the slot has none.
     */
    @Override
    public void listen(PhoneStateListener listener, int events, int subId) {
        // The value is resolved through forSlot, so the listener gets the events of the
        // subscription active at that index.
        TelephonyManager manager = forSlot(subId);
        if (manager != null) {
            manager.listen(listener, events);
        }
    }

    @Override
    public void monitorSIMCardChanges(Context context) {
        // The broadcast receiver and the subscription listener are both registered, so one SIM
        // change may refresh twice. A handler only reports when its checkSIMSlotChanged finds a
        // change.
        super.monitorSIMCardChanges(context);
        mSubscriptionManager.addOnSubscriptionsChangedListener(mSubChangedListener);
    }

    @Override
    public void unmonitorSIMCardChanges(Context context) {
        super.unmonitorSIMCardChanges(context);
        mSubscriptionManager.removeOnSubscriptionsChangedListener(mSubChangedListener);
    }

    @Override
    public HardSIMHandler makeHardSimHandler(int instanceId, @NonNull DeviceController deviceController) {
        return new HardSIMHandler24(instanceId, this, deviceController);
    }
}
