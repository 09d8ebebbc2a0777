/*
 * Static helpers over the platform's SIM slot list. They filter ready slots, find hard SIMs by
 * slot, id or phone account, resolve each SIM's phone number, and open dialogs to pick a SIM or
 * set its number. Each lookup queries the telephony manager afresh, so results follow the current
 * SIM state. A number stored in preferences under the SIM id takes priority over the number the
 * SIM reports. Both dialogs store in their data an operation id from registerCallback, which keys
 * the caller's callback in CALLBACKS.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public final class SimCardUtils {

    /**
     * Because .* is greedy, find() captures the last 0, 1 or 2 in the text. For example, "SIM 2"
     * gives 2, "Card 2 of 3" gives 2, and "Slot 3" does not match.
     */
    public static final Pattern SLOT_PATTERN = Pattern.compile(".*([0-2]{1})");

    public static int extractSlotParameter(@NonNull final URI uri) {
        // The value is logged before filtering, so rejected slots still appear in the log.
        final int slotParameter = URI.getSlotParameter(uri);
        UiLog.info("SimCardUtils", "extractSlotParameter", "uri:" + uri + " | simSlotId: " + slotParameter);
        // Only slots 0 and 1 are accepted
        return (slotParameter == 0 || slotParameter == 1) ? slotParameter : -1;
    }

    @NonNull
    public static String resolveMsisdn(@Nullable final SIMSlotInfo simSlotInfo) {
        if (simSlotInfo == null) {
            return "";
        }
        final String simId = simSlotInfo.getId();
        // Numbers saved under "sims_msisdns" are keyed by SIM id, not by slot.
        String msisdn = ((HashMap<String, String>) PreferencesManager.getDefaultInstance().getStringMap("sims_msisdns")).get(simId);
        if (msisdn == null) {
            msisdn = "";
        }
        if (!TextUtils.isEmpty(msisdn)) {
            return msisdn;
        }
        msisdn = simSlotInfo.getMSISDN();
        if (msisdn == null) {
            return "";
        }
        return msisdn;
    }

    @Nullable
    public static SIMSlotInfo findHardSimBySlot(@NonNull final List<SIMSlotInfo> simSlotInfoList, final int slotId) {
        for (final SIMSlotInfo simSlotInfo : simSlotInfoList) {
            if (simSlotInfo.getSlotId() == slotId
                    && simSlotInfo.getType() == SIMSlotInfo.SIMType.TYPE_HARD_SIM
                    && simSlotInfo.getState() == SIMSlotInfo.SIMState.STATE_READY) {
                return simSlotInfo;
            }
        }
        return null;
    }

    /**
     * Stops at the second ready SIM instead of counting all of them; the SIM type is not
     * considered.
     */
    public static boolean hasMultipleReadySims() {
        final List<SIMSlotInfo> simSlotInfoList = PlatformService.getInstance().deviceController().getTelephonyManager().getSIMSlotInfoList();
        int counter = 0;
        for (final SIMSlotInfo simSlotInfo : simSlotInfoList) {
            if (simSlotInfo.getState() == SIMSlotInfo.SIMState.STATE_READY) {
                counter++;
                if (counter > 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getReadySimCount() {
        // Builds the full ready list only to count it, querying the telephony manager on each
        // call.
        return getReadySimSlots().size();
    }

    /**
     * Returns the slot of the first ready SIM in list order, whatever its type, or -1 when none is
     * ready.
     */
    public static int findReadySlotId() {
        final List<SIMSlotInfo> simSlotInfoList = PlatformService.getInstance().deviceController().getTelephonyManager().getSIMSlotInfoList();
        for (final SIMSlotInfo simSlotInfo : simSlotInfoList) {
            if (simSlotInfo.getState() == SIMSlotInfo.SIMState.STATE_READY) {
                return simSlotInfo.getSlotId();
            }
        }
        return -1;
    }

    public static List<SIMSlotInfo> getReadySimSlots() {
        // Returns a new list on every call, so callers such as showSimChooser may sort or change
        // it.
        final List<SIMSlotInfo> simSlotInfoList = PlatformService.getInstance().deviceController().getTelephonyManager().getSIMSlotInfoList();
        final List<SIMSlotInfo> readySimSlots = new ArrayList<>();
        for (final SIMSlotInfo simSlotInfo : simSlotInfoList) {
            if (simSlotInfo.getState() == SIMSlotInfo.SIMState.STATE_READY) {
                readySimSlots.add(simSlotInfo);
            }
        }
        return readySimSlots;
    }

    @NonNull
    public static List<URI> getSimUris() {
        final List<URI> uriList = new ArrayList<>();
        for (final SIMSlotInfo simSlotInfo : getReadySimSlots()) {
            final String msisdn = resolveMsisdn(simSlotInfo);
            if (!TextUtils.isEmpty(msisdn)) {
                final URI uri = UriUtils3.makeUri(msisdn);
                uriList.add(uri);
            }
        }
        uriList.add(0, AppUtils.getMyUri());
        return uriList;
    }

    @Nullable
    public static SIMSlotInfo findHardSimById(@Nullable final String simId) {
        // A null or empty id returns null before any SIM query.
        if (TextUtils.isEmpty(simId)) {
            return null;
        }
        final List<SIMSlotInfo> simSlotInfoList = getReadySimSlots();
        for (final SIMSlotInfo simSlotInfo : simSlotInfoList) {
            UiLog.debug("SimCardUtils", "getSimSlotInfo", ToStringUtils.describeSimSlotInfo(simSlotInfo));
            // Only ready hard SIMs can match, and every ready SIM that is checked is logged.
            if (simId.equals(simSlotInfo.getId()) && simSlotInfo.getType() == SIMSlotInfo.SIMType.TYPE_HARD_SIM) {
                return simSlotInfo;
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Nullable
    public static SIMSlotInfo findSimForPhoneAccountHandle(@NonNull final TelecomManager telecomManager,
                                                           @NonNull final PhoneAccountHandle phoneAccountHandle) {
        // The handle id is tried as a SIM id first. Only when that fails is the phone account
        // fetched and matched by number or by description.
        final SIMSlotInfo simSlotInfo = findHardSimById(phoneAccountHandle.getId());
        if (simSlotInfo != null) {
            return simSlotInfo;
        }
        final PhoneAccount phoneAccount = telecomManager.getPhoneAccount(phoneAccountHandle);
        if (phoneAccount == null) {
            UiLog.warn("SimCardUtils", "getSimSlotInfoFromPhoneAccountHandle", "No valid phone account was found");
            return null;
        }
        return findSimForPhoneAccount(phoneAccount);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Nullable
    public static SIMSlotInfo findSimForPhoneAccount(@NonNull final PhoneAccount phoneAccount) {
        final Uri address = phoneAccount.getAddress();
        SIMSlotInfo simSlotInfo = null;
        if (address == null) {
            UiLog.debug("SimCardUtils", "getSimSlotInfoForMsisdn", "phoneAccount address invalid");
        } else {
            final String schemeSpecificPart = address.getSchemeSpecificPart();
            UiLog.debug("SimCardUtils", "getSimSlotInfoForMsisdn", "phoneAccount address msisdn=" + schemeSpecificPart);
            if (TextUtils.isEmpty(schemeSpecificPart) || !PhoneNumberValidator.isValidPhoneNumber(schemeSpecificPart)) {
                UiLog.debug("SimCardUtils", "getSimSlotInfoForMsisdn", "phoneAccount specific part is not valid");
            } else {
                final List<SIMSlotInfo> simSlotInfoList = getReadySimSlots();
                for (final SIMSlotInfo candidate : simSlotInfoList) {
                    if (candidate.getType() == SIMSlotInfo.SIMType.TYPE_HARD_SIM) {
                        final String simCardMsisdn = resolveMsisdn(candidate);
                        UiLog.debug("SimCardUtils", "getSimSlotInfoForMsisdn", "simCardMsisdn=" + simCardMsisdn);
                        // Number equality is decided by the phone number helper, and the first
                        // matching SIM in list order is taken.
                        if (PhoneHelperHolder.getPhoneNumberHelper().sameAs(schemeSpecificPart, simCardMsisdn)) {
                            UiLog.debug("SimCardUtils", "getSimSlotInfoForMsisdn", "match found");
                            simSlotInfo = candidate;
                            break;
                        }
                    }
                }
                if (simSlotInfo == null) {
                    UiLog.debug("SimCardUtils", "getSimSlotInfoForMsisdn", "match not found");
                }
            }
        }
        if (simSlotInfo != null) {
            return simSlotInfo;
        } else {
            UiLog.debug("SimCardUtils", "getSimSlotInfoFromPhoneAccount", "Not available by msisdn");
        }
        final CharSequence shortDescription = phoneAccount.getShortDescription();
        if (TextUtils.isEmpty(shortDescription)) {
            UiLog.debug("SimCardUtils", "getSimSlotInfoFromPhoneAccount", "shortDescription is empty");
            return null;
        } else {
            UiLog.debug("SimCardUtils", "getSimSlotInfoFromPhoneAccount", "shortDescription=" + shortDescription);
            final Matcher matcher = SLOT_PATTERN.matcher(shortDescription);
            // The pattern has one group, so group(groupCount()) is group 1. For example, "SIM 1"
            // gives slot 1, and getSlotInfo then still requires a ready hard SIM in that slot.
            if (matcher.find() && matcher.groupCount() > 0) {
                final int slotId = Integer.parseInt(matcher.group(matcher.groupCount()));
                UiLog.debug("SimCardUtils", "getSimSlotInfoFromPhoneAccount", "extracted slotId=" + slotId);
                return getSlotInfo(slotId);
            } else {
                UiLog.debug("SimCardUtils", "getSimSlotInfoFromPhoneAccount", "Not available by short description");
            }
        }
        return null;
    }

    @Nullable
    public static SIMSlotInfo getSlotInfo(final int slotId) {
        final List<SIMSlotInfo> readySimSlots = getReadySimSlots();
        return findHardSimBySlot(readySimSlots, slotId);
    }

    @NonNull
    public static String getSimMsisdnForSlot(final int slotId) {
        // Returns "" when the slot has no ready hard SIM.
        return resolveMsisdn(getSlotInfo(slotId));
    }

    public static int getActiveSlotId() {
        // Returns -1 without asking the SIM manager while the communication library is not
        // initialized.
        if (!((ControlManagerImpl)ControlManager.getInstance()).isComLibInitialized()) {
            return -1;
        }
        final SIMSlotInfo activeSIMSlotInfo = getActiveSlotInfo();
        // Also returns -1 when the library reports no active SIM.
        return activeSIMSlotInfo != null ? activeSIMSlotInfo.getSlotId() : -1;
    }

    public static SIMSlotInfo getActiveSlotInfo() {
        return COMLibApp.comLibInstance().apis().simManager().getActiveSIMSlotInfo();
    }

    /**
     * Empty base interface that lets both callback kinds be stored in CALLBACKS.
     */
    @Deprecated
    public interface OperationCallback {

    }

    /**
     * When there is no active SIM, onNoSim is called at once. A ghost SIM opens the chooser and
     * forwards its answer through a wrapper callback. Any other SIM goes straight to
     * onSlotSelected.
     */
    public static void requestActiveSlot(@NonNull final SimSlotCallback callback) {
        final SIMSlotInfo simSlotInfo = COMLibApp.comLibInstance().apis().simManager().getActiveSIMSlotInfo();
        if (simSlotInfo == null) {
            callback.onNoSim();
        } else if (simSlotInfo.getType() == SIMSlotInfo.SIMType.TYPE_GHOST_SIM) {
            showSimChooser(new SimSlotCallback() {
                @Override
                public void onSlotSelected(final SIMSlotInfo simSlotInfo) {
                    callback.onSlotSelected(simSlotInfo);
                }

                @Override
                public void onNoSim() {
                    callback.onNoSim();
                }
            });
        } else {
            callback.onSlotSelected(simSlotInfo);
        }
    }

    public static void showSetMsisdnDialog(@Nullable final SIMSlotInfo simSlotInfo,
                                           final boolean editMode,
                                           @NonNull final SimMsisdnCallback callback) {
        // A null slot queues a toast on the current activity if that activity is alive, then
        // reports false synchronously without opening a dialog.
        if (simSlotInfo == null) {
            final Activity activity = BaseActivity.currentActivity;
            if (CompatUtils.isActivityAlive(activity)) {
                activity.runOnUiThread(ContactsCleanupTask.toastTask);
            }
            callback.onResult(false);
            return;
        }
        final int titleResId = editMode ? 2131888029 : 2131887049;
        final boolean debugMode = WmcApplication.debugMode;
        // The title's format argument is the one-based slot number, so slot 0 is shown as 1.
        final String title = COMLibApp.getContext().getString(titleResId, simSlotInfo.getSlotId() + 1);
        // Only non-edit mode shows a fixed message; edit mode leaves the message empty.
        final String oldValue = !editMode ? COMLibApp.getContext().getString(2131887048) : "";
        final String id = simSlotInfo.getId();
        final String msisdn = simSlotInfo.getMSISDN();
        // The same params bundle is attached to the dismiss data and to both actions. It holds the
        // operation id, the SIM id and the SIM-reported number.
        final BundleParcel params = BundleParcel.createEmpty();
        params.putSerializable("sg.caltevia.tpg4gvoice.SIM_CARD_OPERATION_ID", SimCardUtils.registerCallback(callback));
        params.putSerializable("sg.caltevia.tpg4gvoice.SIM_ID", TextUtils.isEmpty(id) ? "" : id);
        params.putSerializable("sg.caltevia.tpg4gvoice.SIM_SLOT_MSISDN", !TextUtils.isEmpty(msisdn) ? msisdn : "");

        final WmcDialog.DialogBuilders.Builder dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.SIM_SET_MSISDN");
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(oldValue);
        // The input view (TitledBuilder, view type 1): its isNumberInput flag gives the one-line
        // phone input.
        final TitledBuilder editTextData = new TitledBuilder();
        editTextData.setDismissible(true);
        // Prefilled with the resolved number, so a stored number is shown instead of the
        // SIM-reported one.
        editTextData.setText(resolveMsisdn(simSlotInfo));
        editTextData.setSubtitleRes(2131887047);
        dialogBuilder.setBottomViewType(editTextData);
        dialogBuilder.setDismissData(params);
        final DialogAction.Companion.Builder positiveAction = DialogAction.positive();
        positiveAction.setTitleRes(2131887037);
        positiveAction.setData(params);
        dialogBuilder.addAction(positiveAction);
        final DialogAction.Companion.Builder negativeAction = DialogAction.negative();
        negativeAction.setTitleRes(2131886941);
        negativeAction.setData(params);
        dialogBuilder.addAction(negativeAction);
        dialogBuilder.show(BaseActivity.currentActivity);
    }

    @Deprecated
    public static final SparseArray<OperationCallback> CALLBACKS = new SparseArray<>();

    @Deprecated
    public static int registerCallback(@NonNull final OperationCallback callback) {
        // The id is the callback's hashCode. Registering the same object again overwrites its
        // entry and returns the same id, and distinct callbacks with equal hash codes replace each
        // other.
        final int operationId = callback.hashCode();
        UiLog.debug("SimCardUtils", "getOperationId", "operationId=" + operationId + " callback=" + callback);
        CALLBACKS.put(operationId, callback);
        return operationId;
    }

    /**
     * Builds a non-cancelable, transient dialog with one option per ready SIM, sorted by
     * SimSlotComparator. The dismiss data and every option register the same callback, so they all
     * share one operation id, and each option also carries that slot's data.
     */
    public static void showSimChooser(@NonNull final SimSlotCallback callback) {
        final BundleParcel commonParams = BundleParcel.createEmpty();
        commonParams.putSerializable("sg.caltevia.tpg4gvoice.SIM_CARD_OPERATION_ID", SimCardUtils.registerCallback(callback));
        final WmcDialog.DialogBuilders.Builder dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.SIM_CHOOSE_A_ONE");
        dialogBuilder.setTitle(2131886779);
        dialogBuilder.cancelable = false;
        dialogBuilder.setTransient(true);
        dialogBuilder.setDismissData(commonParams);
        final WmcDialog dialog = dialogBuilder.build();
        final List<SIMSlotInfo> simSlotInfoList = getReadySimSlots();
        CollectionUtils2.sortList(simSlotInfoList, new SimSlotComparator());
        for (final SIMSlotInfo simSlotInfo : simSlotInfoList) {
            final boolean slotNumberClarifierEnabled = WmcApplication.debugMode;
            // Titles use the one-based slot number, and the carrier name becomes a subtitle only
            // when it is non-empty.
            final String title = COMLibApp.getContext().getString(2131887336) + " " + (simSlotInfo.getSlotId() + 1);
            final String carrierName = simSlotInfo.getCarrierName();
            final BundleParcel slotCallbackParams = BundleParcel.createEmpty();
            slotCallbackParams.putSerializable("sg.caltevia.tpg4gvoice.SIM_CARD_OPERATION_ID", SimCardUtils.registerCallback(callback));
            slotCallbackParams.putParcelable("sg.caltevia.tpg4gvoice.SIM_SLOT_INFO", new SimSlotData(simSlotInfo));
            if (TextUtils.isEmpty(carrierName)) {
                final DialogOption.Companion.Builder optionBuilder = DialogOption.create();
                optionBuilder.setTitle(title);
                optionBuilder.setData(slotCallbackParams);
                dialog.addOption(optionBuilder);
            } else {
                final DialogOption.Companion.Builder optionBuilder = DialogOption.create();
                optionBuilder.setTitle(title);
                optionBuilder.setSubtitle(carrierName);
                optionBuilder.setData(slotCallbackParams);
                dialog.addOption(optionBuilder);
            }
        }
        WmcDialogHelper.showDialog(BaseActivity.currentActivity, dialog);
    }

    public interface SimSlotCallback extends OperationCallback {

        void onSlotSelected(SIMSlotInfo simSlotInfo);

        void onNoSim();

    }

    public interface SimMsisdnCallback extends OperationCallback {

        void onResult(boolean ok);

    }

    /**
     * Defaults onNoSim to doing nothing; subclasses still have to implement onSlotSelected.
     */
    public abstract static class SimSlotCallbackAdapter implements SimSlotCallback {

        @Override
        public void onNoSim() {

        }
    }

}
