/*
 * List item for an incoming MMS text part with a subject. The constructor forwards everything to
 * MmsTextPartBalloonBase, with true as the first argument. setBinding keeps the binding and passes
 * its root, image and subtitle views to bindView. The two text getters read views from the stored
 * binding and return null until setBinding has run.
 */
package unnamed;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.net.URL;
import java.util.List;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * Binds an incoming MMS text part that has a subject (ChatMessageMmsPartTextIncomingBinding).
 */
public final class MmsPartTextIncomingItem extends MmsTextPartBalloonBase {

    public MmsPartTextIncomingItem(@Nullable MmsPart mcsFileTransfer, boolean hasRightArrow, boolean isRead, @NonNull BaseChatFragment fragment, @Nullable String phoneNumberMc, @Nullable String cc, @NonNull URI chatHistoryUri, @NonNull HistoryID historyId, boolean enableLongClick, @Nullable List<URL> filePreviewUrl, @Nullable FileTransferInfo fileTransferInfo) {
        super(true, mcsFileTransfer, hasRightArrow, isRead, fragment, phoneNumberMc, cc, chatHistoryUri, historyId, enableLongClick, filePreviewUrl, fileTransferInfo);
    }

    @Override
    public void setBinding(@NonNull ViewDataBinding binding) {
        // Assumes the binding is a ChatMessageMmsPartTextIncomingBinding; any other type throws
        // ClassCastException.
        final ChatMessageMmsPartTextIncomingBinding balloonBinding = (ChatMessageMmsPartTextIncomingBinding) binding;
        // Stored first so the getters below can reach the views of this binding.
        mBinding = balloonBinding;
        bindView((ChatMessageBalloonView) balloonBinding.getRoot(), balloonBinding.imageView, balloonBinding.subtitleView);
    }

    @Nullable
    @Override
    public TextView getPrimaryTextView() {
        final ChatMessageMmsPartTextIncomingBinding binding = (ChatMessageMmsPartTextIncomingBinding) mBinding;
        // Null until setBinding has stored a binding.
        return binding != null ? binding.titleView : null;
    }

    @Nullable
    @Override
    public TextView getSecondaryTextView() {
        final ChatMessageMmsPartTextIncomingBinding binding = (ChatMessageMmsPartTextIncomingBinding) mBinding;
        return binding != null ? binding.subtitleView : null;
    }

    @Override
    public int getViewType() {
        // Fixed view type, the same for every instance of this item.
        return 11;
    }
}
