/*
 * Outgoing sticker chat bubble that binds a file transfer's sticker image, read status, timestamp,
 * status icons, group sender label and a state-dependent action button to a
 * ChatMessageStickerIncomingBinding. bind stores the binding and position and registers this item
 * with the sticker manager under the transfer's file name; unbind removes that registration. When
 * the manager reports a name through onName, the item posts a TaskRunnable built on itself to the
 * UI thread.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;

import sg.caltevia.tpg4gvoice.stickers.StickerManager;

public final class StickerOutgoingItem extends StickerMessageView implements NameCallback {
   public static final int VIEW_TYPE = 0;

   public StickerOutgoingItem(Context context, BaseChatFragment chatFragment, HistoryEntry entry) { super(context, chatFragment, entry); logTag = "ChatMessageStickerOutgoing"; }

   @Override
   @MethodMarker8
   public int getLayoutResId() { return 24; }

   @Override
   public int getStickerCategory() { return 1; }

   @NonNull
   @Override public ImageView getImageView(@NonNull ViewDataBinding binding) {
      // The binding must be a ChatMessageStickerIncomingBinding (chat_message_sticker_outgoing); any other binding
      // type throws ClassCastException here.
      ChatMessageStickerIncomingBinding balloonBinding = (ChatMessageStickerIncomingBinding) binding;
      return balloonBinding.avatar;
   }

   @Override @Nullable
   public ImageView getLeftStatusIcon() {
      // Reads the stored binding field rather than a parameter, so this and the other status
      // getters return null while no binding is stored.
      ChatMessageStickerIncomingBinding balloonBinding = (ChatMessageStickerIncomingBinding) binding;
      return balloonBinding == null ? null : balloonBinding.badgeIcon;
   }

   @Nullable
   @Override
   public View getTouchTargetView(@NonNull MotionEvent event) { ChatMessageStickerIncomingBinding balloonBinding = (ChatMessageStickerIncomingBinding) binding; return balloonBinding == null ? null : balloonBinding.balloon; }

   @Nullable
   @Override
   public ImageView getRightStatusIcon() { ChatMessageStickerIncomingBinding balloonBinding = (ChatMessageStickerIncomingBinding) binding; return balloonBinding == null ? null : balloonBinding.lottieView; }

   @Nullable
   @Override
   public TextView getTimeLabel() { ChatMessageStickerIncomingBinding balloonBinding = (ChatMessageStickerIncomingBinding) binding; return balloonBinding == null ? null : balloonBinding.footerText; }

   /**
    * The history entry must be a HistoryEntryData whose data is a FileTransferInfo; otherwise the
    * casts throw ClassCastException.
    */
   @NonNull
   public FileTransferInfo getFileTransferInfo() { return (FileTransferInfo) ((HistoryEntryData) historyEntry).getData(); }

   /**
    * Computed on each call from the transfer through MessageTypeUtils, not taken from VIEW_TYPE.
    */
   @Override
   public int getItemType() { return MessageTypeUtils.getMessageType(getFileTransferInfo()); }

   @Override public void bind(@NonNull ViewDataBinding viewDataBinding, int position) {
      ChatMessageStickerIncomingBinding balloonBinding = (ChatMessageStickerIncomingBinding) viewDataBinding;
      // Stored before anything else, so the getters above and the later calls see this binding and
      // position.
      binding = balloonBinding;
      this.position = position;
      // The registration below uses this transfer's file name; unbind must remove it under the
      // same name, which it reads again from the same history entry.
      final FileTransferInfo fileTransferInfo = getFileTransferInfo();
      ((StickerManagerImpl) StickerManager.getInstance()).addPackageCallback(fileTransferInfo.getFileName(), this);
      resetView(balloonBinding.container);
      applyTopPadding(balloonBinding.container);
      applyMaskIdAlt(balloonBinding.balloon);
      applyHighlightMask(balloonBinding.balloon, position);
      bindStickerImage(balloonBinding.avatar, fileTransferInfo);

      bindFileReadStatus(fileTransferInfo, balloonBinding.subtitleText);
      bindPlainText(balloonBinding.footerText, formatFileTransferTimestamp(fileTransferInfo));
      // Group-target flag built from the peer and the mapped state reason, shared by the badge
      // icon and the instant-message state so both agree.
      final boolean isGroupMessage = isDisplayableGroupTarget(fileTransferInfo.getPeer(), MessageTypeUtils.mapStateReason(fileTransferInfo.getStateReason()));
      bindStatusIcon(balloonBinding.badgeIcon, fileTransferInfo.getPeer(), isGroupMessage);
      bindInstantMessageState(balloonBinding.lottieView, MessageTypeUtils.getMessageType(fileTransferInfo), fileTransferInfo.getPeer(), isGroupMessage);
      applyMaskBorderId(balloonBinding.balloon);
      bindSenderLabel(balloonBinding.balloon);
      // bindStickerImage above has already set the sticker's click listener.
      bindGroupSender(balloonBinding.balloon, balloonBinding.checkIcon, balloonBinding.titleText);
      // A timed-out transfer always hides the action button, whatever its state.
      if (fileTransferInfo.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT) {
         hideActionButton(balloonBinding.rightIcon);
      } else {
         switch (fileTransferInfo.getState()) {
            case FT_STATE_IDLE:
            case FT_STATE_TRANSFER_QUEUE:
            case FT_STATE_PENDING_ACCEPT:
            case FT_STATE_PRE_PROCESSING:
            case FT_STATE_CONNECTING:
            case FT_STATE_TRANSFERRING:
               hideActionButton(balloonBinding.rightIcon);
               break;
            case FT_STATE_TRANSFERRED:
            case FT_STATE_POST_PROCESSING:
            case FT_STATE_SENDING:
               hideActionButton(balloonBinding.rightIcon);
               break;
            // Only these ended or interrupted states may get an action: bindFileActions decides,
            // and a false result hides the button.
            case FT_STATE_EXPIRED:
            case FT_STATE_FAILED:
            case FT_STATE_PENDING_RESUME:
            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_CANCELLED_REMOTELY:
               if (!bindFileActions(balloonBinding.rightIcon, fileTransferInfo, position)) {
                  hideActionButton(balloonBinding.rightIcon);
               }
               break;
            // States not listed leave the right icon as it is.
            default:
               break;
         }
      }
   }

   @Override
   public void unbind(boolean visible) {
      // The callback is removed on every unbind, whether visible is true or false.
      super.unbind(visible);
      // Same file name as in bind, so the callback registered there is the one removed.
      final FileTransferInfo fileTransferInfo = getFileTransferInfo();
      ((StickerManagerImpl) StickerManager.getInstance()).removePackageCallback(fileTransferInfo.getFileName(), this);
   }

   @Override
   public void onName(@NonNull String name) {
      // The reported name is not used; the TaskRunnable wrapping this item runs on the UI thread
      // through chatContext.
      chatContext.runOnUiThread(new TaskRunnable(this));
   }
}
