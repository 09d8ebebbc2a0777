package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferInfo;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * Model for file transfer message balloons.
 */
public final class IncomingVideoPartViewModel extends BaseFileTransferItem {

    /**
     * Instantiates a new File transfer item.
     *
     * @param mmsPart          the mms part
     * @param fileTransferInfo the file transfer info
     * @param showSender       the show sender
     * @param showTimestamp    the show timestamp
     * @param context          the chat context
     */
    public IncomingVideoPartViewModel(@Nullable MmsPart mmsPart, @Nullable FileTransferInfo fileTransferInfo, boolean showSender, boolean showTimestamp, @NonNull BaseChatFragment context) {
        super(true, mmsPart, fileTransferInfo, showSender, showTimestamp, context);
    }

    @Override
    public void setBinding(@NonNull ViewDataBinding binding) {
        // Throws ClassCastException unless the binding given for view type 3 is a
        // MessageBalloonBinding2.
        MessageBalloonBinding2 balloonBinding = (MessageBalloonBinding2) binding;
        // Kept on the item after binding, so the label and icon views stay reachable.
        this.mBinding = balloonBinding;
        bindViews((ChatMessageBalloonView) balloonBinding.getRoot(), balloonBinding.label, balloonBinding.icon);
    }

    @Override
    public int getViewType() {
        // Must match the view type whose binding bind() casts to MessageBalloonBinding2.
        return 3;
    }
}
