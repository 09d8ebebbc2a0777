/*
 * Shows an incoming sticker message in a chat list row and keeps its image current while the
 * sticker package changes. bindView stores the binding and position in inherited fields and
 * registers this item as a package callback under the transfer's file name. It then fills the
 * shared row parts and sets the progress wheel, icons and sticker image according to the file
 * transfer state. A package event posts follow-up work to the UI thread, and unbind removes the
 * callback under the same key.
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

public class ChatStickerIncomingItem extends StickerMessageView implements NameCallback {

    public static final int VIEW_TYPE_DEFAULT = 0;


    public ChatStickerIncomingItem(Context context, BaseChatFragment callBack, HistoryEntry historyEntry) {
        super(context, callBack, historyEntry);
        logTag = "ChatMessageStickerIncoming";
    }

    @NonNull
    public FileTransferInfo getFileTransferInfo() {
        // Assumes the entry is a HistoryEntryData carrying a FileTransferInfo; any other entry
        // fails with ClassCastException. Nothing is cached, and each call goes back to
        // historyEntry.
        FileTransferInfo info = (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();
        return info;
    }

    @Override
    public @NonNull
    ImageView getImageView(@NonNull ViewDataBinding binding) {
        // Casts the binding it is given rather than the stored one, so it works before bindView
        // has run.
        ChatMessageStickerIncomingBinding b = (ChatMessageStickerIncomingBinding) binding;
        return b.avatar;
    }

    @Override
    @Nullable
    @OverrideMarker
    public ImageView getLeftStatusIcon() {
        // Returns null until bindView has stored a ChatMessageStickerIncomingBinding. The other accessors
        // below follow the same rule.
        ChatMessageStickerIncomingBinding b = (ChatMessageStickerIncomingBinding) binding;
        return b == null ? null : b.badgeIcon;
    }

    @Override
    @Nullable
    @OverrideMarker
    public TextView getTimeLabel() {
        ChatMessageStickerIncomingBinding b = (ChatMessageStickerIncomingBinding) binding;
        return b == null ? null : b.footerText;
    }

    @Override
    @Nullable
    @OverrideMarker
    public ImageView getRightStatusIcon() {
        ChatMessageStickerIncomingBinding b = (ChatMessageStickerIncomingBinding) binding;
        return b == null ? null : b.lottieView;
    }

    @Override
    public void bind(@NonNull ViewDataBinding binding, int position) {
        // Any binding type other than ChatMessageStickerIncomingBinding fails the cast in this
        // call.
        bindView((ChatMessageStickerIncomingBinding) binding, position);
    }

    public void bindView(@NonNull ChatMessageStickerIncomingBinding binding, int position) {
        // Stored first so the accessors and updateContent can reach this row's views during and
        // after the bind.
        this.binding = binding;
        this.position = position;
        // The file name is the key for the package callback. unbind removes the
        // callback with the same key, so both places must read it from getFileName.
        FileTransferInfo info = getFileTransferInfo();
        // Listen for package state changes
        ((StickerManagerImpl) StickerManager.getInstance()).addPackageCallback(info.getFileName(), this);
        // The shared row parts are filled before the state switch, which touches only the wheel,
        // the two side icons and the sticker image.
        resetView(binding.container);
        applyTopPadding(binding.container);
        applyMaskId(binding.balloon);
        applyMaskOverlay(binding.balloon, position);
        bindFileIncomingStatus(info, binding.subtitleText);
        bindPlainText(binding.footerText, formatFileTransferTimestamp(info));
        // Sets the status icons
        boolean isPendingAccept = isDisplayableGroupTarget(info.getPeer(), MessageTypeUtils.mapStateReason(info.getStateReason()));
        bindStatusIcon(binding.badgeIcon, info.getPeer(), isPendingAccept);
        bindInstantMessageState(binding.lottieView, MessageTypeUtils.getMessageType(info), info.getPeer(), isPendingAccept);
        bindGestureDetector(binding.balloon);
        setAccessibilityDescription(binding.avatar, info);
        bindGroupSender(binding.balloon, binding.checkIcon, binding.titleText);
        // Every listed state hides the wheel and rightIcon and draws the sticker; all of them
        // except PENDING_ACCEPT also hide leftIcon. A state that is not listed falls to default
        // and leaves those four views as they were.
        switch (info.getState()) {
            case FT_STATE_IDLE:
                hideProgress(binding.progressWheel);
                hideIfPresent(binding.rightIcon);
                hideView(binding.leftIcon);
                bindStickerImage(binding.avatar, info);
                break;
            case FT_STATE_CONNECTING:
                hideProgress(binding.progressWheel);
                hideIfPresent(binding.rightIcon);
                hideView(binding.leftIcon);
                bindStickerImage(binding.avatar, info);
                break;
            case FT_STATE_TRANSFERRING:
                hideProgress(binding.progressWheel);
                hideIfPresent(binding.rightIcon);
                hideView(binding.leftIcon);
                bindStickerImage(binding.avatar, info);
                break;
            case FT_STATE_TRANSFER_QUEUE:
                hideProgress(binding.progressWheel);
                hideIfPresent(binding.rightIcon);
                hideView(binding.leftIcon);
                bindStickerImage(binding.avatar, info);
                break;
            case FT_STATE_TRANSFERRED:
                hideProgress(binding.progressWheel);
                hideIfPresent(binding.rightIcon);
                hideView(binding.leftIcon);
                bindStickerImage(binding.avatar, info);
                break;
            // The one state that does not hide leftIcon; bindAcceptButton also receives this row's
            // position.
            case FT_STATE_PENDING_ACCEPT:
                hideProgress(binding.progressWheel);
                hideIfPresent(binding.rightIcon);
                // The wheel and cancel icon are hidden first, so bindAcceptButton starts from a
                // cleared state even though it takes those same views.
                bindAcceptButton(binding.leftIcon, binding.progressWheel, binding.rightIcon, info, position);
                bindStickerImage(binding.avatar, info);
                break;
            case FT_STATE_SENDING:
                hideProgress(binding.progressWheel);
                hideIfPresent(binding.rightIcon);
                hideView(binding.leftIcon);
                bindStickerImage(binding.avatar, info);
                break;
            case FT_STATE_FAILED:
                hideProgress(binding.progressWheel);
                hideIfPresent(binding.rightIcon);
                hideView(binding.leftIcon);
                bindStickerImage(binding.avatar, info);
                break;
            case FT_STATE_EXPIRED:
                hideProgress(binding.progressWheel);
                hideIfPresent(binding.rightIcon);
                hideView(binding.leftIcon);
                bindStickerImage(binding.avatar, info);
                break;
            case FT_STATE_PENDING_RESUME:
                hideProgress(binding.progressWheel);
                hideIfPresent(binding.rightIcon);
                hideView(binding.leftIcon);
                bindStickerImage(binding.avatar, info);
                break;
            case FT_STATE_CANCELLED_LOCALLY:
                hideProgress(binding.progressWheel);
                hideIfPresent(binding.rightIcon);
                hideView(binding.leftIcon);
                bindStickerImage(binding.avatar, info);
                break;
            case FT_STATE_CANCELLED_REMOTELY:
                hideProgress(binding.progressWheel);
                hideIfPresent(binding.rightIcon);
                hideView(binding.leftIcon);
                bindStickerImage(binding.avatar, info);
                break;
            case FT_STATE_PRE_PROCESSING:
                hideProgress(binding.progressWheel);
                hideIfPresent(binding.rightIcon);
                hideView(binding.leftIcon);
                bindStickerImage(binding.avatar, info);
                break;
            case FT_STATE_POST_PROCESSING:
                hideProgress(binding.progressWheel);
                hideIfPresent(binding.rightIcon);
                hideView(binding.leftIcon);
                bindStickerImage(binding.avatar, info);
                break;
            default:
        }
    }

    @Override
    public
    @Nullable
    View getTouchTargetView(@NonNull MotionEvent event) {
        ChatMessageStickerIncomingBinding b = (ChatMessageStickerIncomingBinding) binding;
        // The event is not inspected; the whole balloon is the touch target.
        return b == null ? null : b.balloon;
    }

    @Override
    public int getStickerCategory() {
        return 2;
    }


    @Override
    public void onName(@NonNull String packageName) {
        // The package name is not used, because the callback was registered under this row's own
        // file name. The follow-up work is posted through chatContext so that it runs on the UI
        // thread.
        chatContext.runOnUiThread(new RunnableDispatcher2(this));
    }

    /**
     * Redraws the sticker image of this row from its file transfer, as a package state change
     * does (onName). A row that is not bound is skipped.
     */
    public void updateContent() {
        ChatMessageStickerIncomingBinding b = (ChatMessageStickerIncomingBinding) binding;
        if (b != null) {
            // The transfer info is read again so the image matches the entry at the time of the
            // redraw.
            bindStickerImage(b.avatar, getFileTransferInfo());
        }
    }

    @Override
    public void unbind(boolean visibility) {
        // The callback is removed on every unbind, whatever the flag. Only the next bindView
        // registers it again.
        super.unbind(visibility);
        // Runs after super.unbind and reads the same entry again, so the key equals the one that
        // bindView registered.
        FileTransferInfo info = getFileTransferInfo();
        // Turn OFF package callback
        ((StickerManagerImpl) StickerManager.getInstance()).removePackageCallback(info.getFileName(), this);
    }

    @Override
    @OverrideMarker
    public int getLayoutResId() {
        return 23;
    }

    @Override
    public int getItemType() {
        // Derived from the current transfer info rather than fixed per class.
        return MessageTypeUtils.getMessageType(getFileTransferInfo());
    }
}
