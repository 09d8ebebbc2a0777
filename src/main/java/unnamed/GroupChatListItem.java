package unnamed;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryChatListEntryContextData;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryEntryDraft;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.util.JavaUtils;

import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;

@SuppressWarnings("WeakerAccess")
public final class GroupChatListItem extends ChatListEntryBase
{
    /**
     * The last message of the group, or null if the latest entry is not a message
     */
    public GroupChatMessage lastMessage;
    /**
     * Reference to the group information
     */
    public GroupChatInfoWrapper groupInfo;

    /**
     * The sender's text shown before the last message.
     */
    public String senderText;

    /**
     * The group chat type
     */
    public GroupChatInfo.GroupChatType groupType;

    /**
     * The group chat state
     */
    public GroupChatInfo.GroupChatState groupState;

    /**
     * The number of participants
     */
    public int memberCount;

    /**
     * The type background resources id
     */
    public int backgroundRes;

    /**
     * The group's name, shown as the row's title
     */
    public String subtitle;

    /**
     * Constructor
     *
     * @param fragment The parent fragment.
     * @param entry    The history chat list entry.
     * @param position The list item position.
     */
    public GroupChatListItem(@NonNull ChatListBaseFragment fragment, @NonNull HistoryChatListEntry entry, int position)
    {
        super(fragment, position);
        logTag = "ChatListEntryGroup";
        groupState = GroupChatInfo.GroupChatState.GC_STATE_NONE;
        setEntry(entry);

        // Entry type 512 only loads group info and the draft. Display name, icons and sender text
        // keep the base defaults, so applyGroupInfo has to set the pin and background resources
        // itself.
        if (entry.getHistoryId().getEntryType() == 512)
        {
            processEntry(entry);
            loadDraft(entry);
            return;
        }

        // Set the display name
        text = buildText(entry);

        // Set the type icon resource id
        iconRes = HistoryEntryUtils.getChatListEntryIconResId(entry);

        AttributeManager attributeManager = AttributeManager.INSTANCE;
        // Set the pin icon resource id
        pinnedIconRes = attributeManager.getResourceId(2130970156);

        // Set the type background resources id
        backgroundRes = attributeManager.getResourceId(2130969957);

        // Set the status icon resource id
        statusIconRes = HistoryEntryUtils.getChatListEntryStatusIconResId(entry);

        // Set the "displayed" state
        displayed = HistoryEntryUtils.isChatListEntryDisplayed(entry);

        // Set the "incoming" state
        incoming = HistoryEntryUtils.isIncomingChatListEntry(entry);

        // Keep the last message of the group
        if (entry.getHistoryId().getEntryType() == 1)
        {
            // The cast assumes entries of type 1 are HistoryChatListEntryContextData holding a
            // GroupChatMessage. Any other shape throws ClassCastException.
            HistoryChatListEntryContextData contextData = (HistoryChatListEntryContextData) entry;
            lastMessage = (GroupChatMessage) contextData.getData();
        }

        // Check if the entry is a chat belonging to a chatbot
        chatbotEntry = HistoryEntryUtils.isMarkedChatbotChatListEntry(entry);

        // Capabilities are requested only when a bot URI could be resolved. A chatbot entry
        // without one keeps botUri null, and bind then shows plain sender text.
        if (chatbotEntry)
        {
            botUri = HistoryEntryUtils.getChatListBotUri(entry);
            if (botUri != null)
            {
                CapabilitiesManager.getInstance().request(botUri, null);
            }
        }

        // set the sender name
        switch (entry.getHistoryId().getEntryType())
        {
            case 1:
                GroupChatMessage groupChatMessage = (GroupChatMessage) ((HistoryChatListEntryContextData) entry).getData();
                boolean isIncomingMsg = groupChatMessage.getIncoming();
                URI from = groupChatMessage.getFrom();

                // Capabilities are requested only for incoming items with a known sender. Outgoing
                // items get a fixed label and need no lookup.
                if (isIncomingMsg && from != null)
                {
                    CapabilitiesManager.getInstance().request(from, null);
                }
                senderText = buildSenderName(from, isIncomingMsg);
                break;
            case 2:
            case 2048:
            case 16384:
                FileTransferInfo fileTransfer = (FileTransferInfo) ((HistoryChatListEntryContextData) entry).getData();
                boolean isIncomingFile = fileTransfer.isIncoming();
                URI file_from = fileTransfer.getFrom();

                if (isIncomingFile && file_from != null)
                {
                    CapabilitiesManager.getInstance().request(file_from, null);
                }
                senderText = buildSenderName(file_from, isIncomingFile);
                break;
        }

        // Populate the item with the data from the chat list entry
        processEntry(entry);
        loadDraft(entry);
    }

