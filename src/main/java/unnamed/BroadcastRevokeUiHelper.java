/*
 * Shows the two broadcast revoke confirmation dialogs, one for messages and one for files, and
 * acts on the button the user picks. A dialog result comes back through handleDialogResult, keyed
 * by the dialog tag. That call records the chosen option in the inherited revokeState, may store
 * it as the default when the checkbox is ticked, and starts the revoke. When the neutral choice
 * needs the SMS app and it is not enabled, askingSmsAppRevoke marks the revoke as pending, and
 * retryPendingRevoke later resumes it. handleRevokeInfoResult resets options from the info
 * screen's result.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.calmetra.libs.notifications.R;

import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * Class UI helper to show Broadcast revoke process dialogs
 */
public class BroadcastRevokeUiHelper extends BaseRevokeUIHelper {
    /**
     * Intent extra read by handleRevokeInfoResult; its int value is checked against masks 1 and 2.
     */
    private static final String EXTRA_REVOKE_INFO_SUCCESS = "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_REVOKE_INFO_SUCCESS";

    /**
     * Request code that handleRevokeInfoResult accepts; any other code is left for other handlers.
     */
    private static final int RESULT_ACTION_REVOKE_INFO = 77;


    /**
     * Dialog tags: handleDialogResult uses them to tell the message dialog from the file dialog.
     */
    private static final String CONFIRM_REVOKE_DIALOG = "sg.caltevia.tpg4gvoice.CHAT_REVOKE_OPTIONS";
    /**
     * Bundle key under which restoreState reads the pending-revoke flag.
     */
    private static final String ASKING_SMS_APP_REVOKE = "ASKING_SMS_APP_REVOKE";
    private static final String CONFIRM_REVOKE_FILE_DIALOG = "sg.caltevia.tpg4gvoice.CHAT_FILE_REVOKE_OPTIONS";

    /**
     * Set when a neutral choice was made without the SMS app enabled; cleared by
     * retryPendingRevoke before it retries.
     */
    public boolean askingSmsAppRevoke = false;

    public BroadcastRevokeUiHelper(@NonNull BaseFragment fragment, @NonNull RevokeController controller, @Nullable Bundle state) {
        super(fragment, controller, state);
        logTag = "BroadcastRevokeUIHelper";
    }

    @Override
    public void restoreState(@NonNull Bundle state) {
        // getBoolean yields false when the key is absent, so a fresh bundle means nothing is
        // pending.
        askingSmsAppRevoke = state.getBoolean(ASKING_SMS_APP_REVOKE);
    }


    @Override
    @UiThread
    public void showRevokeUi() {

        //Check if it has SMS permissions
        boolean hasSmsApp = SMSPolicyHelper.getInstance().isEnabled(fragment.getContext());

        String message;
        // With the SMS app enabled the plain explanation is used; otherwise the forced variant is
        // formatted with the app name.
        if (hasSmsApp) {
            message = fragment.getString(R.string.revoke_message_all_explanation);
        } else {
            message = fragment.getString(R.string.revoke_message_all_explanation_force, fragment.getString(R.string.app_name));
        }

        // Build revoke dialog to always ask for revoke options
        WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder(CONFIRM_REVOKE_DIALOG);

        builder.setTitle(R.string.revoke_message_all_title);
        builder.setMessage(message);
        // The dialog cannot be dismissed by a tap outside, so a result arrives only through one of
        // its buttons.
        builder.cancelableOnTouchOutside = false;
        DialogAction.Companion.Builder positive = DialogAction.positive();
        positive.setTitleRes(R.string.revoke_message_all_positive);
        builder.addAction(positive);
        DialogAction.Companion.Builder negative = DialogAction.negative();
        negative.setTitleRes(R.string.revoke_message_cancel);
        builder.addAction(negative);

        WmcDialog dialog = builder.build();
        //add revoke options check box if the value is set to true
        SettingsManagerImpl settings = (SettingsManagerImpl) SettingsManager.getInstance();

        // The "don't ask again" label is added only when the revoke type option setting is
        // visible. handleDialogResult reads its state from the result parcel, so the parcel may
        // lack that key.
        if (settings.isSettingVisible(settings.getFirstSetting("setting_revoke_type_option"), false)) {
            LabelBuilder  label = new LabelBuilder();
            label.setText(R.string.cf_dont_ask_again_label);
            dialog.setBottomViewType(label);
        }
        // The neutral button is added to the built dialog, not the builder; its title is a fixed
        // resource or the forced text with the app name.
        if (hasSmsApp) {
            DialogAction.Companion.Builder neutral = DialogAction.neutral();
            neutral.setTitleRes(R.string.revoke_message_all_neutral);
            dialog.addAction(neutral);
        } else {
            String delete_msg = fragment.getString(R.string.revoke_message_all_neutral_force,fragment.getString(R.string.app_name));
            DialogAction.Companion.Builder neutral = DialogAction.neutral();
            neutral.setTitle(delete_msg);
            dialog.addAction(neutral);

        }
        WmcDialogHelper.showDialog(fragment, dialog);
    }


