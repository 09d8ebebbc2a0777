package unnamed;

import android.content.Context;
import android.util.ArrayMap;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.dortatra.wcl.COMLibApp;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;
import sg.caltevia.tpg4gvoice.filetransfer.ImageSize;

/**
 * Helper class that lets you build and show all available Dialogs to perform file operations.
 */
public final class FileOperationHelper {

    /**
     * Stores the callbacks of pending dialogs id.
     * <p>
     * The callbacks are associated with the dialog ID and are saved until the user performs an action
     * so that the callback can be notified of that same action and also be removed.
     */
    @Deprecated
    public static final Map<String, OperationCancelCallback> pendingCallbacks = new ArrayMap<>();

    /**
     * Builds a unique identifier based in a suffix and the device ID.
     *
     * @param iChat   the chat wrapper
     * @param suffix  the suffix to use
     * @return the unique identifier
     */
    @NonNull
    public static String operationId(@NonNull MessageCallback3 iChat, @NonNull final String suffix) {
        // The ID is the device ID followed by the dialog suffix, so each device has at most one
        // pending callback per dialog kind. For example, device "D1" and suffix "X" give "D1X".
        return iChat.getOwnerId() + suffix;
    }

    /**
     * Register an action callback.
     * <p>
     * The callback will be notified when the user will perform some action
     * such as canceling the operation.
     *
     * @deprecated See {@link #pendingCallbacks}
     */
    @Deprecated
    public static String registerCallback(@NonNull final String id, @NonNull final OperationCancelCallback callback) {
        // Registering the same ID again replaces the earlier callback, so only the latest caller
        // is notified.
        UiLog.debug("FileOperationHelper", "getOperationId", "operationId=" + id + " callback=" + callback);
        // The dialog result is routed back only through this map. A dialog shown without a
        // registered entry reaches processDialogResult, finds no callback and notifies no one.
        pendingCallbacks.put(id, callback);
        return id;
    }

    /**
     * Clears the downloading dialog callback.
     *
     * @param iChat the chat operation ID
     */
    public static void clearDownloadingCallback(@NonNull final MessageCallback3 iChat) {
        String operationId = operationId(iChat, "sg.caltevia.tpg4gvoice.CHAT_FILE_DOWNLOADING_IN_PROGRESS");
        // The dialog is dismissed before the entry is removed. A result that arrives afterwards
        // finds no callback and is only logged.
        WmcDialogHelper.dismissDialogs(iChat, operationId);

        UiLog.debug("FileOperationHelper", "hideDownloadingRemoteResourcesDialog", "Removing callback " + operationId);
        pendingCallbacks.remove(operationId);
    }

