/*
 * Balloon holder for a file-transfer message part. The constructor passes its arguments to the
 * base, with false first and null in one slot. setBinding keeps the chat binding and binds the
 * root balloon together with its image view. The primary text is the binding's text view, there is
 * no secondary view, and the view type is fixed at 14.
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
 * Balloon for a file transfer message.
 */
public final class FileTransferBalloonHolder extends MmsTextPartBalloonBase {

    public FileTransferBalloonHolder(@Nullable MmsPart part,
                              boolean showStatusIcon,
                              boolean muted,
                              @NonNull BaseChatFragment fragment,
                              @Nullable String id,
                              @NonNull URI historyId,
                              @NonNull HistoryID dbId,
                              boolean isRead,
                              @Nullable List<URL> attachmentUrl,
                              @Nullable FileTransferInfo mmsParts) {
        // Passes false as the base's first argument and null in place of the base argument that
        // follows id. All other values are forwarded in order.
        super(false, part, showStatusIcon, muted, fragment, id, null,
                historyId, dbId, isRead, attachmentUrl, mmsParts);
    }

    @Override
    public void setBinding(@NonNull ViewDataBinding binding) {
        final ChatMessageBindingBase chatBinding = (ChatMessageBindingBase) binding;
        // Stored before bindView runs, because getPrimaryTextView reads mBinding.
        this.mBinding = chatBinding;

        final ChatMessageBalloonView root = (ChatMessageBalloonView) chatBinding.getRoot();
        bindView(root, chatBinding.image, null);
    }

    @Override
    @Nullable
    public TextView getPrimaryTextView() {
        // Null until setBinding has stored a binding.
        final ChatMessageBindingBase binding = (ChatMessageBindingBase) this.mBinding;
        return binding != null ? binding.text : null;
    }

    @Override
    @Nullable
    public TextView getSecondaryTextView() {
        // This balloon never has a second text view, so callers always receive null.
        return null;
    }

    @Override
    public int getViewType() {
        return 14;
    }
}