    /**
     * Despite its name, this builds and shows the file revoke dialog, tagged
     * CONFIRM_REVOKE_FILE_DIALOG. It has the same button and checkbox layout as showRevokeUi, with
     * file-specific title and message.
     */
    @Override
    @UiThread
    public void hideRevokeUi() {

        //Check if it has SMS permissions
        boolean hasSmsApp = SMSPolicyHelper.getInstance().isEnabled(fragment.getContext());

        String message;
        if (hasSmsApp) {
            message = fragment.getString(R.string.revoke_file_message_all_explanation);
        } else {
            message = fragment.getString(R.string.revoke_file_message_all_explanation_force,fragment.getString(R.string.app_name));
        }

        // Build revoke dialog to always ask for revoke options
        WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder(CONFIRM_REVOKE_FILE_DIALOG);
        builder.setTitle(R.string.revoke_file_message_all_title);
        builder.setMessage(message);
        builder.cancelableOnTouchOutside = false;
        DialogAction.Companion.Builder positive = DialogAction.positive();
        positive.setTitleRes(R.string.revoke_message_all_positive);
        builder.addAction(positive);
        DialogAction.Companion.Builder negative = DialogAction.negative();
        negative.setTitleRes(R.string.revoke_message_cancel);

        builder.addAction(negative);

        WmcDialog dialog = builder.build();
        //add revoke options check box if the value is set to true

        SettingsManagerImpl settings = (SettingsManagerImpl) SettingsManager.getInstance();
        if (settings.isSettingVisible(settings.getFirstSetting("setting_revoke_type_option"), false)) {
            LabelBuilder  label = new LabelBuilder();
            label.setText(R.string.cf_dont_ask_again_label);
            dialog.setBottomViewType(label);
        }
        if (hasSmsApp) {
            DialogAction.Companion.Builder neutral = DialogAction.neutral();
            neutral.setTitleRes( R.string.revoke_message_all_neutral);
            dialog.addAction(neutral);
        } else {
            DialogAction.Companion.Builder neutral = DialogAction.neutral();
            neutral.setTitle(fragment.getString(R.string.revoke_message_all_neutral_force, fragment.getString(R.string.app_name)));
            dialog.addAction(neutral);
        }

        WmcDialogHelper.showDialog(fragment, dialog);
    }

    /**
     * Does nothing unless handleDialogResult deferred a neutral choice. The flag is cleared before
     * the SMS check, so a still-disabled SMS app drops the request rather than retrying it again.
     */
    public void retryPendingRevoke() {
        if (!askingSmsAppRevoke)
            return;

        askingSmsAppRevoke = false;

        //Check if it has SMS permissions
        boolean hasSmsApp = SMSPolicyHelper.getInstance().isEnabled(fragment.getContext());
        if (hasSmsApp) {
            startRevokeActivity();
        }
    }

    /**
     * Returns true for the matching request code even when the success extra is missing. In that
     * case no option changes.
     */
    public boolean handleRevokeInfoResult(int requestCode, @NonNull Intent data) {
        if (requestCode != RESULT_ACTION_REVOKE_INFO) {
            return false;
        }

        if (data.hasExtra(EXTRA_REVOKE_INFO_SUCCESS)) {
            // The int extra is widened to long for the mask checks; a missing value would default
            // to 0.
            long msgIds = data.getIntExtra(EXTRA_REVOKE_INFO_SUCCESS, 0);
            // Mask 1 resets the message revoke option and mask 2 the file revoke option. These are
            // the same 1 and 2 that handleDialogResult passes to startRevokeWithSmsCheck.
            if (Bits.intersects(msgIds, 1L)) {
                revokeState.revokeTypeOption = 0;
            }

            if (Bits.intersects(msgIds, 2L)) {
                revokeState.fileRevokeTypeOption = 0;
            }
        }
        return true;
    }

