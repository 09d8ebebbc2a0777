/*
 * View holder data for a chat message that shows a file transfer's media. Two holders have the
 * same content only when the parent agrees and both hold equal history entries. On bind, it sizes
 * the balloon from the file path, sets the click listener by transfer state, and loads the file
 * into the image view through Glide.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.MediaType;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * Used to setup the necessary variables to work with file transfer based chat message views.
 */
public final class FileTransferEntry extends ChatMessageViewHolder2 {

    public HistoryEntry entry;

    public FileTransferEntry(boolean isSelectionActive, @Nullable MmsPart mmsPart, @Nullable FileTransferInfo fileTransferInfo,
                      boolean isIncoming, boolean isSelectable, @NonNull BaseChatFragment chatFragment,
                      @NonNull HistoryEntry entry) {
        super(isSelectionActive, mmsPart, fileTransferInfo, isIncoming, isSelectable, chatFragment);
        this.entry = entry;
    }

    @Override
    public boolean isSameContentAs(@NonNull ChatMessageViewHolder2 other) {
        // A null entry makes the result false even when the other entry is also null; other must
        // be a FileTransferEntry, or the cast throws.
        return super.isSameContentAs(other) && entry != null && entry.equals(((FileTransferEntry) other).entry);
    }

    @Override
    public void setBinding(@NonNull ViewDataBinding parameter) {
        MessageItemBinding mediaBinding = (MessageItemBinding) parameter;
        // The binding is kept even when mmsPart or fileTransferInfo is missing; those cases only
        // log and leave the views untouched.
        this.mBinding = mediaBinding;
        if (mDelegate == null) {
            UiLog.debug(mLogTag, "bindView", "There is no mmsPart for this entry");
        } else if (mFileTransfer == null) {
            UiLog.debug(mLogTag, "bindView", "There is no fileTransferInfo for this entry");
        } else {
            final ChatMessageBalloonView messageLayout = (ChatMessageBalloonView) mediaBinding.getRoot();
            final String filePath = mDelegate.filePath;
            final MediaType mediaType = mDelegate.contentType;

            messageLayout.setContentDescription(filePath);
            applyMask(messageLayout, mIsIncoming, isActionable(), false);
            mediaBinding.setItem(ChatMessageFileBalloonHelper.getBalloonSizeForPath(mediaBinding.getRoot().getContext(), mediaType, filePath));
            // Runs the bindings now so the balloon size is applied before the image load starts.
            mediaBinding.executePendingBindings();

            // Only a finished transfer responds to a click; otherwise the listener is set to null,
            // so a listener from an earlier bind of this view does not remain.
            if (ChatFileTransferUtils.isTransferred(mFileTransfer)) {
                messageLayout.setOnClickListener(new FileTransferClickListener(this));
            } else {
                messageLayout.setOnClickListener(null);
            }

            GlideOptions2 options = new GlideOptions2()
                    .placeholder(AttributeManager.INSTANCE.getResourceId(2130969944))
                    .frame(0L);
            GlideRequestManager.with(mediaBinding.imageView.getContext()).load(mDelegate.filePath).apply(options)
                    .into(mediaBinding.imageView);
        }
    }

    @Override
    public int getViewType() {
        return 17;
    }
}
