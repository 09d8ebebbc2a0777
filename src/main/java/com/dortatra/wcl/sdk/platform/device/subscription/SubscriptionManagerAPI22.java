/*
 * Maps SIM slots to subscription ids with the public SubscriptionManager queries for active
 * subscriptions. It also finds the default voice SIM and whether the user is asked which SIM to
 * call from. The telecom and subscription helpers used for that are looked up by reflection in the
 * constructor, each in its own try block, so a failed lookup leaves its field null and that route
 * is skipped later. getDefaultVoiceSlotId tries the selected outgoing phone account before the
 * default voice subscription id. isVoicePromptEnabled checks a global setting, the selected
 * account, a reflected flag and the base class, in that order.
 */
package com.dortatra.wcl.sdk.platform.device.subscription;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionField;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
public class SubscriptionManagerAPI22 extends SubscriptionManagerBase {
  private final SubscriptionManager mSubscriptionManager;
  private final DeviceController mDeviceController;

  public String mMultiSimVoicePrompt;
  private TelecomManager mTelecomManager;
  public ReflectionMethod<TelecomManager, PhoneAccountHandle> mGetUserSelectedOutgoingPhoneAccount;
  public ReflectionMethod<TelecomManager, PhoneAccount> mGetPhoneAccount;
  public ReflectionMethod<SubscriptionManager, Boolean> mIsVoicePromptEnabled;
  public ReflectionMethod<SubscriptionManager, ? extends Number> mGetDefaultVoiceSubId;

  public SubscriptionManagerAPI22(final Context context, final DeviceController deviceController) throws Exception {
    super("SubscriptionManagerAPI22");
    mDeviceController = deviceController;
    mSubscriptionManager = SubscriptionManager.from(context);
    // Fetched outside the try blocks, so both telecom lookups below are given this instance.
    mTelecomManager = (TelecomManager) COMLibApp.getContext().getSystemService(Context.TELECOM_SERVICE);

    try {
      mMultiSimVoicePrompt = ReflectionField.loadOptionalStaticFieldValue(Settings.Global.class, "MULTI_SIM_VOICE_PROMPT", String.class);
      if (mMultiSimVoicePrompt != null) {
        ReportManagerAPI.info(mTag, "global setting MULTI_SIM_VOICE_PROMPT loaded");
      }
    } catch (final Exception e) {
      // Do nothing
    }

    try {
      mGetPhoneAccount = ReflectionMethod.loadInstanceMethod(mTelecomManager,
              "getPhoneAccount",
              PhoneAccount.class,
              PhoneAccountHandle.class);
      if (mGetUserSelectedOutgoingPhoneAccount != null) {
        ReportManagerAPI.info(mTag, "getUserSelectedOutgoingPhoneAccount method loaded");
      }
    } catch (final Exception e) {
      // Do nothing
    }

    try {
      mGetUserSelectedOutgoingPhoneAccount = ReflectionMethod.loadInstanceMethod(mTelecomManager,
              "getUserSelectedOutgoingPhoneAccount",
              PhoneAccountHandle.class);
      if (mGetUserSelectedOutgoingPhoneAccount != null) {
        ReportManagerAPI.info(mTag, "getUserSelectedOutgoingPhoneAccount method loaded");
      }
    } catch (final Exception e) {
      // Do nothing
    }

    try {
      mIsVoicePromptEnabled = ReflectionMethod.loadOptionalStaticMethod(SubscriptionManager.class,
              "isVoicePromptEnabled",
              boolean.class);
      if (mIsVoicePromptEnabled != null) {
        ReportManagerAPI.info(mTag, "isVoicePromptEnabled method loaded");
      }
    } catch (final Exception e) {
      // Do nothing
    }

    try {
      // The reflected method is expected to return an int subscription id; the field type accepts
      // any Number.
      mGetDefaultVoiceSubId = ReflectionMethod.loadStaticMethod(SubscriptionManager.class,
              "getDefaultVoiceSubId",
              int.class);
      if (mGetDefaultVoiceSubId != null) {
        ReportManagerAPI.info(mTag, "getDefaultVoiceSubId method loaded");
      }
    } catch (final Exception e) {
      // Do nothing
    }
  }

