/*
 * Renders an outgoing MMS message balloon from the file-transfer info of a history entry. bind
 * stores the binding, fills the shared parts of the balloon (padding, mask, read status,
 * timestamp, status icons, gestures) and then looks up the parsed MMS in MmsCache. While that
 * entry is stale, the balloon shows only a centred, masked, indeterminate wheel. Otherwise it
 * shows the message parts or an error, and then picks progress, cancel or retry controls from the
 * tech, the timeout state and the transfer state. Progress events reach the instance through one
 * stored subscription and are posted to the UI thread. The view accessors return null until bind
 * has run.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.calmetra.wmc.uicomponents.ProgressWheel;

import sg.caltevia.tpg4gvoice.AttributeManager;

/**
 * MMS outgoing chat message.
 */
public final class ChatMessageMmsOutgoing
        extends FileTransferMessageView
        implements ConversationAPI.EventFileTransferProgressCallback {

    public static final int DEFAULT_INT = 0;

    /**
     * Sets logTag after the superclass is built; bind uses it for its debug line while the MMS is
     * still being parsed.
     */
    public ChatMessageMmsOutgoing(Context context, BaseChatFragment fragment,
                                  HistoryEntry entry) {
        super(context, fragment, entry);

        logTag = "ChatMessageMmsOutgoing";
    }

    /**
     * Maps the left status-icon role onto iconImage. Returns null while no binding has been stored
     * by bind.
     */
    @Nullable
    @Override
    @OverrideMarker
    public ImageView getLeftStatusIcon() {
        final MessageBalloonBinding binding = (MessageBalloonBinding) this.binding;
        return binding == null ? null : binding.iconImage;
    }

    /**
     * Maps the right status-icon role onto lottieView, the same view that bind passes to
     * bindInstantMessageState. Returns null before bind.
     */
    @Nullable
    @Override
    @OverrideMarker
    public ImageView getRightStatusIcon() {
        final MessageBalloonBinding binding = (MessageBalloonBinding) this.binding;
        return binding == null ? null : binding.lottieView;
    }

    /**
     * Maps the time-label role onto badgeText, which bind fills with the formatted transfer
     * timestamp. Returns null before bind.
     */
    @Nullable
    @Override
    @OverrideMarker
    public TextView getTimeLabel() {
        final MessageBalloonBinding binding = (MessageBalloonBinding) this.binding;
        return binding == null ? null : binding.badgeText;
    }

    /**
     * Runs for each bind and may reuse a view that showed another message, so each branch sets the
     * visibility of the controls it owns. The shared fields come first, then the parse-state
     * branch, then the transfer-state controls. Those controls are only bound when the MMS entry
     * is not stale.
     */
    @Override
    public void bind(@NonNull ViewDataBinding binding, int position) {
        final MessageBalloonBinding messageBalloonBinding = (MessageBalloonBinding) binding;
        // Stored first, because the view accessors and getTouchTargetView read this.binding.
        this.binding = messageBalloonBinding;

        this.position = position;
        // Read once here; every later step in bind works on this same snapshot.
        final FileTransferInfo fileTransferInfo = getFileTransferInfo();
        FileStore.fullpath(fileTransferInfo.getFilePath());
        LayoutInflater.from(chatContext.getActivity());
        // The layout may have no recycler view. Sharing the adapter's pool lets part views be
        // reused across balloons, and clearing the adapter drops the parts of the previous
        // message.
        if (messageBalloonBinding.recyclerView != null) {
            messageBalloonBinding.recyclerView.setRecycledViewPool(animationHelper.recycledViewPool);

            clearAdapter(messageBalloonBinding.recyclerView);
        }
        applyTopPadding(messageBalloonBinding.topLayout);
        resetView(messageBalloonBinding.topLayout);
        applyMaskIdAlt(messageBalloonBinding.balloonView);
        bindFileReadStatus(fileTransferInfo, messageBalloonBinding.statusText);
        bindPlainText(messageBalloonBinding.badgeText, formatFileTransferTimestamp(fileTransferInfo));
        // Computed once so that the status icon and the instant-message state use the same
        // visibility decision for this peer and state reason.
        boolean isPerVisible = isDisplayableGroupTarget(fileTransferInfo.getPeer(),
                MessageTypeUtils.mapStateReason(fileTransferInfo.getStateReason()));
        bindStatusIcon(messageBalloonBinding.iconImage, fileTransferInfo.getPeer(), isPerVisible);
        bindInstantMessageState(messageBalloonBinding.lottieView,
                MessageTypeUtils.getMessageType(fileTransferInfo), fileTransferInfo.getPeer(),
                isPerVisible);
        bindFileStatusText(messageBalloonBinding.titleText, fileTransferInfo);
        bindSenderLabel(messageBalloonBinding.balloonView);
        bindGestureDetector(messageBalloonBinding.balloonView);

        // May be null. The stale check receives it as is, the migration check tests it for null,
        // and setMessageParts is handed it unchanged.
        final MmsMessage mmsMessage = MmsCache.getInstance().getValidatedEntry(fileTransferInfo.getId());

        // In this branch none of the part, error, footer or transfer-state code below runs, so the
        // balloon shows only the centred frame and the spinning wheel.
        if (MmsCache.getInstance().isEntryStale(ChatFileTransferUtils.isCompleted(fileTransferInfo), mmsMessage)) {
            UiLog.debug(logTag, "onBindViewHolder", StringBuilderUtils.builderOf("MMS is being parsed. id=").append(fileTransferInfo.getId()).toString());
            // Center the frame container
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)messageBalloonBinding.frameContainer.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            messageBalloonBinding.frameContainer.setLayoutParams(params);

            messageBalloonBinding.balloonView.setPaintMask(true);
            showIndeterminateProgress(messageBalloonBinding.progressWheel);
        }
        else {
            messageBalloonBinding.balloonView.setPaintMask(false);

            MmsUtils.isFileTransferSupported(fileTransferInfo);

            // Resets the four views that showErrorMessage makes visible or hidden, so a reused
            // balloon starts from the normal parts layout before the error check.
            messageBalloonBinding.bottomLayout.setVisibility(View.GONE);
            messageBalloonBinding.subtitleText.setVisibility(View.GONE);
            messageBalloonBinding.secondImage.setVisibility(View.GONE);
            messageBalloonBinding.frameContainer.setVisibility(View.VISIBLE);

            // A migration failure replaces the parts with an error line. Passing true for
            // forceShowBadge keeps the frame container visible whatever the theme attribute says.
            if (mmsMessage != null && mmsMessage.mmsContentState == ValidationResult.INVALID_MIGRATION) {
                final Context context = messageBalloonBinding.timeText.getContext();
                showErrorMessage(messageBalloonBinding, context.getString(2131887423), true);
                setTextOrPlaceholder(messageBalloonBinding.timeText, context.getString(2131887424));
            }
            else {
                setMessageParts(messageBalloonBinding.lottieView.getContext(), messageBalloonBinding.recyclerView, messageBalloonBinding.lottieView,
                        fileTransferInfo, mmsMessage);
            }

            // The footer translation goes back to 0 before a new translator is attached, so a
            // reused footer does not start from a shift computed for another message. The new
            // listener is also kept in layoutChangeListener.
            bindView(messageBalloonBinding.balloonView, position);
            final ViewGroup recyclerView = messageBalloonBinding.recyclerView;
            final LinearLayout footerLayout = messageBalloonBinding.footerLayout;
            footerLayout.setTranslationX(0.0F);
            recyclerView.addOnLayoutChangeListener(layoutChangeListener = new LayoutChangeTranslator(this, position, false, footerLayout));

            // Check transfer state
            if (TechUtils.isXmsTech(fileTransferInfo.getTech())) {
                // Hide progress and icon
                hideProgress(messageBalloonBinding.progressWheel);
                hideView(messageBalloonBinding.firstImage);
            }
            else if (fileTransferInfo.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT) {
                // Reached only when the tech is not XMS, which the previous test handles first. A
                // timed-out transfer never subscribes to progress. Only completion decides whether
                // the wheel is hidden or stays spinning with a cancel button.
                unsubscribeContacts();

                if (ChatFileTransferUtils.isCompleted(fileTransferInfo)) {
                    // Completed: hide the progress wheel and icon
                    hideProgress(messageBalloonBinding.progressWheel);
                    hideView(messageBalloonBinding.firstImage);
                }
                else {
                    // Not completed: show the progress wheel and icon
                    showIndeterminateProgress(messageBalloonBinding.progressWheel);
                    bindCancelButton(messageBalloonBinding.firstImage,
                            messageBalloonBinding.progressWheel, fileTransferInfo);
                }

                hideIfPresent(messageBalloonBinding.thirdImage);
            }
            else {
                // The states fall into three groups: live progress with cancel, a spinning wheel
                // with cancel, and no wheel with a possible retry. Any state not listed falls to
                // default and leaves the controls as an earlier bind set them.
                switch (fileTransferInfo.getState()) {
                    case FT_STATE_IDLE:
                    case FT_STATE_PRE_PROCESSING: {
                        // Show progress and progress text views
                        subscribeProgress(fileTransferInfo);

                        // A pendingIndex other than -1 takes priority over the stored progress.
                        // For example, a pendingIndex of 40 shows 40 whatever the info reports,
                        // while -1 falls back to getTransferProgress. subscribeProgress registers
                        // only on the first call, so binding again does not add subscriptions.
                        updateProgress(messageBalloonBinding.progressWheel,
                                this.pendingIndex == -1 ?
                                        ChatFileTransferUtils.getTransferProgress(fileTransferInfo) :
                                        this.pendingIndex
                        );

                        // Hide pause/resume button
                        hideIfPresent(messageBalloonBinding.thirdImage);

                        // Update the cancel file transfer icon
                        bindCancelButton(messageBalloonBinding.firstImage,
                                messageBalloonBinding.progressWheel, fileTransferInfo);
                        break;
                    }

                    case FT_STATE_CONNECTING: {
                        // Show progress and progress text views
                        subscribeProgress(fileTransferInfo);
                        // Unlike the idle and transferring cases, connecting always shows the
                        // progress from the info and ignores pendingIndex.
                        updateProgress(messageBalloonBinding.progressWheel,
                                ChatFileTransferUtils.getTransferProgress(fileTransferInfo));

                        // Hide pause/resume button
                        hideIfPresent(messageBalloonBinding.thirdImage);

                        // Update the cancel file transfer icon
                        bindCancelButton(messageBalloonBinding.firstImage,
                                messageBalloonBinding.progressWheel, fileTransferInfo);
                        break;
                    }

                    case FT_STATE_TRANSFERRING: {
                        // Show progress and progress text views
                        subscribeProgress(fileTransferInfo);

                        updateProgress(messageBalloonBinding.progressWheel,
                                this.pendingIndex == -1 ?
                                        ChatFileTransferUtils.getTransferProgress(fileTransferInfo) :
                                        this.pendingIndex
                        );

                        // Hide pause/resume button
                        hideIfPresent(messageBalloonBinding.thirdImage);

                        // Update the cancel file transfer icon
                        bindCancelButton(messageBalloonBinding.firstImage,
                                messageBalloonBinding.progressWheel, fileTransferInfo);
                        break;
                    }

                    // Waiting to resume shows retry instead of progress. Unlike the failure
                    // states, the result of bindFileActions is not checked here.
                    case FT_STATE_PENDING_RESUME: {
                        // Show the retry button
                        hideProgress(messageBalloonBinding.progressWheel);
                        hideView(messageBalloonBinding.firstImage);
                        bindFileActions(messageBalloonBinding.thirdImage, fileTransferInfo, position);
                        break;
                    }

                    case FT_STATE_TRANSFERRED:
                    case FT_STATE_SENDING:
                    case FT_STATE_POST_PROCESSING: {
                        // Hide progress and progress text views
                        unsubscribeContacts();
                        hideProgress(messageBalloonBinding.progressWheel);

                        // Hide pause/resume button
                        hideIfPresent(messageBalloonBinding.thirdImage);

                        // Update the cancel file transfer icon
                        hideView(messageBalloonBinding.firstImage);
                        break;
                    }

                    // Waiting for acceptance has no byte count to show, so the wheel spins without
                    // limit and no progress subscription is made.
                    case FT_STATE_PENDING_ACCEPT: {
                        // Show progress and progress text views
                        showIndeterminateProgress(messageBalloonBinding.progressWheel);

                        // Hide pause/resume button
                        hideIfPresent(messageBalloonBinding.thirdImage);

                        // Update the cancel file transfer icon
                        bindCancelButton(messageBalloonBinding.firstImage,
                                messageBalloonBinding.progressWheel, fileTransferInfo);
                        break;
                    }

                    case FT_STATE_CANCELLED_LOCALLY:
                    case FT_STATE_CANCELLED_REMOTELY:
                    case FT_STATE_FAILED:
                    case FT_STATE_EXPIRED: {
                        // Hide progress and progress text views
                        unsubscribeContacts();
                        hideProgress(messageBalloonBinding.progressWheel);

                        // The retry button below is hidden whenever bindFileActions reports it was not
                        // shown, so a reused view cannot keep a stale button.
                        hideView(messageBalloonBinding.firstImage);

                        // Show the retry button
                        if (!bindFileActions(messageBalloonBinding.thirdImage, fileTransferInfo, position)) {
                            // Retry not shown: hide the button
                            hideIfPresent(messageBalloonBinding.thirdImage);
                        }
                        break;
                    }

                    // Queued transfers are shown like pending acceptance: an indeterminate wheel,
                    // no subscription, and a cancel button.
                    case FT_STATE_TRANSFER_QUEUE: {
                        // Show progress and progress text views
                        showIndeterminateProgress(messageBalloonBinding.progressWheel);

                        // Hide pause/resume button
                        hideIfPresent(messageBalloonBinding.thirdImage);

                        // Update the cancel file transfer icon
                        bindCancelButton(messageBalloonBinding.firstImage,
                                messageBalloonBinding.progressWheel, fileTransferInfo);
                        break;
                    }

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Null before bind has stored a binding, and also null when the layout has no recycler view.
     */
    @Nullable
    @Override
    public RecyclerView getRecyclerView() {
        final MessageBalloonBinding binding = (MessageBalloonBinding) this.binding;
        return null != binding ? binding.recyclerView : null;
    }

    /**
     * Helper method to display the error message.
     *
     * @param messageBalloonBinding The data binding.
     * @param errorMessage The error message.
     * @param forceShowBadge If true, always show the frame container
     */
    public final void showErrorMessage(@NonNull MessageBalloonBinding messageBalloonBinding, @NonNull String errorMessage, boolean forceShowBadge) {
        // Hides the parts list and shows the bottom error row with its subtitle and image. The
        // error string replaces the subtitle text, and the balloon gets the alternate mask with
        // painting on.
        messageBalloonBinding.recyclerView.setVisibility(View.GONE);
        messageBalloonBinding.bottomLayout.setVisibility(View.VISIBLE);
        messageBalloonBinding.timeText.setVisibility(View.VISIBLE);
        messageBalloonBinding.subtitleText.setVisibility(View.VISIBLE);
        messageBalloonBinding.secondImage.setVisibility(View.VISIBLE);
        messageBalloonBinding.subtitleText.setText(errorMessage);
        // With forceShowBadge false and this attribute true, the frame container below becomes
        // GONE. Every other combination leaves it VISIBLE.
        final boolean hideStatusAndLine = AttributeManager.INSTANCE.getBoolean(2130969751);

        // Show the container if it's forced to or the attribute is not set
        messageBalloonBinding.frameContainer.setVisibility(forceShowBadge || !hideStatusAndLine ? View.VISIBLE : View.GONE);
        applyMaskId(messageBalloonBinding.balloonView);
        messageBalloonBinding.balloonView.setPaintMask(true);
    }

    /**
     * Subscribe for the progress.
     */
    public final void subscribeProgress(FileTransferInfo fileTransferInfo) {
        if (this.subscription == null) {
            // Subscribes only while subscription is null, so repeated binds keep the first handle.
            // The event is filtered by this transfer's id.
            this.subscription = COMLibApp.comLibInstance().apis().conversation().subscribeFilteredFileTransferProgressEvent(this,
                    fileTransferInfo.getId());
        }
    }

    @Override
    @OverrideMarker
    public int getLayoutResId() {
        return 11;
    }

    // -1 marks a progress that is not known yet
    @Override
    public boolean isUnknownProgress(int progress) {
        // bind checks for the same sentinel on pendingIndex before falling back to the progress
        // stored in the transfer info.
        return progress == -1;
    }


    @Override
    public void onEventFileTransferProgress(final int subscription, final long requestID,
                                            final long transferredBytes,
                                            FileTransferDefinitions.FileTransferProgressStep step,
                                            final Pair<Long, Long> progressPercentage) {
        // Nothing is updated inline. A CallLogRunnable carrying the request id, the transferred
        // bytes and the percentage pair runs on the UI thread. The subscription id and the step
        // are not passed on.
        chatContext.runOnUiThread(new CallLogRunnable(this, requestID,
                transferredBytes, progressPercentage));
    }

    @Nullable
    @Override
    public View getTouchTargetView(@NonNull MotionEvent event) {
        // Touches land on the balloon view. Returns null before bind.
        final MessageBalloonBinding binding = (MessageBalloonBinding) this.binding;
        return null != binding ? binding.balloonView : null;
    }
}
