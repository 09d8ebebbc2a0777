package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferInfo;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * An HTML part of an MMS message, shown in a web view (the chat_message_mms_part_html layout,
 * WebViewBinding). The part's text is the page.
 */
public final class HtmlMessageEntry extends ChatMessageViewHolder2 {

    /**
     * The HTML of the part, as MmsCache read it.
     */
    @Nullable
    public final String html;

    public HtmlMessageEntry(boolean isOutgoing, @Nullable FileTransferInfo fileTransferInfo,
                            @Nullable MmsPart part, boolean isGroup, boolean isRead,
                            @NonNull BaseChatFragment fragment, @Nullable String html) {
        // The side flag goes where the other part models take it (FileTransferEntry,
        // MmsPartLoadingViewModel): the base's first argument, which applyMask reads.
        super(isOutgoing, part, fileTransferInfo, isGroup, isRead, fragment);
        this.html = html;
    }

    @Override
    public void setBinding(@NonNull ViewDataBinding binding) {
        WebViewBinding webBinding = (WebViewBinding) binding;
        mBinding = webBinding;
        if (webBinding.getRoot() instanceof ChatMessageBalloonView) {
            applyMask((ChatMessageBalloonView) webBinding.getRoot(), mIsIncoming, isActionable(), false);
        }
        // The same call the in-app web view uses for a page held as a string.
        webBinding.webView.loadDataWithBaseURL("http://", html == null ? "" : html,
                "text/html; charset=utf-8", "UTF-8", null);
    }

    /**
     * Two sides with the same part show the same page.
     */
    @Override
    public boolean isSameContentAs(@NonNull ChatMessageViewHolder2 other) {
        return super.isSameContentAs(other) && mDelegate != null && mDelegate.equals(other.mDelegate);
    }

    @Override
    public int getViewType() {
        // An MMS part view type no other part model uses.
        return 0;
    }
}
