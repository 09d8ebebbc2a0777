/*
 * Handles taps on link spans in a message text balloon. A non-empty URL in a live chat fragment is
 * first offered to the link dialog, and it is opened directly when showLinkDialog returns false.
 */
package unnamed;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 链接点击
 */
public class LinkifyActionListener implements ChatTextCallback {
    public final MmsTextPartBalloonBase host;

    public LinkifyActionListener(MmsTextPartBalloonBase host) {
        this.host = host;
    }

    @Override
    public boolean onViewAction(@NonNull final View view, @NonNull final UrlSpan urlSpan) {

        final String url = urlSpan.url;
        final int linkType = urlSpan.kind;
        UiLog.debug(host.mLogTag, "getLinkifyAction.onLinkActionClick", "on link url: " + url + " link type: " + linkType);

        final BaseChatFragment chatFragment;

        // chatFragment is looked up only when the URL is non-empty, because && stops at the first
        // false test.
        if (!TextUtils.isEmpty(urlSpan.url)
                && CompatUtils.isFragmentAlive(chatFragment = ChatUtils2.getChatEntryFragment(host.mController, view))) {

            if (!ChatLinkifyUtils.showLinkDialog(chatFragment, urlSpan, host.uri)) {
                chatFragment.clearShareActionSelection().openUrl(chatFragment.requireContext(), url);
            }

            // A handled link returns true whether a dialog appeared or the URL was opened.
            return true;

        } else {
            UiLog.warn(host.mLogTag, "getLinkifyAction.onLinkActionClick", "invalid link url");
            return false;
        }

    }

    @Override
    public boolean filterSpan(@NonNull final Spannable text, final int start, final int end) {
        return true;
    }

}
