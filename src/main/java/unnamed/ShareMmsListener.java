/*
 * Relays MMS file-transfer callbacks from the chat layer to the ShareWithActionActivity that owns
 * the share flow. Most callbacks log under the activity's tag and forward to the matching activity
 * method. Two callbacks report an unsupported operation, one does nothing, a resize warning is
 * dismissed at once, and a failed operation resets the activity's send state.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Set;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity;

public class ShareMmsListener implements ChatViewCallbacks {
    public final ShareWithActionActivity activity;

    public ShareMmsListener(ShareWithActionActivity activity) {
        this.activity = activity;
    }

    /**
     * Logs the maximum size and lets the activity handle the oversize case with the given
     * dismissable action.
     */
    @Override
    public void onResizeMaxExceeded(long maxSize, @NonNull DismissableAction dismissable) {
        BaseActivity activity = this.activity;
        int DEFAULT_CODE = ShareWithActionActivity.DEFAULT_STATE;
        LongLog.logLong("mms maxSize=", maxSize, activity.tag, "getMmsFileTransferListener.onResizeMaxExceeded");
        this.activity.onResizeMaxExceeded(maxSize, dismissable);
    }

    /**
     * Not expected for MMS sharing; the call is reported through
     * UnsupportedOperations.throwUnsupported.
     */
    @Override
    public void applyChatOptions(@NonNull ChatOptions actions) {
        UnsupportedOperations.throwUnsupported("This operation should not occur in this context");
    }

    @Override
    public void showDismissableAction(@NonNull DismissableAction dismissable) {
        BaseActivity activity = this.activity;
        int DEFAULT_CODE = ShareWithActionActivity.DEFAULT_STATE;
        UiLog.debug(activity.tag, "getMmsFileTransferListener.onInvalidFilesSelected", "");
        this.activity.showDismissableAction(dismissable);
    }

    /**
     * Size choices are ignored here.
     */
    @Override
    public void onSizeOptionSelected(boolean result, @NonNull DismissableAction dismissable) {
    }

    @Override
    public void setMessageActionListener(@NonNull MessageActionListener actionListener) {
        UnsupportedOperations.throwUnsupported("This operation should not occur in this context");
    }

    /**
     * Logs the send result and forwards it, with the avatar, to the activity.
     */
    @Override
    public void onSingleSendComplete(@NonNull ComLibSendResult result,
                                     @NonNull String avatar) {
        BaseActivity activity = this.activity;
        int DEFAULT_CODE = ShareWithActionActivity.DEFAULT_STATE;
        UiLog.debug(activity.tag, "getMmsFileTransferListener.onSingleSendComplete", "sent mms result="+result);
        this.activity.onSingleSendComplete(result, avatar);
    }

    /**
     * The type, files and dismissable are packed into a BackgroundTask run on the activity's UI
     * thread.
     */
    @Override
    public void onPermissionResult(int type,
                                @NonNull List<String> files,
                                @NonNull DismissableAction dismissable) {
        activity.runOnUiThread(new BackgroundTask(this.activity, type, files, dismissable));
    }

    /**
     * No warning is shown: the listener is dismissed straight away, whatever warningSize and
     * allowResize are.
     */
    @Override
    public void onResizeWarningExceed(long warningSize, boolean allowResize,
                                        @NonNull MessageActionListener actionListener) {
        BaseActivity activity = this.activity;
        int DEFAULT_CODE = ShareWithActionActivity.DEFAULT_STATE;
        UiLog.debug(activity.tag, "getMmsFileTransferListener.onResizeWarningExceed", "mms");
        actionListener.onDismiss();
    }

    /**
     * Logs the resizable set and size categories, then forwards them with the listener to the
     * activity.
     */
    @Override
    public void onResizeOptionNeeded(@NonNull Set<Integer> resizable,
                                     @NonNull List<SizedTransformation.SizeCategory> categories,
                                     @NonNull CallbackListener2 listener) {
        BaseActivity activity = this.activity;
        int DEFAULT_CODE = ShareWithActionActivity.DEFAULT_STATE;
        UiLog.debug(activity.tag, "getMmsFileTransferListener.onResizeOptionNeeded", "mms resizable="+resizable+" sizes="+categories);
        this.activity.onResizeOptionNeeded(resizable, categories, listener);
    }

    /**
     * Only a failed operation resets the send state, passing true; success leaves it unchanged
     * here.
     */
    @Override
    public void onComplete(boolean exists) {
        BaseActivity activity = this.activity;
        int DEFAULT_CODE = ShareWithActionActivity.DEFAULT_STATE;
        LogHelper.log("success=", exists, activity.tag, "getMmsFileTransferListener.onOperationFinish");
        if (!exists) {
            this.activity.resetSendState(true);
        }
    }
}
