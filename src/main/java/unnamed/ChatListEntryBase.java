package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.Date;

import sg.caltevia.tpg4gvoice.AttributeManager;

/**
 * A row of the chat list. The subclasses fill these fields from a history entry (the conversation's
 * newest entry) and bind them into the row's views; ChatListAdapter asks each row for its view type
 * (1 single chat, 2 group chat, 3 load more) and binds it.
 */
public abstract class ChatListEntryBase {
    public String logTag = "ChatListEntry";
    /** The list that shows the row; null once the row is detached from it. */
    public ChatListBaseFragment fragment;
    public int unreadCount;

    /** The peer (or group) uri of the conversation, and its id. */
    public URI uri;
    public ConversationId conversationId;
    /** The newest entry of the conversation, its position key and its time. */
    public HistoryID historyId;
    public String key;
    public Date timestamp;

    /** The preview of the newest entry, and the draft shown instead of it when there is one. */
    public String text;
    public String draftMessage;
    /** While searching: the matched part of a message, shown instead of the preview. */
    public String snippetText;
    public boolean isConstantSnippet;

    public int iconRes;
    public int pinnedIconRes;
    public int statusIconRes;
    public boolean displayed;
    public boolean incoming;
    public boolean chatbotEntry;
    public URI botUri;

    /** The adapter's search filter at the last bind: the query whose matches are highlighted. */
    public String searchFilter;
    public boolean selected;
    /** Set when the selection changed, so the next bind animates the avatar once. */
    public boolean animationPending;
    /** The last speaker state reported for the conversation (onSpeakerStateChanged). */
    public boolean speakerOn;

    public ChatListEntryBase(@Nullable ChatListBaseFragment fragment, int unreadCount) {
        this.fragment = fragment;
        this.unreadCount = unreadCount;
    }

    public abstract int getViewType();

    public abstract void bind(@NonNull ViewDataBinding binding);

    /** Takes the conversation and the newest entry from a history entry (chat list entries too, with their unread count). */
    public void setEntry(@NonNull HistoryEntry entry) {
        uri = entry.getURI();
        conversationId = UriConversationUtils.toConversationId(uri);
        historyId = entry.getHistoryId();
        key = entry.getHistoryPosition();
        timestamp = entry.getHistoryTimestamp();
        if (entry instanceof HistoryChatListEntry) {
            unreadCount = ((HistoryChatListEntry) entry).getUnreadCount();
        }
    }

    @NonNull
    public String buildText(@NonNull HistoryChatListEntry entry) {
        String preview = HistoryEntryUtils.getChatListEntryPreview(entry);
        return preview != null ? preview : "";
    }

    @NonNull
    public String buildText(@NonNull HistoryEntry entry) {
        String preview = HistoryEntryUtils.getEntryPreview(entry);
        return preview != null ? preview : "";
    }

    /**
     * The speaker state reported for the conversation changed (true: on). The row is redrawn on
     * the UI thread while it is in a list.
     */
    public void onSpeakerStateChanged(boolean enabled) {
        speakerOn = enabled;
        final ChatListBaseFragment list = fragment;
        if (list != null) {
            list.runOnUiThread(() -> list.refreshEntryFor(uri));
        }
    }

    public boolean hasDraft() {
        return !TextUtils.isEmpty(draftMessage);
    }

    /**
     * The text for one of the row's labels: kind 1 is the title, kind 2 the message line, which
     * shows the search snippet when there is one. While the list is filtered, the matches of the
     * filter are highlighted.
     */
    @NonNull
    public CharSequence formatText(@Nullable String value, int kind) {
        String shown = value != null ? value : "";
        if (kind == 2 && !TextUtils.isEmpty(snippetText)) {
            shown = snippetText;
        }
        final ChatListBaseFragment list = fragment;
        if (list == null || list.getContext() == null || TextUtils.isEmpty(searchFilter)) {
            return shown;
        }
        int color = ContextCompat.getColor(list.requireContext(), AttributeManager.INSTANCE.getResourceId(2130969752));
        return SearchHighlighter.highlightSearchTerms(shown, searchFilter, color);
    }

    /** Applies the text appearance that the theme attribute names. */
    public void setTextStyle(@NonNull TextView view, @AttrRes int styleAttr) {
        TextViewCompat.setTextAppearance(view, AttributeManager.INSTANCE.getResourceId(styleAttr));
    }

    /** The unread count badge: shown only while the conversation has unread entries. */
    public void bindBadge(@NonNull TextView badge) {
        if (unreadCount > 0) {
            badge.setText(String.valueOf(unreadCount));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /** The icon of the newest entry's kind (message, file, call ...), hidden when it has none. */
    public void bindMediaIcon(@NonNull ImageView icon) {
        if (iconRes != 0 && !hasDraft()) {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /** Marks the row of the conversation that is open beside the list (tablets). */
    public void bindRoot(@NonNull View root) {
        final ChatListBaseFragment list = fragment;
        root.setActivated(list != null && list.isCurrentConversation(uri));
    }

    /**
     * The delivery state of an outgoing newest entry, shown before the time label; an incoming
     * entry, or one without a state, hides the icon.
     */
    public void bindStatus(@NonNull ImageView icon, @NonNull TextView timeLabel) {
        if (!incoming && statusIconRes != 0) {
            icon.setImageResource(statusIconRes);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * A click on the row: in action mode it toggles the row's selection, otherwise it opens the
     * conversation (with the search query, while searching).
     */
    /**
     * Whether the row should be redrawn when its conversation changes: only while a list still
     * shows it (a detached row has no fragment).
     */
    public boolean needsRefresh() {
        return fragment != null;
    }

    public void activate(@NonNull ChatListBaseFragment list) {
        if (uri == null) {
            return;
        }
        if (list.isActionModeActive()) {
            if (list.containsConversation(conversationId)) {
                list.removeSelectedUri(conversationId);
                selected = false;
            } else {
                list.selectedUris.add(uri);
            }
            animationPending = true;
            list.refreshEntryFor(uri);
            list.updateActionModeTitle();
            return;
        }
        String searchCriteria = list.isSearching() ? list.searchQueryText : null;
        list.openChatWithGroupCheck(uri, 0, searchCriteria, false, null, null, chatbotEntry);
    }
}
