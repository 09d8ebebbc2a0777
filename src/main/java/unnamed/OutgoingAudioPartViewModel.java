/*
 * Chat balloon item for an outgoing audio part, built from an optional MMS part or file transfer.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferInfo;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public final class OutgoingAudioPartViewModel extends FileTransferBalloonItem {
    public OutgoingAudioPartViewModel(@Nullable MmsPart mmsPart, @Nullable FileTransferInfo fileTransferInfo, boolean z, boolean z2, @NonNull BaseChatFragment baseChatFragment) {
        super(false, mmsPart, fileTransferInfo, z, z2, baseChatFragment);
    }

    @Override
    public void setBinding(@NonNull ViewDataBinding viewDataBinding) {
        // The binding must be a SeekBarItemBinding, or the cast throws ClassCastException; it is
        // stored in mBinding before bindView uses its root, seek bar, image and text views.
        SeekBarItemBinding itemBinding = (SeekBarItemBinding) viewDataBinding;
        this.mBinding = itemBinding;
        bindView((ChatMessageBalloonView) itemBinding.getRoot(), itemBinding.seekBar, itemBinding.imageView, itemBinding.textView);
        applyTextColor(itemBinding.textView, 2130971347, 2130971348);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
