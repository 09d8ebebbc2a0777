/*
 * Base view holder for an MMS text part balloon. It shows the body text and, in group chats, a
 * subject, with search highlighting and link spans, plus a tap-to-preview area when the text holds
 * exactly one URL. A static factory picks one of four concrete holders by message direction and by
 * whether a subject exists. The preview progress is an int state kept in the links manager's
 * countsByKey map, under a key built from historyId and the delegate's contentId. bindView reads
 * or seeds that state, the URL and link callbacks overwrite it, and updateEntryPosition asks the
 * fragment to refresh the entry. unbind detaches the holder and its text callbacks from the links
 * manager.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.net.URL;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.links.LinksManager;
import sg.caltevia.tpg4gvoice.chats.links.objects.LinkData;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * Base implementation for file transfer balloons with an optional text, subject and link preview.
 */
public abstract class MmsTextPartBalloonBase<T extends ViewDataBinding> extends ChatMessageViewHolder2<T> implements LinkActionListener {

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the holder. onUrlAction uses it to delay the refresh.
     */
    public final Handler handler = new Handler();

    public final String subject;

    public final String text;

    public final URI uri;

    public final HistoryID historyId;

    /**
     * URLs found in the text. Tap-to-preview appears only when exactly one is present, and both
     * link callbacks react only to the first one.
     */
    @Nullable
    public final List<URL> urls;

    public final boolean previewEnabled;

    /**
     * Wall-clock milliseconds when the preview load began; onUrlAction measures elapsed time from
     * it. While it stays at the default 0, elapsed is huge, so the refresh runs at once.
     */
    public long loadStartTime;

    /**
     * Non-null only when text is non-empty. addTextCallback registers it in the links manager's
     * active listeners, and unbind removes it.
     */
    public final HistoryLoadListener textCallback;

    /**
     * Non-null only when subject is non-empty. It is created with the flag set to true, while the
     * text callback gets false, and it is registered and removed the same way.
     */
    public final HistoryLoadListener subjectCallback;

    /**
     * A null or empty subject gives ChatMessageFileItem for incoming messages or
     * FileTransferBalloonHolder for outgoing ones; those two holders receive no subject argument.
     * With a subject, incoming gives MmsPartTextIncomingItem and outgoing gives
     * FileTransferBalloon. All other arguments are passed through unchanged.
     */
    @NonNull
    public static MmsTextPartBalloonBase create(
            boolean isIncoming, @Nullable MmsPart part, boolean isFirst, boolean isGroup,
            @NonNull BaseChatFragment fragment,
            @Nullable String text, @Nullable String subject, @NonNull URI uri, @NonNull HistoryID historyId, boolean previewEnabled,
            @Nullable List<URL> urls, @Nullable FileTransferInfo info) {
        if (TextUtils.isEmpty(subject)) {
            if (isIncoming) {
                return new ChatMessageFileItem(part,
                        isFirst, isGroup, fragment, text,
                        uri, historyId, previewEnabled, urls, info);
            } else {
                return new FileTransferBalloonHolder(part,
                        isFirst, isGroup, fragment, text,
                        uri, historyId, previewEnabled, urls, info);
            }
        } else {
            if (isIncoming) {
                return new MmsPartTextIncomingItem(part,
                        isFirst, isGroup, fragment, text, subject,
                        uri, historyId, previewEnabled, urls, info);
            } else {
                return new FileTransferBalloon(part,
                        isFirst, isGroup, fragment, text, subject,
                        uri, historyId, previewEnabled, urls, info);
            }
        }
    }