    /**
     * Returns false for an unknown tag or an unrecognised button result, so the caller can route
     * those elsewhere.
     */
    public boolean handleDialogResult(@NonNull String requestCode, @NonNull String dialogResult, @NonNull BundleParcel parcel) {
        boolean handled = false;
        switch (requestCode) {
            case CONFIRM_REVOKE_DIALOG:
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(dialogResult)) {
                    if (parcel.containsKey("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED")) {
                        // The serializable value is unboxed to boolean; a null value here would
                        // throw.
                        boolean checked = (boolean) parcel.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED");

                        if(checked){
                            // Set the Checkbox value to the preference
                            RevokeUtils.setRevocationTypeOption(1);
                        }
                    }
                    // Positive sets option 1 in the state but starts nothing here. The preference
                    // is written only when the box was ticked.
                    revokeState.revokeTypeOption = 1;

                    handled = true;
                } else if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE".equals(dialogResult)) {
                    UiLog.debug(logTag, "processOnDialogResult", "Broadcast Revoke show Info");
                    revokeState.revokeTypeOption = 1;
                    // Negative also selects option 1, but it opens the revoke activity straight
                    // away.
                    startRevokeActivity();
                    handled = true;
                } else if ("com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL".equals(dialogResult)) {
                    boolean hasSmsApp = SMSPolicyHelper.getInstance().isEnabled(fragment.getContext());
                    if (hasSmsApp) {
                        if (parcel.containsKey("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED")) {
                            boolean checked = (boolean) parcel.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED");

                            if(checked){
                                // Set the Checkbox value to the preference
                                RevokeUtils.setRevocationTypeOption(0);
                            }
                        }
                        // Neutral with the SMS app enabled selects option 0 and starts the revoke
                        // with 1, the message mask.
                        revokeState.revokeTypeOption = 0;
                        startRevokeWithSmsCheck(1);
                    } else {
                        // Without the SMS app the choice is deferred: the flag is set so
                        // retryPendingRevoke can start the revoke later, and the SMS policy helper
                        // is called with the activity.
                        askingSmsAppRevoke = true;
                        SMSPolicyHelper.getInstance().isVisible(fragment.getActivity());
                    }
                    handled = true;
                }
                break;
            case CONFIRM_REVOKE_FILE_DIALOG:
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(dialogResult)) {
                    if (parcel.containsKey("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED")) {
                        boolean checked = (boolean) parcel.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED");

                        if(checked){
                            RevokeUtils.setRevokeFileTypeOption(1);
                        }
                    }
                    // File dialog handling mirrors the message dialog but writes
                    // fileRevokeTypeOption and the file preference instead.
                    revokeState.fileRevokeTypeOption = 1;

                    handled = true;
                } else if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE".equals(dialogResult)) {
                    UiLog.debug(logTag, "processOnDialogResult", "Broadcast Revoke show Info");
                    revokeState.fileRevokeTypeOption = 1;
                    startRevokeActivity();
                    handled = true;
                } else if ("com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL".equals(dialogResult)) {
                    boolean hasSmsApp = SMSPolicyHelper.getInstance().isEnabled(fragment.getActivity());
                    if (hasSmsApp) {
                        if (parcel.containsKey("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED")) {
                            boolean checked = (boolean) parcel.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED");

                            if(checked){
                                RevokeUtils.setRevokeFileTypeOption(0);
                            }
                        }

                        revokeState.fileRevokeTypeOption = 0;
                        // Passes 2, the file mask, where the message dialog passes 1.
                        startRevokeWithSmsCheck(2);
                    } else {
                        askingSmsAppRevoke = true;
                        SMSPolicyHelper.getInstance().isVisible(fragment.getActivity());
                    }
                    handled = true;
                }
            break;
        }
        return handled;
    }

}
