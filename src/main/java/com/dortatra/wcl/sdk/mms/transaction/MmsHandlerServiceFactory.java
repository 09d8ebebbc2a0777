/*
 * Chooses which MMS handler to build. Config type 1 always gets the WCL Doze handler. Any other
 * type gets the Android SDK handler on Lollipop MR1 or later, or on Lollipop with a single SIM.
 * Otherwise it falls back to WCL Doze, so Lollipop 5.0 on a dual-SIM device gets WCL Doze.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.api.settings.GlobalSettingsInterface;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.util.LollipopHelper;

import unnamed.SqliteWrapper;

public final class MmsHandlerServiceFactory {
    private static final String TAG = "COMLib.Sync.Live.MmsHandlerServiceFactory";

    private MmsHandlerServiceFactory() {
    }

    public static IMmsHandlerService make(final int mmsConfigType, final Context context, final PlatformService platformService, final SqliteWrapper sqliteWrapper, final DeviceController deviceController, final GlobalSettingsInterface globalSettingsInterface) {
        boolean multiSIMDevice = deviceController.isMultiSIMDevice();
        ReportManagerAPI.trace("COMLib.Sync.Live.MmsHandlerServiceFactory", "make | mms config type=" + mmsConfigType + " | isMultiSIMDevice=" + multiSIMDevice);
        if (mmsConfigType != 1) {
            // Before MR1 the SDK handler can only use the default SmsManager and cannot target a
            // SIM slot, so multi-SIM devices there are kept on the WCL path.
            if (LollipopHelper.supportsLollipopMR1() || (LollipopHelper.supportsLollipop() && !multiSIMDevice)) {
                return new MmsHandlerServiceAndroidSDK(context, platformService, sqliteWrapper, deviceController, globalSettingsInterface);
            }
            return new MmsHandlerServiceWCLDoze(context, platformService, sqliteWrapper, deviceController, globalSettingsInterface);
        }
        return new MmsHandlerServiceWCLDoze(context, platformService, sqliteWrapper, deviceController, globalSettingsInterface);
    }
}
