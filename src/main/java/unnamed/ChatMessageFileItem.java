/*
 * Chat message item for a file transfer that reuses the MMS text-part balloon base, passing its
 * arguments through with a fixed true flag and null for one argument. setBinding expects an
 * MmsIncomingItemBinding, stores it, and binds the balloon root and image. The primary text view
 * is that binding's label, and there is no secondary text view.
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
 * Chat message item that shows a file transfer
 */
public final class ChatMessageFileItem extends MmsTextPartBalloonBase {

    // Constructor

    public ChatMessageFileItem(@Nullable MmsPart message, boolean isReceived,
                               boolean isGroupConversation, @NonNull BaseChatFragment fragment, @Nullable String body,
                               @NonNull URI uri, @NonNull HistoryID historyID, boolean isInfoVisible,
                               @Nullable List<URL> supplementaryImages, @Nullable FileTransferInfo fileTransferInfo) {
        super(true, message, isReceived, isGroupConversation, fragment, body, null, uri, historyID,
                isInfoVisible, supplementaryImages, fileTransferInfo);
    }

    //
    // MmsTextPartBalloonBase implementation
    //

    @Override
    public void setBinding(@NonNull ViewDataBinding binding) {
        // Any other binding type throws ClassCastException here.
        MmsIncomingItemBinding viewBinding = (MmsIncomingItemBinding) binding;
        // The binding is stored before bindView so that getPrimaryTextView can reach the label
        // afterward.
        mBinding = viewBinding;
        bindView((ChatMessageBalloonView) viewBinding.getRoot(), viewBinding.image, null);
    }

    @Nullable
    @Override
    public TextView getPrimaryTextView() {
        // mBinding stays null until setBinding runs, and in that case no label is returned.
        final MmsIncomingItemBinding viewBinding = (MmsIncomingItemBinding) mBinding;
        if (viewBinding != null) {
            return viewBinding.label;
        }
        return null;
    }

    @Nullable
    @Override
    public TextView getSecondaryTextView() {
        return null;
    }

    @Override
    public int getViewType() {
        return 12;
    }
}
