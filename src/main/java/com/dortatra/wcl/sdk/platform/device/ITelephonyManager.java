package com.dortatra.wcl.sdk.platform.device;

import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

import com.dortatra.wcl.sdk.platform.device.data.CellularData;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.List;

/**
 * The device's telephony, per SIM slot: the SIM cards, their identities and operators, the
 * cellular network and calls. Slots are numbered from 0; -1 means none.
 */
public interface ITelephonyManager {
    void addSIMSlotChangedListener(SIMSlotChangedListener listener);

    List<CellInfo> getAllCellInfo();

    CellularData.CellularCallState getCallState();

    CellLocation getCellLocation(int subId);

    int getCellularCallState(int slotId);

    int getCellularDataState();

    /**
     * @return the platform network type of the slot's SIM
     */
    int getCellularNetworkType(int slotId);

    String getDeviceId(int slotId);

    String getIccId(int slotId);

    String getIMSI(int slotId);

    String getLine1Number(int slotId);

    String getMSISDN();

    String getNetworkOperator();

    String getNetworkOperator(int slotId);

    /**
     * @return the network type of the default SIM, as a NetworkManager.CellularNetworkType
     */
    int getNetworkType();

    /**
     * @return the network type of the slot's SIM, as a NetworkManager.CellularNetworkType
     */
    int getNetworkType(int slotId);

    int getNumberOfHardSIMs();

    int getPhoneType(int subId);

    int getSIMCardCount();

    int getSIMCardState(int slotId);

    String getSIMOperator(int slotId);

    String getSIMSerialNumber(int slotId);

    /**
     * @return the slot's SIM, or null when the slot is unknown
     */
    SIMSlotInfo getSIMSlotInfo(int slotId);

    List<SIMSlotInfo> getSIMSlotInfoList();

    SIMSlotInfo.SIMState getSIMState();

    /**
     * @return the slot whose SIM has the IMSI, -1 when none has
     */
    int getSlotIdByIMSI(String imsi);

    int getSlotIdBySIMSerialNumber(String simSerialNumber);

    /**
     * @param value a SIM serial number followed by the IMSI, as some call logs store them
     */
    int getSlotIdBySIMSerialNumberIMSI(String value);

    /**
     * @param slotId the slot number an intent carried, in the device's own numbering
     */
    int getSlotIdFromIntentSlot(int slotId);

    String getSubscriberId(int slotId);

    String getSubscriptionId(int slotIndex);

    boolean isMultiSIMDevice();

    boolean isNetworkRoaming();

    boolean isNetworkRoaming(int slotId);

    boolean isVoiceCapable();

    void listen(PhoneStateListener listener, int events);

    void listen(PhoneStateListener listener, int events, int subId);

    void removeSIMSlotChangedListener(SIMSlotChangedListener listener);

    interface SIMSlotChangedListener {
        void onSIMSlotChanged(SIMSlotInfo simSlotInfo);
    }
}
