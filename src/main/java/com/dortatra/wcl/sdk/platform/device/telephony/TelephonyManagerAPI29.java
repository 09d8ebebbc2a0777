/*
 * Adapts the Android telephony and subscription services of API level 29 to the library's
 * TelephonyManagerBase contract. Most per-slot queries follow one path: they clamp a negative slot
 * to 0, check the runtime permission, map the slot to an active subscription id, and then ask a
 * TelephonyManager scoped to that subscription. Device-wide queries go straight to the default
 * TelephonyManager. At each step a failure is logged and becomes null, 0, false or an empty string
 * instead of an exception. Two listeners, one for subscription changes and one for changes of the
 * default SMS package, both call the inherited refreshHardSIMs, and getNumberOfHardSIMs reads the
 * resulting count under the mHardSIMs lock.
 */
package com.dortatra.wcl.sdk.platform.device.telephony;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.PermissionManager;
import com.dortatra.wcl.sdk.platform.WclDefaultSMSPackageChanged;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.data.CellularData;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

import java.util.List;

import unnamed.WarningReporter;

/**
 * Serves both slot-indexed queries (0-based SIM slots) and subscription-indexed queries,
 * converting between the two through SubscriptionManager. The hard-SIM bookkeeping (mHardSIMs,
 * mNumberOfHardSIMs, refreshHardSIMs) and the tag mTag are inherited and are only driven from
 * here.
 */
@RequiresApi(api = 29)
public class TelephonyManagerAPI29 extends TelephonyManagerBase {
    /**
     * Gates every trace call wrapped in `if (DEBUG)`. While it is false, identifiers such as IMEI,
     * ICCID and phone numbers are not passed to those trace calls.
     */
    private static final boolean DEBUG = false;

    /**
     * Content provider for querying SIM card details.
     */
    private static final Uri SIMINFO_PROVIDER = Uri.parse("content://telephony/siminfo");

    /**
     * The default, unscoped manager. Per-slot methods derive a subscription-scoped copy with
     * createForSubscriptionId on each call and do not cache it, so a SIM swap between calls is
     * picked up.
     */
    @NonNull
    private final TelephonyManager mTelephonyManager;

    @NonNull
    private final SubscriptionManager mSubscriptionManager;

    /**
     * Resolved once at construction so that getCellularCallState only has to invoke it. It targets
     * the getCallState variant that takes an int parameter, and the call passes the subscription
     * id as that argument.
     */
    @NonNull
    private final ReflectionMethod<TelephonyManager, Integer> mGetCallState;

    /**
     * Kept in a field so that unmonitorSIMCardChanges can remove the same instance that
     * monitorSIMCardChanges added.
     */
    @NonNull
    private final SubscriptionManager.OnSubscriptionsChangedListener mSubChangedListener;

    /**
     * Subscribed in the constructor, so unlike mSubChangedListener it is active for the lifetime
     * of the object and not only between monitor and unmonitor calls.
     */
    @NonNull
    private final WclDefaultSMSPackageChanged.SMSPackageChangedCallback mDefaultSMSPackageChangedListener;

    /**
     * Used for the runtime permission checks and for the content resolver in the getIccId
     * fallback.
     */
    @NonNull private Context mContext;

    /**
     * Obtains both system services and the reflective method before any query can run. The
     * constructor declares throws Exception, so callers must handle construction failure.
     */
    public TelephonyManagerAPI29(
            @NonNull Context context, @NonNull DeviceController deviceController) throws Exception {
        super("TelephonyManagerAPI29", deviceController);
        mContext = context;
        mTelephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mSubscriptionManager = (SubscriptionManager) context.getSystemService(
                Context.TELEPHONY_SUBSCRIPTION_SERVICE);

        // Because this lookup is done in the constructor, any exception it raises fails
        // construction instead of surfacing on the first call-state query.
        mGetCallState = ReflectionMethod.loadClassMethod(
                TelephonyManager.class, "getCallState", int.class, int.class);

        mSubChangedListener = new SubscriptionManager.OnSubscriptionsChangedListener() {
            @Override
            public void onSubscriptionsChanged() {
                // Either listener leads to the same refresh, so the hard-SIM list is rebuilt
                // whether a subscription changed or the default SMS app changed.
                ReportManagerAPI.info(mTag, "onSubscriptionsChanged");
                refreshHardSIMs();
            }
        };
        mDefaultSMSPackageChangedListener = new WclDefaultSMSPackageChanged.SMSPackageChangedCallback() {
            @Override
            public void onSMSPackagedChanged(boolean amISMSApp) {
                refreshHardSIMs();
            }
        };
        // Registration happens last, after both listener fields are assigned, so a callback can
        // never see an unset field.
        WclDefaultSMSPackageChanged.subscribe(mDefaultSMSPackageChangedListener);
    }

