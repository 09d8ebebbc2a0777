/*
 * Defines the SIM handler contract: subclasses supply identity and state getters, and this class
 * turns them into SIMSlotInfo snapshots. The last snapshot is cached in mCachedInfo.
 * checkSIMSlotChanged replaces it only when a new, non-transient snapshot differs.
 * triggerSIMSlotChanged clears it and asks the telephony manager to handle the change. Metadata
 * and the cache are read and written under this object's monitor.
 */
package com.dortatra.wcl.sdk.platform.device.telephony;

import android.text.TextUtils;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.HashMap;

public abstract class SIMHandlerBase {
    /**
     * -1 when the handler was built without a slot.
     */
    public final int mSlotId;
    public final String mTag;
    public final SIMSlotInfo.SIMType mType;
    /**
     * The last snapshot. Null means getSIMSlotInfo will rebuild it from the getters.
     */
    public SIMSlotInfo mCachedInfo;
    /**
     * May be null. Subclasses add or remove individual entries in it.
     */
    public HashMap<SIMSlotInfo.MetadataType, String> mMetadata;
    private final DeviceController mDeviceController;

    public abstract String getCarrierName();

    public abstract String getIMEI();

    public abstract String getIMSI();

    public abstract String getId();

    public abstract String getMCC();

    public abstract String getMNC();

    public abstract String getMSISDN();

    public abstract String getNetworkMCC();

    @SIMSlotInfo.RadioType
    public abstract int getRadioType();

    public abstract SIMSlotInfo.SIMState getState();

    /**
     * Used for handlers without a slot: slot is -1, type is unknown, and the handler is not
     * registered with the telephony manager.
     */
    public SIMHandlerBase(final String tag,
                          final DeviceController deviceController) {
        mTag = tag;
        mSlotId = -1;
        mType = SIMSlotInfo.SIMType.TYPE_UNKNOWN;
        mDeviceController = deviceController;
    }

    /**
     * Defaults the type to soft SIM.
     */
    public SIMHandlerBase(final String tag,
                          final DeviceController deviceController,
                          final int slotId) {
        this(tag, deviceController, slotId, SIMSlotInfo.SIMType.TYPE_SOFT_SIM);
    }

    /**
     * Registers this handler with the device's telephony manager inside the constructor, before
     * any subclass constructor body has run.
     */
    public SIMHandlerBase(final String tag,
                          final DeviceController deviceController,
                          final int slotId,
                          final SIMSlotInfo.SIMType type) {
        mTag = tag;
        mSlotId = slotId;
        mType = type;
        mDeviceController = deviceController;
        ((TelephonyManagerBase) deviceController.getTelephonyManager()).registerSIMHandler(slotId, this);
    }

    public boolean checkSIMSlotChanged() {
        final String mcc = getMCC(), mnc = getMNC(), imsi = getIMSI();
        // A READY state with incomplete data is treated as transient. The IMSI must begin with
        // MCC+MNC, for example "310"+"260" for IMSI "310260…", or the event is ignored.
        if (getState() == SIMSlotInfo.SIMState.STATE_READY &&
                (TextUtils.isEmpty(imsi) || TextUtils.isEmpty(mcc) || TextUtils.isEmpty(mnc) || !imsi.startsWith(mcc + mnc))) {
            ReportManagerAPI.trace(mTag, "checkSIMSlotChanged | ignoring transitive event | slotId=" + mSlotId);
            return false;
        }

        final SIMSlotInfo info = new SIMSlotInfo();
        info.setMCC(mcc);
        info.setMNC(mnc);
        info.setIMSI(imsi);
        info.setType(mType);
        info.setId(getId());
        info.setIMEI(getIMEI());
        info.setSlotId(mSlotId);
        info.setRadioType(getRadioType());
        info.setState(getState());
        // The snapshot takes the current metadata map reference as it stands when this line runs.
        info.setMetadata(mMetadata);
        info.setMSISDN(getMSISDN());
        info.setNetworkMCC(getNetworkMCC());
        info.setCarrierName(getCarrierName());
        synchronized (this) {
            // Compared with equals. A null cache always counts as a change, and the new snapshot
            // then becomes the cache.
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

    /**
     * Returns the live map, not a copy.
     */
    public synchronized HashMap<SIMSlotInfo.MetadataType, String> getMetadata() {
        return mMetadata;
    }

    /**
     * Builds and caches a snapshot only when none is cached. It does not apply the transient-state
     * filter used by checkSIMSlotChanged.
     */
    public final synchronized SIMSlotInfo getSIMSlotInfo() {
        if (mCachedInfo == null) {
            final SIMSlotInfo info = new SIMSlotInfo();
            info.setSlotId(mSlotId);
            info.setType(mType);
            info.setId(getId());
            info.setMCC(getMCC());
            info.setNetworkMCC(getNetworkMCC());
            info.setMNC(getMNC());
            info.setIMEI(getIMEI());
            info.setIMSI(getIMSI());
            info.setRadioType(getRadioType());
            info.setState(getState());
            info.setMSISDN(getMSISDN());
            info.setMetadata(mMetadata);
            info.setCarrierName(getCarrierName());
            mCachedInfo = info;
        }
        return mCachedInfo;
    }

    public final int getSlotId() {
        return mSlotId;
    }

    /**
     * Replaces the map reference. Snapshots already taken keep the reference they were given.
     */
    public synchronized void setMetadata(final HashMap<SIMSlotInfo.MetadataType, String> metadata) {
        mMetadata = metadata;
    }

    /**
     * Clearing the cache first makes the next getSIMSlotInfo or checkSIMSlotChanged treat the slot
     * as changed. The manager is notified outside the lock.
     */
    public void triggerSIMSlotChanged() {
        synchronized (this) {
            mCachedInfo = null;
            ReportManagerAPI.debug(mTag, "Cleaning SIMSlotInfo cache for slotId " + mSlotId);
        }
        triggerSIMSlotChangedDefault();
    }

    /**
     * Hands this handler to the telephony manager's change handling. It is a separate method so
     * subclasses can override the notification step.
     */
    public void triggerSIMSlotChangedDefault() {
        ((TelephonyManagerBase) mDeviceController.getTelephonyManager()).triggerSIMSlotChanged(this);
    }
}
