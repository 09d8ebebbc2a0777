/*
 * Adds subscription ID tracking and MCC/MNC fallbacks to the hard SIM handler for API 24 and
 * later. When the IMSI-based split fails, checkSIMSlotChanged still builds a full snapshot using
 * the card-level MCC and MNC. It also keeps the slot's subscription ID in the shared metadata map,
 * then compares the snapshot with the cached one to report whether the slot changed.
 */
package com.dortatra.wcl.sdk.platform.device.telephony;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.HashMap;

@RequiresApi(api = 24)
public class HardSIMHandler24 extends HardSIMHandler {
    /**
     * The same manager object handed to the superclass, kept with its API 24 type so the
     * subscription ID and card MCC/MNC queries are available.
     */
    @NonNull
    private final TelephonyManagerAPI24 mTelephonyManager;

    public HardSIMHandler24(final int slotId,
                            @NonNull final TelephonyManagerAPI24 _telephonyManager,
                            @NonNull final DeviceController deviceController) {
        super("COMLib.HardSIMHandler24", slotId, _telephonyManager, deviceController);
        mTelephonyManager = _telephonyManager;
    }

    @Override
    public boolean checkSIMSlotChanged() {
        final String mcc = getMCC(), mnc = getMNC(), imsi = getIMSI();
        // Only an empty IMSI while the state is READY counts as transient. The base class is
        // stricter and also requires MCC and MNC to prefix the IMSI.
        if (getState() == SIMSlotInfo.SIMState.STATE_READY && TextUtils.isEmpty(imsi)) {
            ReportManagerAPI.trace(mTag, "checkSIMSlotChanged | ignoring transitive event | slotId=" + mSlotId + " | mcc=" + mcc + " | mnc=" + mnc);
            return false;
        }
        // The snapshot is built outside the lock. Only the metadata update and the cache
        // comparison below are guarded.
        final SIMSlotInfo info = new SIMSlotInfo();
        final String id = getId();
        info.setMCC(mcc);
        info.setMNC(mnc);
        info.setIMSI(imsi);
        info.setType(mType);
        info.setId(id);
        info.setIMEI(getIMEI());
        info.setSlotId(mSlotId);
        info.setRadioType(getRadioType());
        info.setState(getState());
        info.setMSISDN(getMSISDN());
        info.setNetworkMCC(getNetworkMCC());
        info.setCarrierName(getCarrierName());
        String subid = null;
        // Locks on this, the same monitor used by the base class's synchronized getMetadata,
        // setMetadata and getSIMSlotInfo, so mMetadata and mCachedInfo change together.
        synchronized (this) {
            final Context context = COMLibApp.getContext();
            if (context != null) {
                try {
                    // The subscription ID is read only when READ_PHONE_STATE is granted. Any
                    // exception is logged and leaves subid null, which then removes the entry
                    // below.
                    final int permissionReadPhoneStateStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
                    if (permissionReadPhoneStateStatus == PackageManager.PERMISSION_GRANTED) {
                        subid = mTelephonyManager.getSubscriptionId(mSlotId);
                    }
                } catch (Exception error) {
                    ReportManagerAPI.error(mTag, "checkSIMSlotChanged | error get subId", error);
                }
            }
            if (subid != null && !subid.isEmpty()) {
                ReportManagerAPI.trace(mTag, "checkSIMSlotChanged | add subId to SIMSlot Metadata | slotId=" + mSlotId + " | subId=" + subid);
                if (mMetadata == null) {
                    mMetadata = new HashMap<>();
                }
                mMetadata.put(SIMSlotInfo.MetadataType.METADATA_TYPE_SUBID, subid);
            } else {
                // Removing the entry when no subscription ID is available keeps an old value from
                // a previous card out of the snapshot.
                if (mMetadata != null) {
                    mMetadata.remove(SIMSlotInfo.MetadataType.METADATA_TYPE_SUBID);
                }
            }
            info.setMetadata(mMetadata);
            // Returns true only when the new snapshot differs from the cached one, and in that
            // case replaces the cache. A null cache always counts as a change.
            if (!info.equals(mCachedInfo)) {
                ReportManagerAPI.debug(mTag, "checkSIMSlotChanged | sim slot changed | info=" + info + " | cachedInfo=" + mCachedInfo);
                mCachedInfo = info;
                return true;
            } else {
                ReportManagerAPI.debug(mTag, "checkSIMSlotChanged | sim slot unchanged | info=" + info);
                return false;
            }
        }
    }

    @Override
    public String getMCC() {
        // The IMSI-checked result wins. An empty or null result falls back to the MCC reported by
        // the card itself.
        String result = super.getMCC();
        if (!TextUtils.isEmpty(result))
            return result;

        return mTelephonyManager.getSIMCardMCC(mSlotId);
    }

    @Override
    public String getMNC() {
        String result = super.getMNC();
        if (!TextUtils.isEmpty(result))
            return result;

        // Same fallback as getMCC, using the card-level MNC.
        return mTelephonyManager.getSIMCardMNC(mSlotId);
    }
}
