/*
 * Runs the revoke flow's dialogs for a single chat and interprets their results. showRevokeUi and
 * hideRevokeUi build confirm dialogs, tagged for message and file options, with negative, positive
 * and neutral actions. Each adds a remember label when the matching setting is visible.
 * onDialogResult maps the pressed button to an option in revokeState, persists it if the label was
 * checked and starts the next step; onActivityResult updates revokeState from returned intent
 * extras. A persisted option goes to the conversation when it already stores one, otherwise to the
 * default.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dortatra.wcl.ConversationId;

import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class SingleChatRevokeUIHelper extends BaseRevokeUIHelper {

    /**
     * Creates the revoke UI helper for a single chat.
     *
     * @param fragment        the current fragment.
     * @param handler         the handler of the revoke results.
     * @param state           previous state to be carried by the revoke flow.
     */
    public SingleChatRevokeUIHelper(@NonNull BaseFragment fragment,
                                    @NonNull RevokeMessageHandler handler,
                                    @Nullable Bundle state) {
        super(fragment, handler, state);
        logTag = "SingleChatRevokeUIHelper";
    }

    /*
     * =============================================================================================
     *                                          REVOCATION UI CREATION
     * =============================================================================================
     */

    /**
     * Shows revocation UI with options.
     */
    @Override
    @UiThread
    public void showRevokeUi() {
        WmcDialog.DialogBuilders.Builder builder = ConfirmDialogFactory.create(
                "sg.caltevia.tpg4gvoice.CHAT_REVOKE_OPTIONS",
                2131886635,
                2131886622);
        // Taps outside the dialog do not dismiss it.
        builder.cancelableOnTouchOutside = false;

        // Actions are added in the order negative, positive, neutral; onDialogResult tells them
        // apart by the button constant, not by position.
        DialogAction.Companion.Builder actionNegative = DialogAction.negative();
        actionNegative.setTitleRes(2131886600);
        builder.addAction(actionNegative);

        DialogAction.Companion.Builder actionPositive = DialogAction.positive();
        actionPositive.setTitleRes(2131887075);
        builder.addAction(actionPositive);

        DialogAction.Companion.Builder actionNeutral = DialogAction.neutral();
        actionNeutral.setTitleRes(2131886632);
        builder.addAction(actionNeutral);

        WmcDialog dialog = builder.build();

        SettingsManagerImpl settingsManager = (SettingsManagerImpl) SettingsManager.getInstance();
        // The remember label is added only when the revoke-type setting is visible. Its checked
        // state is what onDialogResult reads under the BOTTOM_IS_CHECKED key.
        final BaseSetting setting = settingsManager.getFirstSetting("setting_revoke_type_option");
        if (settingsManager.isSettingVisible(setting, false)) {
            final LabelBuilder remember = new LabelBuilder();
            remember.setText(2131886625);
            dialog.setBottomViewType(remember);
        }

        WmcDialogHelper.showDialog(fragment, dialog);
    }

    /**
     * Shows the file revocation UI with options.
     */
    @Override
    @UiThread
    public void hideRevokeUi() {
        // Builds the same dialog as showRevokeUi but with the file tag, its own title and message
        // resources and the file setting key; results are routed by that tag.
        WmcDialog.DialogBuilders.Builder builder = ConfirmDialogFactory.create(
                "sg.caltevia.tpg4gvoice.CHAT_FILE_REVOKE_OPTIONS",
                2131886636,
                2131886623);
        builder.cancelableOnTouchOutside = false;

        DialogAction.Companion.Builder actionNegative = DialogAction.negative();
        actionNegative.setTitleRes(2131886600);
        builder.addAction(actionNegative);

        DialogAction.Companion.Builder actionPositive = DialogAction.positive();
        actionPositive.setTitleRes(2131887075);
        builder.addAction(actionPositive);

        DialogAction.Companion.Builder actionNeutral = DialogAction.neutral();
        actionNeutral.setTitleRes(2131886632);
        builder.addAction(actionNeutral);

        WmcDialog dialog = builder.build();

        SettingsManagerImpl settingsManager = (SettingsManagerImpl) SettingsManager.getInstance();
        final BaseSetting setting = settingsManager.getFirstSetting("setting_revoke_file_type_option");
        if (settingsManager.isSettingVisible(setting, false)) {
            final LabelBuilder remember = new LabelBuilder();
            remember.setText(2131886625);
            dialog.setBottomViewType(remember);
        }

        WmcDialogHelper.showDialog(fragment, dialog);
    }

    /*
     * =============================================================================================
     *                                  PEERSETTING CHECK METHODS
     * =============================================================================================
     */

    /**
     * Changes the revocation file type option of the conversation when it has one,
     * otherwise the default option.
     *
     * @param fileTypeOption new option for the hide file option
     */
    public final void setRevokeFileTypeOption(int fileTypeOption) {
        final ConversationId conversationId = revokeState.conversationId;
        // -1 marks an option that is not stored. Example: a conversation storing 0 that gets
        // option 1 has its entry overwritten to 1; with nothing stored, the default in RevokeUtils
        // becomes 1 and the conversation entry stays absent.
        final int value = ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).getInteger(conversationId, "revoke_file_type_option", -1);
        if (value != -1) {
            ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).putInteger(conversationId, "revoke_file_type_option", fileTypeOption);
        } else {
            RevokeUtils.setRevokeFileTypeOption(fileTypeOption);
        }
    }

    /**
     * Changes the revocation option of the conversation when it has one,
     * otherwise the default option.
     *
     * @param option an option
     */
    public final void setRevocationTypeOption(int option) {
        final ConversationId conversationId = revokeState.conversationId;
        // Follows the same rule as setRevokeFileTypeOption, under the revocation option key and
        // through RevokeUtils' revocation default.
        final int value = ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).getInteger(conversationId, "revocation_type_option", -1);
        if (value != -1) {
            ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).putInteger(conversationId, "revocation_type_option", option);
        } else {
            RevokeUtils.setRevocationTypeOption(option);
        }
    }

    /**
     * Returns true only for request 77. Request 86 updates revokeState but returns false, and any
     * other code leaves the state alone and returns false.
     */
    public boolean onActivityResult(int requestCode, @NonNull Intent data) {
        switch (requestCode) {
            case 77:
                if (data.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_REVOKE_INFO_SUCCESS")) {
                    // The extra is read as an int and widened to long for Bits.intersects, which
                    // tests it against mask 1 for the message option and mask 2 for the file
                    // option; each match resets that option to 0.
                    long revokeInfo = data.getIntExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_REVOKE_INFO_SUCCESS", 0);
                    if (Bits.intersects(revokeInfo, 1L)) {
                        revokeState.revokeTypeOption = 0;
                    }
                    if (Bits.intersects(revokeInfo, 2L)) {
                        revokeState.fileRevokeTypeOption = 0;
                    }
                }
                return true;
            case 86:
                //If it is true it means that one of the messages had its text changed.
                if (data.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_REVOKE_TEXT_CHANGED")) {
                    boolean hasTextChanged = data.getBooleanExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_REVOKE_TEXT_CHANGED", false);
                    if (hasTextChanged) {
                        // The option is re-read for the conversation only on a reported change; a
                        // false or missing extra keeps the current value.
                        revokeState.revokeTypeOption = RevokeUtils.getRevocationTypeOption(revokeState.conversationId);
                    }
                }
                //If it is true it means that files in the conversation have change.
                if (data.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_REVOKE_FILE_CHANGED")) {
                    boolean hasFileChanged = data.getBooleanExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_REVOKE_FILE_CHANGED", false);
                    if (hasFileChanged) {
                        revokeState.fileRevokeTypeOption = RevokeUtils.getRevokeFileTypeOption(revokeState.conversationId);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Returns true when one of the three buttons of either revoke dialog was handled; other
     * dialogs or buttons fall through to false.
     */
    public boolean onDialogResult(@NonNull String dialog, @NonNull String buttonClicked, @NonNull BundleParcel data) {
        switch (dialog) {
            case "sg.caltevia.tpg4gvoice.CHAT_REVOKE_OPTIONS":
                // Negative starts the revoke activity and records option 1 without persisting it.
                if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE".equals(buttonClicked)) {
                    startRevokeActivity();
                    revokeState.revokeTypeOption = 1;
                    return true;
                } else if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(buttonClicked)) {
                    // The checked flag is read only when the key is present. Positive records
                    // option 1 and persists it only if the remember label was checked.
                    if (data.containsKey("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") && ((boolean) data.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED"))) {
                        setRevocationTypeOption(1);
                    }
                    revokeState.revokeTypeOption = 1;
                    return true;
                } else if ("com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL".equals(buttonClicked)) {
                    // Neutral records option 0, persisting it if checked, then starts the revoke
                    // with argument 1; the file dialog below passes 2.
                    if (data.containsKey("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") && ((boolean) data.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED"))) {
                        setRevocationTypeOption(0);
                    }
                    revokeState.revokeTypeOption = 0;
                    startRevokeWithSmsCheck(1);
                    return true;
                }
                break;
            case "sg.caltevia.tpg4gvoice.CHAT_FILE_REVOKE_OPTIONS":
                // The file dialog mirrors the message dialog, but it writes fileRevokeTypeOption
                // and persists through setRevokeFileTypeOption.
                if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE".equals(buttonClicked)) {
                    startRevokeActivity();
                    revokeState.fileRevokeTypeOption = 1;
                    return true;
                } else if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(buttonClicked)) {
                    if (data.containsKey("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") && ((boolean) data.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED"))) {
                        setRevokeFileTypeOption(1);
                    }
                    revokeState.fileRevokeTypeOption = 1;
                    return true;
                } else if ("com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL".equals(buttonClicked)) {
                    if (data.containsKey("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") && ((boolean) data.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED"))) {
                        setRevokeFileTypeOption(0);
                    }
                    revokeState.fileRevokeTypeOption = 0;
                    startRevokeWithSmsCheck(2);
                    return true;
                }
                break;
        }
        return false;
    }
}
