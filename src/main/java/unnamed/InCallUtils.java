/*
 * Static helpers for telecom calls. They map call states, read a call's number, conference flag
 * and capabilities, and turn the device's call-capable phone accounts into id/name/description
 * triples tied to SIM slots. getPhoneAccountsData lists the accounts, optionally only the default
 * outgoing one, and passes them through buildPhoneAccountsData, which filters ids and resolves
 * each account's SIM. findPhoneAccountData and findAccountIdForSlot then scan that list, while
 * slot lookups go through SimCardUtils. getPhoneAccountsData and getPhoneAccountHandle check for
 * the telecom service and READ_PHONE_STATE first, and log and return an empty list or null when
 * either is missing.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telecom.Call;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.call.dialler.NativeCallUtils;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper;

/**
 * Implements in call util functions.
 */
public class InCallUtils extends NativeCallUtils {
  /**
   * matches() needs a full match: an id that starts with '-' and ends in "null", such as "-1null",
   * is rejected, while "-12" or "x-null" pass.
   */
  public static final Pattern INVALID_ID_PATTERN = Pattern.compile("^-.*(null)");

  /**
   * Maps a telecom call state to the application's call state; state 10 keeps the given default.
   */
  @TargetApi(Build.VERSION_CODES.M)
  public static int convertCallState(int state, int defaultState) {
    // Several telecom states share one result: 3, 4 and 11 all give 5, and 1 and 2 give 3. A state
    // not listed, such as 5 or 6, is logged as a warning and gives 7.
    switch (state) {
      case 0:
      case 9:
        return 2;

      case 1:
      case 2:
        return 3;

      case 3:
      case 4:
      case 11:
        return 5;

      case 7:
        return 6;

      case 8:
        return 1;

      case 10:
        return defaultState;

      default:
        UiLog.warn("InCallUtils", "convertCallState", "state=" + state);
        return 7;
    }
  }

  @TargetApi(23)
  public static int getSimpleCallState(@NonNull Call call) {
    // Only state 3 gives 2; every other state gives 1.
    if (call.getState() != 3) {
      return 1;
    }
    return 2;
  }

  @TargetApi(Build.VERSION_CODES.M)
  public static int getDetailedCallState(@NonNull Call call) {
    // Below API 31 the call's own state is returned. From 31 on, the state comes from the details,
    // and missing details give -1.
    if (!CompatUtils.isSdkAtLeast(31)) {
      return call.getState();
    }

    Call.Details details = call.getDetails();
    if (details == null) {
      return -1;
    }

    return details.getState();
  }

  public static boolean checkCallsPolicy(@NonNull Context attached) {
    CallsPolicyHelper.getInstance().isAvailable();
    return false;
  }

  @TargetApi(Build.VERSION_CODES.M)
  @Nullable
  public static TripleStringHolder findPhoneAccountData(@NonNull Context context, @NonNull String phoneAccountId) {
    // Scans all call-capable accounts, not only the default one, and returns the first whose id
    // equals the given id exactly, or null.
    List<TripleStringHolder> accountsData = getPhoneAccountsData(context, false);

    for (TripleStringHolder data : accountsData) {
      if (data.first.equals(phoneAccountId)) {
        return data;
      }
    }

    return null;
  }

  @NonNull
  public static TripleStringHolder buildPhoneAccountData(@NonNull String phoneAccountId, @NonNull SIMSlotInfo simSlotInfo) {
    boolean resourceVariant = WmcApplication.debugMode;
    // Slot ids count from zero but the shown name counts from one, so slot 0 becomes the resource
    // string followed by " 1".
    String simName = COMLibApp.getContext().getString(2131887336) + " " + (simSlotInfo.getSlotId() + 1);

    String simCarrierName = simSlotInfo.getCarrierName();
    // A null or empty carrier name becomes "", so the third value of the triple is never null.
    if (TextUtils.isEmpty(simCarrierName)) {
      simCarrierName = "";
    }
    return new TripleStringHolder(phoneAccountId, simName, simCarrierName);
  }

