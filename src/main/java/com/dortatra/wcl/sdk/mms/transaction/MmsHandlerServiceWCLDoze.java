package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dortatra.wcl.api.settings.GlobalSettingsInterface;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import unnamed.SqliteWrapper;

/**
 * Version of {@link MmsHandlerServiceWCL} to work with Doze mode
 */

public class MmsHandlerServiceWCLDoze extends MmsHandlerServiceWCL {
    /**
     * Construct a MmsHandlerServiceWCLDoze
     *
     * @param context          Context reference
     * @param platformService  Reference to the {@link PlatformService}
     * @param sqliteWrapper    Reference to the {@link SqliteWrapper}
     * @param deviceController Reference to the {@link DeviceController}
     */
    public MmsHandlerServiceWCLDoze(@NonNull Context context, @NonNull PlatformService platformService,
                                     @NonNull SqliteWrapper sqliteWrapper, @NonNull DeviceController deviceController,
                                     @NonNull GlobalSettingsInterface globalSettingsInterface)
    {
        // Injects the Doze transaction service and its own log tag in place of the defaults.
        super(context, platformService, sqliteWrapper, deviceController, globalSettingsInterface,
                new TransactionServiceWCLDoze(), "COMLib.Sync.Live.MmsHandlerServiceWCLDoze");
    }

    @Override
    public boolean isBackgroundTimeRestrictedForMMSDownload() {
        //No background restrictions for DOZE
        return false;
    }

    @Override
    public boolean isNetworkRestrictedForMMSDownload() {
        //No network restrictions for DOZE
        return false;
    }
}
