/*
 * Chat list item for a voicemail file transfer received in a conversation. bind takes the
 * FileTransferInfo from the history entry, resets the recycled views and fills the shared parts:
 * status icons, time, sender and transcription. It then picks progress, cancel, accept or
 * file-action controls by transfer state, sending timed-out transfers straight to the error
 * layout. While a transfer runs, a single subscription in progressSubscription delivers progress
 * events off the UI thread. These are posted to the UI thread, and the highest shown value is kept
 * in pendingIndex so a later bind resumes from it. unbind, error states and finished states drop
 * the subscription, and bubbleHelper supplies the playback icon, seek bar and duration.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.ProgressWheel;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.ConversationAPI;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

public final class IncomingVvmFileMessage extends BaseMessageItem implements
  ConversationAPI.EventFileTransferProgressCallback
{
   public static final int DEFAULT_INDEX = 0;

   /**
    * Null while not subscribed; subscribeProgress subscribes only when it is null, so repeated
    * binds in progress states do not add subscriptions.
    */
   public EventSubscription progressSubscription;
   public SeekBehaviorHelper bubbleHelper = new SeekBehaviorHelper();

   public IncomingVvmFileMessage(
      final Context context,
      final BaseChatFragment chatFragment,
      final HistoryEntry historyEntry)
   {
      super(
         context,
         chatFragment,
         historyEntry);

      logTag = "ChatMessageVvmIncoming";
   }

   @Nullable
   @Override
   public ImageView getLeftStatusIcon()
   {
      final ChatMessageVvmIncomingBinding binding =
         (ChatMessageVvmIncomingBinding) this.binding;

      return binding == null ? null : binding.leftStatusIcon;
   }

   @Nullable
   @Override
   public ImageView getRightStatusIcon()
   {
      final ChatMessageVvmIncomingBinding binding =
         (ChatMessageVvmIncomingBinding) this.binding;

      return binding == null ? null : binding.rightStatusIcon;
   }

   @Override
   public int getItemType()
   {
      // The casts assume the history entry is a HistoryEntryData holding a FileTransferInfo; any
      // other entry throws ClassCastException.
      return MessageTypeUtils.getMessageType(
         (FileTransferInfo) ((HistoryEntryData) historyEntry).getData());
   }

   @Override
   public int getLayoutResId()
   {
      return 27;
   }

   @Override
   @Nullable
   public TextView getTimeLabel()
   {
      final ChatMessageVvmIncomingBinding binding =
         (ChatMessageVvmIncomingBinding) this.binding;

      return binding == null ? null : binding.timeLabel;
   }

   @Override
   public void bind(@NonNull final ViewDataBinding binding, final int position)
   {
      // Binding and position are stored first, because the getters and the progress tasks posted
      // later read them from the fields.
      this.binding = binding;
      this.position = position;

      final ChatMessageVvmIncomingBinding xBinding = (ChatMessageVvmIncomingBinding) binding;
      final FileTransferInfo mFileTransferInfo =
         (FileTransferInfo) ((HistoryEntryData) this.historyEntry).getData();

      // The icon is reset because recycled views keep the previous item's settings. Only the
      // finished states and one error path make it visible again.
      xBinding.vvmIcon.setEnabled(true);
      xBinding.vvmIcon.setVisibility(View.INVISIBLE);
      xBinding.vvmIcon.setOnClickListener(null);
      resetView(xBinding.rootLayout);
      applyTopPadding(xBinding.rootLayout);

      applyMaskIdAlt(xBinding.bubble);
      applyHighlightMask(xBinding.bubble, position);

      bindFileIncomingStatus(mFileTransferInfo, xBinding.incomingStatus);
      bindPlainText(xBinding.timeLabel, formatFileTransferTimestamp(mFileTransferInfo));

      // Computed once and shared by the left and right status icons.
      final boolean isMessageInGroupCountry = isDisplayableGroupTarget(
         mFileTransferInfo.getPeer(),
         MessageTypeUtils.mapStateReason(mFileTransferInfo.getStateReason()));

      bindStatusIcon(xBinding.leftStatusIcon,
         mFileTransferInfo.getPeer(),
         isMessageInGroupCountry);

      final int instantMessageStatusRes = MessageTypeUtils.getMessageType(mFileTransferInfo);

      bindInstantMessageState(
         xBinding.rightStatusIcon,
         instantMessageStatusRes,
         mFileTransferInfo.getPeer(),
         isMessageInGroupCountry);

      bindFileStatusText(xBinding.fileStatusText, mFileTransferInfo);
      bindFileTransferStatus(xBinding.transferStatus, mFileTransferInfo,
         xBinding.seekBar,
         xBinding.durationText);

      bindGestureDetector(xBinding.bubble);
      bindGroupSender(xBinding.bubble,
         xBinding.senderAvatar,
         xBinding.senderName);

      // The helper is bound before the state switch, since the finished states read its formatted
      // duration.
      bubbleHelper.bindFromTransfer(chatContext, mFileTransferInfo,
         xBinding.vvmIcon,
         xBinding.durationText,
         xBinding.seekBar);

      xBinding.accessibilityText.setText(
         chatContext.getString(R.string.chat_message_vvm_incoming_accessibility,
            formatFileTransferTimestamp(mFileTransferInfo)));

      final String vvmMessage = ChatUtils2.getVvmTextMessage(mFileTransferInfo.getMetaData());

      // Without transcription text in the metadata, the transcription line is removed from the
      // layout.
      if (TextUtils.isEmpty(vvmMessage))
      {
         xBinding.transcriptionText.setVisibility(View.GONE);
      }
      else
      {
         xBinding.transcriptionText.setVisibility(View.VISIBLE);
         xBinding.transcriptionText.setText(vvmMessage);
      }

      // file transfer timed out, check if we are able to
      // interact after this
      if (mFileTransferInfo.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT)
      {
         // A timed-out transfer skips the state switch entirely, whatever its state.
         bindErrorState(
            xBinding,
            mFileTransferInfo,
            position);

         return;
      }

      switch (mFileTransferInfo.getState())
      {
         case FT_STATE_IDLE:
         case FT_STATE_PRE_PROCESSING:
         {
            // A pendingIndex of -1 means no progress was shown yet, so the transfer's own progress
            // is used. Otherwise the last shown value is kept, so the wheel does not jump back
            // after a rebind.
            subscribeProgress(mFileTransferInfo.getId());
            updateProgress(
               xBinding.progressWheel,
               pendingIndex == -1 ? ChatFileTransferUtils.getTransferProgress(mFileTransferInfo) : pendingIndex);

            hideView(xBinding.fileActionsButton);
            bindCancelButton(xBinding.downloadButton, xBinding.progressWheel, mFileTransferInfo);
            hideView(xBinding.rejectButton);
            showDefaultText(xBinding.durationText);
            break;
         }

         case FT_STATE_PENDING_RESUME:
         {
            // A paused transfer gets no subscription, only the file actions; the play icon stays
            // hidden.
            hideProgress(xBinding.progressWheel);
            bindFileActions(xBinding.fileActionsButton, mFileTransferInfo, position);
            hideView(xBinding.rejectButton);
            hideIfPresent(xBinding.downloadButton);
            xBinding.vvmIcon.setVisibility(View.INVISIBLE);
            xBinding.vvmIcon.setOnClickListener(null);
            break;
         }

         case FT_STATE_TRANSFERRING:
         {
            subscribeProgress(mFileTransferInfo.getId());
            updateProgress(
               xBinding.progressWheel,
               pendingIndex == -1 ? ChatFileTransferUtils.getTransferProgress(mFileTransferInfo) : pendingIndex);

            hideView(xBinding.fileActionsButton);
            hideView(xBinding.rejectButton);
            bindCancelButton(xBinding.downloadButton, xBinding.progressWheel, mFileTransferInfo);
            showDefaultText(xBinding.durationText);
            break;
         }

         case FT_STATE_TRANSFER_QUEUE:
         {
            subscribeProgress(mFileTransferInfo.getId());
            // A queued transfer shows a spinning wheel without a value while the subscription
            // waits for progress.
            showIndeterminateProgress(xBinding.progressWheel);

            hideView(xBinding.fileActionsButton);
            bindCancelButton(xBinding.downloadButton, xBinding.progressWheel, mFileTransferInfo);
            hideView(xBinding.rejectButton);
            showDefaultText(xBinding.durationText);
            break;
         }

         case FT_STATE_PENDING_ACCEPT:
         {
            // There is no subscription while waiting for acceptance; bindAcceptButton receives the
            // wheel and the download button along with the reject button.
            hideProgress(xBinding.progressWheel);
            hideView(xBinding.fileActionsButton);
            hideIfPresent(xBinding.downloadButton);
            showDefaultText(xBinding.durationText);
            bindAcceptButton(xBinding.rejectButton, xBinding.progressWheel, xBinding.downloadButton, mFileTransferInfo, position);
            break;
         }

         //
         // error states
         //
         case FT_STATE_CANCELLED_LOCALLY:
         case FT_STATE_CANCELLED_REMOTELY:
         case FT_STATE_FAILED:
         case FT_STATE_EXPIRED:
         {
            // Cancelled, failed and expired transfers share the layout used for timeouts.
            bindErrorState(
               xBinding,
               mFileTransferInfo,
               position);

            break;
         }

         case FT_STATE_CONNECTING:
         {
            subscribeProgress(mFileTransferInfo.getId());
            // Unlike the other progress states, connecting ignores pendingIndex and shows the
            // transfer's own progress.
            updateProgress(xBinding.progressWheel, ChatFileTransferUtils.getTransferProgress(mFileTransferInfo));
            hideView(xBinding.fileActionsButton);
            hideView(xBinding.rejectButton);
            bindCancelButton(xBinding.downloadButton, xBinding.progressWheel, mFileTransferInfo);
            showDefaultText(xBinding.durationText);
            break;
         }

         case FT_STATE_POST_PROCESSING:
         case FT_STATE_TRANSFERRED:
         case FT_STATE_SENDING:
         {
            // No more progress events are needed here, so the subscription is dropped. The play
            // icon is shown with the incoming or outgoing drawable taken from the theme
            // attributes.
            unsubscribeProgress();
            hideProgress(xBinding.progressWheel);
            hideView(xBinding.fileActionsButton);
            hideView(xBinding.rejectButton);
            hideIfPresent(xBinding.downloadButton);
            showFileTransferPending(xBinding.transferStatus, xBinding.seekBar, xBinding.durationText);
            xBinding.vvmIcon.setVisibility(View.VISIBLE);
            xBinding.vvmIcon.setImageResource(mFileTransferInfo.isIncoming()
               ? AttributeManager.INSTANCE.getResourceId(R.attr.vvm_in)
               : AttributeManager.INSTANCE.getResourceId(R.attr.vvm_out));
            // The duration text is set from the helper before onFileTransferred is called with the
            // transfer.
            xBinding.durationText.setText(bubbleHelper.getFormattedDuration());
            bubbleHelper.onFileTransferred(mFileTransferInfo);
            break;
         }
      }
   }

   public final void bindErrorState(
      final ChatMessageVvmIncomingBinding xBinding,
      final FileTransferInfo mFileTransferInfo,
      final int position)
   {
      unsubscribeProgress();
      hideProgress(xBinding.progressWheel);
      hideView(xBinding.rejectButton);
      hideIfPresent(xBinding.downloadButton);
      showDefaultText(xBinding.durationText);

      // When file actions are bound the play icon is hidden; otherwise it stays visible but
      // disabled, with no click listener.
      if (bindFileActions(xBinding.fileActionsButton, mFileTransferInfo, position))
      {
         xBinding.vvmIcon.setVisibility(View.INVISIBLE);
         xBinding.vvmIcon.setOnClickListener(null);
      }
      else
      {
         xBinding.vvmIcon.setVisibility(View.VISIBLE);
         xBinding.vvmIcon.setEnabled(false);
         xBinding.vvmIcon.setOnClickListener(null);
      }
   }

   @Override
   public void unbind(final boolean isScrolling)
   {
      // After the base unbind the subscription is dropped, so events for this transfer stop
      // reaching a recycled view.
      super.unbind(isScrolling);
      unsubscribeProgress();
      bubbleHelper.reset(isScrolling);
   }

   public final void showDefaultText(final TextView durationText)
   {
      durationText.setText(AudioUtils.INSTANCE.getDefaultDurationText());
   }

   public void subscribeProgress(int transferId)
   {
      if (progressSubscription == null)
      {
         // Events are filtered to this transfer id and delivered to this item's
         // onEventFileTransferProgress.
         progressSubscription = COMLibApp
            .comLibInstance()
            .apis()
            .conversation()
            .subscribeFilteredFileTransferProgressEvent(this, transferId);
      }
   }

   public void unsubscribeProgress()
   {
      SubscriptionCleaner.unsubscribeConversation(
         progressSubscription);

      // Cleared so that the next subscribeProgress creates a fresh subscription.
      progressSubscription = null;
   }

   @Override
   public void onEventFileTransferProgress(
      final int transferId,
      final long transferredBytes,
      final long totalBytes,
      final FileTransferDefinitions.FileTransferProgressStep step,
      final Pair<Long, Long> duration)
   {
      // Events arrive off the UI thread. The binding, pendingIndex and the helper's step progress
      // are read when the posted task runs, not when the event arrives.
      chatContext.runOnUiThread(() ->
         updateProgress(
            this.binding == null ? null : ((ChatMessageVvmIncomingBinding) binding).progressWheel,
            this.binding == null ? null : ((ChatMessageVvmIncomingBinding) binding).durationText,
            FileTransferUtils.getTransferProgress(transferredBytes, totalBytes),
            pendingIndex,
            bubbleHelper.onProgress(duration)));
   }

   /**
    * A transfer progress event, on the UI thread. Null views mean the item was unbound meanwhile,
    * and nothing is shown. The wheel shows the finished steps when the event has them (stepProgress
    * 0..100), otherwise the bytes; it never goes back below the last shown value (lastProgress,
    * the item's pendingIndex, -1 when none), which is kept in pendingIndex for the next bind.
    */
   public final void updateProgress(
      @Nullable final ProgressWheel progressWheel,
      @Nullable final TextView durationText,
      final int progress,
      final int lastProgress,
      final int stepProgress)
   {
      if (progressWheel == null)
      {
         return;
      }
      // For example, bytes progress 40, last 55 and no step value (-1) show 55; a step value of 70
      // shows 70 and becomes the new pendingIndex.
      final int shown = Math.max(stepProgress >= 0 ? stepProgress : progress, lastProgress);
      pendingIndex = shown;
      // The two-argument overload draws the chosen value on the wheel.
      updateProgress(progressWheel, shown);
      // While the file transfers, the duration is not known yet.
      if (durationText != null)
      {
         showDefaultText(durationText);
      }
   }

   @Nullable
   @Override
   public View getTouchTargetView(@NonNull final MotionEvent event)
   {
      final ChatMessageVvmIncomingBinding binding =
         (ChatMessageVvmIncomingBinding) this.binding;

      // Touches are routed to the bubble; the result is null before the first bind.
      return binding == null ? null : binding.bubble;
   }
}
