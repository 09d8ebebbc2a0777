/*
 * Static helpers that turn Android telecom Call objects into the plain integer codes, numbers and
 * flags the rest of the call module uses, and that decide whether a dialled string is a service
 * request rather than a real call. State and disconnect codes are remapped to a fixed numbering,
 * and isIncoming reads convertState's output directly. isNonCallNumber chains three checks: the
 * supplementary-service pattern, the carrier's feature access code list for the call's SIM slot,
 * and the short-code length rule. The only shared state is the compiled pattern, which no method
 * here reassigns.
 */
package com.dortatra.wcl.call.dialler;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.PersistableBundle;
import android.telecom.Call;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.CarrierConfigManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.PlatformService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ErrorReporter;
import unnamed.WarningReporter;

public class NativeCallUtils {
    private static final String TAG = "COMLib.CallController.Native.CallModule.Utils";

    /**
     * Dial strings of at most this many characters may count as short codes; isShortCodeUSSD
     * applies the exact rule.
     */
    private static final int MAX_LENGTH_SHORT_CODE = 2;

    /**
     * Matches a prefix of "*", "#", "*#", "**" or "##", a 2 or 3 digit service code, up to four
     * star-separated parameters, a closing "#", then any tail. For example "*99*555#extra" gives
     * group 2 "*", group 3 "99", group 5 "555" and group 12 "extra".
     */
    private static Pattern sPatternSuppService =
            Pattern.compile("((\\*|#|\\*#|\\*\\*|##)(\\d{2,3})(\\*([^*#]*)(\\*([^*#]*)(\\*([^*#]*)(\\*([^*#]*))?)?)?)?#)(.*)");
    /*
     * 1 = Full string up to and including #
     * 2 = action (activation/interrogation/registration/erasure)
     * 3 = service code
     * 5 = SIA
     * 7 = SIB
     * 9 = SIC
     * 12 = rest of string
     */

    /**
     * Group indices for the {@link #sPatternSuppService} matcher.
     */
    private static final int MATCH_GROUP_SERVICE_CODE = 3;

    /**
     * Returns the call's DisconnectCause code unchanged when it is in 0..12. A missing call,
     * details or cause yields 0, and any other code is reported as a warning and also yields 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static int convertDisconnectCause(Call call) {

        int code = 0;

        if (call != null && call.getDetails() != null) {
            DisconnectCause disconnectCause = call.getDetails().getDisconnectCause();
            if (disconnectCause == null) {
                return code;
            }

            int causeCode = disconnectCause.getCode();
            switch (causeCode) {
                // telecom disconnect codes 0..12 map one to one
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    code = causeCode;
                    break;
                default:
                    WarningReporter.reportWarning("convertDisconnectCause | unhandled reason | reason=", causeCode, TAG);
                    break;
            }
        }

        return code;
    }

    /**
     * Maps Call.STATE_* constants to this module's numbering: new 0, dialing 1, ringing 2, holding
     * 3, active 4, disconnected 5, select account 6, connecting 7, disconnecting 8, pulling 9.
     * isIncoming switches on these exact numbers, so both methods must change together.
     */
    public static int convertState(int state) {
        int convertedState;

        switch (state) {
            case Call.STATE_NEW:
                convertedState = 0;
                break;
            case Call.STATE_DIALING:
                convertedState = 1;
                break;
            case Call.STATE_RINGING:
                convertedState = 2;
                break;
            case Call.STATE_HOLDING:
                convertedState = 3;
                break;
            case Call.STATE_ACTIVE:
                convertedState = 4;
                break;
            case Call.STATE_DISCONNECTED:
                convertedState = 5;
                break;
            case Call.STATE_SELECT_PHONE_ACCOUNT:
                convertedState = 6;
                break;
            case Call.STATE_CONNECTING:
                convertedState = 7;
                break;
            case Call.STATE_DISCONNECTING:
                convertedState = 8;
                break;
            case Call.STATE_PULLING_CALL:
                convertedState = 9;
                break;
            // An unknown platform state is reported and treated as disconnected (5), so callers
            // never receive a value outside 0..9.
            default:
                WarningReporter.reportWarning("convertState | unhandled state | state=", state, TAG);
                convertedState = 5;
                break;
        }

        return convertedState;
    }

