/*
 * Listens for telephony service-state updates and maps each raw state onto
 * PlatformService.ServiceState. The service is notified only when the mapped state differs from
 * the last one seen.
 */
package com.dortatra.wcl.sdk.platform;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

public class ServiceStatusListener extends PhoneStateListener
{
    private PlatformService         mService;
    /**
     * Starts as IN_SERVICE, so a first report of in-service triggers no notification, while any
     * other first report does.
     */
    private PlatformService.ServiceState mCurrentState = PlatformService.ServiceState.IN_SERVICE;

    public ServiceStatusListener(PlatformService service)
    {
        mService = service;
    }

    public PlatformService.ServiceState getState()
    {
        return mCurrentState;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState)
    {
        PlatformService.ServiceState newState;
        switch (serviceState.getState())
        {
            case ServiceState.STATE_EMERGENCY_ONLY:
                newState = PlatformService.ServiceState.EMERGENCY_ONLY;
                break;
            case ServiceState.STATE_IN_SERVICE:
                newState = PlatformService.ServiceState.IN_SERVICE;
                break;
            case ServiceState.STATE_OUT_OF_SERVICE:
                newState = PlatformService.ServiceState.OUT_OF_SERVICE;
                break;
            case ServiceState.STATE_POWER_OFF:
                newState = PlatformService.ServiceState.POWER_OFF;
                break;
            default:
                // Note: any other value is treated as out of service
                newState = PlatformService.ServiceState.OUT_OF_SERVICE;
                break;
        }

        // Because mapped values are compared, raw states that all fold into OUT_OF_SERVICE cause a
        // single notification until the state changes again.
        if (newState != mCurrentState)
        {
            mCurrentState = newState;
            mService.onServiceStateChanged(newState);
        }
        super.onServiceStateChanged(serviceState);
    }
}
