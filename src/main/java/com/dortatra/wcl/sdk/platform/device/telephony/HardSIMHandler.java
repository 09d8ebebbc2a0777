/*
 * Answers SIM identity and network queries for one physical slot by asking the telephony manager
 * wrapper about its slot index. MCC and MNC are split out of the SIM operator string only after
 * checking it against the IMSI. The base class compares these values to detect slot changes. The
 * constructors also register the handler with the telephony manager.
 */
package com.dortatra.wcl.sdk.platform.device.telephony;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

public class HardSIMHandler extends SIMHandlerBase {
    /**
     * Set to the same slot index as the base class field of the same name, and passed to every
     * telephony manager query.
     */
    public final int mSlotId;
    @NonNull
    private final TelephonyManagerBase mTelephonyManager;

    public HardSIMHandler(final int slotId,
                          @NonNull final TelephonyManagerBase _telephonyManager,
                          @NonNull final DeviceController deviceController) {
        this("COMLib.HardSIMHandler", slotId, _telephonyManager, deviceController);
    }

    public HardSIMHandler(final String tag,
                          final int slotId,
                          @NonNull final TelephonyManagerBase _telephonyManager,
                          @NonNull final DeviceController deviceController) {
        // The base constructor registers this handler under slotId before this constructor assigns
        // mSlotId or mTelephonyManager.
        super(tag, deviceController, slotId, SIMSlotInfo.SIMType.TYPE_HARD_SIM);
        mSlotId = slotId;
        mTelephonyManager = _telephonyManager;
    }

    @Override
    public String getCarrierName() {
        return null;
    }

    @Override
    public String getIMEI() {
        return mTelephonyManager.getDeviceId(mSlotId);
    }

    @Override
    public String getIMSI() {
        return mTelephonyManager.getSubscriberId(mSlotId);
    }

    @Override
    public String getId() {
        return mTelephonyManager.getSIMSerialNumber(mSlotId);
    }

    @Override
    public String getMCC() {
        final String simOperator = mTelephonyManager.getSIMOperator(mSlotId);
        final String imsi = getIMSI();
        // The operator code must have at least four characters and be a prefix of the IMSI. For
        // example, operator "310260" with IMSI "310260123456789" gives MCC "310". Otherwise a
        // warning is logged.
        if (imsi != null && simOperator != null && simOperator.length() >= 4 && imsi.startsWith(simOperator)) {
            return simOperator.substring(0, 3);
        } else {
            ReportManagerAPI.warn(mTag, "unable to get sim MCC | simOperator=" + simOperator + " | imsi=" + imsi);
            return null;
        }
    }

    @Override
    public String getMNC() {
        final String simOperator = mTelephonyManager.getSIMOperator(mSlotId);
        final String imsi = getIMSI();
        if (imsi != null && simOperator != null && simOperator.length() >= 4 && imsi.startsWith(simOperator)) {
            // The MNC is everything after the first three characters of the operator code, so
            // "310260" gives "260". It uses the same checks as getMCC.
            return simOperator.substring(3);
        } else {
            ReportManagerAPI.warn(mTag, "unable to get sim MNC | simOperator=" + simOperator + " | imsi=" + imsi);
            return null;
        }
    }

    @Override
    public String getMSISDN() {
        final String msisdn = mTelephonyManager.getLine1Number(mSlotId);
        // An empty line number is reported as null, so callers see a single "unknown" value.
        return TextUtils.isEmpty(msisdn) ? null : msisdn;
    }

    @Override
    public String getNetworkMCC() {
        final String networkOperator = mTelephonyManager.getNetworkOperator(mSlotId);
        // Needs at least four characters, as the SIM operator check does, and returns the first
        // three.
        if (networkOperator != null && networkOperator.length() >= 4) return networkOperator.substring(0, 3);
        else return null;
    }

    @Override
    @SIMSlotInfo.RadioType
    public int getRadioType() {
        // Phone types 0 to 3 are returned unchanged, and any other value is mapped to 4.
        switch (mTelephonyManager.getPhoneType(mSlotId)) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 4;
        }
    }

    @Override
    public SIMSlotInfo.SIMState getState() {
        // The raw card state is converted to a SIMState by the same manager that supplied it.
        return mTelephonyManager.convertSIMSate(mTelephonyManager.getSIMCardState(mSlotId));
    }
}
