package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferInfo;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * An incoming audio part of an MMS message: the incoming twin of OutgoingAudioPartViewModel (the
 * outgoing audio part), with the same seek bar, play/pause button and time views.
 */
public final class IncomingAudioPartViewModel extends FileTransferBalloonItem {

    /**
     * The first superclass argument is always true for this item type.
     */
    public IncomingAudioPartViewModel(@Nullable MmsPart mmsPart, @Nullable FileTransferInfo fileTransferInfo,
                                      boolean isGroup, boolean isRead, @NonNull BaseChatFragment fragment) {
        super(true, mmsPart, fileTransferInfo, isGroup, isRead, fragment);
    }

    @Override
    public void setBinding(@NonNull ViewDataBinding viewDataBinding) {
        // The binding must be a SeekBarItemBinding; any other type fails this cast.
        SeekBarItemBinding itemBinding = (SeekBarItemBinding) viewDataBinding;
        this.mBinding = itemBinding;
        bindView((ChatMessageBalloonView) itemBinding.getRoot(), itemBinding.seekBar, itemBinding.imageView, itemBinding.textView);
        applyTextColor(itemBinding.textView, 2130971347, 2130971348);
    }

    @Override
    public int getViewType() {
        // Type 1 is the outgoing audio part; its incoming layout needs its own type.
        return 5;
    }
}
