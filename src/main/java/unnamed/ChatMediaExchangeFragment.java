/*
 * A base chat fragment that wires a media-exchange screen to a ChatActionsController and to an
 * AnnouncementController. onActivityCreated reads the chat type from the arguments into
 * pendingCount, creates the announcement controller and restores its state, and then calls super.
 * initViewHelper builds the controller from an EntryController, a RequestOwner, a chat presenter
 * picked by pendingCount, a FileTransferController and this fragment as callback. The callbacks
 * that may arrive off the main thread only log and post a Runnable through runOnUiThread. Many
 * listener methods are left empty for descendants. onPause, onResume and onDestroyView pass the
 * fragment lifecycle on to the built controller.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Set;

import sg.caltevia.tpg4gvoice.announcements.AnnouncementController;
import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper;

public class ChatMediaExchangeFragment extends MediaExchangeFragment implements
        LocationStateListener,
        FileTransferEventListener,
        ChatEntryActionsListener,
        ChatViewCallbacks,
        ChatViewCallbacks2,
        ItemListener,
        CallbackController {


    /**
     * Chat type used when the arguments do not provide one
     */
    public static final int DEFAULT_CHAT_TYPE = 0;

    /**
     * Preformed chat entry controller
     */
    public ChatActionsController controller;
    /**
     * Null until onActivityCreated runs. onSaveInstanceState checks it for null, but
     * onSmsAppChanged uses it without a check.
     */
    public AnnouncementController announcementController;

    /**
     * Constructs new ChatMediaExchangeFragment instance.
     */
    public ChatMediaExchangeFragment() {
        // logTag is inherited and is the tag for every UiLog.debug and LogHelper.log call in this
        // class, including those in the per-entry callbacks.
        logTag = "BaseChatMediaExchangeFragment";
    }

    @Override
    public void onLocationChanged(Location location) {
        // Do nothing. Must be implemented in the descendant class
    }

    @Override
    public void onChatbotMessage(ChatbotMessage message) {
        // Do nothing. Must be implemented in the descendant class
    }

    @WorkerThread
    @Override
    public void refreshLocation() {
        // Do nothing. Must be implemented in the descendant class
    }

    @Override
    public void onChatStateChanged(@NonNull BundleParcel bundle) {
        // Do nothing. Must be implemented in the descendant class
    }

    @Override
    public void onChatMessageReceived(GroupChatInfoWrapper groupChatInfoWrapper) {
        // Do nothing. Must be implemented in the descendant class
    }

    @WorkerThread
    @Override
    public void onFileTransferUpdated(@NonNull WmcGroupChatParticipant modifiedTransfer) {
        // Do nothing. Must be implemented in the descendant class
    }

    /**
     * Resending as SMS (tech 1) needs SMS to be allowed (SMSPolicyHelper), as the entry menu checks
     * before it offers the action; the other techs are left to the chat's own checks.
     */
    @Override
    public boolean canSendWithTech(int tech) {
        if (tech == 1) {
            return SMSPolicyHelper.getInstance().isEnabled(getContext());
        }
        return true;
    }


    @Override
    public boolean isChatTypeSupported(@Tech.TypeFlag int type) {
        // Base class can work with any chat type
        return true;
    }

    @Override
    public void onSingleSendComplete(
            @NonNull final ComLibSendResult sendResult,
            @NonNull final String uri
    ) {
        UiLog.debug(logTag, "onSingleSendComplete", "Result=" + sendResult);
    }

    @Override
    public void onPermissionResult(
            final int fileCount,
            @NonNull final List<String> fileUris,
            @NonNull final DismissableAction dismissAction
    ) {
        // Bundles the count, the URI list and the dismiss action into one BackgroundTask so the UI
        // work runs on the main thread whatever thread calls this.
        runOnUiThread(new BackgroundTask(this, fileCount, fileUris, dismissAction));
    }


    @Override
    public void showDismissableAction(@NonNull DismissableAction dismissAction) {
        // The log entry is written under the name onInvalidFilesSelected, not this method's name,
        // so search the logs for that string.
        UiLog.debug(logTag, "onInvalidFilesSelected", "");
        // ActionRunnable12 is also built in this class with a ChatOptions, a MessageActionListener
        // and a FileTransferInfo. Which work it does follows from the argument given.
        runOnUiThread(new ActionRunnable12(this, dismissAction));
    }


    @Override
    public void onResizeMaxExceeded(long maxSize, @NonNull DismissableAction dismissAction) {
        UiLog.debug(logTag, "onResizeMaxExceeded", "");
        runOnUiThread(new BoundTask(this, maxSize, dismissAction));
    }

    @Override
    public void applyChatOptions(@NonNull ChatOptions simSlotAction) {
        // Logged under the name onSimSlotRequest.
        UiLog.debug(logTag, "onSimSlotRequest", "");
        runOnUiThread(new ActionRunnable12(this, simSlotAction));
    }

    @Override
    public void onSizeOptionSelected(boolean isCanCelable, @NonNull DismissableAction dialogDismiss) {
        // Logged under the name showDownloadingDialog, with the cancelable flag, for example
        // "show=true".
        UiLog.debug(logTag, "showDownloadingDialog", "show=" + isCanCelable);
        runOnUiThread(new CallbackRunnable(this, isCanCelable, dialogDismiss));
    }

    @Override
    public void setMessageActionListener(@NonNull MessageActionListener callback) {
        // Logged under the name hasRemoteFiles.
        UiLog.debug(logTag, "hasRemoteFiles", "");
        runOnUiThread(new ActionRunnable12(this, callback));
    }

    //region Others
    @Override
    public void onUriOpened(URI uri) {
        // Do nothing. Must be implemented in the descendant class
    }

    @Override
    public void onUriSaved(URI uri) {
        // Do nothing. Must be implemented in the descendant class
    }

    @Override
    public void onUriShared(URI uri) {
        // Do nothing. Must be implemented in the descendant class
    }
    //endregion

    @WorkerThread
    @Override
    public void onMediaLoaded(@NonNull UIChatMessage message) {
        // Do nothing. Must be implemented in the descendant class
    }

    @WorkerThread
    @Override
    public void onMediaSent(@NonNull UIChatMessage message) {
        // Do nothing. Must be implemented in the descendant class
    }


    @Override
    public int getLayoutMode() {
        // Returns a fixed 0 whatever the fragment's state.
        return 0;
    }


    /**
     * Creates chat builder object
     *
     * @param arguments input arguments
     * @return new chat builder object
     */
    @NonNull
    public ChatActionsController.Builder createBuilder(@Nullable Bundle arguments) {
        // The arguments are ignored here. Each call returns a new, empty Builder, and
        // initViewHelper fills in its fields.
        return new ChatActionsController.Builder();
    }

    /**
     * Creates new conversation controller
     *
     * @return ChatController for the current chat type.
     * <p> Descendant can redefine the method to return controller for specific type
     */
    @NonNull
    public ConversationPresenter newSpecificChatControllerInstance() {
        // pendingCount holds the chat type that onActivityCreated read. Only 3 and 6 give a
        // presenter. Any other value throws, including the default 0 used when the arguments lack
        // the key. For example, type 0 throws with the message "newSpecificChatControllerInstance:
        // Invalid type=0", and nothing is built.
        switch (pendingCount) {
            case 3:
                return new GroupChatConversation(this, contactUri);
            case 6:
                return new GroupChatSendPresenter(this, contactUri);
            default:
                throw new IllegalArgumentException(
                        StringBuilderUtils.builderOf("newSpecificChatControllerInstance: Invalid type=")
                                .append(pendingCount)
                                .toString()
                );
        }
    }

    @Override
    public void onSmsAppChanged() {
        super.onSmsAppChanged();
        getContext();
        int[] cachedIntArray = ChatUtils2.cachedIntArray;
        // Drops announcements of type 4 after the SMS app changes. Type 4 is also the value
        // getAvailableAnnouncementTypes returns and the id onAnnouncementAction acts on.
        // announcementController must already exist here.
        announcementController.removeByType(4);
    }


    @Override
    public boolean dispatchDialogAction(
            @NonNull final String overlayId,
            @NonNull final String actionId,
            @NonNull final BundleParcel actionPayload
    ) {
        // A string switch compares with equals. This one overlay id is consumed by returning true
        // with no further action, and every other id goes to the superclass.
        switch (overlayId) {
            case "sg.caltevia.tpg4gvoiceCHAT_FILE_TRANSFER_DELIVERY_NOT_AVAILABLE":
                return true;

            default:
                return super.dispatchDialogAction(overlayId, actionId, actionPayload);
        }
    }

    @Override
    public boolean isSupportedOverlay(@NonNull String overlayId) {
        // Only this exact id is reported as supported. Because the literal is the receiver of
        // equals, the check can't throw on its argument.
        return "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_GROUP_CHAT_DELIVERY_INFO".equals(overlayId);
    }

    @Override
    public void onOverlayDismissed(@NonNull BundleParcel actionPayload) {
    }

    @NonNull
    public FileTransferController createChatHandler() {
        // Called once from initViewHelper for each build. It binds the transfer controller to the
        // current contactUri and to this fragment as its listener.
        return new FileTransferController(contactUri, this);
    }

    @Override
    public void initViewHelper(@Nullable Bundle arguments) {
        // viewHelper is assigned first because the builder stores the same instance. The steps
        // rely on contactUri and pendingCount being set already. If
        // newSpecificChatControllerInstance throws for an unsupported type, build is never reached
        // and controller keeps its old value.
        viewHelper = new EntryController(this);
        ChatActionsController.Builder builder = createBuilder(arguments);
        builder.uri = contactUri;
        builder.chatType = pendingCount;
        builder.entryController = viewHelper;
        builder.locationController = new RequestOwner(this);
        builder.chatController = newSpecificChatControllerInstance();
        builder.fileTransferController = createChatHandler();
        builder.callbackController = this;
        // onPause, onResume and onDestroyView dereference controller with no null check, so
        // initViewHelper must have run before them.
        controller = builder.build();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // The fragment must be created with an arguments Bundle, because getInt is called on it
        // directly.
        Bundle arguments = getArguments();
        // If the key is missing, the type falls back to DEFAULT_CHAT_TYPE (0), which
        // newSpecificChatControllerInstance rejects.
        pendingCount = arguments.getInt("sg.caltevia.tpg4gvoice.intent.CHAT_TYPE", DEFAULT_CHAT_TYPE);
        announcementController = new AnnouncementController(this, this, new ConnectivityStateMachine());
        // The bundle is null on a first creation. It holds the state written by
        // onSaveInstanceState when the fragment is recreated.
        announcementController.restoreState(bundle);
        binding.getRoot().setBackground(null);
        // super runs last, so pendingCount and announcementController are already set for anything
        // the superclass does during this call.
        super.onActivityCreated(bundle);
    }

    @Override
    public void onDestroyView() {
        // Clears the back-references of the four sub-controllers before the view goes away, so
        // none of them calls into a destroyed view. The controller object itself stays.
        ChatActionsController controller = this.controller;
        controller.entryController.listener = null;
        controller.locationController.listener = null;
        controller.chatController.host = null;
        controller.fileTransferController.listener = null;

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The controller pauses before the fragment and resumes after it in onResume, so the two
        // calls mirror each other.
        controller.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.resume();
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        AnnouncementController controller = this.announcementController;
        // The null check covers a save that happens before onActivityCreated has created the
        // controller.
        if (controller != null) {
            controller.saveState(outState);
        }
    }

    @Override
    public void doCopyTextAction(@NonNull HistoryID entryId) {
        // Looks up the entry through a one-element id list. The three do-actions differ only in
        // which callback gets the loaded entries.
        HistoryApiProvider.getHistoryApi().loadEntriesIds(
                new EntriesLoadedCallback(this, 0),
                CollectionUtils2.singletonArrayList(entryId)
        );
    }

    @Override
    public void doSendAsSmsAction(@NonNull HistoryID entryId) {
        // The entry is loaded the same way, and UiCallbackDispatcher handles the result.
        HistoryApiProvider.getHistoryApi().loadEntriesIds(new UiCallbackDispatcher(this),
                CollectionUtils2.singletonArrayList(entryId)
        );
    }

    @Override
    public void doShowMessageInfoAction(@NonNull HistoryID entryId) {
        // The entry is loaded the same way, and TaskGedCallbackHandler is not used;
        // TaggedCallbackHandler handles the result.
        HistoryApiProvider.getHistoryApi().loadEntriesIds(new TaggedCallbackHandler(this),
                CollectionUtils2.singletonArrayList(entryId)
        );
    }

    @Override
    public void onAnnouncementAction(@NonNull AnnouncementParams announcement) {
        // Only announcement id 4 is acted on. The SMS policy is requested when instance.isEnabled returns
        // false for this context.
        if (announcement.getId() == 4) {
            PermissionChecker instance = SMSPolicyHelper.getInstance();
            Context context = getContext();
            if (!instance.isEnabled(context)) {
                requestSmsPolicy();
            }
        }
    }


    @Override
    public void onAnnouncementDismissed(@NonNull AnnouncementParams params) {
    }

    @Override
    public void onResizeWarningExceed(
            final long maxSize,
            final boolean isMultipleFiles,
            @NonNull final MessageActionListener fileCallback
    ) {
        // Logs the limit and the multi-file flag, for example "1048576 isMultiFile=true", then
        // posts the warning work to the UI thread.
        UiLog.debug(logTag, "onResizeWarningExceed", maxSize + " isMultiFile=" + isMultipleFiles);
        runOnUiThread(new ResizeWarningTask(this, maxSize, isMultipleFiles, fileCallback));
    }


    @Override
    public void onResizeOptionNeeded(
            @NonNull final Set<Integer> fileIds,
            @NonNull final List<SizedTransformation.SizeCategory> maxSizeList,
            @NonNull final CallbackListener2 sizeAction
    ) {
        UiLog.debug(logTag, "onResizeOptionNeeded", fileIds + " sizes=" + maxSizeList);
        // Logs the file id set and the size categories before handing both, with the action, to
        // ActionRunnable2 on the UI thread.
        runOnUiThread(new ActionRunnable2(this, fileIds, maxSizeList, sizeAction));
    }

    @Override
    public void onComplete(boolean isSuccess) {
        LogHelper.log("Success=", isSuccess, logTag, "onOperationFinish");
        if (isSuccess) {
            // On success, nothing is posted while ChatFileTransferUtils.isBusy() returns true.
            // Otherwise DispatchRunnable3 is posted. A failure always posts ActionRunnable.
            if (ChatFileTransferUtils.isBusy()) {
                return;
            }

            runOnUiThread(new DispatchRunnable3(this));
        } else {
            runOnUiThread(new ActionRunnable(this));
        }
    }

    @NonNull
    @Override
    public ChatViewCallbacks createFileEventCallbacks(@NonNull final HistoryEntry entry) {
        // Returns callbacks bound to one history entry. Most methods forward to the fragment's own
        // handlers or repeat their bodies. Only onSingleSendComplete adds entry-specific work.
        return new ChatViewCallbacks() {
            @Override
            public void onResizeWarningExceed(long maxSize, boolean isMultipleFiles, @NonNull MessageActionListener fileCallback) {
                ChatMediaExchangeFragment.this.onResizeWarningExceed(maxSize, isMultipleFiles, fileCallback);
            }

            @Override
            public void onResizeMaxExceeded(long maxSize, @NonNull DismissableAction dismissAction) {
                UiLog.debug(logTag, "onResizeMaxExceeded", "");
                runOnUiThread(new BoundTask(ChatMediaExchangeFragment.this, maxSize, dismissAction));
            }

            @Override
            public void onResizeOptionNeeded(@NonNull Set<Integer> fileIds, @NonNull List<SizedTransformation.SizeCategory> maxSizeList, @NonNull CallbackListener2 sizeAction) {
                ChatMediaExchangeFragment.this.onResizeOptionNeeded(fileIds, maxSizeList, sizeAction);
            }

            @Override
            public void applyChatOptions(@NonNull final ChatOptions simSlotAction) {
                UiLog.debug(logTag, "onSimSlotRequest", "");
                runOnUiThread(new ActionRunnable12(ChatMediaExchangeFragment.this, simSlotAction));

            }

            @Override
            public void showDismissableAction(@NonNull DismissableAction dismissAction) {
                UiLog.debug(logTag, "onInvalidFilesSelected", "");
                runOnUiThread(new ActionRunnable12(ChatMediaExchangeFragment.this, dismissAction));
            }

            @Override
            public void onPermissionResult(int fileCount, @NonNull List<String> selectedUris, @NonNull DismissableAction dismissAction) {
                runOnUiThread(new BackgroundTask(ChatMediaExchangeFragment.this, fileCount, selectedUris, dismissAction));
            }

            @Override
            public void setMessageActionListener(@NonNull MessageActionListener callback) {
                UiLog.debug(logTag, "hasRemoteFiles", "");
                runOnUiThread(new ActionRunnable12(ChatMediaExchangeFragment.this, callback));
            }

            @Override
            public void onSizeOptionSelected(boolean isCanCelable, @NonNull DismissableAction dialogDismiss) {
                ChatMediaExchangeFragment.this.onSizeOptionSelected(isCanCelable, dialogDismiss);
            }

            @Override
            public void onSingleSendComplete(@NonNull ComLibSendResult sendResult, @NonNull String uri) {
                // The parameter is already declared as ComLibSendResult, so this test is false
                // only when sendResult is null. A null result goes straight to the fragment's
                // handler.
                if (!(sendResult instanceof ComLibSendResult)) {
                    ChatMediaExchangeFragment.this.onSingleSendComplete(sendResult, uri);
                    return;
                }

                FileTransferInfo ftInfo = sendResult.ftInfo;
                if (ftInfo == null) {
                    ChatMediaExchangeFragment.this.onSingleSendComplete(sendResult, uri);
                    return;
                }

                // When the result carries transfer info, the resend file for the captured entry is
                // deleted first, through whatever controller holds at call time. Then the
                // fragment's handler runs.
                controller.deleteResendFile(entry, ftInfo);
                ChatMediaExchangeFragment.this.onSingleSendComplete(sendResult, uri);
            }

            @Override
            public void onComplete(boolean isSuccess) {
                ChatMediaExchangeFragment.this.onComplete(isSuccess);
            }
        };
    }

    @Override
    public void onEventFileTransferAdded(FileTransferInfo ftInfo) {

    }

    @Override
    public void onEventFileTransferRemoved(@NonNull FileTransferInfo ftInfo) {
        // Only the removal event triggers UI work. onEventFileTransferAdded ignores its argument.
        runOnUiThread(new ActionRunnable12(this, ftInfo));
    }

    @Override
    public int getAvailableAnnouncementTypes() {
        // Returns 4, the same number as the announcement type removed in onSmsAppChanged.
        return 4;
    }


    @Nullable
    @Override
    public InteractionOverlay getInteractionOverlay() {
        // Returns the rolloutBar view from the inherited binding. The binding must be in place
        // when this is called.
        return binding.rolloutBar;
    }

    @Override
    public void onChatItemEvent(ChatItemEvent event) {
    }

    @Override
    public void onToggled(boolean enabled) {
    }

    @Override
    public void onChatListEvent(@NonNull OptionalPair event) {
    }

    @WorkerThread
    @Override
    public void onBackgroundUpdate() {
    }
}