  /**
   * Gives a slot index, -1 when the slot can't be determined so getDefaultVoiceSlotId falls back,
   * or -2 when no outgoing account is selected. A purely numeric handle id is converted through
   * the call provider.
   */
  private int getDefaultVoiceSlotIdByPhoneAccount() {
    if (mGetUserSelectedOutgoingPhoneAccount == null) {
      return -1;
    }
    final PhoneAccountHandle phoneAccountHandle = mGetUserSelectedOutgoingPhoneAccount.invoke();
    if (phoneAccountHandle == null) {
      ReportManagerAPI.info(mTag, "getDefaultVoiceSlotIdByPhoneAccount | There is no selected SIM");
      return -2;
    }
    final ReflectionMethod<PhoneAccountHandle, String> getId;
    try {
      getId = ReflectionMethod.loadInstanceMethod(phoneAccountHandle, "getId", String.class);
    } catch (final Exception e) {
      ReportManagerAPI.info(mTag, "getDefaultVoiceSlotIdByPhoneAccount | no method getId");
      return -1;
    }
    if (getId == null) {
      return -1;
    }
    final String id = getId.invoke(phoneAccountHandle);
    // A non-numeric id is resolved from the account's short description instead, which must have
    // exactly two ':'-separated parts with the slot number second: "SIM:2" gives 2, and "SIM"
    // alone gives -1.
    if (!TextUtils.isDigitsOnly(id)) {
      final PhoneAccount phoneAccount = mGetPhoneAccount.invoke(phoneAccountHandle);
      final ReflectionMethod<PhoneAccount, String> getShortDescription;
      try {
        getShortDescription = ReflectionMethod.loadInstanceMethod(phoneAccount, "getShortDescription", String.class);
      } catch (final Exception e) {
        ReportManagerAPI.info(mTag, "getDefaultVoiceSlotIdByPhoneAccount | no method getShortDescription");
        return -1;
      }
      final CharSequence charSequence = getShortDescription.invoke();
      if (charSequence == null) {
        ReportManagerAPI.info(mTag, "getDefaultVoiceSlotIdByPhoneAccount | slotId=-1");
        return -1;
      }
      final String[] split = charSequence.toString().split(":");
      if (split.length != 2) {
        ReportManagerAPI.info(mTag, "getDefaultVoiceSlotIdByPhoneAccount | slotId=-1");
        return -1;
      }
      try {
        // Trimming lets "SIM: 1" parse to 1; a non-numeric second part is caught and reported as
        // -1.
        return Integer.parseInt(split[1].trim());
      } catch (final NumberFormatException numberFormatException) {
        ReportManagerAPI.info(mTag, "getDefaultVoiceSlotIdByPhoneAccount | slotId=-1");
        return -1;
      }
    }
    final Integer slotId = mDeviceController.getCallProvider().convertSlotIdFromDBValue(id);
    if (slotId == null) {
      ReportManagerAPI.info(mTag, "getDefaultVoiceSlotIdByPhoneAccount | slotId=-1");
      return -1;
    }
    ReportManagerAPI.info(mTag, "getDefaultVoiceSlotIdByPhoneAccount | slotId=" + slotId);
    return slotId;
  }

  /**
   * Gives -1 when the reflected method is missing, -2 for a negative default voice subscription
   * id, otherwise that subscription's slot through getSlotId.
   */
  private int getDefaultVoiceSlotIdBySubId() {
    if (mGetDefaultVoiceSubId == null) {
      ReportManagerAPI.info(mTag, "getDefaultVoiceSlotIdBySubId | slotId=-1");
      return -1;
    }
    final int subId = mGetDefaultVoiceSubId.invoke().intValue();
    if (subId < 0) {
      ReportManagerAPI.info(mTag, "getDefaultVoiceSlotIdBySubId | slotId=-2");
      return -2;
    }
    final int slotId = getSlotId(subId);
    ReportManagerAPI.info(mTag, "getDefaultVoiceSlotIdBySubId | slotId=" + slotId);
    return slotId;
  }

  @Override
  public int getDefaultVoiceSlotId() {
    // The fallback runs only on -1, so an explicit "no selected SIM" (-2) is returned without
    // asking the subscription id.
    int slotId = getDefaultVoiceSlotIdByPhoneAccount();
    if (slotId == -1) {
      slotId = getDefaultVoiceSlotIdBySubId();
    }
    return slotId;
  }

  @Override
  public int getSlotId(final int subscriptionId) {
    // Only active subscriptions are found, so an unknown or inactive id yields -1.
    final SubscriptionInfo subscriptionInfo = mSubscriptionManager.getActiveSubscriptionInfo(subscriptionId);
    return subscriptionInfo == null ? -1 : subscriptionInfo.getSimSlotIndex();
  }

  @Override
  public int getSubscriptionId(final int slotId) {
    // An empty slot or a slot with no active subscription yields -1.
    final SubscriptionInfo subscriptionInfo = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
    return subscriptionInfo == null ? -1 : subscriptionInfo.getSubscriptionId();
  }

  @Override
  public boolean isVoicePromptEnabled() {
    if (mMultiSimVoicePrompt != null) {
      try {
        ReportManagerAPI.info(mTag, "isVoicePromptEnabled | Going to try global setting");
        // A stored value of 1 means prompting is on; when the setting is missing, the exception is
        // swallowed and the checks below decide.
        return Settings.Global.getInt(COMLibApp.getContext().getContentResolver(), mMultiSimVoicePrompt) == 1;
      } catch (final Settings.SettingNotFoundException _e) {
        // Do nothing
      }
    }
    // If the outgoing-account method was loaded, it alone decides: a null selection means the user
    // is asked to choose a SIM.
    if (mGetUserSelectedOutgoingPhoneAccount != null) {
      ReportManagerAPI.info(mTag, "isVoicePromptEnabled | Going to try getUserSelectedOutgoingPhoneAccount method");
      return mGetUserSelectedOutgoingPhoneAccount.invoke() == null;
    } else if (mIsVoicePromptEnabled != null) {
      ReportManagerAPI.info(mTag, "isVoicePromptEnabled | Going to try isVoiceEnabled method");
      return mIsVoicePromptEnabled.invoke().booleanValue();
    } else {
      return super.isVoicePromptEnabled();
    }
  }
}
