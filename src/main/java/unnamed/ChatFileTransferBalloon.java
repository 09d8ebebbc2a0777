/*
 * Chat balloon for a file transfer whose part points to a vCard file. Binding stores the holder
 * and binds the balloon root view. It then sets fixed view visibilities and, when a part exists,
 * asks the vCard manager to load the file, handing the path and binding to a callback.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferInfo;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public final class ChatFileTransferBalloon extends VCardEntryAdapterBase {

    public ChatFileTransferBalloon(@Nullable MmsPart part,
                                   boolean contactAvatarsVisibility,
                                   boolean isGroupChat,
                                   @NonNull BaseChatFragment fragment2,
                                   @Nullable FileTransferInfo fileTransferInfo) {
        // The literal true and the other arguments go straight to the base adapter; this class
        // keeps no fields of its own.
        super(true, part, contactAvatarsVisibility, isGroupChat, fragment2, fileTransferInfo);
    }

    @Override
    public void setBinding(@NonNull ViewDataBinding binding) {
        // Throws ClassCastException if the binding is not a ChatMessageBinding4. The holder is stored
        // before the root view is bound.
        ChatMessageBinding4 chatBalloonBinding = (ChatMessageBinding4) binding;
        mBinding = chatBalloonBinding;
        bindView((ChatMessageBalloonView) chatBalloonBinding.getRoot());
        // With no part, only the visibility setup runs and no load is started.
        MmsPart part = this.mDelegate;
        if (part == null) {
                setupViews(chatBalloonBinding);
                return;
        }

        String filePath = part.filePath;
        setupViews(chatBalloonBinding);
        // The title view is tagged with the same path that is given to the load callback.
        chatBalloonBinding.titleText.setTag(filePath);
        // The cast throws if the provider returns an VCardLoader that is not a VCardManager.
        VCardLoader mediaService = VCardLoaderProvider.getInstance();
        ((VCardManager) mediaService).loadVCards(

                filePath, new VCardsLoadedCallback(this, filePath, chatBalloonBinding));
    }

    @UiThread
    public final void setupViews(@NonNull ChatMessageBinding4 chatBalloonBinding) {
        // Hides the right container, time and subtitle, and shows the title and avatar. setBinding
        // calls it on both the part and no-part paths.
        chatBalloonBinding.rightContainer.setVisibility(View.GONE);
        chatBalloonBinding.titleText.setVisibility(View.VISIBLE);
        chatBalloonBinding.avatar.setVisibility(View.VISIBLE);
        chatBalloonBinding.timeText.setVisibility(View.GONE);
        chatBalloonBinding.subtitleText.setVisibility(View.GONE);
    }

    @Override
    public int getViewType() {
        // The same constant view type is returned for every instance.
        return 15;
    }
}
