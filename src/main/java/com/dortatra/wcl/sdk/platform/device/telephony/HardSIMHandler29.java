/*
 * Handles a physical SIM slot on API 29 and later. MCC and MNC come directly from the card, and
 * checkSIMSlotChanged adds the ICCID and subscription ID to the slot metadata. ICCIDs are fetched
 * once per SIM serial and stored in a bounded cache shared by all instances. Lookups on that cache
 * happen while holding both this handler's lock and the cache's lock. The finished snapshot is
 * compared with the cached one to decide whether the slot changed.
 */
package com.dortatra.wcl.sdk.platform.device.telephony;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RequiresApi(api = 29)
public class HardSIMHandler29 extends HardSIMHandler {
    /**
     * Maps a SIM serial from getId to its ICCID and holds at most 10 entries. Because it is
     * static, a card already seen in any slot skips the permission check and the query.
     */
    @NonNull
    private static final Cache<String, String> sCachedIccId = new Cache<>(10);
    @NonNull
    private final TelephonyManagerAPI29 mTelephonyManager;

    public HardSIMHandler29(final int slotId,
                            @NonNull final TelephonyManagerAPI29 _telephonyManager,
                            @NonNull final DeviceController deviceController) {
        super("COMLib.HardSIMHandler29", slotId, _telephonyManager, deviceController);
        mTelephonyManager = _telephonyManager;
    }

    @Override
    public boolean checkSIMSlotChanged() {
        final String mcc = getMCC(), mnc = getMNC(), imsi = getIMSI();
        // While READY, an empty MCC or MNC means the card is not fully loaded, so nothing is
        // cached or reported.
        if (getState() == SIMSlotInfo.SIMState.STATE_READY && (TextUtils.isEmpty(mcc) || TextUtils.isEmpty(mnc))) {
            ReportManagerAPI.trace(mTag, "checkSIMSlotChanged | ignoring transitive event | slotId=" + mSlotId + " | mcc=" + mcc + " | mnc=" + mnc);
            return false;
        }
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
        String iccId = null;
        String subid = null;
        synchronized (this) {
            // Locks are always taken in the order this, then the shared cache, in each handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // iccIds are cached by SIM id, shared across all handlers
                final LinkedHashMap<String, String> iccIdCache = sCachedIccId;
                synchronized (iccIdCache) {
                    // A cache hit needs a non-null serial. On a miss, the ICCID is queried only
                    // with READ_PHONE_STATE, and query errors are logged and leave iccId null.
                    if (id != null && iccIdCache.containsKey(id)) {
                        iccId = iccIdCache.get(info.getId());
                        ReportManagerAPI.trace(mTag, "checkSIMSlotChanged | cached IccId found | slotId=" + mSlotId + " | iccId=" + iccId);
                    } else {
                        if (COMLibApp.getContext() != null) {
                            try {
                                final int permissionReadPhoneStateStatus = ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE);
                                if (permissionReadPhoneStateStatus == PackageManager.PERMISSION_GRANTED) {
                                    iccId = mTelephonyManager.getIccId(mSlotId);
                                }
                            } catch (Exception error) {
                                ReportManagerAPI.error(mTag, "checkSIMSlotChanged | error get iccId", error);
                            }
                        }
                        // Only non-empty ICCIDs are cached, so a failed lookup is tried again on
                        // the next check.
                        if (iccId != null && !iccId.isEmpty()) {
                            iccIdCache.put(id, iccId);
                        }
                    }
                }
                ReportManagerAPI.trace(mTag, "checkSIMSlotChanged | Android 10 detected: save iccId in SIMSlot metadata | slotId=" + mSlotId + " | iccId=" + iccId);
                // The ICCID metadata entry is set when known and removed otherwise, so a swapped
                // card does not keep the old value.
                if (iccId != null && !iccId.isEmpty()) {
                    if (mMetadata == null) {
                        mMetadata = new HashMap<>();
                    }
                    mMetadata.put(SIMSlotInfo.MetadataType.METADATA_TYPE_ICCID, iccId);
                } else {
                    if (mMetadata != null) {
                        mMetadata.remove(SIMSlotInfo.MetadataType.METADATA_TYPE_ICCID);
                    }
                }
            }
            // The subscription ID is handled as in the API 24 handler: it is read with permission,
            // stored when non-empty, and removed otherwise.
            final Context context = COMLibApp.getContext();
            if (context != null) {
                try {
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
                if (mMetadata != null) {
                    mMetadata.remove(SIMSlotInfo.MetadataType.METADATA_TYPE_SUBID);
                }
            }
            info.setMetadata(mMetadata);
            // Only a snapshot that differs from the cached one replaces it and reports true.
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
        // Unlike the parent, no IMSI-based derivation is attempted here.
        return mTelephonyManager.getSIMCardMCC(mSlotId);
    }

    @Override
    public String getMNC() {
        return mTelephonyManager.getSIMCardMNC(mSlotId);
    }

    /**
     * Uses insertion order, because the LinkedHashMap default constructor is used. After each put,
     * removeEldestEntry drops the oldest entry once size exceeds the limit: with a limit of 10,
     * the 11th distinct key evicts the first one inserted. Reads do not refresh an entry's
     * position.
     */
    public static class Cache<K, V> extends LinkedHashMap<K, V> {
        private final int mMaxSize;

        public Cache(int maxSize) {
            mMaxSize = maxSize;
        }

        @Override
        public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            return size() > mMaxSize;
        }
    }
}
