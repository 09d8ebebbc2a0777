package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferInfo;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * File transfer item bound to a balloon with a title and an avatar.
 */
public final class FileTransferMessageHolder extends BaseFileTransferItem {

    /**
     * Constructor.
     *
     * @param sharedText       The shared part.
     * @param fileInfo         The file information.
     * @param showIcon         First flag passed to the base item.
     * @param isGroup          Second flag passed to the base item.
     * @param baseChatFragment The chat fragment.
     */
    public FileTransferMessageHolder(@Nullable final MmsPart sharedText,
                                     @Nullable final FileTransferInfo fileInfo, final boolean showIcon,
                                     final boolean isGroup,
                                     @NonNull final BaseChatFragment baseChatFragment) {
        // The first base flag is always false for this holder.
        super(false, sharedText, fileInfo, showIcon, isGroup, baseChatFragment);
    }

    @Override
    public void setBinding(@NonNull final ViewDataBinding binding) {
        // The binding must be a TitledAvatarBinding whose root is a ChatMessageBalloonView, or the
        // casts throw ClassCastException.
        final TitledAvatarBinding titledBinding = (TitledAvatarBinding) binding;
        mBinding = titledBinding;
        bindViews((ChatMessageBalloonView) titledBinding.getRoot(), titledBinding.titleView,
                titledBinding.avatarView);
    }

    @Override
    public int getViewType() {
        // This holder always reports item type 4.
        return 4;
    }
}