    /**
     * Clamps negative slots to 0 and logs a warning, which lets callers pass -1 without failing.
     * For example, -1 becomes 0 and 2 stays 2. There is no upper bound, so an out-of-range slot
     * simply finds no subscription later on.
     */
    private int normalizeSlotId(int slotId) {
        if (slotId < 0) {
            WarningReporter.reportWarning(
                    "normalizeSlotId | invalid slotId | slotId=",
                    slotId,
                    mTag
            );
            slotId = 0;
        }
        return slotId;
    }

    /**
     * Returns -1 both when the slot has no active subscription and when the lookup throws. For
     * example, an empty slot 1 yields null info and therefore -1. Every caller treats -1 as "no
     * subscription" and stops with its own default value.
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    private int subscriptionIdForSimSlotIndex(int slotId) {
        try {
            SubscriptionInfo subscriptionInfo
                    = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
            return subscriptionInfo == null ? -1 : subscriptionInfo.getSubscriptionId();
        } catch (Exception e) {
            ReportManagerAPI.warn(mTag, "subscriptionIdForSimSlotIndex | unable to get subscription id", e);
            return -1;
        }
    }

    /**
     * Exposes the same clamping that the per-slot getters apply internally.
     */
    @Override
    public int convertSlotId(int slotId) {
        return normalizeSlotId(slotId);
    }

