/*
 * Renders one conversation action as a styled line of text in a chat history list. The constructor
 * reads the ConversationAction from the history entry and parses its JSON params into
 * ChatMetadata. bind switches on the action type to pick a string resource, using singleContact,
 * whether the current user is involved and whether a sender is present. It fills the resource with
 * display names, bolds those names with boldSubstring, and may put an icon span over the first
 * character. Names come from formatUriList, which shows the current user as the self string and
 * anyone else through ContactDisplayNameFormatter.
 */
package unnamed;

import com.google.gson.Gson;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ConversationAction;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.locale.LocaleManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public final class ChatMessageActionItem extends BaseMessageItem {
    /**
     * Not final because bind reads it again from the entry on each bind.
     */
    public int actionType;
    public final ConversationId conversationId;
    public Date timestamp;
    public final ChatMetadata actionParams;
    /**
     * True only when the participant list exists and has exactly one entry. It chooses between the
     * singular and plural string resources.
     */
    public final boolean singleContact;
    public final URI localUri;

    public ChatMessageActionItem(Context context, BaseChatFragment chatContext, HistoryEntry entry) {
        super(context, chatContext, entry);
        ConversationAction action = (ConversationAction) ((HistoryEntryData) entry).getData();
        localUri = chatContext.chatUri;
        conversationId = action.getConversationId();
        actionType = action.getActionType();
        timestamp = action.getHistoryTimestamp();
        String data = action.getActionParams();
        // A null or empty params string gives a default ChatMetadata instead of being passed to
        // Gson.
        actionParams = TextUtils.isEmpty(data) ? new ChatMetadata() : new Gson().fromJson(data, ChatMetadata.class);
        singleContact = actionParams.getParticipants() != null && (actionParams.getParticipants()).size() == 1;
        logTag = "ChatMessageAction";
    }

    @Override
    @MethodMarker
    public int getLayoutResId() {
        return 22;
    }

    @Override
    @MethodMarker
    public int getItemType() {
        return 12;
    }

    @Override
    @MethodMarker
    @Nullable
    public ImageView getLeftStatusIcon() {
        return null;
    }

    @Override
    @MethodMarker
    @Nullable
    public ImageView getRightStatusIcon() {
        return null;
    }

    @Override
    @MethodMarker
    @Nullable
    public TextView getTimeLabel() {
        return null;
    }

    @Override
    @Nullable
    public View getTouchTargetView(@NonNull MotionEvent event) {
        return null;
    }

    @Override
    @MethodMarker
    public Date getTimestampDate() {
        return timestamp;
    }

    @Override
    @MethodMarker
    public boolean isSimpleBubble() {
        return false;
    }

    /**
     * The color attribute depends on whether the chat is a group chat and is resolved through
     * AttributeManager before the color lookup.
     */
    @Override
    public int resolveTextColor(@NonNull Context context) {
        return ContextCompat.getColor(context, chatContext.isGroupChat() ? AttributeManager.INSTANCE.getResourceId(2130969162) : AttributeManager.INSTANCE.getResourceId(2130969161));
    }

    @Override
    public void bind(@NonNull ViewDataBinding binding, int position) {
        FontTextBinding contentBinding = (FontTextBinding) binding;

        this.binding = contentBinding;
        this.position = position;
        resetView(contentBinding.frameLayout);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Reads the action again from the stored entry rather than using the constructor's copy.
        ConversationAction conversationAction = (ConversationAction) ((HistoryEntryData) historyEntry).getData();
        actionType = conversationAction.getActionType();
        switch (actionType) {
            case 1:
                stringBuilder = new SpannableStringBuilder();
                String mentionName = getTargetNames();
                // Nesting the boldSubstring calls bolds the self name first, then the mention
                // names, each at its first occurrence.
                int resId = singleContact ? 2131887293 : 2131887292;
                String selfName = getSelfName();
                stringBuilder.append(boldSubstring(boldSubstring(chatContext.getString(resId, selfName, mentionName), selfName), mentionName));
                break;
            case 2:
                stringBuilder = new SpannableStringBuilder();
                List<String> participants = actionParams.getParticipants();
                // An empty participant list leaves the text empty.
                if (CollectionUtils2.isEmptyCollection(participants)) {
                    break;
                }
                String from = formatUriList(Collections.singletonList(UriUtils3.makeUri(actionParams.getBy())));
                String mentionListStr;
                String participant = participants.get(0);
                int mentionPlaceHolder;
                CharSequence mentionedString;
                boolean mentionsSelf;
                // Only the first participant is checked against the current user's URI.
                if (TextUtils.isEmpty(participant)) {
                    mentionsSelf = false;
                } else {
                    URI myUri = AppUtils.getMyUri();
                    mentionsSelf = URIUtils.compare(UriUtils3.parseUri(participant), myUri);
                }
                // Four cases: self is mentioned with or without a sender, or others are mentioned
                // with or without a sender. In the last two the resource is singular or plural.
                if (mentionsSelf) {
                    if (TextUtils.isEmpty(from)) {
                        mentionedString = boldSubstring(chatContext.getString(2131887328), getSelfName());
                    } else {
                        mentionedString = boldSubstring(chatContext.getString(2131887312, from), from);
                    }
                } else {
                    mentionListStr = getTargetNames();
                    if (TextUtils.isEmpty(from)) {
                        mentionPlaceHolder = singleContact ? 2131887327 : 2131887326;
                        mentionedString = boldSubstring(chatContext.getString(mentionPlaceHolder, mentionListStr), mentionListStr);
                    } else {
                        mentionPlaceHolder = singleContact ? 2131887311 : 2131887310;
                        mentionedString = boldSubstring(boldSubstring(chatContext.getString(mentionPlaceHolder, mentionListStr, from), mentionListStr), from);
                    }
                }
                stringBuilder = stringBuilder.append(mentionedString);
                break;
            case 3:
                stringBuilder = new SpannableStringBuilder();
                // The two spaces leave room at the start: appendIcon puts its image span over
                // character 0, and the second space keeps the icon apart from the text.
                stringBuilder.append("  ");
                String name = getTargetNames();
                String actionText = singleContact ? chatContext.getString(2131887303, name) : chatContext.getString(2131887302, name);
                stringBuilder.append(boldSubstring(actionText, name));
                appendIcon(stringBuilder, AttributeManager.INSTANCE.getResourceId(chatContext.isGroupChat() ? 2130969824 : 2130969823));
                break;
            case 4:
                stringBuilder = new SpannableStringBuilder();
                String selfName1 = getSelfName();
                stringBuilder.append(boldSubstring(chatContext.getString(2131887305, selfName1), selfName1));
                break;
            case 5:
                stringBuilder = new SpannableStringBuilder();
                stringBuilder.append("  ");
                String senderName = getSenderName();
                stringBuilder.append(boldSubstring(chatContext.getString(2131887309, senderName), senderName));
                appendIcon(stringBuilder, AttributeManager.INSTANCE.getResourceId(chatContext.isGroupChat() ? 2130969810 : 2130969809));
                break;
            case 6:
                stringBuilder = new SpannableStringBuilder();
                stringBuilder.append("  ");
                String senderName1 = getSenderName();
                stringBuilder.append(boldSubstring(chatContext.getString(2131887307, senderName1), senderName1));
                appendIcon(stringBuilder, AttributeManager.INSTANCE.getResourceId(chatContext.isGroupChat() ? 2130969812 : 2130969811));
                break;
            case 7:
                stringBuilder = new SpannableStringBuilder();
                stringBuilder.append("  ");
                String senderName2 = getSenderName();
                stringBuilder.append(boldSubstring(chatContext.getString(2131887306, senderName2), senderName2));
                appendIcon(stringBuilder, AttributeManager.INSTANCE.getResourceId(chatContext.isGroupChat() ? 2130969810 : 2130969809));
                break;
            case 8:
                stringBuilder = new SpannableStringBuilder();
                stringBuilder.append("  ");
                int serverChatStateResId;
                if (singleContact) {
                    Pair<String, String> names = getNamePair();
                    String selfName2 = getSelfName();
                    // The formatted target is compared with the self string; formatUri returns
                    // that string when the single target is the current user.
                    serverChatStateResId = names.second.equals(selfName2) ? 2131887280 : 2131887281;
                } else {
                    serverChatStateResId = 2131887279;
                }
                // With reverseNumbers false, appendNames puts the target names first and the
                // sender second.
                appendNames(stringBuilder, serverChatStateResId, false);
                appendIcon(stringBuilder, AttributeManager.INSTANCE.getResourceId(chatContext.isGroupChat() ? 2130969824 : 2130969823));
                break;
            case 9:
                stringBuilder = new SpannableStringBuilder();
                URI chatUri = localUri;
                GroupChatInfoWrapper chatProperties = GroupChatInfoCache.getInstance().getCachedInfo(chatUri);
                // Needs a group chat entry and cached group info. Without either it logs and shows
                // empty text.
                if (!historyEntry.isGC() || chatProperties == null) {
                    UiLog.error(logTag, "getAdminRoleAddedText", "Invalid entry " + historyEntry.getHistoryId() + " or GC info was not cached");
                    break;
                } else if (!chatProperties.getProperties().getMultipleAdminAllowed()) {
                    Pair<String, String> names1 = getNamePair();
                    String selfName3 = getSelfName();
                    boolean isSelf = names1.second.equals(selfName3);
                    String subjectNameOrYou = names1.second;
                    CharSequence placeholderWithNameOrYou = isSelf ? boldSubstring(chatContext.getString(2131887277), selfName3) : boldSubstring(chatContext.getString(2131887276, subjectNameOrYou), subjectNameOrYou);
                    stringBuilder.append(placeholderWithNameOrYou);
                } else {
                    // With reverseNumbers true, the sender comes first and the targets second.
                    appendNames(stringBuilder, singleContact ? 2131887273 : 2131887272, true);
                }
                break;
            case 10:
                stringBuilder = new SpannableStringBuilder();
                appendNames(stringBuilder, singleContact ? 2131887275 : 2131887274, true);
                break;
            case 0:
                stringBuilder = new SpannableStringBuilder();
                String serverChatState = actionParams.getTokenStatus();
                // Only "on", "off" and "none" produce text; any other status leaves it empty.
                if ("on".equals(serverChatState)) {
                    stringBuilder.append(COMLibApp.getContext().getString(2131886741));
                } else {
                    if (!"off".equals(serverChatState) && !"none".equals(serverChatState)) {
                        break;
                    }
                    stringBuilder.append(COMLibApp.getContext().getString(2131886740));
                }
                break;
            // Unknown types are reported through logAssertException and get a fallback string.
            default:
                UiLog.logAssertException(new UnsupportedOperationException("Unknown action type " + actionType));
                stringBuilder.append(chatContext.getString(2131887107));
                break;
        }
        TextView textView = contentBinding.fontTextView;
        textView.setTextColor(resolveTextColor(textView.getContext()));
        textView.setText(stringBuilder);
    }

    /**
     * Puts the sender and target names into the resource in an order chosen by reverseNumbers.
     * When the second name equals the self string, it is lowercased with the app's locale before
     * formatting, so it is bolded in lowercase. The first name is never lowercased.
     */
    public final void appendNames(@NonNull SpannableStringBuilder stringBuilder, @StringRes int strResourceId, boolean reverseNumbers) {
        Pair<String, String> names = getNamePair();
        String firstName;
        String secondName;
        if (reverseNumbers) {
            firstName = names.first;
            secondName = names.second;
        } else {
            firstName = names.second;
            secondName = names.first;
        }
        String result = getSelfName();
        if (result.equals(secondName)) {
            Locale locale = ((LocaleManagerImpl) LocaleManager.getInstance()).getLocale();
            result = secondName.toLowerCase(locale);
            secondName = result;
        }
        CharSequence text = chatContext.requireContext().getString(strResourceId, firstName, secondName);
        text = boldSubstring(text, firstName);
        text = boldSubstring(text, secondName);
        stringBuilder.append(text);
    }

    /**
     * Bolds only the first occurrence and returns the input unchanged when the substring is
     * absent. Example: "Alice added Bob" with "Bob" gives start 12 and end 15. Flag 33 is
     * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    @NonNull
    public final CharSequence boldSubstring(@NonNull CharSequence fullString, @NonNull String substring) {
        String string = fullString.toString();
        int startIndex = string.indexOf(substring);
        if (startIndex < 0) {
            return fullString;
        }
        int endIndex = substring.length() + startIndex;
        SpannableString spannable = new SpannableString(fullString);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, 33);
        return spannable;
    }

    /**
     * first is the sender name and second is the joined target names.
     */
    @NonNull
    public final Pair<String, String> getNamePair() {
        String sender = formatUriList(Collections.singletonList(UriUtils3.makeUri(actionParams.getBy())));
        String targets = formatUriList(UriUtils3.makeUriList(actionParams.getParticipants()));
        return new Pair<>(sender, targets);
    }

    @NonNull
    public final String getSenderName() {
        URI sender = UriUtils3.makeUri(actionParams.getBy());
        return formatUriList(Collections.singletonList(sender));
    }

    @NonNull
    public final String getSelfName() {
        return chatContext.getString(2131887674);
    }

    @NonNull
    public final String getTargetNames() {
        List<URI> mentions = UriUtils3.makeUriList(actionParams.getParticipants());
        return formatUriList(mentions);
    }

    /**
     * hashCode leaves out conversationId. It still agrees with equals, because equal items share
     * actionType and timestamp.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ChatMessageActionItem item = (ChatMessageActionItem) o;

        if (actionType != item.actionType) return false;
        if (!conversationId.equals(item.conversationId)) return false;
        return timestamp != null ? timestamp.equals(item.timestamp) : item.timestamp == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + actionType;
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        return result;
    }

    /**
     * Returns the self string when mentionedUri matches reference. Otherwise it resolves the URI
     * against this chat's localUri and formats it as a contact display name.
     */
    @NonNull
    public final String formatUri(@Nullable URI reference, @NonNull URI mentionedUri) {
        if (reference != null && URIUtils.compare(mentionedUri, reference)) {
            return getSelfName();
        }
        URI senderUri = resolveSenderUri(localUri, mentionedUri);
        ContactDisplayNameFormatter.DisplayNameParams params = new ContactDisplayNameFormatter.DisplayNameParams();
        params.peer = senderUri;
        return ContactDisplayNameFormatter.formatDisplayName(params).toString();
    }

    /**
     * Gives an empty string for an empty list or an all-null list, and formatUri for a single
     * entry. Otherwise it shows at most three names, joined with ", ", and puts the last one in
     * through template 2131887108. Example with 3 entries: "A", then "A, B", then the template
     * filled with "A, B" and C. With 5 entries: "A, B, C", then the template filled with that text
     * and "2", plus the plural suffix.
     */
    @NonNull
    public final String formatUriList(@NonNull List<URI> mentions) {
        int contactsCount = mentions.size();
        if (contactsCount == 0) {
            return "";
        }
        boolean invalidEntry = true;
        for (URI entry : mentions) {
            if (entry != null) {
                invalidEntry = false;
                break;
            }
        }
        if (invalidEntry) {
            return "";
        }
        if (contactsCount == 1) {
            URI self = AppUtils.getMyUri();
            return formatUri(self, mentions.get(0));
        }
        int leftoverCount = 0;
        int loopCount = contactsCount;
        if (loopCount > 3) {
            leftoverCount = loopCount - 3;
            loopCount = 3;
        }

        SpannableStringBuilder stringBuffer = new SpannableStringBuilder();
        URI self = AppUtils.getMyUri();
        int maxIndex = mentions.size() - 1;
        for (int i = 0; i < loopCount; ++i) {
            // Reached only when the list has three or fewer entries, because maxIndex is below
            // loopCount only then.
            if (i == maxIndex) {
                String oldContent = stringBuffer.toString();
                URI thisItem = mentions.get(i);
                oldContent = chatContext.getString(2131887108, oldContent, formatUri(self, thisItem));
                stringBuffer.replace(0, stringBuffer.length(), oldContent);
            } else {
                if (i > 0) {
                    stringBuffer.append(", ");
                }
                URI thisItem = mentions.get(i);
                stringBuffer.append(formatUri(self, thisItem));
            }
        }
        if (leftoverCount > 0) {
            String oldContent = stringBuffer.toString();
            String countStr = Integer.toString(leftoverCount);
            oldContent = chatContext.getString(2131887108, oldContent, countStr);
            stringBuffer.replace(0, stringBuffer.length(), oldContent);
            // Exactly one extra name takes the singular suffix resource; more take the plural one.
            if (leftoverCount == 1) {
                stringBuffer.append(" ").append(chatContext.getString(2131887308));
            } else {
                stringBuffer.append(" ").append(chatContext.getString(2131887304));
            }
        }

        return stringBuffer.toString();
    }

    /**
     * Sizes the drawable to its intrinsic bounds and sets the image span over character 0 of the
     * builder, so callers add leading spaces first. A missing drawable leaves the text as it is.
     */
    public final void appendIcon(@NonNull SpannableStringBuilder stringBuilder, @DrawableRes int resId) {
        Drawable icon = ContextCompat.getDrawable(chatContext.getContext(), resId);
        if (icon == null) {
            return;
        }
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        EmojiImageSpan span = new EmojiImageSpan(icon);
        stringBuilder.setSpan(span, 0, 1, 33);
    }
}
