/*
 * Maps SIM slots to subscription ids and finds the default voice SIM on API 21, where the needed
 * SubscriptionManager calls are reached by reflection and subscription ids are longs. The
 * constructor loads getSubId and getSlotId first, then tries each optional handle in its own try
 * block, so a lookup that throws leaves its field null. getDefaultVoiceSlotId asks the selected
 * telecom phone account first and falls back to the default voice subscription id, which getSlotId
 * turns into a slot. isVoicePromptEnabled checks a global setting, then the selected outgoing
 * account, then a reflected flag, and finally the base class.
 */
package com.dortatra.wcl.sdk.platform.device.subscription;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionField;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SubscriptionManagerAPI21 extends SubscriptionManagerBase {
  private final DeviceController mDeviceController;

  public ReflectionMethod<SubscriptionManager, long[]> mGetSubId;
  public ReflectionMethod<SubscriptionManager, Integer> mGetSlotId;
  /**
   * Setting name read from the Settings.Global constant of the same name; when null,
   * isVoicePromptEnabled skips the setting check.
   */
  public String mMultiSimVoicePrompt;
  private TelecomManager mTelecomManager;
  public ReflectionMethod<TelecomManager, PhoneAccountHandle> mGetUserSelectedOutgoingPhoneAccount;
  public ReflectionMethod<TelecomManager, PhoneAccount> mGetPhoneAccount;
  public ReflectionMethod<SubscriptionManager, Boolean> mIsVoicePromptEnabled;
  public ReflectionMethod<SubscriptionManager, ? extends Number> mGetDefaultVoiceSubId;

  public SubscriptionManagerAPI21(final DeviceController deviceController) throws Exception {
    super("SubscriptionManagerAPI21");
    mDeviceController = deviceController;

    mGetSubId = ReflectionMethod.loadStaticMethod(SubscriptionManager.class, "getSubId", long[].class, int.class);
    mGetSlotId = ReflectionMethod.loadStaticMethod(SubscriptionManager.class, "getSlotId", int.class, long.class);

    try {
      mMultiSimVoicePrompt = ReflectionField.loadOptionalStaticFieldValue(Settings.Global.class, "MULTI_SIM_VOICE_PROMPT", String.class);
      if (mMultiSimVoicePrompt != null) {
        ReportManagerAPI.info(mTag, "global setting MULTI_SIM_VOICE_PROMPT loaded");
      }
    } catch (final Exception e) {
      // Do nothing
    }

    try {
      mTelecomManager = (TelecomManager) COMLibApp.getContext().getSystemService(Context.TELECOM_SERVICE);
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
      mGetDefaultVoiceSubId = ReflectionMethod.loadStaticMethod(SubscriptionManager.class,
              "getDefaultVoiceSubId",
              long.class);
      if (mGetDefaultVoiceSubId != null) {
        ReportManagerAPI.info(mTag, "getDefaultVoiceSubId method loaded");
      }
    } catch (final Exception e) {
      // Do nothing
    }
  }

  /**
   * Returns a slot index, -1 when no answer can be worked out so the caller may try another route,
   * or -2 when no outgoing account is selected. A numeric handle id is mapped through the call
   * provider's DB-value conversion.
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
    // For a non-numeric id the slot is read from the account's short description, which must split
    // on ':' into exactly two parts with the slot second: "SIM:1" gives 1, while "a:b:c" gives -1.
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
      } else {
        try {
          // Trimmed so a space after the colon, as in "SIM: 2", still parses to 2; a second part
          // that is not a number gives -1.
          return Integer.parseInt(split[1].trim());
        } catch (final NumberFormatException numberFormatException) {
          ReportManagerAPI.info(mTag, "getDefaultVoiceSlotIdByPhoneAccount | slotId=-1");
          return -1;
        }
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
   * Returns -1 when the reflected method is missing, -2 when the default voice subscription id is
   * negative, otherwise the result of getSlotId, which may itself be -1.
   */
  private int getDefaultVoiceSlotIdBySubId() {
    if (mGetDefaultVoiceSubId == null) {
      ReportManagerAPI.info(mTag, "getDefaultVoiceSlotIdBySubId | slotId=-1");
      return -1;
    }
    // The reflected result is any Number, so intValue narrows a long id to int before the sign
    // check.
    final int subId = mGetDefaultVoiceSubId.invoke().intValue();
    if (subId < 0) {
      ReportManagerAPI.info(mTag, "getDefaultVoiceSlotIdBySubId | slotId=-2");
      return -2;
    }
    final int slotId = getSlotId(subId);
    ReportManagerAPI.info(mTag, "getDefaultVoiceSlotIdBySubId | slotId=" + slotId);
    return slotId;
  }

  /**
   * Only -1 triggers the fallback; -2 from the phone-account route means no SIM is selected and is
   * returned as it is, without asking the subscription id.
   */
  @Override
  public int getDefaultVoiceSlotId() {
    int slotId = getDefaultVoiceSlotIdByPhoneAccount();
    if (slotId == -1) {
      slotId = getDefaultVoiceSlotIdBySubId();
    }
    return slotId;
  }

  @Override
  public int getSlotId(final int subscriptionId) {
    // The reflected getSlotId takes a long, so the int id is widened; any negative slot is
    // normalized to -1.
    final int slotId = mGetSlotId.invoke(Long.valueOf(subscriptionId)).intValue();
    return slotId < 0 ? -1 : slotId;
  }

  @Override
  public int getSubscriptionId(final int slotId) {
    final long[] subId = mGetSubId.invoke(Integer.valueOf(slotId));
    // Null, empty or negative results all become -1; otherwise the first long id is cast to int
    // and the rest are ignored.
    if (subId != null && subId.length != 0 && subId[0] >= 0) {
      return (int) subId[0];
    }
    return -1;
  }

  @Override
  public boolean isVoicePromptEnabled() {
    // A stored value of 1 means the prompt is on and any other value means off. If the setting is
    // absent, getInt throws and the later checks run instead.
    if (mMultiSimVoicePrompt != null) {
      try {
        ReportManagerAPI.info(mTag, "isVoicePromptEnabled | Going to try global setting");
        return Settings.Global.getInt(COMLibApp.getContext().getContentResolver(), mMultiSimVoicePrompt) == 1;
      } catch (final Settings.SettingNotFoundException _e) {
        // Do nothing
      }
    }
    // When the outgoing-account method exists, it decides alone: no selected account means the
    // user is prompted, and the reflected flag is not consulted.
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
