/*
 * Renders an incoming MMS as a chat item and keeps it in step with its file transfer. bind first
 * stores the binding and position and runs the shared header, balloon, icon and status helpers. It
 * then picks the content layout from the validated MmsCache entry and the transfer state's
 * ordinal. Last, it picks the status controls from staleness, content validation, timeout and the
 * transfer state. The show* helpers switch groups of views between pending, completed, failed and
 * invalid looks, and progress events arrive through a single subscription and are posted to the UI
 * thread.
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
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.Date;

import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * Chat message item for an incoming MMS.
 */
public final class MmsIncomingMessageItem extends FileTransferMessageView
    implements ConversationAPI.EventFileTransferProgressCallback {
  public static final int VIEW_TYPE = 0;


  /**
   * logTag is set after super so that the debug log in bind is tagged for this item type.
   */
  public MmsIncomingMessageItem(Context context,
      BaseChatFragment fragment,
      HistoryEntry historyEntry) {
    super(context, fragment, historyEntry);

    logTag = "ChatMessageMmsIncoming";
  }

  @Override
  public int getLayoutResId() {
    return 10;
  }

  /**
   * Shows the pending view with subtitle, size and status text, hides the parts list, and masks
   * the balloon; showCompletedState undoes each of these steps.
   */
  public final void showPendingState(ChatItemBinding binding) {
    binding.recyclerView.setVisibility(View.GONE);
    binding.pendingView.setVisibility(View.VISIBLE);
    binding.subtitleText.setVisibility(View.VISIBLE);
    binding.sizeText.setVisibility(View.VISIBLE);
    binding.statusText.setVisibility(View.VISIBLE);
    applyMaskIdAlt(binding.balloon);
    binding.balloon.setPaintMask(true);
  }

  public final void subscribeProgress(FileTransferInfo info) {
    // Subscribes at most once per item, because a transferring state may be bound many times. The
    // filter on the transfer id limits callbacks to this transfer's progress.
    if (subscription == null) {
      subscription = COMLibApp.comLibInstance().apis().conversation()
          .subscribeFilteredFileTransferProgressEvent(this, info.getId());
    }
  }

  /**
   * This getter and the preview and time label getters return null until bind has stored a
   * binding.
   */
  @Override
  @Nullable
  @MethodMarker8
  public ImageView getRightStatusIcon() {
    ChatItemBinding binding = (ChatItemBinding) this.binding;
    if (binding == null) {
      return null;
    }
    return binding.thumbnailView;
  }

  @Override
  @Nullable
  @MethodMarker8
  public ImageView getLeftStatusIcon() {
    ChatItemBinding binding = (ChatItemBinding) this.binding;
    if (binding == null) {
      return null;
    }
    return binding.previewView;
  }

  @Override
  @Nullable
  @MethodMarker8
  public TextView getTimeLabel() {
    ChatItemBinding binding = (ChatItemBinding) this.binding;
    if (binding == null) {
      return null;
    }
    return binding.percentView;
  }

  @Override
  public void bindProgress(int position, @NonNull View itemView,
      @NonNull FileTransferInfo info, @NonNull ProgressWheel progressWheel,
      @NonNull View percentView) {
    // Progress is drawn only when canSendMms is true for the item's context; otherwise the wheel
    // and percent view are left as they are.
    if (MmsUtils.Companion.canSendMms(itemView.getContext())) {
      super.bindProgress(position, itemView, info, progressWheel, percentView);
    }
  }

  /**
   * Layout and status are decided in two separate passes over the same cached entry, so a change
   * here must keep both passes consistent with each other.
   */
  @Override
  public void bind(@NonNull ViewDataBinding itemBinding, int position) {
    ChatItemBinding binding = (ChatItemBinding) itemBinding;
    ValidationResult INVALID_CONTENT = ValidationResult.INVALID_CONTENT;

    // Defaults
    this.binding = binding;
    // The binding is stored before any helper runs, because the icon, label and recycler getters
    // and showFallbackPart all read this.binding.
    this.position = position;

    FileTransferInfo ftInfo = getFileTransferInfo();

    // Resolve full file path
    FileStore.fullpath(ftInfo.getFilePath());

    LayoutInflater.from(chatContext.getActivity());

    // Init recycler layout
    binding.recyclerView.setRecycledViewPool(animationHelper.recycledViewPool);
    clearAdapter(binding.recyclerView);

    // Message header
    resetView(binding.headerView);

    applyTopPadding(binding.headerView);

    // Message balloon
    applyMaskIdAlt(binding.balloon);

    // Message type icon
    bindFileIcon(ftInfo, binding.fileIcon);

    // Set percentage
    bindPlainText(binding.percentView, formatFileTransferTimestamp(ftInfo));

    // The one flag computed here drives both the status icon and the message-state binding, so the
    // two always agree on whether the peer is shown.
    boolean shouldShowPeer = isDisplayableGroupTarget(ftInfo.getPeer(),
        MessageTypeUtils.mapStateReason(ftInfo.getStateReason()));
    bindStatusIcon(binding.thumbnailView, ftInfo.getPeer(), shouldShowPeer);
    bindInstantMessageState(binding.previewView, MessageTypeUtils.getMessageType(ftInfo),
        ftInfo.getPeer(), shouldShowPeer);

    bindFileStatusText(binding.fileNameText, ftInfo);

    // Reset balloon to default state
    bindGestureDetector(binding.balloon);

    // Prepare layouts for current view type
    bindBalloonLayout(binding.balloon, binding.progressFrame, binding.footerView);

    MmsUtils.isFileTransferSupported(ftInfo);

    MmsMessage mms = MmsCache.getInstance().getValidatedEntry(ftInfo.getId());

    // Set content part views
    setMessageParts(binding.previewView.getContext(), binding.recyclerView, binding.previewView,
        ftInfo, mms);

    // Bind content layout according to the cached MMS entry
    MmsMessage parsedEntry = MmsCache.getInstance().getValidatedEntry(ftInfo.getId());
    // With no cached entry and a file outside the private or received folder, the error is shown
    // centered. A cached entry with invalid content shows the error without recentering.
    if (parsedEntry == null && !MmsUtils.isInPrivateOrReceivedFolder(
        ftInfo.getFilePath().getPath())) {
      centerInParent(binding);
      showErrorState(binding.previewView, ftInfo);
    }
    else if (parsedEntry != null && parsedEntry.mmsContentState == INVALID_CONTENT) {
      showErrorState(binding.previewView, ftInfo);
    }
    else {
      // The branch is chosen by the state's ordinal, which is its declaration position in the
      // enum. Reordering the FileTransferInfo state constants therefore changes which case runs.
      switch (ftInfo.getState().ordinal()) {
        case 2:
          // A cached, validated entry is needed to show parsed details; without one, the item
          // falls back to the centered error.
          if (parsedEntry == null) {
            centerInParent(binding);
            showErrorState(binding.previewView, ftInfo);
          }
          else {
            showParsedState(binding, parsedEntry);
          }
          break;
        case 3:
        case 10:
          centerInParent(binding);
          showErrorState(binding.previewView, ftInfo);
          break;
        case 4:
        case 5:
        case 6:
          if (parsedEntry == null) {
            centerInParent(binding);
            showErrorState(binding.previewView, ftInfo);
          }
          else {
            showParsedState(binding, parsedEntry);
            View balloon = binding.balloon;
            FontTextView fileNameText = binding.fileNameText;
            // The balloon gets an MMS click listener only on the primary device; on other devices
            // no listener is set in this branch.
            if (DeviceUtils.isPrimaryDevice()) {
              balloon.setOnClickListener(new MmsBalloonClickListener(this, fileNameText, ftInfo));
            }
          }
          break;
        case 7:
        case 8:
        case 9:
          centerInParent(binding);
          // Removes any click listener, for example one set by an earlier bind of the same view in
          // the branch above.
          binding.balloon.setOnClickListener(null);
          break;
        case 13:
          MmsUtils.isFileTransferSupported(ftInfo);
          centerInParent(binding);
          showErrorState(binding.previewView, ftInfo);
          break;
        default:
          break;
      }
    }

    // Setup status according to ft state
    MmsMessage otherMessageInfo = MmsCache.getInstance().getValidatedEntry(ftInfo.getId());

    // A stale entry wins over every other check, so an MMS still being parsed shows as
    // transferring whatever its content state. The checks after it run in this order: invalid
    // content, invalid migration, timeout, then the transfer state.
    if (MmsCache.getInstance().isEntryStale(ChatFileTransferUtils.isCompleted(ftInfo),
        otherMessageInfo)) {
      UiLog.debug(logTag, "setFtState",
          new StringBuilder().append("MMS is being parsed. id=").append(ftInfo.getId()).toString());
      showTransferringState(binding, ftInfo);
    }
    else if (otherMessageInfo != null &&
        otherMessageInfo.mmsContentState == INVALID_CONTENT) {
      // Mark MMS as invalid content
      showFailedState(binding, ftInfo, position, otherMessageInfo.subject);
    }
    else if (otherMessageInfo != null &&
        otherMessageInfo.mmsContentState == ValidationResult.INVALID_MIGRATION) {
      // Mark MMS as invalid migration
      Context context = binding.statusText.getContext();
      // The first string becomes the subtitle and the second becomes the status text.
      showInvalidState(binding,
          context.getString(2131887424),
          context.getString(2131887423));
    }
    else if (ftInfo.getTimeoutState() ==
        FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT) {
      // Mark MMS as timeout
      showFailedState(binding, ftInfo, position, otherMessageInfo.subject);
    }
    else {
      // Unlike the content pass, this switch names the enum constants directly, so it does not
      // depend on their order.
      switch (ftInfo.getState()) {
        case FT_STATE_CANCELLED_LOCALLY:
        case FT_STATE_CANCELLED_REMOTELY:
        case FT_STATE_FAILED:
          showFailedState(binding, ftInfo, position, otherMessageInfo.subject);
          break;

        // An expired transfer uses the completed look with controls. xMS transfers hide the
        // controls; the others clear any retry state and get file actions.
        case FT_STATE_EXPIRED:
          hideActionButton(binding.actionView);
          hideProgress(binding.progressWheel);
          hideIfPresent(binding.detailsView);

          showTransferControls(binding);

          showCompletedState(binding);

          // Show retry controls only when not an xMS transfer
          if (TechUtils.isXmsTech(ftInfo.getTech())) {
            hideView(binding.controlsView);
          }
          else {
            clearRetryState();
            bindFileActions(binding.controlsView, ftInfo, position);
          }
          break;

        case FT_STATE_PRE_PROCESSING:
        case FT_STATE_TRANSFER_QUEUE:
        case FT_STATE_IDLE:
          hideActionButton(binding.actionView);
          hideView(binding.controlsView);
          hideIfPresent(binding.detailsView);

          showTransferControls(binding);

          // xMS transfers show an indeterminate wheel and never subscribe to progress events.
          if (TechUtils.isXmsTech(ftInfo.getTech())) {
            showIndeterminateProgress(binding.progressWheel);
            break;
          }
          subscribeProgress(ftInfo);
          // A stored progress (pendingIndex) of -1 means none is known, so the computed transfer
          // progress is shown.
          updateProgress(binding.progressWheel,
              pendingIndex == -1 ? ChatFileTransferUtils.getTransferProgress(ftInfo)
                  : pendingIndex);
          break;

        // The accept button is bound before the wheel, controls and details are hidden, and the
        // pending look is applied last.
        case FT_STATE_PENDING_ACCEPT:
          // Accept transfer from peer
          bindAcceptButton(binding.actionView, binding.progressWheel, binding.detailsView, ftInfo,
              position);

          hideProgress(binding.progressWheel);
          hideView(binding.controlsView);
          hideIfPresent(binding.detailsView);

          showTransferControls(binding);

          showPendingState(binding);
          break;

        // Unlike the transferring and idle states, connecting ignores pendingIndex and always
        // draws the computed transfer progress.
        case FT_STATE_CONNECTING:
          hideActionButton(binding.actionView);
          hideView(binding.controlsView);

          showTransferControls(binding);

          showPendingState(binding);

          if (TechUtils.isXmsTech(ftInfo.getTech())) {
            showIndeterminateProgress(binding.progressWheel);
            hideIfPresent(binding.detailsView);
          }
          else {
            subscribeProgress(ftInfo);
            updateProgress(binding.progressWheel, ChatFileTransferUtils.getTransferProgress(ftInfo));
            bindCancelButton(binding.detailsView, binding.progressWheel, ftInfo);
          }
          break;

        case FT_STATE_TRANSFERRING:
          showTransferringState(binding, ftInfo);
          break;

        // A paused transfer keeps the pending look. Only non-xMS transfers get file actions to
        // resume it.
        case FT_STATE_PENDING_RESUME:
          // Resume pending transfer
          hideActionButton(binding.actionView);
          hideProgress(binding.progressWheel);
          hideIfPresent(binding.detailsView);

          showTransferControls(binding);

          showPendingState(binding);

          if (TechUtils.isXmsTech(ftInfo.getTech())) {
            hideView(binding.controlsView);
          }
          else {
            bindFileActions(binding.controlsView, ftInfo, position);
          }

          break;

        // Clears the retry state and shows the parts list in the completed look, with no progress,
        // controls, action or details.
        case FT_STATE_TRANSFERRED:
        case FT_STATE_POST_PROCESSING:
        case FT_STATE_SENDING:
          clearRetryState();

          hideProgress(binding.progressWheel);
          hideView(binding.controlsView);
          hideActionButton(binding.actionView);
          hideIfPresent(binding.detailsView);

          showTransferControls(binding);

          showCompletedState(binding);
          break;

        default:
          break;
      }
    }

    // Set balloon position according to message type
    bindView(binding.balloon, position);

    // Register view listeners
    ViewGroup viewGroup = binding.recyclerView;
    LinearLayout orientationSet = binding.contentLayout;

    // Clear translation
    orientationSet.setTranslationX(0);

    // Update message layout translation
    LayoutChangeTranslator translator = new LayoutChangeTranslator(this, position, true, orientationSet);
    // The listener is kept in layoutChangeListener, and each bind adds a new one to the recycler
    // view.
    layoutChangeListener = translator;
    viewGroup.addOnLayoutChangeListener(translator);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @Nullable
  public RecyclerView getRecyclerView() {
    ChatItemBinding binding = (ChatItemBinding) this.binding;
    // Returns null until bind has stored a binding.
    return binding != null ? binding.recyclerView : null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void showFallbackPart(@Nullable FileTransferInfo info) {
    // Requires a bound item. centerInParent reads centeredView from the binding, so a null
    // binding fails here.
    ChatItemBinding mmsuginbinding = (ChatItemBinding) this.binding;
    centerInParent(mmsuginbinding);
    super.showFallbackPart(info);
  }

  @Override
  public void onEventFileTransferProgress(int id, long sent, long total,
      FileTransferDefinitions.FileTransferProgressStep step, Pair<Long, Long> estimatedTransferred) {
    // Progress callbacks are forwarded to the UI thread as a CallLogRunnable carrying sent, total
    // and the estimated-transferred pair.
    chatContext.runOnUiThread(new CallLogRunnable(this, sent, total, estimatedTransferred));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @Nullable
  public View getTouchTargetView(@NonNull MotionEvent motionEvent) {
    // Touches map to the balloon once bound; before bind there is no touch target.
    return (this.binding == null) ? null :
        ((ChatItemBinding) this.binding).balloon;
  }

  public final void clearCenterRule(ChatItemBinding binding) {
    // The centered view's parent must be a RelativeLayout, or this cast throws. Reassigning the
    // params makes the rule change take effect.
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) binding.centeredView.getLayoutParams();
    layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
    binding.centeredView.setLayoutParams(layoutParams);
  }

  public final void centerInParent(ChatItemBinding binding) {
    // This is the opposite of clearCenterRule, and it uses the same RelativeLayout precondition.
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) binding.centeredView.getLayoutParams();
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    binding.centeredView.setLayoutParams(layoutParams);
  }

  public final void showTransferControls(ChatItemBinding binding) {
    // Shows the status and size text and hides the error panel. Callers that also apply the
    // completed look must call this afterwards to keep the texts visible.
    binding.statusText.setVisibility(View.VISIBLE);
    binding.sizeText.setVisibility(View.VISIBLE);

    binding.errorPanel.setVisibility(View.GONE);
  }

  public final void showCompletedState(ChatItemBinding binding) {
    binding.recyclerView.setVisibility(View.VISIBLE);
    binding.pendingView.setVisibility(View.GONE);

    binding.subtitleText.setVisibility(View.GONE);
    binding.sizeText.setVisibility(View.GONE);
    binding.statusText.setVisibility(View.GONE);

    binding.balloon.setMaskId(0);
    binding.balloon.setPaintMask(false);
  }

  public final void showFailedState(@NonNull ChatItemBinding binding,
      @NonNull FileTransferInfo info,
      int position,
      @NonNull String parsedText) {
    // showCompletedState hides the status and size text, and the following showTransferControls
    // shows them again. The result is the parts list plus status, size and file actions, with no
    // error panel.
    MmsUtils.isFileTransferSupported(info);

    // Hide action and progress
    hideActionButton(binding.actionView);
    hideProgress(binding.progressWheel);
    hideIfPresent(binding.detailsView);

    // Show transfer controls for errored state
    showCompletedState(binding);
    showTransferControls(binding);

    // Show state controls
    bindFileActions(binding.controlsView, info, position);
  }

  public final void showInvalidState(@NonNull ChatItemBinding binding,
      @NonNull String subtitleText,
      @NonNull String statusText) {
    // The order matters: showPendingState turns the size text on, and the later call hides it
    // again, leaving status text, subtitle and error panel over the masked balloon.
    hideActionButton(binding.actionView);
    hideProgress(binding.progressWheel);
    hideIfPresent(binding.detailsView);

    clearCenterRule(binding);
    showPendingState(binding);

    binding.statusText.setText(statusText);
    setTextOrPlaceholder(binding.subtitleText, subtitleText);

    binding.statusText.setVisibility(View.VISIBLE);
    binding.sizeText.setVisibility(View.GONE);

    binding.errorPanel.setVisibility(View.VISIBLE);
  }

  /**
   * Used both for a stale cache entry and for FT_STATE_TRANSFERRING. A stored pendingIndex other
   * than -1 overrides the computed progress.
   */
  public final void showTransferringState(ChatItemBinding binding,
      FileTransferInfo info) {
    hideActionButton(binding.actionView);
    hideView(binding.controlsView);

    showTransferControls(binding);

    showPendingState(binding);

    if (TechUtils.isXmsTech(info.getTech())) {
      showIndeterminateProgress(binding.progressWheel);
      hideIfPresent(binding.detailsView);
    }
    else {
      subscribeProgress(info);
      updateProgress(binding.progressWheel, pendingIndex == -1 ?
          ChatFileTransferUtils.getTransferProgress(info) : pendingIndex);
      bindCancelButton(binding.detailsView, binding.progressWheel, info);
    }
  }

  public final void showParsedState(@NonNull ChatItemBinding binding,
      @NonNull MmsMessage parsedEntry) {
    // Clears centering so that the parsed details lay out normally. expireTime is read as
    // milliseconds since the epoch through new Date(long), and messageSize is formatted before it
    // is placed in the size string.
    clearCenterRule(binding);

    String subject = parsedEntry.subject;
    Context context = binding.subtitleText.getContext();

    binding.statusText.setVisibility(View.VISIBLE);

    binding.subtitleText.setVisibility(View.VISIBLE);
    binding.sizeText.setVisibility(View.VISIBLE);

    String statusString = context.getString(2131886583,
        DateTimeUtils.formatDateLabel(context, new Date(parsedEntry.expireTime)));
    binding.statusText.setText(statusString);
    String sizeText = FileSizeFormatter.formatFileSize(context, parsedEntry.messageSize);
    binding.sizeText.setText(context.getString(2131887422, sizeText));

    setTextOrPlaceholder(binding.subtitleText, subject);
  }
}
