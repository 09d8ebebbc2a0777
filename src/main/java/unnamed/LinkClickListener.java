package unnamed;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

/**
 * Clicks on the links of a chat message's text (BaseMessageItem.onHistoryLoaded): a link opens
 * its dialog when it has one, else the URL itself, on the item's chat fragment.
 */
public final class LinkClickListener implements ChatTextCallback {
    public final BaseMessageItem<?> item;

    public LinkClickListener(BaseMessageItem<?> item) {
        this.item = item;
    }

    @Override
    public boolean onViewAction(@NonNull final View view, @NonNull final UrlSpan urlSpan) {
        final String url = urlSpan.url;
        UiLog.debug(item.logTag, "onLinkActionClick", "on link url: " + url + " link type: " + urlSpan.kind);

        final BaseChatFragment chatFragment = item.chatContext;
        // An empty URL or a fragment that is gone leaves the click unconsumed.
        if (!TextUtils.isEmpty(url) && CompatUtils.isFragmentAlive(chatFragment)) {
            // The link is opened directly only when no link dialog is shown for it.
            if (!ChatLinkifyUtils.showLinkDialog(chatFragment, urlSpan, item.historyEntry.getURI())) {
                chatFragment.clearShareActionSelection().openUrl(chatFragment.requireContext(), url);
            }
            return true;
        }
        UiLog.warn(item.logTag, "onLinkActionClick", "invalid link url");
        return false;
    }

    /**
     * Every span range is accepted for linkifying.
     */
    @Override
    public boolean filterSpan(@NonNull final Spannable text, final int start, final int end) {
        return true;
    }
}
