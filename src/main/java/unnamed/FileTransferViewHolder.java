package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferInfo;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * A ViewHolder implementation for file transfers.
 *
 */
public final class FileTransferViewHolder extends VCardEntryAdapterBase {

    public FileTransferViewHolder(
            @Nullable MmsPart d,
            boolean isRevoked,
            boolean isInfoAvailable,
            @NonNull BaseChatFragment chatFragment,
            @Nullable FileTransferInfo currentFileTransferInfo) {
        super(
                false,
                d,
                isRevoked,
                isInfoAvailable,
                chatFragment,
                currentFileTransferInfo);
    }

    @Override
    public int getViewType() {
        // Must differ from the other holders' view types, or rows would be bound with the wrong
        // layout.
        return 16;
    }

    @Override
    public void setBinding(@NonNull final ViewDataBinding binding) {
        // Getting binding
        @NonNull final ChatMessageBinding4 rowBinding = (ChatMessageBinding4) binding;
        mBinding = rowBinding;
        // Updating layout params
        bindView((ChatMessageBalloonView) rowBinding.getRoot());
        // When mmsPart is null, only the default visibility is applied and no load starts.
        final MmsPart d = mDelegate;

        if (d != null) {
            // Setting file path from vCard's info directly
            final String filePath = d.filePath;

            // Setting default visibility for elements
            setDefaultVisibility(rowBinding);
            // The tag is set before the asynchronous load begins, so it already names this file
            // when the callback runs.
            rowBinding.titleText.setTag(filePath);
            // Loading vCards from file
            VCardLoader loader = VCardLoaderProvider.getInstance();
            VCardsLoadedCallback callback = new VCardsLoadedCallback(this, filePath, rowBinding);
            ((VCardManager) loader).loadVCards(filePath, callback);
        } else {
            setDefaultVisibility(rowBinding);
        }
    }

    /**
     * Sets the default visibility for all the interactive elements of the view.
     *
     * @param binding Data binding object.
     */
    @UiThread
    public final void setDefaultVisibility(@NonNull final ChatMessageBinding4 binding) {
        // Hiding right container
        binding.rightContainer.setVisibility(View.GONE);

        // Showing left container
        binding.titleText.setVisibility(View.VISIBLE);
        binding.avatar.setVisibility(View.VISIBLE);
        // Time and subtitle start hidden, and anything that shows them must run after this call.
        binding.timeText.setVisibility(View.GONE);
        binding.subtitleText.setVisibility(View.GONE);
    }
}