    @NonNull
    public final String appendColon(@NonNull String text)
    {
        // Example: "Ann" becomes "Ann: ".
        return TextUtils.concat(text, ":", " ").toString();
    }

    /**
     * Builds the "Name: " prefix shown before the last message. Outgoing items always use the
     * fixed string resource. Incoming items with a null sender, or with a sender whose formatted
     * name is empty, return "".
     */
    public final String buildSenderName(@Nullable final URI from, final boolean isIncoming)
    {
        String title = "";
        if (!isIncoming)
        {
            boolean runningDebugBuild = WmcApplication.debugMode;
            title = appendColon(COMLibApp.getContext().getString(2131887299));
        }
        else
        {
            if (from != null)
            {
                // Get the participant name
                ContactDisplayNameFormatter.DisplayNameParams parameters = new ContactDisplayNameFormatter.DisplayNameParams();
                parameters.useSuggestion = true;
                parameters.peer = from;
                CharSequence name = ContactDisplayNameFormatter.formatDisplayName(parameters);

                // An empty name gives "" rather than a lone ": ".
                title = TextUtils.isEmpty(name) ? "" : appendColon(name.toString());
            }
        }
        return title;
    }

    /**
     * Checks whether the group chat is closed.
     *
     * @return true if {@link #groupState} is closed
     */
    public boolean isGroupClosed()
    {
        return groupState == GroupChatInfo.GroupChatState.GC_STATE_CLOSED;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Exact class comparison, so only another GroupChatListItem can be equal.
        if (o == null || GroupChatListItem.class != o.getClass())
        {
            return false;
        }

        GroupChatListItem other = (GroupChatListItem) o;
        if (unreadCount != other.unreadCount)
        {
            return false;
        }
        if (displayed != other.displayed)
        {
            return false;
        }
        // Null-safe comparison: two null fields count as equal.
        if (uri != null ? !uri.equals(other.uri) : other.uri != null)
        {
            return false;
        }
        if (historyId != null ? !historyId.equals(other.historyId) : other.historyId != null)
        {
            return false;
        }
        if (key != null ? !key.equals(other.key) : other.key != null)
        {
            return false;
        }
        if (statusIconRes != other.statusIconRes)
        {
            return false;
        }
        if (groupType != other.groupType)
        {
            return false;
        }
        if (memberCount != other.memberCount)
        {
            return false;
        }
        if (subtitle != null ? !subtitle.equals(other.subtitle) : other.subtitle != null)
        {
            return false;
        }
        if (groupState != other.groupState)
        {
            return false;
        }
        // The draft is compared so that a changed draft makes the items unequal.
        return draftMessage != null ? draftMessage.equals(other.draftMessage) : other.draftMessage == null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode()
    {
        // Hashes a subset of the fields compared in equals, so equal items always hash equally.
        // Any field added here must also be compared in equals.
        return JavaUtils.hashCode(uri, unreadCount, displayed, historyId, key, groupType, groupState, memberCount);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bind(@NonNull ViewDataBinding viewDataBinding)
    {
        ChatListEntryGroupChatBinding holder = (ChatListEntryGroupChatBinding) viewDataBinding;
        // Without a fragment nothing is bound, and the views keep their previous content.
        if (fragment == null)
        {
            return;
        }

        // Unread items use one set of text style attributes, read items another. All five labels
        // switch together.
        if (unreadCount > 0)
        {
            setTextStyle(holder.titleText, 2130971596);
            setTextStyle(holder.participantCountText, 2130971599);
            setTextStyle(holder.senderLabel, 2130971455);
            setTextStyle(holder.messageText, 2130971453);
            setTextStyle(holder.dateText, 2130971460);
        }
        else
        {
            setTextStyle(holder.titleText, 2130971595);
            setTextStyle(holder.participantCountText, 2130971598);
            setTextStyle(holder.senderLabel, 2130971454);
            setTextStyle(holder.messageText, 2130971452);
            setTextStyle(holder.dateText, 2130971459);
        }

        // Apply themed status icon
        bindStatus(holder.statusIcon, holder.dateText);

        // Apply themed avatar style
        applyAvatarStyle(holder.avatarLayout);

        if (fragment != null)
        {
            boolean previouslySelected = holder.avatar.hasAnimation;

            boolean selected = fragment.containsConversation(conversationId);

            // Set correct shape on avatar
            AvatarShape shape = AvatarShape.fromMask(2130969165);
            holder.avatar.setShape(AvatarShapes.toViewShape(shape));
            holder.avatar.setSelected(selected);

            // Only "was selected and still selected" skips the reload. Two unselected binds in a
            // row also take the else branch, so an unselected avatar is requested again on every
            // bind.
            if (previouslySelected && selected)
            {
                // selection state didn't change, only animate change if a pending animation exists
                holder.avatar.refreshAnimation(!animationPending);
                // Cleared so the pending animation plays only once.
                animationPending = false;
            }
            else
            {
                // avatar selection state changed, cancel any ongoing animation
                holder.avatar.cancelAnimation();

                // Use avatar shape and placeholder style from attributes
                ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
                builder.target = holder.avatar;
                builder.shape = shape;
                builder.placeholderStyle = EnumValues.findPlaceholderStyle(2130969165);
                builder.groupInfo = groupInfo;
                builder.setUris(CollectionUtils2.singletonArrayList(uri));
                builder.size = fragment.imageHelper.markerCache.size;
                builder.fadeIn = true;

                // A selected avatar gets the selection mask as an extra transformation on the
                // image request.
                if (fragment.containsConversation(conversationId))
                {
                    ShaderCanvasDrawer avatarMask = fragment.imageHelper.markerCache.getOrCreateMarker(shape);
                    builder.trailingItems.add(avatarMask);
                    holder.avatar.setSelected(true);
                }
                else
                {
                    holder.avatar.setSelected(false);
                }
                BackgroundTaskLauncher.launch(builder);
            }
        }

        // Set the date
        holder.dateText.setText(ChatUtils2.formatTimestamp(holder.dateText.getContext(), timestamp, false));
        applyTimeStyle(holder.timeLayout);

        // Set the icon according to time visibility
        applyTimeLayout(holder.indicatorLayout, holder.dateText);

        // Set the sender's name or draft or chatbot name
        if (!TextUtils.isEmpty(draftMessage) && unreadCount == 0)
        {
            holder.senderLabel.setText("");
            holder.senderLabel.setVisibility(View.GONE);
            holder.messageText.setText(draftMessage);
            holder.messageText.setCompoundDrawablesWithIntrinsicBounds(AttributeManager.INSTANCE.getResourceId(2130969808), 0, 0, 0);
        }
        else
        {
            // An empty display name clears both labels and the message icon.
            if (!TextUtils.isEmpty(text))
            {
                if (chatbotEntry)
                {
                    String _displayName = text;
                    // serviceId starts empty, so the check below always passes and the ID always
                    // comes from botUri.
                    String serviceId = "";

                    resolveChatbot:
                    {
                        if (TextUtils.isEmpty(serviceId))
                        {
                            // Without a bot URI the chatbot lookup is skipped and the plain sender
                            // text is shown.
                            if (botUri != null)
                            {
                                serviceId = ChatbotsConverter.INSTANCE.uriToServiceId(botUri);
                            }
                            else
                            {
                                bindSenderText(holder, _displayName);
                                break resolveChatbot;
                            }
                        }

                        Chatbot chatbot = ChatbotUtils.getChatbotById(serviceId);

                        // Status 0: the chatbot information is still pending, so request it
                        if (chatbot.getInformationStatus() == 0)
                        {
                            // The username label is shown at once. ChatbotAvatarCallback receives
                            // the result of the load requested below.
                            bindChatbotPending(holder, _displayName, serviceId);
                            ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotInfoProvider.getChatbotInformation(serviceId, new ChatbotAvatarCallback(this, holder, _displayName));
                        }
                        else
                        {
                            // The chatbot information is already loaded, so its label is used
                            // directly.
                            bindChatbotResult(holder, _displayName, chatbot);
                        }
                    }
                }
                else
                {
                    bindSenderText(holder, text);
                }
            }
            else
            {
                holder.senderLabel.setText("");
                holder.senderLabel.setVisibility(View.GONE);
                holder.messageText.setText("");
                holder.messageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        // Check if the group chat is pinned
        boolean isGroupChatPinned = PinnedHistoryTracker.INSTANCE.isConversationPinned(conversationId);

        // Set the group chat sub-title according to its type
        if (groupType == GroupChatInfo.GroupChatType.GC_TYPE_RCS)
        {
            // RCS groups show the mute icon, but never for a closed group, and they hide the type
            // background.
            holder.titleText.setText(formatText(subtitle, 1));
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(isGroupChatPinned ? pinnedIconRes : 0, 0, 0, 0);

            // Show the muted icon if exists
            holder.mutedIcon.setVisibility(!isGroupClosed() && ChatMuteManager.getInstance().isChatMuted(uri) ? View.VISIBLE : View.GONE);

            // Set the number of participants
            holder.participantCountText.setText(fragment.getResources().getString(2131887314, memberCount));
            holder.typeBackground.setVisibility(View.GONE);
        }
        else if (groupType == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST)
        {
            // Broadcast lists are the only type that shows the type background.
            holder.titleText.setText(formatText(subtitle, 1));
            holder.titleText.setVisibility(View.VISIBLE);
            holder.typeBackground.setVisibility(View.VISIBLE);
            holder.typeBackground.setBackgroundResource(backgroundRes);
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(isGroupChatPinned ? pinnedIconRes : 0, 0, 0, 0);
            // No mute icon should be shown
            holder.mutedIcon.setVisibility(View.GONE);
            // Set the number of participants
            holder.participantCountText.setText(fragment.getResources().getString(2131887314, memberCount));
        }
        else if (groupType == GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS)
        {
            // MMS groups follow the same rules as RCS groups.
            holder.titleText.setText(formatText(subtitle, 1));
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(isGroupChatPinned ? pinnedIconRes : 0, 0, 0, 0);

            // Show the muted icon if exists
            holder.mutedIcon.setVisibility(!isGroupClosed() && ChatMuteManager.getInstance().isChatMuted(uri) ? View.VISIBLE : View.GONE);

            // Set the number of participants
            holder.participantCountText.setText(fragment.getResources().getString(2131887314, memberCount));
            holder.typeBackground.setVisibility(View.GONE);
        }
        else
        {
            // Unknown types hide the title, mute icon and background. participantCountText is not
            // set in this branch.
            UiLog.warn(logTag, "onBindViewHolder", "Unsupported group type");
            holder.titleText.setVisibility(View.GONE);
            holder.mutedIcon.setVisibility(View.GONE);
            holder.typeBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Update this list item with the latest information of the group
     *
     * @param groupChatInfo The group chat info
     */
    public void updateFromGroupInfo(GroupChatInfo groupChatInfo)
    {
        // The raw info goes through GroupChatInfoCache.buildInfo to get the wrapper that
        // applyGroupInfo expects.
        GroupChatInfoWrapper wrapped = GroupChatInfoCache.getInstance().buildInfo(groupChatInfo);
        applyGroupInfo(wrapped);
    }

    /**
     * Processes the specified {@code entry}: this will cast the underlying group chat info to the
     * correct type and will then invoke other appropriate methods.
     *
     * @param entry The chat list entry.
     */
    public final void processEntry(@NonNull HistoryChatListEntry entry)
    {
        // The wrapper check comes first. An entry that matches both uses its pre-built group info
        // instead of rebuilding it through the cache.
        if (entry instanceof HistoryChatListEntryWrapper)
        {
            switch (entry.getHistoryId().getEntryType())
            {
                case 1:
                    // The cast assumes the wrapper carries a GroupChatInfoWrapper for every listed
                    // type.
                    applyGroupInfo((GroupChatInfoWrapper) ((HistoryChatListEntryWrapper) entry).context);
                    break;

                case 256:
                    applyGroupInfo((GroupChatInfoWrapper) ((HistoryChatListEntryWrapper) entry).context);
                    break;

                case 512:
                    applyGroupInfo((GroupChatInfoWrapper) ((HistoryChatListEntryWrapper) entry).context);
                    break;

                case 32768:
                    applyGroupInfo((GroupChatInfoWrapper) ((HistoryChatListEntryWrapper) entry).context);
                    break;

                case 2048:
                case 2:
                    applyGroupInfo((GroupChatInfoWrapper) ((HistoryChatListEntryWrapper) entry).context);
                    break;

                case 16384:
                    applyGroupInfo((GroupChatInfoWrapper) ((HistoryChatListEntryWrapper) entry).context);
                    break;

                case 1048576:
                    applyGroupInfo((GroupChatInfoWrapper) ((HistoryChatListEntryWrapper) entry).context);
                    break;
            }
        }
        else if (entry instanceof HistoryChatListEntryContextData)
        {
            switch (entry.getHistoryId().getEntryType())
            {
                case 1:
                    // For context-data entries the group info is the entry context, not its data.
                    updateFromGroupInfo((GroupChatInfo) ((HistoryChatListEntryContextData) entry).getContext());
                    break;

                case 256:
                    updateFromGroupInfo((GroupChatInfo) ((HistoryChatListEntryContextData) entry).getContext());
                    break;

                case 512:
                    updateFromGroupInfo((GroupChatInfo) ((HistoryChatListEntryContextData) entry).getContext());
                    break;

                case 32768:
                    updateFromGroupInfo((GroupChatInfo) ((HistoryChatListEntryContextData) entry).getContext());
                    return;

                case 2048:
                case 2:
                    updateFromGroupInfo((GroupChatInfo) ((HistoryChatListEntryContextData) entry).getContext());
                    break;

                case 16384:
                    updateFromGroupInfo((GroupChatInfo) ((HistoryChatListEntryContextData) entry).getContext());
                    break;

                case 1048576:
                    updateFromGroupInfo((GroupChatInfo) ((HistoryChatListEntryContextData) entry).getContext());
                    return;
            }
        }
        else
        {
            // Anything else leaves the group fields untouched.
            UiLog.warn(logTag, "processHistoryEntry", "entry can't be cast to HistoryChatListEntryContextData!");
        }
    }

    /**
     * Loads the draft in the passed {@code entry} into {@link #draftMessage} formatted.
     *
     * @param entry The {@link HistoryChatListEntry} containing the draft information.
     */
    public final void loadDraft(HistoryChatListEntry entry)
    {
        // A draft message on the entry itself takes precedence over the draft stored in the entry
        // data.
        if (!TextUtils.isEmpty(entry.getDraftMessage()))
        {
            draftMessage = DraftUtils.getDraftMessage(entry.getDraftMediaType(), entry.getDraftMessage());
            return;
        }

        final int historyType = entry.getHistoryId().getEntryType();
        if (historyType != 32768)
        {
            // Entry types other than 32768 are formatted from the entry's draft fields, which may
            // be empty here.
            draftMessage = DraftUtils.getDraftMessage(entry.getDraftMediaType(), entry.getDraftMessage());
            return;
        }

        HistoryChatListEntryContextData draftEntry;
        draftEntry = (HistoryChatListEntryContextData) entry;
        // The cast assumes type 32768 entries carry a HistoryEntryDraft as data.
        HistoryEntryDraft historyDraft = (HistoryEntryDraft) draftEntry.getData();
        draftMessage = DraftUtils.getDraftMessage(historyDraft.getContentType(), historyDraft.getContent());
    }

    /**
     * Like loadDraft, but for entries without a top-level draft field. Types other than 32768 get
     * an empty draft.
     */
    public final void loadDraftForEntry(HistoryEntry entry)
    {
        final int historyType = entry.getHistoryId().getEntryType();
        if (historyType != 32768)
        {
            draftMessage = "";
            return;
        }

        HistoryEntryData draftEntry = (HistoryEntryData) entry;
        HistoryEntryDraft historyDraft = (HistoryEntryDraft) draftEntry.getData();
        draftMessage = DraftUtils.getDraftMessage(historyDraft.getContentType(), historyDraft.getContent());
    }

    /**
     * Load the group information
     *
     * @param list_entry The history entry with a valid group information
     */
    public final void loadGroupInfo(@NonNull HistoryEntry list_entry)
    {
        // Types other than 512 take group info from the cache by URI. A cache miss leaves the
        // group fields unchanged.
        if (list_entry.getHistoryId().getEntryType() != 512)
        {
            GroupChatInfoWrapper wrapped = GroupChatInfoCache.getInstance().getCachedInfo(list_entry.getURI());
            if (wrapped != null)
            {
                applyGroupInfo(wrapped);
            }
        }
        else
        {
            // For type 512 the entry data is the GroupChatInfo itself.
            updateFromGroupInfo((GroupChatInfo) ((HistoryEntryData) list_entry).getData());
        }
    }

    /**
     * Update the item fields with the information of the group
     *
     * @param groupInfo The group information
     */
    public final void applyGroupInfo(@NonNull GroupChatInfoWrapper groupInfo)
    {
        // Overwrites type, state, subtitle and member count from the given info. The next bind
        // reflects these values.
        this.groupInfo = groupInfo;
        groupType = groupInfo.type;
        groupState = groupInfo.state;

        boolean debugMode = WmcApplication.debugMode;
        subtitle = GroupChatUtils2.getDisplayName(COMLibApp.getContext(), groupInfo);

        memberCount = GroupChatUtils2.getParticipantCount(groupInfo);

        AttributeManager attributeManager = AttributeManager.INSTANCE;
        // Set the pin icon resource id
        pinnedIconRes = attributeManager.getResourceId(2130970156);

        // Set the type background resources id
        backgroundRes = attributeManager.getResourceId(2130969957);

        // Set the status icon resource id
        // if the group chat is RCS depend on its features
        switch (groupInfo.type)
        {
            // RCS groups keep the status icon only when the group features include file transfer.
            case GC_TYPE_RCS:
                if (!CapabilityUtils.hasCapability(groupInfo.getSupportedFeatures(), Capability.FILE_TRANSFER))
                {
                    statusIconRes = 0;
                }
                break;

            // These types keep the status icon chosen in the constructor.
            case GC_TYPE_GROUPMMS:
            case GC_TYPE_BROADCAST:
                break;

            // no status icon to apply by default
            default:
                statusIconRes = 0;
                break;
        }
    }

    @UiThread
    public final void bindSenderWithText(@NonNull ChatListEntryGroupChatBinding holder, @NonNull String senderText, @NonNull String text)
    {
        // Unlike bindSenderText, this adds ": " itself, so "Ann" becomes "Ann: ".
        CharSequence newListText = formatText(text, 2);
        holder.senderLabel.setText(TextUtils.concat(senderText, ":", " "));
        holder.senderLabel.setVisibility(View.VISIBLE);
        holder.messageText.setText(newListText);
        holder.messageText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    @UiThread
    public final void bindSenderText(@NonNull ChatListEntryGroupChatBinding holder, @NonNull String senderText)
    {
        // sender name/text
        if (!Objects.toString(holder.senderLabel.getText(), "").equals(this.senderText))
        {
            // only apply new sender/text if they changed from cached values, else do nothing
            holder.senderLabel.setVisibility(View.VISIBLE);
            holder.senderLabel.setText(formatText(this.senderText, 2));
        }

        // Mentions are resolved only when the last entry is a message with tagged participants.
        if (lastMessage != null)
        {
            // if it's a message, check for mentions
            List tagged = ChatUtils2.getTaggedParticipantsOrEmpty(lastMessage);
            if (!tagged.isEmpty())
            {
                // The result of replaceMentions is cast to SpannableStringBuilder, then flattened
                // to a String.
                senderText = ((SpannableStringBuilder) MentionUtils.replaceMentions(fragment.requireContext(), tagged, senderText, true)).toString();
            }
        }
        CharSequence newListText = formatText(senderText, 2);
        holder.messageText.setText(newListText);
        holder.messageText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    /**
     * The avatar's frame shows the row's selection: activated while the list holds the
     * conversation as selected.
     *
     * @param avatarLayout The frame around the avatar
     */
    public final void applyAvatarStyle(@NonNull android.widget.FrameLayout avatarLayout)
    {
        avatarLayout.setActivated(fragment != null && fragment.containsConversation(conversationId));
    }

    /**
     * The time block is shown only when the newest entry has a time.
     *
     * @param timeLayout The layout holding the status icon and the date
     */
    public final void applyTimeStyle(@NonNull android.widget.LinearLayout timeLayout)
    {
        timeLayout.setVisibility(timestamp != null ? View.VISIBLE : View.GONE);
    }

    /**
     * The indicator icons beside the time follow the date's visibility: hidden with it.
     *
     * @param indicatorLayout The layout of the indicator icons
     * @param dateText        The date label
     */
    public final void applyTimeLayout(@NonNull android.widget.LinearLayout indicatorLayout, @NonNull android.widget.TextView dateText)
    {
        indicatorLayout.setVisibility(dateText.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the label of an already known chatbot together with the message text
     *
     * @param holder     The view holder
     * @param senderText The sender text
     * @param chatbot    The chatbot
     */
    @SuppressWarnings("WeakerAccess")
    public final void bindChatbotResult(@NonNull ChatListEntryGroupChatBinding holder, @NonNull String senderText, @NonNull final Chatbot chatbot)
    {
        // Without a fragment there is no UI thread to post to, so nothing is shown.
        if (fragment == null)
        {
            return;
        }

        String chatbotName = ChatbotUtils.getChatbotLabel(chatbot);
        String messageText = ChatbotUtils.validateMessageText(senderText, null);

        // The last argument is 0 here and 1 in bindChatbotPending.
        fragment.runOnUiThread(new SenderBindTask(this, holder, chatbotName, messageText, 0));
    }

    /**
     * Shows the username label of a chatbot whose information is still pending
     *
     * @param holder     The view holder
     * @param senderText The sender text
     * @param serviceId  The service id of the chatbot
     */
    public final void bindChatbotPending(@NonNull ChatListEntryGroupChatBinding holder, @NonNull String senderText, @NonNull String serviceId)
    {
        if (fragment == null)
        {
            return;
        }

        // The information is still loading, so the label comes from the service ID alone.
        String chatbotName = ChatbotUtils.getChatbotUsernameLabel(serviceId);
        String messageText = ChatbotUtils.validateMessageText(senderText, null);
        fragment.runOnUiThread(new SenderBindTask(this, holder, chatbotName, messageText, 1));
    }

    /**
     * Constructor
     *
     * @param fragment The parent fragment.
     * @param entry    The history entry.
     * @param position The list item position.
     */
    public GroupChatListItem(@NonNull ChatListBaseFragment fragment, @NonNull HistoryEntry entry, int position)
    {
        super(fragment, position);
        logTag = "ChatListEntryGroup";
        groupState = GroupChatInfo.GroupChatState.GC_STATE_NONE;
        setEntry(entry);

        // Same early return as the list-entry constructor: only group info and the draft are
        // loaded.
        if (entry.getHistoryId().getEntryType() == 512)
        {
            loadGroupInfo(entry);
            loadDraftForEntry(entry);
            return;
        }

        // Set the display name
        text = buildText(entry);

        // Set the type icon resource id
        iconRes = HistoryEntryUtils.getEntryIconResId(entry);

        AttributeManager attributeManager = AttributeManager.INSTANCE;
        // Set the pin icon resource id
        pinnedIconRes = attributeManager.getResourceId(2130970156);

        // Set the type background resources id
        backgroundRes = attributeManager.getResourceId(2130969957);

        // Set the status icon resource id
        statusIconRes = HistoryEntryUtils.getEntryStatusIconResId(entry);

        // Set the "displayed" state
        displayed = HistoryEntryUtils.isEntryDisplayed(entry);

        // Set the "incoming" state
        incoming = HistoryEntryUtils.isIncomingEntry(entry);

        // Check if the entry is a chat belonging to a chatbot
        chatbotEntry = HistoryEntryUtils.isMarkedChatbotEntry(entry);

        if (chatbotEntry)
        {
            botUri = HistoryEntryUtils.getEntryBotUri(entry);
            if (botUri != null)
            {
                CapabilitiesManager.getInstance().request(botUri, null);
            }
        }

        // set the sender name
        switch (entry.getHistoryId().getEntryType())
        {
            case 1:
                GroupChatMessage groupChatMessage = (GroupChatMessage) ((HistoryEntryData) entry).getData();
                boolean isIncomingMsg = groupChatMessage.getIncoming();
                URI from = groupChatMessage.getFrom();

                if (isIncomingMsg && from != null)
                {
                    CapabilitiesManager.getInstance().request(from, null);
                }
                senderText = buildSenderName(from, isIncomingMsg);
                break;
            case 2:
            case 2048:
            case 16384:
                FileTransferInfo fileTransfer = (FileTransferInfo) ((HistoryEntryData) entry).getData();
                boolean isIncomingFile = fileTransfer.isIncoming();
                URI file_from = fileTransfer.getFrom();

                if (isIncomingFile && file_from != null)
                {
                    CapabilitiesManager.getInstance().request(file_from, null);
                }
                senderText = buildSenderName(file_from, isIncomingFile);
                break;
        }

        // Populate the item with the data from the history entry
        loadGroupInfo(entry);
        loadDraftForEntry(entry);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getViewType()
    {
        // The same view type for every group item.
        return 2;
    }
}
