/*
 * Does the same slot, subscription and voice-prompt work as the Marshmallow variant, and also
 * answers which slot carries the default data subscription. The constructor differs in which
 * reflective loads are guarded. A missing settings field or static method makes the constructor
 * throw, which lets the factory move on to an older variant; only the TelecomManager lookup and
 * the method loaded from it are wrapped. After construction, the methods read the cached fields in
 * the same order and report failures as -1 or false.
 */
package com.dortatra.wcl.sdk.platform.device.subscription;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionField;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

/**
 * Subscription manager for Nougat devices.
 */
@TargetApi(24)
public class SubscriptionManagerAPI24 extends SubscriptionManagerBase {
    private final DeviceController mDeviceController;
    /**
     * Obtained once in the constructor and used by getSlotId and getSubscriptionId.
     */
    private final SubscriptionManager mSubscriptionManager;

    private TelecomManager mTelecomManager;
    /**
     * Settings.Global key name read from MULTI_SIM_VOICE_PROMPT; null makes isVoicePromptEnabled
     * skip straight to the reflective methods.
     */
    public String mMultiSimVoicePrompt;
    public ReflectionMethod<TelecomManager, PhoneAccountHandle> mGetUserSelectedOutgoingPhoneAccount;
    public ReflectionMethod<SubscriptionManager, Boolean> mIsVoicePromptEnabled;

    /**
     * Constructor
     *
     * @param notUsed ignored
     */
    public SubscriptionManagerAPI24(Context notUsed, DeviceController deviceController) throws Exception {
        super("SubscriptionManagerAPI24");
        mSubscriptionManager = SubscriptionManager.from(COMLibApp.getContext());
        mDeviceController = deviceController;
        // Not guarded, so an exception here fails the whole constructor rather than leaving the
        // field null.
        mMultiSimVoicePrompt = ReflectionField.loadOptionalStaticFieldValue(Settings.Global.class, "MULTI_SIM_VOICE_PROMPT", String.class);
        if (mMultiSimVoicePrompt != null) {
            ReportManagerAPI.info(mTag, "global setting MULTI_SIM_VOICE_PROMPT loaded");
        }
        // mTelecomManager is assigned inside this try, but the assignment comes before the
        // reflective load, so the manager is kept even when loading the method fails.
        try {
            mTelecomManager = (TelecomManager) COMLibApp.getContext().getSystemService(Context.TELECOM_SERVICE);
            mGetUserSelectedOutgoingPhoneAccount = ReflectionMethod.loadInstanceMethod(
                    mTelecomManager, "getUserSelectedOutgoingPhoneAccount", PhoneAccountHandle.class);
            if (mGetUserSelectedOutgoingPhoneAccount != null) {
                ReportManagerAPI.info(mTag, "getUserSelectedOutgoingPhoneAccount method loaded");
            }
        } catch (Exception ignored) {
        }
        // Also unguarded; a failure here propagates out of the constructor.
        mIsVoicePromptEnabled = ReflectionMethod.loadOptionalStaticMethod(
                SubscriptionManager.class, "isVoicePromptEnabled", boolean.class);
        if (mIsVoicePromptEnabled != null) {
            ReportManagerAPI.info(mTag, "isVoicePromptEnabled method loaded");
        }
    }