    /**
     * Returns null, not an empty list, when location permission is missing, so callers can tell a
     * permission problem apart from having no cells.
     */
    @RequiresPermission(value = Manifest.permission.ACCESS_FINE_LOCATION)
    @Nullable
    @Override
    public List<CellInfo> getAllCellInfo() {
        if (!PermissionManager.isLocationPermissionGranted(2)) {
            ReportManagerAPI.warn(
                    mTag,
                    "getAllCellInfo | missing " + Manifest.permission.ACCESS_FINE_LOCATION
            );
            return null;
        }
        List<CellInfo> cellInfoList = mTelephonyManager.getAllCellInfo();
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "getAllCellInfo | cellInfoList=" + cellInfoList);
        }
        return cellInfoList;
    }

    /**
     * Reads the call state of the default subscription with no permission check and maps the raw
     * platform constant through the inherited convertCellularCallState.
     */
    @Override
    public CellularData.CellularCallState getCallState() {
        int callState = mTelephonyManager.getCallState();
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "getCallState | callState=" + callState);
        }
        return convertCellularCallState(callState);
    }

    /**
     * The subId argument is not used. The location always comes from the default manager, and null
     * means either that permission is missing or that the platform returned nothing.
     */
    @RequiresPermission(value = Manifest.permission.ACCESS_FINE_LOCATION)
    @Nullable
    @Override
    public CellLocation getCellLocation(int subId) {
        if (!PermissionManager.isLocationPermissionGranted(2)) {
            ReportManagerAPI.warn(
                    mTag,
                    "getCellLocation | missing " + Manifest.permission.ACCESS_FINE_LOCATION
            );
            return null;
        }
        CellLocation cellLocation = mTelephonyManager.getCellLocation();
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "getCellLocation | cellLocation=" + cellLocation);
        }
        return cellLocation;
    }

    /**
     * Unlike getCallState, this returns the raw platform int and does not convert it. Every
     * failure path, whether missing permission, no subscription, a reflection error or a null
     * result, returns 0, the same value as an idle state, so callers cannot tell a failure from an
     * idle call.
     */
    @Override
    @RequiresPermission(value = Manifest.permission.READ_PHONE_STATE)
    public int getCellularCallState(int slotId) {
        slotId = normalizeSlotId(slotId);
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            ReportManagerAPI.warn(
                    mTag,
                    "getCellularCallState | missing " + Manifest.permission.READ_PHONE_STATE
            );
            return 0;
        }

        int subId = subscriptionIdForSimSlotIndex(slotId);
        if (subId == -1) {
            WarningReporter.reportWarning(
                    "getCellularCallState | unable to get subscription id | slotId=",
                    slotId,
                    mTag
            );
            return 0;
        }
        Integer state;
        try {
            // The manager is scoped to the subscription and the reflective call also receives
            // subId, so both name the same line.
            TelephonyManager telephonyManager = mTelephonyManager.createForSubscriptionId(subId);
            state = mGetCallState.invoke(telephonyManager, subId);
        } catch (Exception e) {
            ReportManagerAPI.warn(mTag,"getCellularCallState | unable to get state", e);
            return 0;
        }
        // The reflective call yields a boxed Integer, and a null result is treated like a failure.
        if (state == null) {
            ReportManagerAPI.warn(mTag, "getCellularCallState | unable to get state");
            return 0;
        }

        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "getCellularCallState | state=" + state + " | slotId=" + slotId);
        }
        return state;
    }

    /**
     * Returns the platform data-state constant of the default subscription without conversion.
     */
    @Override
    public int getCellularDataState() {
        int dataState = mTelephonyManager.getDataState();
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "getCellularDataState | dataState=" + dataState);
        }
        return dataState;
    }

    /**
     * Returns the raw platform network-type constant for the slot's subscription, whereas
     * getNetworkType converts its result. A return value of 0 covers missing permission, no
     * subscription and query errors alike.
     */
    @Override
    @RequiresPermission(value = Manifest.permission.READ_PHONE_STATE)
    public int getCellularNetworkType(int slotId)  {
        slotId = normalizeSlotId(slotId);

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            ReportManagerAPI.warn(
                    mTag,
                    "getCellularNetworkType | missing " + Manifest.permission.READ_PHONE_STATE
            );
            return 0;
        }

        int subId = subscriptionIdForSimSlotIndex(slotId);
        if (subId == -1) {
            WarningReporter.reportWarning(
                    "getCellularNetworkType | unable to get subscription id | slotId=",
                    slotId,
                    mTag
            );
            return 0;
        }
        // Declared as a boxed Integer so that the null check below applies, although
        // getNetworkType itself returns a primitive int.
        Integer networkType;
        try {
            TelephonyManager telephonyManager = mTelephonyManager.createForSubscriptionId(subId);
            networkType = telephonyManager.getNetworkType();
        } catch (Exception e) {
            ReportManagerAPI.warn(mTag, "getCellularNetworkType | unable to get network type | slotId=" + slotId, e);
            return 0;
        }
        if (networkType == null) {
            WarningReporter.reportWarning(
                    "getCellularNetworkType | unable to get network type | slotId=",
                    slotId,
                    mTag
            );
            return 0;
        }
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "getCellularNetworkType | networkType=" + networkType + " | slotId=" + slotId);
        }
        return networkType;
    }

    /**
     * Picks the identifier from the phone type of the default manager, then queries it for the
     * normalized slot. GSM and unknown types ask for the IMEI, CDMA and SIP ask for the MEID, and
     * NONE returns null. For example, a GSM phone with slot -1 queries getImei(0). An empty result
     * is turned into null, so callers only ever get a non-empty string or null.
     */
    @Override
    public String getDeviceId(int slotId) {
        slotId = normalizeSlotId(slotId);

        String deviceId = null;
        int phoneType = mTelephonyManager.getPhoneType();
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "getDeviceId | phoneType=" + phoneType);
        }
        switch (phoneType) {
            case TelephonyManager.PHONE_TYPE_NONE:
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                try {
                    deviceId = mTelephonyManager.getImei(slotId);
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = null;
                    }
                } catch (Exception e) {
                    ReportManagerAPI.warn(
                            mTag,
                            "getDeviceId | unable to query device IMEI | slotId=" + slotId,
                            e
                    );
                }
                break;
            case TelephonyManager.PHONE_TYPE_CDMA:
            case TelephonyManager.PHONE_TYPE_SIP:
                try {
                    deviceId = mTelephonyManager.getMeid(slotId);
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = null;
                    }
                } catch (Exception e) {
                    ReportManagerAPI.warn(mTag, "getDeviceId | unable to query device MEID | slotId=" + slotId, e);
                }
                break;
            // Unrecognised phone types are logged and then handled like GSM, so a new platform
            // type still yields an IMEI if one exists.
            default:
                WarningReporter.reportWarning(
                        "getDeviceId | unexpected phoneType | phoneType=",
                        phoneType,
                        mTag
                );
                try {
                    deviceId = mTelephonyManager.getImei(slotId);
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = null;
                    }
                } catch (Exception e) {
                    ReportManagerAPI.warn(mTag, "getDeviceId | unable to query device IMEI | slotId=" + slotId, e);
                    deviceId = null;
                }
                break;
        }
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "getDeviceId | deviceId=" + deviceId + " | slotId=" + slotId);
        }
        return deviceId;
    }

    /**
     * Registers on the default subscription only. Android uses the same listener object to tell
     * registrations apart, so passing a listener again with other events replaces its earlier
     * mask.
     */
    @Override
    public void listen(PhoneStateListener listener, int events) {
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "listen | start listen to telephony states | events=" + events);
        }
        mTelephonyManager.listen(listener, events);
    }

    /**
     * Reads the ICCID from the slot's SubscriptionInfo first. If that is null or empty, it falls
     * back to the siminfo content provider, looked up by subscription id.
     */
    @Nullable
    @Override
    @RequiresPermission(value = Manifest.permission.READ_PHONE_STATE)
    public String getIccId(int slotId) {
        slotId = normalizeSlotId(slotId);

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            ReportManagerAPI.warn(mTag, "getIccId | missing " + Manifest.permission.READ_PHONE_STATE);
            return null;
        }

        SubscriptionInfo subInfo = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
        if (subInfo == null) {
            WarningReporter.reportWarning(
                    "getIccId | unable to get subscription info | slotId=", slotId, mTag
            );
            return null;
        }

        String iccId = subInfo.getIccId();
        // A null or empty ICCID from SubscriptionInfo is what starts the provider lookup. If the
        // provider has no matching row, the original null or empty value is returned as it was.
        if (iccId == null || iccId.isEmpty()) {
            // Use fallback mechanism: use content provider to retrieve iccId
            int subId = subInfo.getSubscriptionId();
            ReportManagerAPI.warn(
                    mTag,
                    "getIccId  | unable to retrieve iccId: use fallback mechanism | slotId="
                        + slotId + " | subId=" + subId
            );
            // A negative subscription id cannot match a provider row, so it is rejected here
            // together with a missing resolver.
            if (mContext.getContentResolver() == null || subId < 0) {
                WarningReporter.reportWarning(
                        "getIccId | unable to get content resolver | slotId=", slotId, mTag
                );
                return null;
            }
            // Builds a parameterised selection, for example subId 3 gives "_id = ?" with the
            // argument "3". Only one column is requested, so column index 0 below is icc_id.
            String columns[] = {"icc_id"};
            String whereClause = "_id = ?";
            String[] whereArgs = { String.valueOf(subId) };
            // The try-with-resources closes the cursor on every path. Any query failure, including
            // a rejected read of the provider, returns null.
            try (Cursor cursor = mContext.getContentResolver().query(
                    SIMINFO_PROVIDER, columns, whereClause, whereArgs, null)) {
                // Only the first row is used, since _id is expected to identify a single
                // subscription.
                if (cursor != null && cursor.moveToFirst()) {
                    iccId = cursor.getString(0);
                }
            } catch (Exception e) {
                ReportManagerAPI.error(mTag, "getIccId", e);
                return null;
            }
            if (DEBUG) {
                ReportManagerAPI.debug(mTag, "getIccId | from content provider | slotId=" + slotId + " | iccId=" + iccId);
            }
            // End of fallback mechanism
        } else {
            if (DEBUG) {
                ReportManagerAPI.trace(mTag, "getIccId  | slotId=" + slotId + " | iccId=" + iccId);
            }
        }
        return iccId;
    }

    /**
     * The permission checked depends on the platform level. On 30 and above, holding only
     * READ_PHONE_STATE still returns null. The number comes from a manager scoped to the slot's
     * subscription and may itself be null or empty, depending on the carrier.
     */
    @Nullable
    @Override
    @RequiresPermission(anyOf = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_NUMBERS
    })
    public String getLine1Number(int slotId) {
        slotId = normalizeSlotId(slotId);

        // check permission
        // READ_PHONE_NUMBERS is first checked starting from SDK 30
        if (Build.VERSION.SDK_INT >= 30) {
            if (ContextCompat.checkSelfPermission(
                    mContext, Manifest.permission.READ_PHONE_NUMBERS)
                    != PackageManager.PERMISSION_GRANTED) {

                ReportManagerAPI.warn(
                        mTag,
                        "getLine1Number | missing " + Manifest.permission.READ_PHONE_NUMBERS
                );
                return null;
            }
        } else {
            if (ContextCompat.checkSelfPermission(
                    mContext, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {

                ReportManagerAPI.warn(
                        mTag,
                        "getLine1Number | missing " + Manifest.permission.READ_PHONE_STATE
                );
                return null;
            }
        }

        int subId = subscriptionIdForSimSlotIndex(slotId);
        if (subId == -1) {
            WarningReporter.reportWarning(
                    "getLine1Number | unable to get subscription id | slotId=",
                    slotId,
                    mTag
            );
            return null;
        }

        // The scoped manager is needed because the default manager would report the line of the
        // default subscription, not the line in this slot.
        TelephonyManager telephonyManager = mTelephonyManager.createForSubscriptionId(subId);
        String line1Number = telephonyManager.getLine1Number();
        if (DEBUG) {
            ReportManagerAPI.trace(
                    mTag,
                    "getLine1Number | line1Number=" + line1Number + " | slotId=" + slotId
            );
        }
        return line1Number;
    }

    /**
     * Applies the same permission rules as getLine1Number, but reads the default subscription, so
     * on a dual-SIM device it reflects only one line.
     */
    @Nullable
    @Override
    @RequiresPermission(anyOf = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_NUMBERS
    })
    public String getMSISDN()  {
        // check permission
        // READ_PHONE_NUMBERS is first checked starting from SDK 30
        if (Build.VERSION.SDK_INT >= 30) {
            if (ContextCompat.checkSelfPermission(
                    mContext, Manifest.permission.READ_PHONE_NUMBERS)
                    != PackageManager.PERMISSION_GRANTED) {

                ReportManagerAPI.warn(
                        mTag,
                        "getMSISDN | missing " + Manifest.permission.READ_PHONE_NUMBERS
                );
                return null;
            }
        } else {
            if (ContextCompat.checkSelfPermission(
                    mContext, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {

                ReportManagerAPI.warn(
                        mTag,
                        "getMSISDN | missing " + Manifest.permission.READ_PHONE_STATE
                );
                return null;
            }
        }
        String line1Number = mTelephonyManager.getLine1Number();
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "getMSISDN | line1Number=" + line1Number);
        }
        return line1Number;
    }

    /**
     * Reads the operator of the default subscription with no permission check.
     */
    @Nullable
    @Override
    public String getNetworkOperator() {
        String networkOperator = mTelephonyManager.getNetworkOperator();
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "getNetworkOperator | networkOperator=" + networkOperator);
        }
        return networkOperator;
    }

    /**
     * The per-slot variant follows the normal path of slot, then permission, then subscription id,
     * then scoped manager. It returns null on any failure of the first three steps.
     */
    @Nullable
    @Override
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public String getNetworkOperator(int slotId)  {
        slotId = normalizeSlotId(slotId);

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            ReportManagerAPI.warn(
                    mTag,
                    "getNetworkOperator | missing " + Manifest.permission.READ_PHONE_STATE
            );
            return null;
        }

        int subId = subscriptionIdForSimSlotIndex(slotId);
        if (subId == -1) {
            WarningReporter.reportWarning(
                    "getNetworkOperator | unable to get subscription id | slotId=", slotId, mTag
            );
            return null;
        }

        TelephonyManager telephonyManager = mTelephonyManager.createForSubscriptionId(subId);
        String networkOperator = telephonyManager.getNetworkOperator();
        if (DEBUG) {
            ReportManagerAPI.trace(
                    mTag,
                    "getNetworkOperator | networkOperator=" + networkOperator
                            + " | slotId=" + slotId
            );
        }
        return networkOperator;
    }

    /**
     * Below level 30 the call is made without a permission check. The raw constant is converted
     * through the inherited convertCellularNetworkType, unlike getCellularNetworkType.
     */
    @Override
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public int getNetworkType() {
        // check permission
        if (Build.VERSION.SDK_INT >= 30) {
            if (ContextCompat.checkSelfPermission(
                    mContext, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {

                // READ_PHONE_STATE permission is first checked starting from SDK 30
                ReportManagerAPI.warn(
                        mTag,
                        "getNetworkType | missing " + Manifest.permission.READ_PHONE_STATE
                );
                return 0;
            }
        }
        int networkType = mTelephonyManager.getNetworkType();
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "getNetworkType | networkType=" + networkType);
        }
        return convertCellularNetworkType(networkType);
    }

    /**
     * Reads the inherited count while holding the mHardSIMs monitor, so the value is taken under
     * the same lock as any code that synchronizes on that object.
     */
    @Override
    public int getNumberOfHardSIMs() {
        synchronized (mHardSIMs) {
            return mNumberOfHardSIMs;
        }
    }

    /**
     * The subId argument is not used. The type always comes from the default manager.
     */
    @Override
    public int getPhoneType(int subId) {
        int phoneType = mTelephonyManager.getPhoneType();
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "getPhoneType | phoneType=" + phoneType);
        }
        return phoneType;
    }

    /**
     * Returns the maximum number of subscriptions that can be active at once, which is a device
     * capacity and not the number of SIMs inserted.
     */
    @Override
    public int getSIMCardCount()  {
        int count = mSubscriptionManager.getActiveSubscriptionInfoCountMax();
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "getSIMCardCount | simCardCount=" + count);
        }
        return count;
    }

    /**
     * Looks up the MCC string of the slot's subscription by reflection. It returns null when
     * permission or subscription info is missing, but an empty string when the method cannot be
     * invoked, so callers must handle both.
     */
    @Nullable
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public String getSIMCardMCC(int slotId) {
        slotId = normalizeSlotId(slotId);

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            ReportManagerAPI.warn(mTag, "getSIMCardMCC | missing " + Manifest.permission.READ_PHONE_STATE);
            return null;
        }

        SubscriptionInfo subInfo = mSubscriptionManager
                .getActiveSubscriptionInfoForSimSlotIndex(slotId);
        if (subInfo == null) {
            WarningReporter.reportWarning(
                    "getSIMCardMCC | unable to get subscription info | slotId=", slotId, mTag
            );
            return null;
        }

        String mccStr;
        try {

            mccStr = ReflectionMethod.loadInstanceMethod(
                    subInfo, "getMccString", String.class).invoke();
        } catch (Exception e) {
            ReportManagerAPI.warn(mTag, "SubscriptionInfo.getMccString not available: " + e);
            // Empty rather than null keeps "subscription found but MCC unavailable" distinct from
            // "no subscription".
            mccStr = "";
        }
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "getSIMCardMCC | mccStr=" + mccStr);
        }
        return mccStr;
    }

    /**
     * Mirrors getSIMCardMCC for the MNC, with the same split between null and empty string.
     */
    @Nullable
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public String getSIMCardMNC(int slotId) {
        slotId = normalizeSlotId(slotId);

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            ReportManagerAPI.warn(mTag, "getSIMCardMNC | missing " + Manifest.permission.READ_PHONE_STATE);
            return null;
        }

        SubscriptionInfo subInfo = mSubscriptionManager
                .getActiveSubscriptionInfoForSimSlotIndex(slotId);
        if (subInfo == null) {
            WarningReporter.reportWarning(
                    "getSIMCardMNC | unable to get subscription info | slotId=", slotId, mTag
            );
            return null;
        }

        String mncStr;
        try {

            mncStr = ReflectionMethod.loadInstanceMethod(
                    subInfo, "getMncString", String.class).invoke();
        } catch (Exception e) {
            ReportManagerAPI.warn(mTag, "SubscriptionInfo.getMncString not available: " + e);
            mncStr = "";
        }
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "getSIMCardMNC | mncStr=" + mncStr);
        }
        return mncStr;
    }

    /**
     * No permission check or subscription lookup is done here, because the state is read by slot
     * index. A slot above the device's count is passed as it is.
     */
    @Override
    public int getSIMCardState(int slotId) {
        slotId = normalizeSlotId(slotId);
        int simState = mTelephonyManager.getSimState(slotId);
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "getSIMCardState | simState=" + simState + " | slotId=" + slotId);
        }
        return simState;
    }

    /**
     * Checks the permission first and then requires an active subscription. On level 29 and above
     * the value returned is the decimal subscription id, for example id 5 gives "5", not the
     * ICCID. A subscription id of -1 leaves the result null.
     */
    @Nullable
    @Override
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public String getSIMSerialNumber(int slotId) {
        slotId = normalizeSlotId(slotId);

        String serialNumber = null;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            ReportManagerAPI.warn(mTag, "getSIMSerialNumber | missing " + Manifest.permission.READ_PHONE_STATE);
            return null;
        }

        SubscriptionInfo subInfo = mSubscriptionManager
                .getActiveSubscriptionInfoForSimSlotIndex(slotId);
        if (subInfo == null) {
            WarningReporter.reportWarning(
                    "getSIMSerialNumber | unable to get subscription info | slotId=", slotId, mTag
            );
            return null;
        }

        if (Build.VERSION.SDK_INT >= 29) {
            // the subscription id stands in for the serial number
            int subId = subInfo.getSubscriptionId();
            if (subId != -1) {
                serialNumber = String.valueOf(subId);
            }
            ReportManagerAPI.trace(
                    mTag,
                    "getSIMSerialNumber | Android 10 detected: use getSubscriptionId method to obtain serial number | slotId="
                            + slotId + " | subId=" + serialNumber
            );
        } else {
            serialNumber = subInfo.getIccId();
        }
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "getSIMSerialNumber |  serialId=" + serialNumber + "| slotId=" + slotId);
        }
        return serialNumber;
    }

    /**
     * Reads the SIM state of the default slot and maps it through the inherited convertSIMSate.
     */
    @Override
    public SIMSlotInfo.SIMState getSIMState() {
        int simState = mTelephonyManager.getSimState();
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "getSIMState | simState=" + simState);
        }
        return convertSIMSate(simState);
    }

    /**
     * Follows the per-slot path and returns the SIM operator of the scoped manager. Null means
     * missing permission, no subscription, or a null platform value.
     */
    @Nullable
    @Override
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public String getSIMOperator(int slotId) {
        slotId = normalizeSlotId(slotId);

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            ReportManagerAPI.warn(mTag, "getSIMOperator | missing " + Manifest.permission.READ_PHONE_STATE);
            return null;
        }

        int subId = subscriptionIdForSimSlotIndex(slotId);
        if (subId == -1) {
            WarningReporter.reportWarning(
                    "getSIMOperator | unable to get subscription id | slotId=", slotId, mTag
            );
            return null;
        }

        TelephonyManager telephonyManager = mTelephonyManager.createForSubscriptionId(subId);
        String simOperator = telephonyManager.getSimOperator();
        if (DEBUG) {
            ReportManagerAPI.trace(
                    mTag,
                    "getSIMOperator | simOperator=" + simOperator + " | slotId=" + slotId
            );
        }
        return simOperator;
    }

    /**
     * Per-slot roaming is asked of SubscriptionManager by subscription id rather than through a
     * scoped TelephonyManager. It returns false on missing permission or when there is no
     * subscription, which looks the same as "not roaming".
     */
    @Override
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public boolean isNetworkRoaming(int slotId) {
        slotId = normalizeSlotId(slotId);

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            ReportManagerAPI.warn(mTag, "isNetworkRoaming | missing " + Manifest.permission.READ_PHONE_STATE);
            return false;
        }

        int subId = subscriptionIdForSimSlotIndex(slotId);
        if (subId == -1) {
            WarningReporter.reportWarning(
                    "isNetworkRoaming | unable to get subscription id | slotId=", slotId, mTag
            );
            return false;
        }

        boolean networkRoaming = mSubscriptionManager.isNetworkRoaming(subId);
        if (DEBUG) {
            ReportManagerAPI.trace(
                    mTag,
                    "isNetworkRoaming | networkRoaming=" + networkRoaming + " | slotId=" + slotId
            );
        }
        return networkRoaming;
    }

    /**
     * Reports roaming for the default subscription only, with no permission check.
     */
    @Override
    public boolean isNetworkRoaming() {
        boolean networkRoaming = mTelephonyManager.isNetworkRoaming();
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "isNetworkRoaming | networkRoaming=" + networkRoaming);
        }
        return networkRoaming;
    }

    /**
     * Reports whether the device supports voice calls, independent of any SIM.
     */
    @Override
    public boolean isVoiceCapable() {
        boolean voiceCapable = mTelephonyManager.isVoiceCapable();
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "isVoiceCapable | voiceCapable=" + voiceCapable);
        }
        return voiceCapable;
    }

    /**
     * The index is passed to the lookup as given, without normalizing, so a negative index finds
     * no subscription and returns null. The id is returned as a decimal string.
     */
    @Override
    @Nullable
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public String getSubscriptionId(int slotIndex) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            ReportManagerAPI.warn(mTag, "getSubscriptionId | missing " + Manifest.permission.READ_PHONE_STATE);
            return null;
        }
        int subId = subscriptionIdForSimSlotIndex(slotIndex);
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "getSubscriptionId | subId=" + subId);
        }
        return (subId == -1) ? null : String.valueOf(subId);
    }

    /**
     * Follows the per-slot path. The scoped query is wrapped in try because the platform may throw
     * even when READ_PHONE_STATE is held, and such a throw returns null.
     */
    @Nullable
    @Override
    @RequiresPermission(value = Manifest.permission.READ_PHONE_STATE)
    public String getSubscriberId(int slotId)  {
        slotId = normalizeSlotId(slotId);

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            ReportManagerAPI.warn(mTag, "getSubscriberId | missing " + Manifest.permission.READ_PHONE_STATE);
            return null;
        }

        int subId = subscriptionIdForSimSlotIndex(slotId);
        if (subId == -1) {
            WarningReporter.reportWarning(
                    "getSubscriberId | unable to get subscription id | slotId=", slotId, mTag
            );
            return null;
        }

        try {
            TelephonyManager telephonyManager = mTelephonyManager.createForSubscriptionId(subId);
            String subscriberId = telephonyManager.getSubscriberId();
            if (DEBUG) {
                ReportManagerAPI.trace(
                        mTag,
                        "getSubscriberId | subscriberId=" + subscriberId + " | slotId=" + slotId
                );
            }
            return subscriberId;
        } catch (Exception e) {
            ReportManagerAPI.warn(mTag, "getSubscriberId | unable to get subscriber id | slotId=" + slotId, e);
            return null;
        }
    }

    /**
     * Calls made with a subscription id are silently dropped, so only the two-argument listen
     * delivers events.
     */
    @Override
    public void listen(PhoneStateListener listener, int events, int subId) {
        // not supported by this implementation
    }

    /**
     * Calls the base implementation first and then adds the subscription listener. Callers should
     * pair this with unmonitorSIMCardChanges, because a second call without removal registers the
     * same listener again.
     */
    @Override
    public void monitorSIMCardChanges(Context context) {
        super.monitorSIMCardChanges(context);
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "monitorSIMCardChanges | start listen to subscription info changes");
        }
        // On level 30 and above the overload that takes an executor is used, so callbacks run on
        // the library's executor. Below that, the older overload is used.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mSubscriptionManager.addOnSubscriptionsChangedListener(
                    COMLibApp.getExecutor(), mSubChangedListener
            );
        } else {
            mSubscriptionManager.addOnSubscriptionsChangedListener(mSubChangedListener);
        }
    }

    /**
     * Removes the same listener instance that was added. Default-SMS callbacks continue, because
     * their subscription is not tied to this pair of calls.
     */
    @Override
    public void unmonitorSIMCardChanges(Context context) {
        super.unmonitorSIMCardChanges(context);
        if (DEBUG) {
            ReportManagerAPI.trace(mTag, "unmonitorSIMCardChanges | stop listen to subscription info changes");
        }
        mSubscriptionManager.removeOnSubscriptionsChangedListener(mSubChangedListener);
    }

    /**
     * Supplies the handler variant for this API level and hands it this manager, so the handler's
     * queries go through the methods above.
     */
    @Override
    public HardSIMHandler makeHardSimHandler(int instanceId, @NonNull DeviceController deviceController) {
        return new HardSIMHandler29(instanceId, this, deviceController);
    }
}