    public MmsTextPartBalloonBase(boolean isIncoming, @Nullable MmsPart part, boolean isFirst, boolean isGroup,
                                    @NonNull BaseChatFragment fragment,
                                    @Nullable String text, @Nullable String subject, @NonNull URI uri,
                                    @NonNull HistoryID historyId, boolean previewEnabled,
                                    @Nullable List<URL> urls, @Nullable FileTransferInfo info) {

        super(isIncoming, part, info, isFirst, isGroup, fragment);

        this.text = text;
        this.subject = subject;
        this.uri = uri;
        this.previewEnabled = previewEnabled;
        this.urls = urls;
        this.historyId = historyId;

        // Callbacks exist only for strings that have content, so addTextCallback is never handed a
        // callback for empty text along the paths in bindView.
        this.textCallback = !TextUtils.isEmpty(text)
                ? new LinkObjectsCallback(this, false)
                : null;
        this.subjectCallback = !TextUtils.isEmpty(subject)
                ? new LinkObjectsCallback(this, true)
                : null;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Also compares the text and the subject.
     */
    @Override
    public boolean isSameContentAs(@NonNull ChatMessageViewHolder2 other) {
        // Whenever the base comparison passes, other must be a MmsTextPartBalloonBase, or the
        // cast throws ClassCastException.
        if (super.isSameContentAs(other)) {
            MmsTextPartBalloonBase<?> holder = (MmsTextPartBalloonBase<?>) other;
            // TextUtils.equals treats two nulls as equal, so two holders that both lack a subject
            // still match.
            return TextUtils.equals(this.text, holder.text) &&
                    TextUtils.equals(this.subject, holder.subject);
        }

        return false;
    }

    @Nullable
    public abstract TextView getSecondaryTextView();

    @Nullable
    public abstract TextView getPrimaryTextView();

    /**
     * Reacts to the result of a preview load. It does so only for the first URL, only while a
     * delegate exists, and only while the stored state for this entry is 2, which
     * setTapToPreviewState shows as the loading indicator.
     */
    @Override
    public void onUrlAction(@NonNull URL url, int e) {
        // Ignore all but the first URL
        if (CollectionUtils2.isEmptyCollection(urls) || !url.equals(urls.get(0))) {
            return;
        }

        // Message delegate is no longer available
        if (mDelegate == null) {
            return;
        }

        // The delegate's contentId, together with historyId, forms the links manager key under
        // which this entry's state is stored.
        String cid = mDelegate.contentId;

        // Only handle the result while the preview is still loading
        if (((LinksManagerImpl) LinksManager.getInstance()).getCount(historyId, cid) != 2) {
            return;
        }
        // Codes -1 and -2 both store state 3, which shows the download error. Code 0 stores state
        // 4. Any other code goes to throwUnsupported before the refresh step.
        switch (e) {
            case -2:
            case -1:
                putLoadState(3, cid);
                break;
            case 0:
                putLoadState(4, cid);
                break;
            default:
                UnsupportedOperations.throwUnsupported("Unknown loading error reason");
                break;
        }

        // Example: if the load began 300 ms ago, the refresh is posted with a 700 ms delay. At
        // 1,000 ms or more, updateEntryPosition runs at once. The new state is already stored
        // before either path.
        long now = System.currentTimeMillis();
        long elapsed = now - loadStartTime;

        // Keep the loading state for at least one second after the request was started
        if (elapsed < 1_000) {
            handler.postDelayed(new TaskRunnable(this), 1_000 - elapsed);
        } else {
            updateEntryPosition();
        }
    }

    /**
     * Called when link data for a URL arrives. Like onUrlAction, it ignores every URL but the
     * first and does nothing without a delegate. It stores state 0 for this entry and then
     * requests a refresh.
     */
    @Override
    public void onLinkSelected(@NonNull LinkData d) {
        // Ignore all but the first URL
        if (CollectionUtils2.isEmptyCollection(urls) || !d.url.equals(urls.get(0))) {
            return;
        }

        if (mDelegate == null) {
            return;
        }

        String cid = mDelegate.contentId;

        putLoadState(0, cid);

        updateEntryPosition();
    }

    /**
     * Undoes what bindView and addTextCallback registered: the holder as a link listener and both
     * text callbacks. It then drops the fragment and binding references, so later calls to
     * updateEntryPosition only log.
     */
    @Override
    public void unbind(boolean isTmtUi) {
        ((LinksManagerImpl) LinksManager.getInstance()).removeListener(this);

        if (textCallback != null) {
            ((LinksManagerImpl) LinksManager.getInstance()).activeListeners.remove(textCallback);
        }

        if (subjectCallback != null) {
            ((LinksManagerImpl) LinksManager.getInstance()).activeListeners.remove(subjectCallback);
        }

        mController = null;
        mBinding = null;
    }

    /**
     * Fills the balloon in this order: mask, fragment and adapter checks, the group subject, the
     * tap-to-preview block, and then the body text. The subject and body both go through
     * highlightText and have link spans added.
     */
    public void bindView(@NonNull final ChatMessageBalloonView itemView, @NonNull final ImageView previewIcon,
            @Nullable final FontTextView subjectTextView) {
        // Abort if no data is available
        if (TextUtils.isEmpty(text) && (!mIsGroup || TextUtils.isEmpty(subject))) {
            // Reached when the text is empty and either the chat is not a group or the subject is
            // empty too. A one-to-one message that has only a subject therefore binds nothing.
            return;
        }

        applyMask(itemView, mIsIncoming, isActionable(), false);

        final BaseChatFragment chatFragment = mController;

        // Checked before the adapter is read, because the adapter lives on the fragment. Both
        // failures log and leave the balloon partly bound, with only the mask applied.
        if (!CompatUtils.isFragmentAlive(chatFragment)) {
            UiLog.error(mLogTag, "bindView", "Fragment is not available.");
            return;
        }

        if (chatFragment.messageAdapter == null) {
            UiLog.error(mLogTag, "bindView", "Adapter is null.");
            return;
        }

        if (mIsGroup && !TextUtils.isEmpty(subject) && subjectTextView != null) {
            subjectTextView.setText(highlightText(subject));
            addTextCallback(subjectTextView, "SUBJECT_EXTRA", subjectCallback);
            subjectTextView.setVisibility(View.VISIBLE);
        }

        FontTextView fileTransferText = itemView.findViewById(R.id.bubble_file_transfer_text);
        ViewGroup tapToPreviewLayout = itemView.findViewById(R.id.bubble_tap_to_preview_container);
        if (mDelegate == null || urls == null || urls.size() != 1
                || ChatFileTransferUtils.shouldFetchLinksIfCacheMiss(mIsIncoming, uri)
                || ((LinksManagerImpl) LinksManager.getInstance()).isLinkCachedInMemory(urls.get(0))) {
            // Resets the minimum width that the other branch sets, so a reused view does not keep
            // the wider tap-to-preview minimum.
            fileTransferText.setMinWidth(0);
            tapToPreviewLayout.setVisibility(View.GONE);

        } else {
            ((LinksManagerImpl) LinksManager.getInstance()).addListener(this);

            String cid = mDelegate.contentId;
            int currentState = ((LinksManagerImpl) LinksManager.getInstance()).getCount(historyId, cid);
            // A stored 0 is treated as no state yet, and 1 (tap to download) is written and used
            // instead, because putLoadState returns the value it stores.
            int actualState = currentState != 0
                              ? currentState
                              : putLoadState(1, cid);

            final BaseChatFragment fragment = mController;
            if (fragment == null) {
                UiLog.error(mLogTag, "setMessageLinkTapToPreview", "ChatFragment no longer available");
            } else {
                final ImageView fileTransferIcon =
                        itemView.findViewById(R.id.bubble_tap_to_preview_icon);

                final TextView fileTransferStatus =
                        itemView.findViewById(R.id.bubble_tap_to_preview_status_text);

                // Width limits are reduced by the container's extra space on both sides
                int hiddenWidthPx = 2 * fragment.getResources().getDimensionPixelSize(
                        R.dimen.chat_message_link_container_horizontal_extra_space);

                // Example: with a 200 px minimum, a 600 px maximum and 16 px of extra space per
                // side, hiddenWidthPx is 32, so the text may range from 168 to 568 px.
                fileTransferText.setMinWidth(
                        fragment.getResources().getDimensionPixelSize(
                                R.dimen.chat_message_min_width_tap_to_preview) - hiddenWidthPx);
                fileTransferText.setMaxWidth(
                        fragment.getResources().getDimensionPixelSize(
                                R.dimen.chat_message_max_width_tap_to_preview) - hiddenWidthPx);

                tapToPreviewLayout.setVisibility(View.VISIBLE);
                setTapToPreviewState(fileTransferIcon, fileTransferStatus, actualState);
                // The listener gets the same icon and status views that setTapToPreviewState just
                // updated, so later states can be drawn into them.
                tapToPreviewLayout.setOnClickListener(new ActionClickListener4(this, fileTransferIcon, fileTransferStatus));
            }
        }

        if (!TextUtils.isEmpty(text) && mDelegate != null) {

            fileTransferText.setVisibility(View.VISIBLE);

            // The preview icon shows, with a ViewClickHandler bound to the captured fragment, only
            // while the text view reports an ellipsis. Otherwise the icon is hidden and its
            // listener is cleared.
            fileTransferText.setListener(new FontTextView.OnFontTextViewListener() {
                @Override
                public void onClick(@NonNull View textView) {

                    UiLog.debug(mLogTag, "bindView.onTextClicked", "");
                }

                @Override
                public void onEllipsisChanged(boolean hasEllipsis) {
                    if (hasEllipsis) {
                        previewIcon.setVisibility(View.VISIBLE);
                        previewIcon.setOnClickListener(new ViewClickHandler(MmsTextPartBalloonBase.this, chatFragment));
                    } else {
                        previewIcon.setVisibility(View.GONE);
                        previewIcon.setOnClickListener(null);
                    }
                }
            });

            // Only keep roughly as much text as can be shown in the visible lines
            int screenWidth = fileTransferText.getContext().getResources().getDisplayMetrics().widthPixels;
            // breakText counts how many leading characters fit in roughCharLimit pixels. Example:
            // 3 max lines on a 1080 px wide screen give 6480 px. A count of 0 or less keeps the
            // whole text, and Math.min guards the substring end.
            int roughCharLimit = 2 * fileTransferText.getMaxLines() * screenWidth;
            int reasonableLength = fileTransferText.getPaint().breakText(text, true, roughCharLimit, null);
            String textToShow = reasonableLength <= 0
                                ? text
                                : text.substring(0, Math.min(reasonableLength, text.length()));

            fileTransferText.setText(highlightText(textToShow));
            // The body is registered with a null extra id, while the subject uses SUBJECT_EXTRA,
            // so the links manager can tell the two apart for the same historyId.
            addTextCallback(fileTransferText, null, textCallback);
        } else {
            fileTransferText.setVisibility(View.GONE);
            previewIcon.setVisibility(View.GONE);
            previewIcon.setOnClickListener(null);
        }
    }

    /**
     * Returns empty text when the fragment is not alive. Returns the input unchanged (empty for
     * null) when there is no search criteria or no text. Otherwise it marks the search terms with
     * a background colour taken from the incoming or outgoing theme attribute.
     */
    @NonNull
    public final CharSequence highlightText(@Nullable CharSequence text) {
        final BaseChatFragment chatFragment = mController;

        if (!CompatUtils.isFragmentAlive(chatFragment)) {
            return "";
        } else if (TextUtils.isEmpty(chatFragment.searchCriteria)
                || TextUtils.isEmpty(text)) {
            return text == null ? "" : text;
        }

        @AttrRes final int attrId = mIsIncoming
                                    ? R.attr.messageInSearchHighlighterColor
                                    : R.attr.messageOutSearchHighlighterColor;

        @ColorInt final int backgroundColor = ContextCompat.getColor(
                chatFragment.getContext(),
                AttributeManager.INSTANCE.getResourceId(attrId));

        return SearchHighlighter.highlightSearchTerms(text, chatFragment.searchCriteria, backgroundColor);
    }

    /**
     * Must run after setText, because it spans the links in the view's current text. A null
     * callback is reported as an assertion exception and nothing else happens.
     */
    @UiThread
    public final void addTextCallback(@NonNull TextView textView, @Nullable String extraId,
            @Nullable HistoryLoadListener callback) {
        if (callback == null) {
            UiLog.logAssertException(new RuntimeException("Invalid callback! ExtraID=" + extraId));

            return;
        }

        LinksManagerImpl linksManager = (LinksManagerImpl) LinksManager.getInstance();

        // The contains check keeps one entry per callback, so binding the same holder again does
        // not add duplicates.
        if (!linksManager.activeListeners.contains(callback)) {
            linksManager.activeListeners.add(callback);
        }

        ((LinksManagerImpl) LinksManager.getInstance()).spanLinks(historyId, extraId, textView.getText(), 62);
    }

    /**
     * Hands ActionRunnable18 to the fragment's runOnUiThread. With no controller, for example
     * after unbind has cleared mController, it only logs.
     */
    public final void updateEntryPosition() {
        final BaseChatFragment chatFragment = mController;

        if (chatFragment == null) {
            UiLog.error(mLogTag, "updateEntryPosition", "ChatFragment no longer available");

            return;
        }

        chatFragment.runOnUiThread(new ActionRunnable18(this, chatFragment));
    }

    // Shows the tap-to-preview icon and status text for the given load state
    public final void setTapToPreviewState(@NonNull ImageView icon, @NonNull TextView status, int state) {
        // State 0 leaves both views as they are. State 1 shows the retry-disabled icon and the
        // tap-to-download text. State 2 hides the text but keeps its space, and starts the
        // connection indicator if it is an AnimationDrawable. State 3 shows the error text and
        // removes the icon. State 4 shows another string with the retry-disabled icon. Other
        // values go to throwUnsupported.
        switch (state) {
            case 0:
                break;
            case 1:
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(
                        AttributeManager.INSTANCE.getResourceId(R.attr.iconGeneralRetryDisabled));

                status.setVisibility(View.VISIBLE);
                status.setText(R.string.chat_message_tap_to_download);
                break;
            case 2:
                status.setVisibility(View.INVISIBLE);

                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.lottieConnectionIndicator));

                if (icon.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) icon.getDrawable()).start();
                }
                break;
            case 3:
                status.setVisibility(View.VISIBLE);
                status.setText(R.string.chat_message_download_error);

                icon.setVisibility(View.GONE);
                break;
            case 4:
                status.setVisibility(View.VISIBLE);
                status.setText(2131886672);

                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(
                        AttributeManager.INSTANCE.getResourceId(R.attr.iconGeneralRetryDisabled));
                break;
            default:
                UnsupportedOperations.throwUnsupported("Unknown TapToPreviewState");
        }
    }

    /**
     * Overwrites any earlier state in the links manager's shared map under the historyId and cid
     * key. It returns the value so callers can use it inline, as bindView does.
     */
    public final int putLoadState(int newCount, @NonNull String cid) {
        LinksManagerImpl linksManager = (LinksManagerImpl) LinksManager.getInstance();
        String key = linksManager.buildCacheKey(historyId, cid);
        linksManager.countsByKey.put(key, newCount);
        return newCount;
    }

}