  @TargetApi(Build.VERSION_CODES.M)
  @Nullable
  public static PhoneAccountHandle getPhoneAccountHandle(@NonNull Context context, @NonNull String phoneAccountId) {
    // The checks run in this order: empty id, missing telecom service, missing READ_PHONE_STATE,
    // then no call-capable accounts. Each one logs and returns null.
    if (TextUtils.isEmpty(phoneAccountId)) {
      UiLog.error("InCallUtils", "getPhoneAccountHandle",
          "phoneAccountId is empty");
      return null;
    }

    TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
    if (telecomManager == null) {
      UiLog.error("InCallUtils", "getPhoneAccountHandle",
          "invalid telecom service");
      return null;
    }

    boolean hasPermission = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.READ_PHONE_STATE
    ) == PackageManager.PERMISSION_GRANTED;
    if (!hasPermission) {
      UiLog.error("InCallUtils", "getPhoneAccountHandle",
          "missing permission");
      return null;
    }

    List<PhoneAccountHandle> availablePhoneAccounts = telecomManager.getCallCapablePhoneAccounts();
    if (CollectionUtils2.isEmptyCollection(availablePhoneAccounts)) {
      UiLog.error("InCallUtils", "getPhoneAccountHandle",
          "No capable phone account for call is available");
      return null;
    }

    // Returns the first handle whose id equals the given id exactly, or null when none matches.
    for (PhoneAccountHandle phoneAccountHandle : availablePhoneAccounts) {
      if (phoneAccountId.equals(phoneAccountHandle.getId())) {
        return phoneAccountHandle;
      }
    }