    /**
     * Returns the scheme-specific part of the call's handle; for example "tel:1234" gives "1234".
     * It never returns null: a missing call, details or handle gives "".
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.M)
    static String getCallNumber(Call call) {
        if (call == null) {
            return "";
        }

        Call.Details details = call.getDetails();
        if (details == null) {
            return "";
        }

        final int presentation = details.getHandlePresentation();
        // Checked before the handle is read, so a restricted or unknown presentation yields the
        // literal "anonymous" even when a handle is present.
        if (presentation == TelecomManager.PRESENTATION_RESTRICTED || presentation == TelecomManager.PRESENTATION_UNKNOWN) {
            return "anonymous";
        }

        Uri handle = details.getHandle();
        if (handle == null) {
            return "";
        }

        return handle.getSchemeSpecificPart();
    }

    /**
     * Calls getCallNumber on each call in order and drops empty results, so the list can be
     * shorter than the input. "anonymous" entries are kept, so duplicates are possible. Null or
     * empty input gives an empty list.
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.M)
    static List<String> getParticipantsList(List<Call> callList) {
        List<String> participantsList = new ArrayList<>();
        if (callList == null || callList.isEmpty()) {
            return participantsList;
        }

        for (Call call : callList) {
            String number = getCallNumber(call);
            if (!TextUtils.isEmpty(number)) {
                participantsList.add(number);
            }
        }
        return participantsList;
    }

    /**
     * Finds the SIM slot by following the call's details, account handle and registered
     * PhoneAccount, then asking PlatformService for the slot. Any missing link or thrown exception
     * yields -1, so -1 means the slot is unknown.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    static int getSlotId(Context context, Call call) {
        if (context == null || call == null) {
            return -1;
        }
        try {
            TelecomManager mTelecomMgr = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (mTelecomMgr == null) {
                return -1;
            }

            Call.Details details = call.getDetails();
            if (details == null) {
                return -1;
            }

            final PhoneAccountHandle accountHandle = details.getAccountHandle();
            if (accountHandle == null) {
                return -1;
            }

            final PhoneAccount phoneAccount = mTelecomMgr.getPhoneAccount(accountHandle);
            if (phoneAccount == null) {
                return -1;
            }

            return PlatformService.getSlotIdFromPhoneAccount(context, phoneAccount);
        } catch (Exception ex) {
            ReportManagerAPI.error(TAG, "unable to load slotId from phone account", ex);
            return -1;
        }

    }

    /**
     * True when the platform flags the call with PROPERTY_CONFERENCE; the call must not be null.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    static boolean isConference(Call call) {
        return call.getDetails() != null && call.getDetails().hasProperty(Call.Details.PROPERTY_CONFERENCE);
    }

    /**
     * Compares this app's package name with the system default dialer package. Below API 23 the
     * result is always false, so the TelecomManager query only runs on 23 and later.
     */
    public static boolean isDefaultCallApp() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        final TelecomManager telecomManager = (TelecomManager) COMLibApp.getContext().getSystemService(Context.TELECOM_SERVICE);
        return telecomManager != null && TextUtils.equals(COMLibApp.getContext().getPackageName(), telecomManager.getDefaultDialerPackage());
    }

    /**
     * True only when callNumber equals an entry of the carrier's
     * "feature_access_codes_string_array" for the subscription in the given slot. A missing
     * carrier config service, no active subscription in that slot, no config, or an empty list
     * each return false. A null callNumber matches no entry.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static boolean isFacToDial(Context context, String callNumber, int slodId) {
        CarrierConfigManager manager = (CarrierConfigManager) context.getSystemService(Context.CARRIER_CONFIG_SERVICE);
        if (manager == null) {
            return false;
        }

        SubscriptionInfo subscriptionInfo = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slodId);
        if (subscriptionInfo == null) {
            return false;
        }

        PersistableBundle carrierConfig = manager.getConfigForSubId(subscriptionInfo.getSubscriptionId());
        if (carrierConfig == null) {
            return false;
        }

        String[] facCodes = carrierConfig.getStringArray("feature_access_codes_string_array");
        if (facCodes == null || facCodes.length == 0) {
            return false;
        }

        for (String code : facCodes) {
            if (code != null && code.equals(callNumber)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Infers direction from convertState's numbering: ringing (2) means incoming, while dialing,
     * selecting an account and connecting (1, 6, 7) mean outgoing. Other states carry no
     * direction, so they return null after a warning, as does a null call. Callers must check for
     * null before unboxing.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static Boolean isIncoming(Call call) {
        if (call == null) {
            return null;
        }

        final int state = convertState(call.getState());

        switch (state) {
            case 0:
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
                WarningReporter.reportWarning("isIncoming | unable to find call direction | state=", state, TAG);
                return null;
            // dialing, selecting account and connecting belong to outgoing calls
            case 1:
            case 6:
            case 7:
                return false;
            case 2:
                return true;
            // Reached only if convertState returns a value outside 0..9.
            default:
                ErrorReporter.logError("isIncoming | unknown state | state=", state, TAG);
                return null;
        }
    }

    /**
     * A full supplementary-service match counts as a non-call unless its service code is a carrier
     * feature access code for the slot. For example, "*99#" is dialled as a call when "99" is in
     * that list. A string that does not match counts as a non-call if it ends in "#" or passes the
     * short-code rule.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isNonCallNumber(@NonNull Context context, @NonNull String number, int slotId) {
        Matcher matcher = sPatternSuppService.matcher(number);

        final boolean isUSSD = matcher.matches();
        if (isUSSD) {
            return !isFacToDial(context, makeEmptyNull(matcher.group(MATCH_GROUP_SERVICE_CODE)), slotId);
        }

        // For example "12#" is a non-call because it ends with "#", and "5" is a non-call as a
        // short code.
        return number.endsWith("#") || isShortCode(context, number);

    }

    /**
     * Empty strings and local emergency numbers are rejected before the length rule, so a short
     * emergency number is still dialled as a call.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static boolean isShortCode(Context context, String extension) {
        if (extension == null) {
            return false;
        }

        // Disambiguate ambiguous short codes.
        int length = extension.length();
        if (length == 0 || PhoneNumberUtils.isLocalEmergencyNumber(context, extension)) {
            return false;
        }
        return isShortCodeUSSD(extension);
    }

    /**
     * True for any one-character string, or a two-character string not starting with '1': "7" and
     * "22" pass, "12" and "123" fail. An empty string also passes, which is why isShortCode
     * rejects it first.
     */
    private static boolean isShortCodeUSSD(String dialString) {

        return dialString != null && ((dialString.length() <= MAX_LENGTH_SHORT_CODE) && (dialString.length() != MAX_LENGTH_SHORT_CODE || dialString.charAt(0) != '1'));
    }

    /**
     * Turns "" into null so that callers see a single value for no text; other strings are
     * returned as given.
     */
    private static String makeEmptyNull(String s) {
        if (s == null) {
            return null;
        }
        if (s.length() == 0) {
            return null;
        }
        return s;
    }

}