    /**
     * Receives and process the result of the users action on a dialog and notifies the appropriate listener
     * registered with the {@link #pendingCallbacks} map.
     *
     * @param id       the id of the dialog
     * @param action   the user's action
     * @param userData the data that accompanies the action
     * @return whether the result was handled
     */
    @UiThread
    public static boolean processDialogResult(@NonNull final String id, @NonNull final String action, @NonNull final BundleParcel userData) {
        // Results without an operation ID do not belong to this helper. Returning false leaves
        // them for other handlers.
        if (!userData.containsKey("sg.caltevia.tpg4gvoice.FILE_TRANSFER_OPERATION_ID")) {
            UiLog.debug("FileOperationHelper", "processOnDialogResult", "FILE_TRANSFER_OPERATION_ID not found. id= " + id);
            return false;
        }

        String operationId = (String) userData.getSerializable("sg.caltevia.tpg4gvoice.FILE_TRANSFER_OPERATION_ID");

        final OperationCancelCallback callback = pendingCallbacks.get(operationId);
        // A missing callback is still reported as handled, because the result carried this
        // helper's operation ID. This happens when the callback was already consumed or cleared.
        if (callback == null) {
            UiLog.debug("FileOperationHelper", "processOnDialogResult", "Callback not found for operation=" + operationId);
            return true;
        }

        UiLog.debug("FileOperationHelper", "processOnDialogResult", "Operation=" + operationId);
        // The entry is removed before dispatch, so each callback fires at most once. It is also
        // dropped when the action below is unrecognised and false is returned.
        pendingCallbacks.remove(operationId);

        // Each case casts the callback to the type its show method registered. Registering another
        // type under the same suffix would throw ClassCastException here.
        switch (id) {
            case "sg.caltevia.tpg4gvoice.NOT_WHITELISTED_SENDING_FILE_TRANSFER": {
                final DismissableAction dismissable = (DismissableAction) callback;
                // Any action other than positive or negative notifies nothing but still counts as
                // handled.
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action)) dismissable.onDismiss();
                if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE".equals(action)) dismissable.onCancel();
                return true;
            }
            case "sg.caltevia.tpg4gvoice.CHAT_DOWNLOAD_FILE_CONFIRMATION": {
                final MessageActionListener listener = (MessageActionListener) callback;
                // Here the positive button maps to onDismiss and the negative button to onRetry,
                // not onCancel. Only a plain dismiss reaches onCancel.
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action)) listener.onDismiss();
                else if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE".equals(action)) listener.onRetry();
                else if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS".equals(action)) listener.onCancel();
                else return false;
                return true;
            }
            case "sg.caltevia.tpg4gvoice.CHAT_FILE_SIZE_WARNING": {
                final MessageActionListener listener = (MessageActionListener) callback;
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action)) listener.onDismiss();
                else if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE".equals(action)) listener.onRetry();
                else if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS".equals(action)) listener.onCancel();
                else return false;
                return true;
            }
            case "sg.caltevia.tpg4gvoice.CHAT_FILE_DOWNLOADING_IN_PROGRESS": {
                final DismissableAction dismissable = (DismissableAction) callback;
                // The dialog's only button is negative, and it maps to onDismiss. Dismissing the
                // dialog without a button maps to onCancel.
                if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE".equals(action)) dismissable.onDismiss();
                else if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS".equals(action)) dismissable.onCancel();
                else return false;
                return true;
            }
            case "sg.caltevia.tpg4gvoice.CHAT_EMPTY_FILE_WARNING": {
                final DismissableAction dismissable = (DismissableAction) callback;
                if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE".equals(action)) dismissable.onDismiss();
                else if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS".equals(action)) dismissable.onCancel();
                else return false;
                return true;
            }
            case "sg.caltevia.tpg4gvoice.CHAT_FILE_MAX_SIZE_REACHED": {
                final DismissableAction dismissable = (DismissableAction) callback;
                if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE".equals(action)) dismissable.onDismiss();
                else if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS".equals(action)) dismissable.onCancel();
                else return false;
                return true;
            }
            case "sg.caltevia.tpg4gvoice.CHAT_SELECT_FILE_RESIZE_OPTION": {
                // Helper action IDs mean the dialog was closed without choosing a size. Any other
                // action is an option pick, whose data bundle holds the chosen size.
                if (WmcDialogHelper.isWmcActionId(action)) {
                    ((CallbackListener2) callback).onCancel();
                } else {
                    final SizedTransformation.SizeCategory size = (SizedTransformation.SizeCategory) userData.getSerializable("sg.caltevia.tpg4gvoice.FILE_TRANSFER_RESOURCE_RESIZE");
                    // This key ends with a space. It must stay identical to the key written in
                    // showResizeOptions, or the types list will not be found.
                    List resizableTypes = userData.getSerializableList("sg.caltevia.tpg4gvoice.FILE_TRANSFER_RESOURCE_TYPES ");
                    boolean bottom_checked = (Boolean) userData.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED");
                    // The preference is saved only when the bottom checkbox was ticked. The chosen
                    // size is passed on in either case.
                    if (bottom_checked) {
                        // The set removes duplicate types, so each preference is written once.
                        // Types other than 1 and 2 are skipped.
                        Set<Integer> resizableTypesSet = new HashSet<>(resizableTypes);
                        // Saves the selected size as the default for each resizable type (1: images, 2: videos)
                        UiLog.debug("FileTransferUtils", "setResizePreferences", "size=" + size + " resizableTypes=" + resizableTypesSet);
                        ImageSize mediaSize = FileTransferUtils.toMediaSize(size);
                        for (Integer type : resizableTypesSet) {
                            int typeValue = type;
                            if (typeValue == 1) {
                                UiLog.info("FileTransferUtils", "setResizePreferences",
                                        "Saving resize preferences for images. mediaSize=" + mediaSize);
                                AppSettingsHelper.setDialogResizeEnabled(false);
                                // The enum ordinal is what gets stored, so reordering ImageSize
                                // would change what saved preferences mean.
                                PreferencesManager.getUserInstance(false).putInt("setting_resize_dimension", mediaSize.ordinal());
                            } else if (typeValue == 2) {
                                UiLog.info("FileTransferUtils", "setResizePreferences",
                                        "Saving resize preferences for videos. mediaSize=" + mediaSize);
                                AppSettingsHelper.setDialogVideoResizeEnabled(false);
                                PreferencesManager.getUserInstance(false).putInt("setting_video_resize_dimension", mediaSize.ordinal());
                            }
                        }
                    }
                    ((CallbackListener2) callback).onSizeSelected(size);
                }
                return true;
            }
            case "sg.caltevia.tpg4gvoice.CHAT_FILE_SELECT_SIM_SLOT": {
                if (WmcDialogHelper.isWmcActionId(action)) {
                    ((ChatOptions) callback).onCancel();
                } else {
                    ((ChatOptions) callback).onSimSlotSelected((Integer) userData.getSerializable("sg.caltevia.tpg4gvoice.SIM_SLOT_ID"));
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Shows a dialog informing the user that a file download is in progress.
     *
     * @param iChat    the chat operation ID associated with the profile we are interested in
     * @param callback {@link DismissableAction} to notify of the user's action
     */
    @UiThread
    public static void showDownloadingDialog(@NonNull final MessageCallback3 iChat, @NonNull final DismissableAction callback) {
        final String operationId = operationId(iChat, "sg.caltevia.tpg4gvoice.CHAT_FILE_DOWNLOADING_IN_PROGRESS");
        final BundleParcel userData = BundleParcel.createEmpty();
        // The callback is registered under the same ID that goes into the data.
        // processDialogResult uses that ID to find it.
        registerCallback(operationId, callback);
        userData.putSerializable("sg.caltevia.tpg4gvoice.FILE_TRANSFER_OPERATION_ID", operationId);
        final WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder(operationId);
        builder.setTitle(2131886647);
        // Because the dialog is not cancelable, it closes through its cancel button or through the
        // helper's own dismissDialogs call.
        builder.cancelable = false;
        // Dismiss data carries the operation ID, so a dismissal routes to onCancel.
        builder.setDismissData(userData);
        builder.setBottomViewType(new ProgressTextBuilder());
        final DialogAction.Companion.Builder cancelAction = DialogAction.negative();
        cancelAction.setTitleRes(2131886941);
        cancelAction.setData(userData);
        builder.addAction(cancelAction);
        WmcDialogHelper.showDialog(iChat, builder.build());
    }

    /**
     * Show a dialog to warn the user that some receivers are not whitelisted.
     * <p>
     * The dialog is not shown again while it is already visible. At most five names are listed.
     *
     * @param iChat                        the chat operation ID associated with the not whitelisted members
     * @param friendlyNamePeopleCount      the number of not whitelisted people
     * @param notWhitelistedUsersNamesList the names of the not whitelisted people
     * @param action                       {@link DismissableAction} containing the actions
     */
    @UiThread
    public static void showNotWhitelistedDialog(@NonNull final MessageCallback3 iChat, final int friendlyNamePeopleCount,
                                                @NonNull final List<String> notWhitelistedUsersNamesList, @NonNull final DismissableAction action) {
        // Do not repeat the dialog if it is already being displayed
        if (WmcDialogHelper.isDialogVisible(iChat, operationId(iChat, "sg.caltevia.tpg4gvoice.NOT_WHITELISTED_SENDING_FILE_TRANSFER"))) return;

        // Show Dialog
        final String operationId = operationId(iChat, "sg.caltevia.tpg4gvoice.NOT_WHITELISTED_SENDING_FILE_TRANSFER");
        final BundleParcel data = BundleParcel.createEmpty();
        registerCallback(operationId, action);
        data.putSerializable("sg.caltevia.tpg4gvoice.FILE_TRANSFER_OPERATION_ID", operationId);

        String message;
        // A count of 1 uses a fixed single-person message, and the names list is ignored.
        if (friendlyNamePeopleCount == 1) {
            message = COMLibApp.getContext().getString(2131886976);
        } else {
            final StringBuilder messageSb = new StringBuilder();
            final StringBuilder receiversListSb = new StringBuilder();
            // At most five names are listed. For example, 8 names give 5 entries plus a "3 more"
            // line built from size minus 5.
            final int previewSize = notWhitelistedUsersNamesList.size() > 5 ? 5 : notWhitelistedUsersNamesList.size();
            for (int i = 0; i < previewSize; i++) {
                receiversListSb.append(COMLibApp.getContext().getString(2131886974, notWhitelistedUsersNamesList.get(i)));
            }
            if (notWhitelistedUsersNamesList.size() > 5) {
                receiversListSb.append(COMLibApp.getContext().getString(2131886975, (notWhitelistedUsersNamesList.size() - 5)));
            }
            final String namesMessage = COMLibApp.getContext().getString(2131886973, receiversListSb.toString());
            // messageSb is freshly created, so the message is exactly this one formatted string.
            message = messageSb.append(COMLibApp.getContext().getString(2131886972, namesMessage)).toString();
        }
        final WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder(operationId);
        builder.setTitle(2131886977);
        builder.setMessage(message);
        // Touching outside the dialog does not close it, so the user must choose send or cancel.
        builder.cancelableOnTouchOutside = false;
        final DialogAction.Companion.Builder sendAction = DialogAction.positive();
        sendAction.setTitleRes(2131887076);
        sendAction.setData(data);
        builder.addAction(sendAction);
        final DialogAction.Companion.Builder cancelAction = DialogAction.negative();
        cancelAction.setTitleRes(2131887007);
        cancelAction.setData(data);
        builder.addAction(cancelAction);
        WmcDialogHelper.showDialog(iChat, builder.build());
    }

    /**
     * Shows a long Toast with an informative message.
     *
     * @param iContext context
     */
    @UiThread
    public static void showToast(@NonNull final Context iContext) {
        Toast.makeText(iContext, iContext.getString(2131887225), Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a confirmation dialog for downloading a file.
     *
     * @param iChat   the chat operation ID
     * @param actions {@link MessageActionListener} to notify of the user's action
     */
    @UiThread
    public static void showDownloadConfirmation(@NonNull final MessageCallback3 iChat, @NonNull final MessageActionListener actions) {
        final String operationId = operationId(iChat, "sg.caltevia.tpg4gvoice.CHAT_DOWNLOAD_FILE_CONFIRMATION");
        final BundleParcel userData = BundleParcel.createEmpty();
        registerCallback(operationId, actions);
        userData.putSerializable("sg.caltevia.tpg4gvoice.FILE_TRANSFER_OPERATION_ID", operationId);

        final WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder(operationId);
        builder.setTitle(2131887735);
        builder.setMessage(2131887734);
        // Dismiss data lets a dismissal reach onCancel. The positive button reaches onDismiss and
        // the negative button reaches onRetry.
        builder.setDismissData(userData);
        final DialogAction.Companion.Builder positiveAction = DialogAction.positive();
        positiveAction.setTitleRes(2131887733);
        positiveAction.setData(userData);
        builder.addAction(positiveAction);
        final DialogAction.Companion.Builder negativeAction = DialogAction.negative();
        negativeAction.setTitleRes(2131887732);
        negativeAction.setData(userData);
        builder.addAction(negativeAction);
        WmcDialogHelper.showDialog(iChat, builder.build());
    }

    /**
     * Selects one of the user's slots.
     * <p>
     * Notifies -1 if multiple SIM cards are ready, otherwise the ready slot or,
     * if none is found, the active one.
     *
     * @param options the chat options
     */
    @UiThread
    public static void selectSimSlot(@NonNull MessageCallback3 iChat, @NonNull ChatOptions options) {
        // -1 tells the caller that several SIMs are ready and no single slot was chosen.
        if (SimCardUtils.hasMultipleReadySims()) {
            options.onSimSlotSelected(-1);
        } else {
            int slotId = SimCardUtils.findReadySlotId();
            // findReadySlotId returns -1 when no slot is ready, and the active slot is then used
            // instead.
            if (slotId != -1) {
                options.onSimSlotSelected(slotId);
            } else {
                options.onSimSlotSelected(SimCardUtils.getActiveSlotId());
            }
        }
    }

    /**
     * Shows list of sizes options to user.
     *
     * @param iChat           the chat operation ID
     * @param resizableTypes  the resizable types
     * @param availableSizes  the available sizes for resize
     * @param resultListener  the specific result listener
     */
    @UiThread
    public static void showResizeOptions(@NonNull final MessageCallback3 iChat, @NonNull final Set<Integer> resizableTypes, @NonNull final List<SizedTransformation.SizeCategory> availableSizes, @NonNull final CallbackListener2 resultListener) {
        int title;
        // An empty set is reported as an error, but the dialog is still shown with the generic
        // title.
        if (resizableTypes.isEmpty()) {
            ErrorReporter.reportError("ResizeTypes is empty");
            title = 2131886701;
        } else if (resizableTypes.size() > 1) {
            // With more than one type, or an unknown type, the title is the generic one. A single
            // type 1 or 2 gets its own title.
            title = 2131886701;
        } else {
            // 1: images, 2: videos
            final int type = resizableTypes.iterator().next();
            if (type == 1) {
                title = 2131886702;
            } else if (type == 2) {
                title = 2131886707;
            } else {
                title = 2131886701;
            }
        }

        final String operationId = operationId(iChat, "sg.caltevia.tpg4gvoice.CHAT_SELECT_FILE_RESIZE_OPTION");
        // Registration happens before any option is built. Every option's data carries this ID so
        // the pick can be routed back.
        registerCallback(operationId, resultListener);

        final BundleParcel userData = BundleParcel.createEmpty();
        userData.putSerializable("sg.caltevia.tpg4gvoice.FILE_TRANSFER_OPERATION_ID", operationId);

        WmcDialog.DialogBuilders.Builder dialogBuilder = WmcDialog.builder(operationId);
        dialogBuilder.setTitle(title);
        dialogBuilder.setDismissData(userData);
        LabelBuilder checkboxLabel = new LabelBuilder();
        checkboxLabel.setText(2131886625);
        dialogBuilder.setBottomViewType(checkboxLabel);

        // The dialog is built first, and the options are added to the built instance.
        WmcDialog dialog = dialogBuilder.build();

        for (SizedTransformation.SizeCategory availableSize : availableSizes) {

            // Each option gets its own bundle, so the size read in processDialogResult is the one
            // the user picked.
            final BundleParcel data = BundleParcel.createEmpty();
            data.putSerializable("sg.caltevia.tpg4gvoice.FILE_TRANSFER_OPERATION_ID", operationId);
            data.putSerializable("sg.caltevia.tpg4gvoice.FILE_TRANSFER_RESOURCE_RESIZE", availableSize);
            // The types list travels with every option. The result handler uses it to know which
            // preferences to save.
            data.putSerializableList("sg.caltevia.tpg4gvoice.FILE_TRANSFER_RESOURCE_TYPES ", resizableTypes);

            int label;
            // Labels depend on SizeCategory declaration order, not on names. Reordering the enum
            // would mislabel the options.
            switch (availableSize.ordinal()) {
                case 0:
                    label = 2131886706;
                    break;
                case 1:
                    label = 2131886704;
                    break;
                case 2:
                    label = 2131886703;
                    break;
                case 3:
                    label = 2131886705;
                    break;
                default:
                    // Ordinals above 3 fall back to the last label and log an assertion instead of
                    // failing.
                    label = 2131886705;
                    UiLog.logAssertException(new IllegalArgumentException("getResizeDialogItemLabel. Unexpected size: " + availableSize));
                    break;
            }

            final DialogOption.Companion.Builder option = DialogOption.create();
            option.setTitleRes(label);
            option.setData(data);
            dialog.addOption(option);

        }
        WmcDialogHelper.showDialog(iChat, dialog);
    }

    @UiThread
    public static void showEmptyFileWarning(@NonNull final MessageCallback3 iChat, @NonNull final DismissableAction callback) {
        final String operationId = operationId(iChat, "sg.caltevia.tpg4gvoice.CHAT_EMPTY_FILE_WARNING");
        final BundleParcel userData = BundleParcel.createEmpty();
        registerCallback(operationId, callback);
        userData.putSerializable("sg.caltevia.tpg4gvoice.FILE_TRANSFER_OPERATION_ID", operationId);

        // Both the negative button and a dismissal carry the operation ID. They map to onDismiss
        // and onCancel.
        final WmcDialog.DialogBuilders.Builder alertDialog = ConfirmDialogFactory.create(operationId, 2131886651, 2131886643);
        final DialogAction.Companion.Builder cancelAction = DialogAction.negative();
        cancelAction.setTitleRes(2131887009);
        cancelAction.setData(userData);
        alertDialog.addAction(cancelAction);
        alertDialog.setDismissData(userData);
        WmcDialogHelper.showDialog(iChat, alertDialog.build());
    }

    @UiThread
    public static void showMaxSizeReached(@NonNull final MessageCallback3 iChat, long maxAllowedFileSize, @NonNull final DismissableAction callback) {
        final Context context = COMLibApp.getContext();

        final String operationId = operationId(iChat, "sg.caltevia.tpg4gvoice.CHAT_FILE_MAX_SIZE_REACHED");
        final BundleParcel userData = BundleParcel.createEmpty();
        registerCallback(operationId, callback);
        userData.putSerializable("sg.caltevia.tpg4gvoice.FILE_TRANSFER_OPERATION_ID", operationId);

        final WmcDialog.DialogBuilders.Builder alertDialog = WmcDialog.builder(operationId);
        alertDialog.setTitle(2131887224);
        // The limit is shown as a formatted size in the message, not as raw bytes.
        alertDialog.setMessage(context.getString(2131886649, FileSizeFormatter.formatFileSize(context, maxAllowedFileSize)));
        alertDialog.setDismissData(userData);
        final DialogAction.Companion.Builder cancelAction = DialogAction.negative();
        cancelAction.setTitleRes(2131887009);
        cancelAction.setData(userData);
        alertDialog.addAction(cancelAction);
        WmcDialogHelper.showDialog(iChat, alertDialog.build());
    }

    /**
     * Show a dialog to warn the user and ask him if he wants to continue.
     *
     * @param iChat context
     * @param selectedSize size of the selected file
     * @param shouldConfirmSend if user should confirmation before sending
     * @param result the specific result listener to set in case of {@link MessageActionListener}
     */
    @UiThread
    public static void showSizeWarning(@NonNull final MessageCallback3 iChat, long selectedSize,
                                       boolean shouldConfirmSend, @NonNull final MessageActionListener result) {
        final Context context = COMLibApp.getContext();
        String message;
        // The two message variants differ only in string resource. Both show the same formatted
        // size.
        if (shouldConfirmSend) {
            message = context.getString(2131886646, FileSizeFormatter.formatFileSize(context, selectedSize));
        } else {
            message = context.getString(2131886650, FileSizeFormatter.formatFileSize(context, selectedSize));
        }
        final String operationId = operationId(iChat, "sg.caltevia.tpg4gvoice.CHAT_FILE_SIZE_WARNING");
        final BundleParcel userData = BundleParcel.createEmpty();
        registerCallback(operationId, result);
        userData.putSerializable("sg.caltevia.tpg4gvoice.FILE_TRANSFER_OPERATION_ID", operationId);
        final WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder(operationId);
        builder.setTitle(2131886651);
        builder.setMessage(message);
        builder.setDismissData(userData);
        // In processDialogResult, this positive action maps to onDismiss and the negative action
        // maps to onRetry.
        final DialogAction.Companion.Builder positiveAction = DialogAction.positive();
        positiveAction.setTitleRes(2131887009);
        positiveAction.setData(userData);
        builder.addAction(positiveAction);
        final DialogAction.Companion.Builder negativeAction = DialogAction.negative();
        negativeAction.setTitleRes(2131886941);
        negativeAction.setData(userData);
        builder.addAction(negativeAction);
        WmcDialogHelper.showDialog(iChat, builder.build());
    }

}
