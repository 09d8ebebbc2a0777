/*
 * Holds one instance each of the device's call, SMS, MMS, subscription and telephony helpers, each
 * built through its factory from the shared context, device config and multi-SIM flag. init stores
 * the context and config, builds the subscription and telephony managers and derives the multi-SIM
 * flag. The other six helpers are built lazily by their getters, and a later init rebuilds them
 * only if they already exist. Every public method is synchronized on this instance, so init and
 * lazy creation do not interleave.
 */
package com.dortatra.wcl.sdk.platform.device;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.intentreader.call.CallIntentReaderBase;
import com.dortatra.wcl.sdk.platform.device.intentreader.call.CallIntentReaderFactory;
import com.dortatra.wcl.sdk.platform.device.mms.MMSManagerBase;
import com.dortatra.wcl.sdk.platform.device.mms.MMSManagerFactory;
import com.dortatra.wcl.sdk.platform.device.provider.call.CallProviderBase;
import com.dortatra.wcl.sdk.platform.device.provider.call.CallProviderFactory;
import com.dortatra.wcl.sdk.platform.device.provider.mms.MMSProviderBase;
import com.dortatra.wcl.sdk.platform.device.provider.mms.MMSProviderFactory;
import com.dortatra.wcl.sdk.platform.device.provider.sms.SMSProviderBase;
import com.dortatra.wcl.sdk.platform.device.provider.sms.SMSProviderFactory;
import com.dortatra.wcl.sdk.platform.device.sms.SMSManagerBase;
import com.dortatra.wcl.sdk.platform.device.sms.SMSManagerFactory;
import com.dortatra.wcl.sdk.platform.device.subscription.SubscriptionManagerBase;
import com.dortatra.wcl.sdk.platform.device.subscription.SubscriptionManagerFactory;
import com.dortatra.wcl.sdk.platform.device.telephony.TelephonyManagerBase;
import com.dortatra.wcl.sdk.platform.device.telephony.TelephonyManagerFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceController {

    /**
     * Null until init runs; a getter called earlier passes a null context and config to its
     * factory.
     */
    private Context mContext;
    private CallIntentReaderBase mCallIntentReader;
    private CallProviderBase mCallProvider;
    private MMSManagerBase mMMSManager;
    private MMSProviderBase mMMSProvider;
    private SMSManagerBase mSMSManager;
    private SMSProviderBase mSMSProvider;
    private SubscriptionManagerBase mSubscriptionManager;
    private TelephonyManagerBase mTelephonyManager;
    /**
     * Handed unchanged to the factories of the call, MMS and SMS-provider helpers and replaced by
     * each init.
     */
    public HashMap<String, ArrayList<DeviceConfigEntry>> mDeviceConfig;

    /**
     * Set by init from the telephony manager's SIM count; helpers built before the first init see
     * false.
     */
    private boolean mIsMultiSim = false;


    /**
     * Created on first call and then cached; init replaces it only if it already exists.
     */
    public synchronized ICallIntentReader getCallIntentReader() {
        if (mCallIntentReader == null) mCallIntentReader = CallIntentReaderFactory.newCallIntentReader(mContext, this, mDeviceConfig);
        return mCallIntentReader;
    }

    public synchronized ICallProvider getCallProvider() {
        if (mCallProvider == null) mCallProvider = CallProviderFactory.newCallProvider(mContext, this, mDeviceConfig, mIsMultiSim);
        return mCallProvider;
    }

    public synchronized IMMSManager getMMSManager() {
        if (mMMSManager == null) mMMSManager = MMSManagerFactory.newMMSManager(mContext, this, mDeviceConfig, mIsMultiSim);
        return mMMSManager;
    }

    public synchronized IMMSProvider getMMSProvider() {
        if (mMMSProvider == null) mMMSProvider = MMSProviderFactory.newMMSProvider(mContext, this, mDeviceConfig, mIsMultiSim);
        return mMMSProvider;
    }

    /**
     * Unlike the other lazily built helpers, this one is built without the device config.
     */
    public synchronized ISMSManager getSMSManager() {
        if (mSMSManager == null) mSMSManager = SMSManagerFactory.newSMSManager(mContext, this, mIsMultiSim);
        return mSMSManager;
    }

    public synchronized ISMSProvider getSMSProvider() {
        if (mSMSProvider == null) mSMSProvider = SMSProviderFactory.newSMSProvider(mContext, this, mDeviceConfig, mIsMultiSim);
        return mSMSProvider;
    }


    /**
     * Returns whatever the last init created, or null before any init.
     */
    public synchronized ISubscriptionManager getSubscriptionManager() {
        return mSubscriptionManager;
    }

    /**
     * Not lazily created: null before init and replaced by each init.
     */
    public synchronized ITelephonyManager getTelephonyManager() {
        return mTelephonyManager;
    }


    public synchronized void init(Context context, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig, @Nullable PlatformService.ReloadedHardSIMsCallback hardSIMs) {
        mContext = context;
        mDeviceConfig = deviceConfig;

        // A fresh subscription manager is created on every init, without a deinit of the previous
        // one.
        mSubscriptionManager = SubscriptionManagerFactory.newSubscriptionManager(context, this);

        TelephonyManagerBase previousTelephonyManager;
        // The old telephony manager is deinitialised first, then handed to the new one's init
        // along with the hard-SIM callback, which may be null.
        if (mTelephonyManager != null) mTelephonyManager.deinit(mContext);
        previousTelephonyManager = mTelephonyManager;
        mTelephonyManager = TelephonyManagerFactory.newTelephonyManager(mContext, this);
        mTelephonyManager.init(mContext, previousTelephonyManager, hardSIMs);
        // More than one SIM card counts as multi-SIM: a count of 2 gives true, while 1 or 0 gives
        // false. This must run before the rebuilds below, which read the flag.
        mIsMultiSim = mTelephonyManager.getSIMCardCount() > 1;


        // Only helpers that already exist are rebuilt, so they pick up the new context, config and
        // multi-SIM flag. Helpers never requested stay null and are built lazily with the new
        // values.
        if (mCallIntentReader != null) mCallIntentReader = CallIntentReaderFactory.newCallIntentReader(mContext, this, mDeviceConfig);
        if (mSMSManager != null) mSMSManager = SMSManagerFactory.newSMSManager(mContext, this, mIsMultiSim);
        if (mMMSManager != null) mMMSManager = MMSManagerFactory.newMMSManager(mContext, this, mDeviceConfig, mIsMultiSim);
        if (mCallProvider != null) mCallProvider = CallProviderFactory.newCallProvider(mContext, this, mDeviceConfig, mIsMultiSim);
        if (mSMSProvider != null) mSMSProvider = SMSProviderFactory.newSMSProvider(mContext, this, mDeviceConfig, mIsMultiSim);
        if (mMMSProvider != null) mMMSProvider = MMSProviderFactory.newMMSProvider(mContext, this, mDeviceConfig, mIsMultiSim);
    }


    /**
     * Asks the telephony manager directly instead of using the cached flag; before init the field
     * is null, so this throws NullPointerException.
     */
    public synchronized boolean isMultiSIMDevice() {
        return mTelephonyManager.isMultiSIMDevice();
    }

}