    @Override
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public int getDefaultDataId() {
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return -1;
        }
        int subscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();
        if (subscriptionId != -1) {
            return getSlotId(subscriptionId);
        }
        return -1;
    }

    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    @Override
    public int getDefaultVoiceSlotId() {
        PhoneAccountHandle phoneAccountHandle = mTelecomManager.getDefaultOutgoingPhoneAccount(PhoneAccount.SCHEME_TEL);
        if (phoneAccountHandle == null) {
            phoneAccountHandle = mTelecomManager.getDefaultOutgoingPhoneAccount(PhoneAccount.SCHEME_SIP);
        }
        if (phoneAccountHandle == null) {
            //User selected option: "always ask"
            ReportManagerAPI.info(mTag, "getDefaultVoiceSlotId | slotId=-2");
            return -2;
        }
        PhoneAccount phoneAccount = mTelecomManager.getPhoneAccount(phoneAccountHandle);
        if ((phoneAccount == null) || !phoneAccount.hasCapabilities(PhoneAccount.CAPABILITY_SIM_SUBSCRIPTION)) {
            ReportManagerAPI.info(mTag, "getDefaultVoiceSlotId | slotId=-1");
            return -1;
        }
        // A non-numeric id falls back to the short description: "SIM: 1" gives 1. A description
        // that is missing, not split into exactly two parts, or not numeric after the colon gives
        // -1.
        if (!TextUtils.isDigitsOnly(phoneAccountHandle.getId())) {
            CharSequence description = phoneAccount.getShortDescription();
            if (description == null) {
                ReportManagerAPI.info(mTag, "getDefaultVoiceSlotId | slotId=-1");
                return -1;
            }
            String[] strings = description.toString().split(":");
            if (strings.length != 2) {
                ReportManagerAPI.info(mTag, "getDefaultVoiceSlotId | slotId=-1");
                return -1;
            }
            try {
                return Integer.parseInt(strings[1].trim());
            } catch (NumberFormatException e) {
                ReportManagerAPI.info(mTag, "getDefaultVoiceSlotId | slotId=-1");
                return -1;
            }
        }
        // A numeric id is converted by the call provider, with a null result becoming -1.
        Integer voiceSlotId = mDeviceController.getCallProvider().convertSlotIdFromDBValue(phoneAccountHandle.getId());
        if (voiceSlotId == null) {
            voiceSlotId = -1;
            ReportManagerAPI.info(mTag, "getDefaultVoiceSlotId | slotId=" + voiceSlotId);
            return voiceSlotId;
        }
        ReportManagerAPI.info(mTag, "getDefaultVoiceSlotId | slotId=" + voiceSlotId);
        return voiceSlotId;
    }

    @Override
    public int getSlotId(int subscriptionId) {
        // Returns -1 without the permission or for an inactive subscription id, otherwise the SIM
        // slot index.
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return -1;
        }
        SubscriptionInfo subscriptionInfo = mSubscriptionManager.getActiveSubscriptionInfo(subscriptionId);
        if (subscriptionInfo == null) {
            return -1;
        }
        return subscriptionInfo.getSimSlotIndex();
    }

    @Override
    public int getSubscriptionId(int slotId) {
        // Returns -1 without the permission or for an empty slot, otherwise the active
        // subscription's id.
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return -1;
        }
        SubscriptionInfo subscriptionInfo = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
        if (subscriptionInfo == null) {
            return -1;
        }
        return subscriptionInfo.getSubscriptionId();
    }

    @Override
    public boolean isVoicePromptEnabled() {
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (mMultiSimVoicePrompt != null) {
            try {
                ReportManagerAPI.info(mTag, "isVoicePromptEnabled | Going to try global setting");
                return android.provider.Settings.Global.getInt(
                        COMLibApp.getContext().getContentResolver(), mMultiSimVoicePrompt) == 1;
            } catch (android.provider.Settings.SettingNotFoundException ignored) {
            }
        }
        if (mGetUserSelectedOutgoingPhoneAccount != null) {
            ReportManagerAPI.info(mTag, "isVoicePromptEnabled | Going to try getUserSelectedOutgoingPhoneAccount method");
            return mGetUserSelectedOutgoingPhoneAccount.invoke() == null;
        }
        if (mIsVoicePromptEnabled != null) {
            ReportManagerAPI.info(mTag, "isVoicePromptEnabled | Going to try isVoiceEnabled method");
            return mIsVoicePromptEnabled.invoke();
        }
        return super.isVoicePromptEnabled();
    }
}
