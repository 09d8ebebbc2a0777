/*
 * Adapter for LG dual-SIM SMS storage, where a config-named column holds a per-SIM value built
 * from the SIM's ICCID and IMSI. The constructor needs a config entry under the LG dual-SIM key
 * that findValidConfigEntry accepts for these columns. It throws otherwise, which makes the
 * provider factory move on.
 */
package com.dortatra.wcl.sdk.platform.device.provider.sms;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import unnamed.Strings;

public class SMSProviderLG extends SMSProviderBase {

    private final DeviceController mDeviceController;

    /**
     * Name of the SMS table column that holds the slot marker, read from the "column" value of the
     * accepted config entry.
     */
    private final String mLGIdColumn;

    public SMSProviderLG(DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig, @NonNull Set<String> columns) throws Exception {
        super("SMSProviderLG", deviceController, deviceConfig, "/telephony/sms-provider/dual-sim/db/lg", columns);
        HashMap<String, Object> sms_config = SMSProviderBase.findValidConfigEntry(deviceConfig.get("/telephony/sms-provider/dual-sim/db/lg"), columns);
        // With no usable entry this device does not use the LG layout, and the exception makes the
        // factory skip LG.
        if (sms_config == null) {
            throw new Exception("not supported");
        }
        this.mLGIdColumn = (String) sms_config.get("column");
        this.mDeviceController = deviceController;
    }

    @Override
    public final String getSlotIdDBColumnName() {
        return this.mLGIdColumn;
    }

    @Override
    public String convertSlotIdToDBValue(int slot_id) {
        String IMSI = this.mDeviceController.getTelephonyManager().getIMSI(slot_id);
        String ICCID = this.mDeviceController.getTelephonyManager().getSIMSerialNumber(slot_id);
        // The slot can only be encoded when both its IMSI and its SIM serial number are non-empty.
        // If either is missing, null is returned.
        if (!TextUtils.isEmpty(IMSI) && !TextUtils.isEmpty(ICCID)) {
            return Strings.concat(ICCID, "", IMSI);
        }
        return null;
    }

    @Override
    public Integer convertSlotIdFromDBValue(String db_value) {
        if (TextUtils.isEmpty(db_value)) {
            return null;
        }
        // The reverse lookup goes through the telephony manager. Its -1 result, meaning no slot
        // matched the stored value, is turned into null here.
        int simSlot = this.mDeviceController.getTelephonyManager().getSlotIdBySIMSerialNumberIMSI(db_value);
        if (simSlot == -1) {
            return null;
        }
        return Integer.valueOf(simSlot);
    }
}