    return null;
  }

  @Nullable
  public static String findAccountIdForSlot(@NonNull Context context, @Nullable SIMSlotInfo slotInfo) {
    if (slotInfo == null) {
      return null;
    }

    // For each listed account, the handle is looked up again and its slot resolved. An account
    // with no handle keeps slot -1, so it matches only a slotInfo whose slot id is also -1. With
    // fewer than two ready SIMs, every account with a handle resolves to 0, so the first one
    // matches slot 0. The first match wins.
    List<TripleStringHolder> phoneAccountsData = getPhoneAccountsData(context, false);
    for (TripleStringHolder data : phoneAccountsData) {
      int slotId = slotInfo.getSlotId();

      int accountSlotId = -1;
      PhoneAccountHandle phoneAccountHandle = getPhoneAccountHandle(context, data.first);
      if (phoneAccountHandle != null) {
        accountSlotId = getSlotIdForAccount(context, phoneAccountHandle);
      }

      if (slotId == accountSlotId) {
        return data.first;
      }
    }

    return null;
  }

  @TargetApi(Build.VERSION_CODES.M)
  @NonNull
  public static String getCallNumber(Call paramCall) {
    String toReturn = "";
    // No call or no details gives "". Restricted or unknown presentation gives "anonymous".
    // Otherwise the result is the scheme-specific part of the handle, e.g. "+15551234" from
    // "tel:+15551234", or "" when the handle is null.
    boolean isValid = (paramCall != null)
        && (paramCall.getDetails() != null);
    if (isValid) {
      int presentation = paramCall.getDetails().getHandlePresentation();
      if ((presentation != TelecomManager.PRESENTATION_RESTRICTED)
          && (presentation != TelecomManager.PRESENTATION_UNKNOWN)) {
        Uri handle = paramCall.getDetails().getHandle();
        if (handle != null) {
          toReturn = handle.getSchemeSpecificPart();
        }
      } else {
        toReturn = "anonymous";
      }
    }
    return toReturn;
  }

  @TargetApi(Build.VERSION_CODES.M)
  public static int getSlotId(Context paramContext, Call paramCall) {
    int toReturn = -1;
    // When SimCardUtils reports fewer than two ready SIMs, the result is 0 without looking at the
    // call. Every failed lookup leaves -1, and an exception during the lookup, including one from
    // a null call, is logged and also leaves -1.
    if (!SimCardUtils.hasMultipleReadySims()) {
      toReturn = 0;
    } else if (paramContext == null) {
      toReturn = -1;
    } else {
      try {
        TelecomManager telecomManager = (TelecomManager) paramContext.getSystemService(Context.TELECOM_SERVICE);
        if (telecomManager == null) {
          toReturn = -1;
        } else {
          Call.Details callDetails = paramCall.getDetails();
          if (callDetails == null) {
            toReturn = -1;
          } else {
            PhoneAccountHandle phoneAccountHandle = callDetails.getAccountHandle();
            if (phoneAccountHandle == null) {
              toReturn = -1;
            } else {
              SIMSlotInfo slot = SimCardUtils.findSimForPhoneAccountHandle(telecomManager, phoneAccountHandle);
              if (slot == null) {
                toReturn = -1;
              } else {
                toReturn = slot.getSlotId();
              }
            }
          }
        }
      } catch (Exception e) {
        UiLog.error("InCallUtils", "getSlotId", StringBuilderUtils.builderOf("unable to load slotId from phone account. ").append(e.toString()).toString());
      }
    }
    return toReturn;
  }

  @TargetApi(23)
  @NonNull
  public static List<TripleStringHolder> getPhoneAccountsData(@NonNull Context context, boolean getDefaultAccount) {
    List<TripleStringHolder> phoneAccountsData = new ArrayList<>();
    UiLog.debug("InCallUtils", "getPhoneAccountsData", "considerDefault=" + getDefaultAccount);
    TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
    if (telecomManager == null) {
      UiLog.error("InCallUtils", "getPhoneAccountsData", "invalid telecom service");
    } else {
      boolean hasPermission = ContextCompat.checkSelfPermission(context,
        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
      if (!hasPermission) {
        UiLog.error("InCallUtils", "getPhoneAccountsData", "missing permission");
      } else {
        // With getDefaultAccount set, the default outgoing tel account is tried first. If it is
        // undefined, or buildPhoneAccountsData drops it, the method falls through to all
        // call-capable accounts below.
        if (getDefaultAccount) {
          PhoneAccountHandle defaultOutgoingPhoneAccount = telecomManager.getDefaultOutgoingPhoneAccount(
            PhoneAccount.SCHEME_TEL);
          List<TripleStringHolder> defaultPhoneAccountData = null;
          String defaultSimAccount = (defaultOutgoingPhoneAccount == null) ? null : defaultOutgoingPhoneAccount.getId();
          if (TextUtils.isEmpty(defaultSimAccount)) {
            UiLog.debug("InCallUtils", "getDefaultPhoneAccountData",
              "default phone account is not defined");
          } else {
            List<PhoneAccountHandle> phoneAccountHandleList = CollectionUtils2.singletonArrayList(defaultOutgoingPhoneAccount);
            List<TripleStringHolder> validPhoneAccount = buildPhoneAccountsData(telecomManager, phoneAccountHandleList);
            if (CollectionUtils2.isEmptyCollection(validPhoneAccount)) {
              UiLog.debug("InCallUtils", "getDefaultPhoneAccountData",
                "default phone account is not valid");
            } else {
              defaultPhoneAccountData = validPhoneAccount;
            }
          }

          // On success this is a one-element list holding only the default account.
          if (!CollectionUtils2.isEmptyCollection(defaultPhoneAccountData)) {
            UiLog.debug("InCallUtils", "getPhoneAccountsData",
              "default phone account returned");
            return defaultPhoneAccountData;
          }
        }

        // A missing telecom service, a missing permission or no accounts all return the empty
        // list, never null.
        List<PhoneAccountHandle> availablePhoneAccounts = telecomManager.getCallCapablePhoneAccounts();
        if (CollectionUtils2.isEmptyCollection(availablePhoneAccounts)) {
          UiLog.error("InCallUtils", "getPhoneAccountsData",
            "No capable phone account for call is available");
          return phoneAccountsData;
        }

        phoneAccountsData = buildPhoneAccountsData(telecomManager, availablePhoneAccounts);
      }
    }

    return phoneAccountsData;
  }

  @TargetApi(Build.VERSION_CODES.M)
  public static int getSlotIdForAccount(Context context, @NonNull PhoneAccountHandle account) {
    // Same resolution as getSlotId but from an account handle: 0 when fewer than two SIMs are
    // ready, and -1 for a null context, a missing telecom service or no matching SIM.
    if (!SimCardUtils.hasMultipleReadySims()) {
      return 0;
    }
    if (context == null) {
      return -1;
    }

    TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
    if (telecomManager == null) {
      return -1;
    }
    SIMSlotInfo slot = SimCardUtils.findSimForPhoneAccountHandle(telecomManager, account);
    if (slot == null) {
      return -1;
    }

    return slot.getSlotId();
  }

  @TargetApi(Build.VERSION_CODES.M)
  public static boolean isConference(Call call) {
    // Details are checked for null before the conference property is read, so a call without
    // details is not a conference.
    return (call.getDetails() != null)
        && call.getDetails().hasProperty(Call.Details.PROPERTY_CONFERENCE);
  }

  @TargetApi(Build.VERSION_CODES.M)
  @NonNull
  public static List<TripleStringHolder> buildPhoneAccountsData(@NonNull TelecomManager telecomManager, @NonNull List<PhoneAccountHandle> availablePhoneAccounts) {
    List<TripleStringHolder> accounts = new ArrayList<>();
    // Each valid id is resolved to a SIM by id first, then through the telecom PhoneAccount, and
    // finally falls back to the account's own label and short description. Invalid ids and handles
    // with no PhoneAccount are dropped, so the result can be shorter than the input.
    for (PhoneAccountHandle handle : availablePhoneAccounts) {
      String phoneAccountId = handle.getId();
      if (!isValidPhoneAccountId(phoneAccountId)) {
        UiLog.warn("InCallUtils", "getValidPhoneAccount", "invalid phone account");
      } else {
        SIMSlotInfo slot = SimCardUtils.findHardSimById(handle.getId());
        if (slot != null) {
          accounts.add(buildPhoneAccountData(handle.getId(), slot));
        } else {
          UiLog.debug("InCallUtils", "getValidPhoneAccount", "Not available by sim id");
          PhoneAccount phoneAccount = telecomManager.getPhoneAccount(handle);
          if (phoneAccount == null) {
            UiLog.warn("InCallUtils", "getValidPhoneAccount", "No valid phone account was found");
          } else {
            SIMSlotInfo simSlotInfo = SimCardUtils.findSimForPhoneAccount(phoneAccount);
            if (simSlotInfo != null) {
              accounts.add(buildPhoneAccountData(handle.getId(), simSlotInfo));
            } else {
              UiLog.debug("InCallUtils", "getValidPhoneAccount",
                  "Not available by short description");
              // A null short description becomes "", keeping the third value of the triple
              // non-null.
              accounts.add(new TripleStringHolder(
                  phoneAccountId,
                  phoneAccount.getLabel().toString(),
                  phoneAccount.getShortDescription() == null ? "" : phoneAccount.getShortDescription().toString()
              ));
            }
          }
        }
      }
    }

    return accounts;
  }

  @TargetApi(23)
  public static boolean isCallCapable(@NonNull Call call, int capability) {
    // Missing details count as not capable. A false result is logged as a warning together with
    // the capability value.
    boolean capable = call.getDetails() != null && call.getDetails().can(capability);
    if (!capable) {
      UiLog.warn("InCallUtils", "isCallCapable", "capability not available for call | capability=" + capability);
    }

    return capable;
  }

  private static boolean isValidPhoneAccountId(@NonNull String phoneAccountId) {
    // TextUtils.isEmpty treats null as empty, so null ids are rejected here as well as ids that
    // fully match INVALID_ID_PATTERN.
    if (TextUtils.isEmpty(phoneAccountId)) {
      UiLog.debug("InCallUtils", "isValidPhoneAccountId", "null or empty phone account");
      return false;
    } else if (INVALID_ID_PATTERN.matcher(phoneAccountId).matches()) {
      UiLog.debug("InCallUtils", "isValidPhoneAccountId",
          "start with - and null in the identifier");
      return false;
    }
    return true;
  }
}
