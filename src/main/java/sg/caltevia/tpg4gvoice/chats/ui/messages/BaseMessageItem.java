package sg.caltevia.tpg4gvoice.chats.ui.messages;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.chats.links.LinksManager;
import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.datetime.DateTimeFormatter;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

import unnamed.AcceptButtonClickListener;
import unnamed.TaskRunnable4;
import unnamed.AvatarConfig;
import unnamed.ImageKeys;
import unnamed.AvatarPlaceholderResolver;
import unnamed.AvatarShape;
import unnamed.BackgroundTaskLauncher;
import unnamed.BaseChatFragment;
import unnamed.BlackListManagerImpl;
import unnamed.ClickHandler3;
import unnamed.CallSettings;
import unnamed.CancelTransferClickListener;
import unnamed.ChatFileTransferUtils;
import unnamed.ChatMenuBuilder;
import unnamed.ActionClickListener3;
import unnamed.ChatMessageSeparatorItem;
import unnamed.ChatSettingsUtils;
import unnamed.ChatTheme;
import unnamed.ChatUtils2;
import unnamed.Chatbot;
import unnamed.ChatbotAvatarController;
import unnamed.ChatbotUtils;
import unnamed.ChatbotsConverter;
import unnamed.ClickTask;
import unnamed.CompatUtils;
import unnamed.ContactDisplayNameFormatter;
import unnamed.BroadcastParticipantsStatesCache;
import unnamed.ConversationUtils;
import unnamed.DateTimeFormatterImpl;
import unnamed.DateTimeUtils;
import unnamed.EnrichedHistoryEntry;
import unnamed.EnumValues;
import unnamed.FileSizeFormatter;
import unnamed.GroupChatInfoCache;
import unnamed.GroupChatInfoWrapper;
import unnamed.MethodMarker8;
import unnamed.HistoryLoadListener;
import unnamed.HistoryEntryUtils;
import unnamed.ImageCache2;
import unnamed.ImageRequest;
import unnamed.ImageSize;
import unnamed.UriUtils3;
import unnamed.UrlSpan;
import unnamed.MessageTypeUtils;
import sg.caltevia.tpg4gvoice.chats.ui.messages.IsTypingMessage;
import unnamed.LargeFileConfirmationRunnable;
import unnamed.LinkClickListener;
import unnamed.LinkifyUtils;
import unnamed.LinksManagerImpl;
import unnamed.MediaTypes;
import unnamed.MessageAdapter;
import unnamed.MmsUtils;
import unnamed.PermissionUtils;
import unnamed.UIHistoryEntryMessage;
import unnamed.SearchHighlighter;
import unnamed.SeekBehaviorHelper;
import unnamed.AvatarProvider;
import unnamed.SimCardUtils;
import unnamed.StoreItemsUtils;
import unnamed.TechUtils;
import unnamed.ThreadManager;
import unnamed.UIChatMessage;
import unnamed.UiLog;
import unnamed.ViewClickHandler;
import unnamed.WmcGroupChatParticipant;
import unnamed.WmcTask;

/**
 * Base class for Chat messages
 */
public abstract class BaseMessageItem<T extends ViewDataBinding> implements HistoryLoadListener {

    /**
     * Dimension resources read once in the static block. applyTopPadding uses the compact value
     * when collapsed is set and the default value otherwise.
     */
    public static final int paddingTopCompact;
    public static final int paddingTopDefault;

    /**
     * 300000 ms, five minutes. isInSameMinuteGroup and shouldShowReadTimestamp treat a gap larger
     * than this as one that needs its own timestamp label.
     */
    public static final long MESSAGE_GROUP_WINDOW_MS;
    /**
     * Also five minutes. isTimestampGapExceeded needs the sent time to be earlier than the stored
     * history time and the gap between them to exceed this value.
     */
    public static final long MAX_TIMESTAMP_SKEW_MS;
    /** The no-flags value, as the message items' own DEFAULT_FLAGS (TaskRunnable4 kind 1 reads it). */
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Set by bind and set back to null by unbind, so it is null while the item is not attached to
     * a view; subclass code reading it outside a bind must allow for that.
     */
    public T binding;

    // Cached values
    public ImageSize cachedAvatar;
    /**
     * Filled by the first isOutgoing call, which already happens in the constructor, and never
     * reset, not even by setHistoryEntry or updateHistoryEntry; the direction therefore stays that
     * of the entry given at construction.
     */
    public Boolean cachedOutgoing;
    public boolean stateFlag;

    // Fields
    public String logTag = "ChatMessage";
    /**
     * The owning fragment. It supplies overlayMode, edit mode, the selected positions, the theme
     * bindings, the senderColors cache and the message adapter.
     */
    public BaseChatFragment chatContext;
    /**
     * The entry this item shows. equals and hashCode read it, so replacing it through
     * setHistoryEntry changes the item's hash while it sits in any hash-based collection.
     */
    public HistoryEntry historyEntry;
    /**
     * The fragment's adapter, captured at construction. It also holds the show and hide
     * animations, the hiddenViews map and the pendingUpdate flag that the bind helpers read; the
     * null checks in the is*Hidden/Visible helpers let them answer false without it.
     */
    public MessageAdapter animationHelper;
    // Search fields
    public String highlightText;
    /**
     * Colour of the search-term spans added by applyHighlight. The constructor resolves it once,
     * from one of two theme attributes chosen by direction.
     */
    @ColorInt
    public int highlightColor;
    /**
     * Set by setCompactMode. It selects the compact top padding and makes shouldHideSender true,
     * which hides the sender avatar, the sender name and the bot labels.
     */
    public boolean collapsed;
    /**
     * Set by setFirstInGroup. Only a first item picks the "first" balloon masks and borders, and
     * only a first item that is not collapsed can show the sender.
     */
    public boolean firstInGroup;
    /**
     * Starts at -1; hideProgress sets it to 0.
     */
    public int pendingIndex;
    /**
     * Adapter position, -1 while unbound. bind sets it; shouldShowReadTimestamp and
     * shouldShowTimestampGap read the neighbour at position + 1, and the mask helpers ask the
     * fragment whether it is selected.
     */
    public int position;

    static {
        // These resources are read through COMLibApp's context when the class is first loaded, so
        // that context must exist before any message item class is touched.
        paddingTopCompact = COMLibApp.getContext().getResources().getDimensionPixelSize(2131165453);
        paddingTopDefault = COMLibApp.getContext().getResources().getDimensionPixelSize(2131165452);
        MESSAGE_GROUP_WINDOW_MS = 300000L;
        MAX_TIMESTAMP_SKEW_MS = 300000L;
    }

    public BaseMessageItem(@NonNull Context context,
                           @NonNull BaseChatFragment chatFragment,
                           @NonNull HistoryEntry historyEntry) {
        this.chatContext = chatFragment;
        this.historyEntry = historyEntry;
        this.animationHelper = chatFragment.messageAdapter;
        // The search text is copied once; a later change of the fragment's searchCriteria is not
        // seen by this item until a new item is built.
        this.highlightText = chatFragment.searchCriteria;
        // isOutgoing already runs here and fills cachedOutgoing, which is why historyEntry must be
        // assigned before this line; the highlight colour therefore follows the entry's direction.
        this.highlightColor = ContextCompat.getColor(context,
                AttributeManager.INSTANCE.getResourceId(isOutgoing() ? 2130969104 : 2130969105));
        // False by default
        this.collapsed = false;
        this.firstInGroup = false;
        // -1 means that no index is pending and that no position is bound yet.
        this.pendingIndex = -1;
        this.position = -1;
    }

    /**
     * True only when all three dates are non-null, AppUtils.millisBetween of historyTimestamp and
     * timestamp exceeds five minutes, and date falls in the same whole epoch minute as
     * historyTimestamp; any null input gives false. Example: with sent and stored times ten
     * minutes apart, a date of 12:00:50 against a stored 12:00:10 gives true, and 12:01:05 gives
     * false.
     */
    public static boolean isInSameMinuteGroup(@Nullable Date date,
                                              @Nullable Date timestamp,
                                              @Nullable Date historyTimestamp) {
        boolean result = false;

        if (timestamp != null && historyTimestamp != null && date != null
                && AppUtils.millisBetween(historyTimestamp, timestamp) > MESSAGE_GROUP_WINDOW_MS) {

            // Dividing both dates to whole epoch minutes compares calendar minutes, not a
            // sixty-second span: 12:00:59 and 12:01:00 differ even though they are one second
            // apart.
            final long historyMinute = TimeUnit.MILLISECONDS.toMinutes(historyTimestamp.getTime());
            final long currentMinute = TimeUnit.MILLISECONDS.toMinutes(date.getTime());
            result = currentMinute == historyMinute;
        }
        return result;
    }

    /**
     * Unlike the other timestamp formatters, this one always passes true as the third argument
     * instead of an incoming flag read from the entry.
     */
    @NonNull
    @UiThread
    public final String formatChatbotTimestamp(@NonNull ChatbotMessage chatbotMessage) {
        return ChatMessageTheme.INSTANCE.formatEventDate(chatbotMessage.getTimestamp(),
                chatbotMessage.getHistoryTimestamp(), true);
    }

    /**
     * Incoming transfers always show the formatted file size. Outgoing ones show it only while
     * pending accept, pending resume or failed; every other state shows the progress wheel and
     * reject button through showFileTransferPending. An unknown state is logged as an assertion
     * and then handled like an in-progress one.
     */
    public void bindFileTransferStatus(@NonNull TextView outgoingFileTransferLabel,
                                       @NonNull FileTransferInfo fileTransferInfo,
                                       @NonNull View progressWheel,
                                       @NonNull View rejectFTBtn) {
        boolean showFileSize;
        if (fileTransferInfo.isIncoming()) {
            showFileSize = true;
        } else {
            switch (fileTransferInfo.getState()) {
                case FT_STATE_PENDING_ACCEPT:
                case FT_STATE_PENDING_RESUME:
                case FT_STATE_FAILED:
                    showFileSize = true;
                    break;

                case FT_STATE_CANCELLED_LOCALLY:
                case FT_STATE_CANCELLED_REMOTELY:
                case FT_STATE_IDLE:
                case FT_STATE_PRE_PROCESSING:
                case FT_STATE_TRANSFER_QUEUE:
                case FT_STATE_CONNECTING:
                case FT_STATE_TRANSFERRING:
                case FT_STATE_SENDING:
                case FT_STATE_TRANSFERRED:
                case FT_STATE_POST_PROCESSING:
                case FT_STATE_EXPIRED:
                    showFileSize = false;
                    break;

                default:
                    UiLog.logAssertException(new IllegalArgumentException("Unsupported ft state: " + fileTransferInfo.getState()));
                    showFileSize = false;
                    break;
            }
        }
        if (showFileSize) {
            final Context context = outgoingFileTransferLabel.getContext();
            // The formatted size is passed as the single argument of a string resource; the wheel
            // and the reject button are hidden so a recycled view keeps neither.
            outgoingFileTransferLabel.setText(context.getString(2131886669,
                    FileSizeFormatter.formatFileSize(context, fileTransferInfo.getFileSize())));
            outgoingFileTransferLabel.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);
            rejectFTBtn.setVisibility(View.GONE);
        } else {
            showFileTransferPending(outgoingFileTransferLabel, progressWheel, rejectFTBtn);
        }
    }

    /**
     * Same arguments as formatFileTimestamp, so both return the same text for the same transfer.
     */
    @NonNull
    @UiThread
    public String formatFileTransferTimestamp(@NonNull FileTransferInfo fileTransferInfo) {
        return ChatMessageTheme.INSTANCE.formatEventDate(fileTransferInfo.getTimestamp(),
                fileTransferInfo.getHistoryTimestamp(), fileTransferInfo.isIncoming());
    }

    /**
     * Shows when the message was sent, but only when the sent and stored times diverge
     * (isMessageGapExceeded) and the next item does not already repeat that minute
     * (shouldShowTimestampGap). A null timestamp hides the label and logs, because
     * formatRelativeTime and the gap checks both need it.
     */
    @UiThread
    public void bindMessageIncomingStatus(@NonNull ChatMessage chatMessage,
                                          @NonNull TextView timestampLabel) {
        if (chatMessage.getTimestamp() == null) {
            UiLog.error(logTag, "setMessageIncomingStatus", "null timestamp, impossible to set sent status");
            timestampLabel.setVisibility(View.GONE);
            return;
        }

        checkGroupChat();

        if (isMessageGapExceeded(chatMessage) && shouldShowTimestampGap()) {
            // The colour is re-resolved on each bind from the fragment's overlayMode as it is at
            // that moment, so a recycled label never keeps another mode's colour.
            timestampLabel.setTextColor(resolveTextColor(timestampLabel.getContext()));
            timestampLabel.setText(formatRelativeTime(chatMessage.getTimestamp()));
            timestampLabel.setVisibility(View.VISIBLE);
        } else {
            timestampLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the module data's own incoming flag, so the theme formatter can treat sent and
     * received calls differently.
     */
    @UiThread
    public final String formatEnrichedCallingTimestamp(@NonNull EnrichedCallingModuleData data) {
        return ChatMessageTheme.INSTANCE.formatEventDate(data.getTimestamp(), data.getHistoryTimestamp(),
                data.isIncoming());
    }

    /**
     * The same flow as bindMessageIncomingStatus, for transfers. isFileGapExceeded never reports a
     * gap for XMS transfers, so their label always stays hidden.
     */
    @UiThread
    public void bindFileIncomingStatus(@NonNull FileTransferInfo fileTransferInfo,
                                       @NonNull TextView incomingFileTransferLabel) {
        if (fileTransferInfo.getTimestamp() == null) {
            UiLog.error(logTag, "setMessageIncomingStatus", "null timestamp, impossible to set sent status");
            incomingFileTransferLabel.setVisibility(View.GONE);
            return;
        }

        checkGroupChat();

        if (isFileGapExceeded(fileTransferInfo) && shouldShowTimestampGap()) {
            incomingFileTransferLabel.setTextColor(resolveTextColor(incomingFileTransferLabel.getContext()));
            incomingFileTransferLabel.setText(formatRelativeTime(fileTransferInfo.getTimestamp()));
            incomingFileTransferLabel.setVisibility(View.VISIBLE);
        } else {
            incomingFileTransferLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Shows when the peer displayed the message, using the state timestamp. Every path that does
     * not show the label hides it, so a recycled view never keeps an older read time.
     */
    @UiThread
    public void bindMessageReadStatus(@NonNull ChatMessage chatMessage,
                                      @NonNull TextView statusLabel) {
        // Read status only when displayed and the peer is not a messaging URI
        if (chatMessage.getState() == ChatMessage.State.STATE_DISPLAYED
                && !UriUtils3.isMessagingUri(chatMessage.getPeer())) {

            checkGroupChat();

            // shouldShowReadTimestamp needs the displayed time to be more than five minutes after
            // the sent time, and the next item must not cover the same minute.
            if (shouldShowReadTimestamp(chatMessage.getStateTimestamp(), chatMessage.getTimestamp())) {
                statusLabel.setTextColor(resolveTextColor(statusLabel.getContext()));
                statusLabel.setText(formatRelativeTime(chatMessage.getStateTimestamp()));
                statusLabel.setVisibility(View.VISIBLE);
            } else {
                statusLabel.setVisibility(View.GONE);
            }
            return;
        }
        statusLabel.setVisibility(View.GONE);
    }

    /**
     * The read-time counterpart for transfers. It uses the disposition state and its timestamp,
     * and XMS transfers are excluded like in isFileGapExceeded.
     */
    @UiThread
    public void bindFileReadStatus(@NonNull FileTransferInfo fileTransferInfo, @NonNull TextView timestampLabel) {
        checkGroupChat();

        // Show read status if "Displayed" and "FT technology is not XMS"
        if (fileTransferInfo.getDispositionState() == FileTransferInfo.DispositionState.DISPOSITION_STATE_DISPLAYED
                && fileTransferInfo.getTech() != FileTransferInfo.Tech.FT_TECH_XMS) {

            if (shouldShowReadTimestamp(fileTransferInfo.getDispositionStateTimestamp(), fileTransferInfo.getTimestamp())) {
                timestampLabel.setTextColor(resolveTextColor(timestampLabel.getContext()));
                timestampLabel.setText(formatRelativeTime(fileTransferInfo.getDispositionStateTimestamp()));
                timestampLabel.setVisibility(View.VISIBLE);
            } else {
                timestampLabel.setVisibility(View.GONE);
            }
            return;
        }
        timestampLabel.setVisibility(View.GONE);
    }

    /**
     * setPadding is called only when the top padding differs. Left, right and bottom padding are
     * passed back unchanged, so only the top edge is ever altered.
     */
    @UiThread
    public void applyTopPadding(@NonNull View view) {
        final int paddingTop = collapsed ? paddingTopCompact : paddingTopDefault;
        if (view.getPaddingTop() != paddingTop) {
            view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Picks one of two colour attributes by the fragment's overlayMode and resolves it through
     * AttributeManager to a colour; all timestamp, status and bot labels share it.
     */
    public int resolveTextColor(@NonNull Context context) {
        return ContextCompat.getColor(context,
                chatContext.overlayMode ? AttributeManager.INSTANCE.getResourceId(2130969162)
                        : AttributeManager.INSTANCE.getResourceId(2130969160));
    }

    /**
     * Turns off the click sound and cancels any view Animation still attached, for example one
     * started by animateView or fadeInView.
     */
    @UiThread
    public void resetView(@NonNull View target) {
        target.setSoundEffectsEnabled(false);
        target.clearAnimation();
    }

    /**
     * Outgoing transfers always show status. Incoming ones hide it once transferred, show it for
     * any state whose ordinal is at or after FT_STATE_PENDING_ACCEPT, and otherwise return
     * checkOnline. The transferred check comes first so it wins whatever that state's ordinal is;
     * reordering FileTransferInfo.State changes the result.
     */
    public boolean shouldShowStatus(@NonNull FileTransferInfo fileTransferInfo,
                                    boolean checkOnline) {
        if (!fileTransferInfo.isIncoming()) {
            return true;
        }
        if (fileTransferInfo.getState().ordinal() == FileTransferInfo.State.FT_STATE_TRANSFERRED.ordinal()) {
            return false;
        }
        if (fileTransferInfo.getState().ordinal() >= FileTransferInfo.State.FT_STATE_PENDING_ACCEPT.ordinal()) {
            return true;
        }
        return checkOnline;
    }

    /**
     * For group entries of type 1, 2 or 16384, colours the balloon by sender, then either
     * collapses the avatar and hides the name, or loads the sender's round avatar and writes the
     * sender's display name. Entries that are not group entries, and any other entry type, hide
     * both views.
     */
    @UiThread
    public void bindGroupSender(@NonNull ChatMessageBalloonView foregroundBalloonBg,
                                @NonNull ImageView avatar,
                                @NonNull FontTextView senderLabel) {
        // Group Chat Logic
        if (!historyEntry.isGC()) {
            avatar.setVisibility(View.GONE);
            senderLabel.setVisibility(View.GONE);
            return;
        }

        final URI groupChatUri;
        final URI senderUri;

        // Get sender URI according to the type
        switch (historyEntry.getHistoryId().getEntryType()) {
            case 1:
                // Each cast assumes the entry's data class matches its entry type; any other data
                // class would throw ClassCastException here.
                final GroupChatMessage groupChatMessage =
                        (GroupChatMessage) ((HistoryEntryData) historyEntry).getData();
                groupChatUri = groupChatMessage.getPeer();
                senderUri = groupChatMessage.getFrom();
                break;
            case 2:
                final FileTransferInfo fileTransferInfo =
                        (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();
                groupChatUri = fileTransferInfo.getPeer();
                senderUri = fileTransferInfo.getFrom();
                break;
            case 16384:
                final Location location = (Location) ((HistoryEntryData) historyEntry).getData();
                groupChatUri = location.getPeer();
                senderUri = location.getFrom();
                break;
            default:
                avatar.setVisibility(View.GONE);
                senderLabel.setVisibility(View.GONE);
                return;
        }

        // The colour is applied before the hide check, so collapsed and non-first items still get
        // their sender's colour.
        applyMaskForUri(foregroundBalloonBg, position, senderUri);

        if (shouldHideSender()) {
            avatar.setVisibility(View.INVISIBLE);
            // INVISIBLE together with a height of 0 keeps the avatar in the layout but takes no
            // vertical space; the visible branch puts the height back from a dimension resource.
            avatar.getLayoutParams().height = 0;
            senderLabel.setVisibility(View.GONE);
        } else {
            avatar.setVisibility(View.VISIBLE);
            final ViewGroup.LayoutParams layoutParams = avatar.getLayoutParams();
            layoutParams.height = COMLibApp.getContext().getResources().getDimensionPixelSize(2131165456);
            senderLabel.setVisibility(View.VISIBLE);

            final Context context = avatar.getContext();
            final ImageRequest.ImageRequestBuilder request = new ImageRequest.ImageRequestBuilder();
            request.target = avatar;
            request.size = AppUtils.getDimensionPair(context, 2131165543, 2131165540);

            final ImageSize avatarSize;
            // The avatar size is computed once per item and kept in cachedAvatar. If the fragment
            // is no longer alive, this request gets a null size and the cache stays empty, so a
            // later bind tries again.
            if (cachedAvatar == null) {
                if (!CompatUtils.isFragmentAlive(this.chatContext)) {
                    avatarSize = null;
                } else {
                    cachedAvatar = AppUtils.getDimensionPair(context, 2131165458, 2131165456);
                    avatarSize = cachedAvatar;
                }
            } else {
                avatarSize = cachedAvatar;
            }

            request.size = avatarSize;
            // The cache key comes from the sender URI, so every message of one sender shares one
            // cached image.
            request.key = ImageKeys.forUri(senderUri);
            request.placeholder = EnumValues.findPlaceholderStyle(2130969165);
            request.uris.add(senderUri);
            request.circleCrop = true;
            ImageCache2.ensureInitialized();
            request.showPresence = false;
            BackgroundTaskLauncher.launch(request);

            // In edit mode avatar taps get no handler, so a tap there does not compete with
            // selection; otherwise a ViewClickHandler gets this item and the sender URI.
            avatar.setOnClickListener(!chatContext.isEditMode() ? new ViewClickHandler(this, senderUri) : null);

            // Configure sender name
            if (!GroupChatUtils.isGroupChatURI(groupChatUri)) {
                senderLabel.setVisibility(View.GONE);
            } else {
                // Maps the sender to the participant URI stored in the group's cached info,
                // current members first and then former ones, so the formatted name matches that
                // entry.
                final URI senderContact = resolveSenderUri(groupChatUri, senderUri);

                final ContactDisplayNameFormatter.DisplayNameParams params =
                        new ContactDisplayNameFormatter.DisplayNameParams();
                params.peer = senderContact;
                final CharSequence displayName = ContactDisplayNameFormatter.formatDisplayName(params);

                final int color = ContextCompat.getColor(senderLabel.getContext(),
                        chatContext.overlayMode ? AttributeManager.INSTANCE.getResourceId(2130969162)
                                : AttributeManager.INSTANCE.getResourceId(2130969127));
                final SpannableString text = new SpannableString(displayName);
                // The span covers the whole name; its colour attribute follows overlayMode like
                // resolveTextColor, but the normal-mode attribute differs.
                text.setSpan(new ForegroundColorSpan(color), 0, displayName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                senderLabel.setText(text);
                senderLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Delegates to ChatUtils2.getHistoryEntryDate for the entry this item currently holds.
     */
    public Date getTimestampDate() {
        return ChatUtils2.getHistoryEntryDate(historyEntry);
    }

    /**
     * Group entries only. Unlike bindGroupSender, this colours the balloon by the entry's own URI
     * rather than by the sender of the data.
     */
    @UiThread
    public void bindSenderLabel(@NonNull ChatMessageBalloonView foregroundBalloonBg) {
        if (!historyEntry.isGC()) {
            return;
        }
        applyMaskForUri(foregroundBalloonBg, position, historyEntry.getURI());
    }

    /**
     * Swaps the size label for the progress wheel and the reject button; bindFileTransferStatus
     * calls it for every outgoing state that shows no size.
     */
    public void showFileTransferPending(TextView outgoingFileTransferLabel, View progressWheel, View rejectFTBtn) {
        outgoingFileTransferLabel.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        rejectFTBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Without showTech the icon is cleared and set GONE. With one ready SIM the generic tech
     * drawable is used; with several, the slot parsed from the peer picks the slot-1 drawable or
     * the other one, unless isFailedState(slot) holds, which the base class never reports. While
     * the adapter has pendingUpdate set, the visibility is left as it was.
     */
    @UiThread
    public final void bindStatusIcon(@NonNull ImageView leftStatusIcon,
                                     @NonNull URI peer,
                                     boolean showTech) {
        final Context context = leftStatusIcon.getContext();
        final Drawable drawable;
        if (showTech) {
            if (!SimCardUtils.hasMultipleReadySims()) {
                drawable = ContextCompat.getDrawable(context, resolveThemeDrawable(2130969892, 2130969893));
            } else {
                // Slot position in which the message was sent
                final int slot = SimCardUtils.extractSlotParameter(peer);
                // The failed check comes before the slot check, so an override of isFailedState
                // replaces the slot icon with the generic one.
                if (isFailedState(slot)) {
                    drawable = ContextCompat.getDrawable(context, resolveThemeDrawable(2130969892, 2130969893));
                } else if (slot == 1) {
                    drawable = getDrawableForTheme(context, 2130969894, 2130969895);
                } else {
                    drawable = getDrawableForTheme(context, 2130969890, 2130969891);
                }
            }
        } else {
            drawable = null;
        }
        leftStatusIcon.setImageDrawable(drawable);

        if (drawable == null) {
            leftStatusIcon.setVisibility(View.GONE);
            return;
        }
        if (!animationHelper.pendingUpdate) {
            leftStatusIcon.setVisibility(isStatusHidden() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Clears the listener along with hiding, so a GONE button left in a recycled view cannot keep
     * its old click target.
     */
    public void hideView(@NonNull View hideBtn) {
        hideBtn.setVisibility(View.GONE);
        hideBtn.setOnClickListener(null);
    }

    /**
     * Maps state values 0 to 17 to a content description and a pair of drawable attributes picked
     * by overlayMode. Unknown values log an assertion and get a null description and no icon.
     * States 12 and 14 have a description but no icon, so the view is hidden and made
     * non-clickable; group chats get their own icons for states 1, 3, 7 and 8.
     */
    @UiThread
    public void bindInstantMessageState(@NonNull WMCLottieView animView,
                                        int chunkTransferState,
                                        @Nullable URI peer,
                                        boolean isGroupChat) {
        String contentDescription;
        switch (chunkTransferState) {
            case 0:
                contentDescription = WmcApplication.instance.getString(2131886558);
                break;
            case 1:
                contentDescription = WmcApplication.instance.getString(2131886555);
                break;
            case 2:
                contentDescription = WmcApplication.instance.getString(2131886560);
                break;
            case 3:
                contentDescription = WmcApplication.instance.getString(2131886554);
                break;
            case 4:
                contentDescription = WmcApplication.instance.getString(2131886559);
                break;
            case 5:
            case 6:
                contentDescription = WmcApplication.instance.getString(2131886567);
                break;
            case 7:
            case 8:
                contentDescription = WmcApplication.instance.getString(2131886565);
                break;
            case 9:
            case 10:
                contentDescription = WmcApplication.instance.getString(2131886556);
                break;
            case 11:
                contentDescription = WmcApplication.instance.getString(2131886561);
                break;
            case 12:
                contentDescription = WmcApplication.instance.getString(2131886568);
                break;
            case 13:
                contentDescription = WmcApplication.instance.getString(2131886564);
                break;
            case 14:
                contentDescription = WmcApplication.instance.getString(2131886562);
                break;
            case 15:
                contentDescription = WmcApplication.instance.getString(2131886557);
                break;
            case 16:
                contentDescription = WmcApplication.instance.getString(2131886566);
                break;
            case 17:
                contentDescription = WmcApplication.instance.getString(2131886563);
                break;
            default:
                UiLog.logAssertException(new IllegalArgumentException("Invalid InstantMessageWrapperState=" + chunkTransferState));
                contentDescription = null;
                break;
        }

        animView.setContentDescription(contentDescription);

        int drawableRes;
        switch (chunkTransferState) {
            case 0:
            case 11:
            case 13:
                drawableRes = resolveThemeDrawable(2130969852, 2130969853);
                break;
            case 1:
                if (isGroupChat) {
                    drawableRes = resolveThemeDrawable(2130969805, 2130969806);
                    break;
                }
                drawableRes = resolveThemeDrawable(2130969803, 2130969804);
                break;
            case 2:
            case 4:
                drawableRes = resolveThemeDrawable(2130969849, 2130969850);
                break;
            case 3:
                if (isGroupChat) {
                    drawableRes = resolveThemeDrawable(2130969800, 2130969801);
                    break;
                }
                drawableRes = resolveThemeDrawable(2130969798, 2130969799);
                break;
            case 5:
            case 6:
                drawableRes = resolveThemeDrawable(2130969872, 2130969873);
                break;
            case 7:
            case 8:
                if (isGroupChat) {
                    drawableRes = resolveThemeDrawable(2130969883, 2130969884);
                    break;
                }
                drawableRes = resolveThemeDrawable(2130969881, 2130969882);
                break;
            case 9:
            case 10:
                drawableRes = resolveThemeDrawable(2130969814, 2130969815);
                break;
            // After logging, the default case falls through into 12 and 14, so any unknown state
            // ends with drawableRes 0 and the hidden branch below.
            default:
                UiLog.logAssertException(new IllegalArgumentException("Invalid InstantMessageWrapperState=" + chunkTransferState));
            case 12:
            case 14:
                drawableRes = 0;
                break;
            case 15:
                // State 15 reads one attribute whatever overlayMode is, unlike the other states
                // that choose between two.
                drawableRes = AttributeManager.INSTANCE.getResourceId(2130969087);
                break;
            case 16:
                drawableRes = resolveThemeDrawable(2130969899, 2130969900);
                break;
            case 17:
                drawableRes = resolveThemeDrawable(2130969879, 2130969880);
                break;
        }

        // A value of 0 means no icon; the view stays INVISIBLE and therefore keeps its space in
        // the row.
        if (drawableRes == 0) {
            animView.setVisibility(View.INVISIBLE);
            animView.setOnClickListener(null);
            animView.setClickable(false);
            return;
        }

        // Load the animation view
        final boolean shouldStartAnimation = animView.setAnimationResource(drawableRes);

        // Incoming, non-terminal states are tinted with the theme's primary colour outside overlay
        // mode. Every other case removes the tint, but only when one is set, so a recycled view
        // never keeps a stale tint.
        if (!chatContext.overlayMode && !isOutgoing() && !MessageTypeUtils.isTerminal(chunkTransferState)) {
            ImageViewCompat.setImageTintList(animView, chatContext.bindings.getPrimaryColorStateList());
        } else if (ImageViewCompat.getImageTintList(animView) != null) {
            ImageViewCompat.setImageTintList(animView, null);
        }

        if (shouldStartAnimation) {
            animView.playAnimation();
        }

        // Clears any view Animation still attached, for example one left by animateView.
        animView.clearAnimation();

        // Hidden only when shouldHideCallIcon holds for this state and the adapter reports that it
        // can animate this item; otherwise the icon shows and a frame animation drawable is
        // started.
        if (shouldHideCallIcon(chunkTransferState, peer) && isItemVisible()) {
            animView.setVisibility(View.INVISIBLE);
        } else {
            animView.setVisibility(View.VISIBLE);
            Drawable drawable = animView.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }

        // Check click events
        final View.OnClickListener listener = createClickListener();
        animView.setOnClickListener(listener);
        // View.setOnClickListener makes a view clickable even when the listener is null, so
        // clickable has to be turned off again explicitly.
        if (listener == null) {
            animView.setClickable(false);
        }
    }

    /**
     * Starts animation
     */
    public final void animateView(View view,
                                  boolean visible,
                                  boolean show) {
        view.setVisibility(View.VISIBLE);
        final MessageAdapter adapter = this.animationHelper;
        // hiddenViews is shared through the adapter and is locked for each write. The intended
        // final visibility is stored before the animation starts.
        synchronized (adapter.hiddenViews) {
            adapter.hiddenViews.put(view, visible);
        }
        view.startAnimation(show ? animationHelper.showAnimation : animationHelper.hideAnimation);
    }

    /**
     * Registers this item once as a link listener, then asks the links manager to span links in
     * the current text of this entry. The result arrives in onHistoryLoaded, which removes this
     * listener; unbind removes it too, so an unbound item does not stay in activeListeners.
     */
    @UiThread
    public void requestLinkObjects(@NonNull TextView messageTextView) {
        final LinksManagerImpl linksManager = (LinksManagerImpl) LinksManager.getInstance();
        if (!linksManager.activeListeners.contains(this)) {
            linksManager.activeListeners.add(this);
        }
        final HistoryID historyID = historyEntry.getHistoryId();
        final CharSequence text = messageTextView.getText();
        ((LinksManagerImpl) LinksManager.getInstance()).spanLinks(historyID, null, text, 62);
    }

    /**
     * The null-tolerant form of hideView.
     */
    public void hideIfPresent(View hideBtn) {
        if (hideBtn != null) {
            hideBtn.setVisibility(View.GONE);
            hideBtn.setOnClickListener(null);
        }
    }

    /**
     * Null-tolerant for the wheel, and always sets pendingIndex to 0, even when no wheel is
     * passed.
     */
    public void hideProgress(View progressWheel) {
        if (progressWheel != null) {
            progressWheel.setVisibility(View.GONE);
        }
        pendingIndex = 0;
    }

    /**
     * Sets the text and colour. The visibility is left alone while the adapter has pendingUpdate
     * set. The click listener comes from createClickListener, and clickable is turned off again
     * when it is null.
     */
    @UiThread
    public final void bindPlainText(@NonNull TextView textLabel,
                                    @NonNull String text) {
        textLabel.setText(text);
        textLabel.setTextColor(resolveTextColor(textLabel.getContext()));

        if (!animationHelper.pendingUpdate) {
            textLabel.setVisibility(isItemHidden() ? View.INVISIBLE : View.VISIBLE);
        }

        final View.OnClickListener listener = createClickListener();
        textLabel.setOnClickListener(listener);
        if (listener == null) {
            textLabel.setClickable(false);
        }
    }

    public void hideActionButton(@NonNull View button) {
        button.setVisibility(View.GONE);
        button.setOnClickListener(null);
    }

    public void setFirstInGroup(boolean firstInGroup) {
        this.firstInGroup = firstInGroup;
    }

    public final boolean checkGroupChat() {
        historyEntry.isGC();
        return false;
    }

    /**
     * Uses selectedColorAttr when the fragment reports this item's position as a message history
     * entry (the same check the mask helpers use for selection), and colorAttr otherwise.
     */
    public void applyThemeTextColor(@NonNull TextView view,
                                    @AttrRes int colorAttr,
                                    @AttrRes int selectedColorAttr) {
        final int colorRes = !chatContext.isMessageHistoryEntry(position)
                ? AttributeManager.INSTANCE.getResourceId(colorAttr)
                : AttributeManager.INSTANCE.getResourceId(selectedColorAttr);
        view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
    }

    /**
     * Returns the text unchanged when there is no search text or when the view text is empty;
     * otherwise SearchHighlighter spans the terms in highlightColor.
     */
    public CharSequence applyHighlight(CharSequence viewText) {
        return !TextUtils.isEmpty(highlightText) && !TextUtils.isEmpty(viewText)
                ? SearchHighlighter.highlightSearchTerms(viewText, highlightText, highlightColor)
                : viewText;
    }

    /**
     * Discards every click while the seek tracker is being dragged, never discards one when
     * touchStartTime is -1, and otherwise discards clicks less than 800 ms after it. Example:
     * start 10000, now 10500 gives a diff of 500 and a discard; now 10900 gives 900 and the click
     * is kept.
     */
    public boolean shouldDiscardClickEvent(@NonNull SeekBehaviorHelper seekHelper, long now) {
        if (seekHelper.tracking) {
            UiLog.debug(logTag, "shouldDiscardClickEvent", "DISCARD | moving tracker");
            return true;
        }
        final long lastMove = seekHelper.touchStartTime;
        if (lastMove == -1L) {
            UiLog.debug(logTag, "shouldDiscardClickEvent", "DON'T DISCARD | tracker not yet moved");
            return false;
        }
        final long diff = now - lastMove;
        UiLog.debug(logTag, "shouldDiscardClickEvent", "lastTrackerMoveDiff=" + diff);
        return diff < 800L;
    }

    /**
     * Only an item that is first in its group and not collapsed shows the sender avatar, the
     * sender name and the bot labels.
     */
    public final boolean shouldHideSender() {
        return collapsed || !firstInGroup;
    }

    /**
     * The first call stores the negation of HistoryEntryUtils.isIncomingEntry; every later call
     * returns the stored value, even after the entry is replaced.
     */
    public final boolean isOutgoing() {
        if (cachedOutgoing != null) {
            return cachedOutgoing;
        }
        return cachedOutgoing = !HistoryEntryUtils.isIncomingEntry(historyEntry);
    }

    /**
     * Whether the item is an incoming message; by default the opposite of {@link #isOutgoing()}.
     */
    public boolean isIncomingMessage() {
        return !isOutgoing();
    }

    /**
     * Same value as isOutgoing; kept as an overridable hook, since isOutgoing is final.
     */
    public boolean isOutgoingMessage() {
        return isOutgoing();
    }

    /**
     * Whether the bubble shows its tail. Items that draw a tail (the chatbot cards) say so.
     */
    public boolean hasMessageTail() {
        return false;
    }

    /**
     * False when there is no adapter. Otherwise the adapter's canRemoveItem decides, and
     * bindStatusIcon uses it to make the icon INVISIBLE.
     */
    public boolean isStatusHidden() {
        return animationHelper != null && animationHelper.canRemoveItem(this);
    }

    /**
     * False when there is no adapter; bindInstantMessageState hides the state icon only when this
     * and shouldHideCallIcon both hold.
     */
    public boolean isItemVisible() {
        return animationHelper != null && animationHelper.canAnimateItem(this);
    }

    /**
     * True only when the sent time is earlier than the stored history time and millisBetween of
     * the two exceeds five minutes. Example: sent 10:07 and stored 10:00 gives false, whatever the
     * gap.
     */
    public final boolean isTimestampGapExceeded(@NonNull Date historyTimestamp, @NonNull Date timestamp) {
        return AppUtils.millisBetween(historyTimestamp, timestamp) > MAX_TIMESTAMP_SKEW_MS
                && timestamp.compareTo(historyTimestamp) < 0;
    }

    /**
     * False when there is no adapter; bindPlainText and bindBalloonLayout turn a true answer into
     * INVISIBLE.
     */
    public boolean isItemHidden() {
        return animationHelper != null && animationHelper.canHideItem(this);
    }

    /**
     * XMS transfers never report a gap, so their incoming time label never shows.
     */
    public final boolean isFileGapExceeded(@NonNull FileTransferInfo fileTransferInfo) {
        return fileTransferInfo.getTech() != FileTransferInfo.Tech.FT_TECH_XMS
                && isTimestampGapExceeded(fileTransferInfo.getHistoryTimestamp(), fileTransferInfo.getTimestamp());
    }

    /**
     * States 1 and 2 always hide, and every state other than 1 to 4 never hides. States 3 and 4
     * show the icon only when the peer's scheme is not a messaging scheme and the entry is either
     * not a group entry or should send display notifications; for these two states the peer must
     * be non-null.
     */
    public boolean shouldHideCallIcon(int state, URI peer) {
        boolean shouldHideCallIcon = true;
        if (state != 1 && state != 2) {
            if (state != 3 && state != 4) {
                return false;
            }
            if (!UriUtils3.isMessagingSchema(URI.Schema.fromString(peer.getScheme()))
                    && (!historyEntry.isGC() || ChatSettingsUtils.shouldSendDisplayNotification(peer))) {
                shouldHideCallIcon = false;
            }
        }
        return shouldHideCallIcon;
    }

    /**
     * Only tech values 1 and 4 can report a gap; every other tech returns false before the dates
     * are read.
     */
    public final boolean isMessageGapExceeded(@NonNull ChatMessage chatMessage) {
        return (chatMessage.getTech() == 1 || chatMessage.getTech() == 4)
                && isTimestampGapExceeded(chatMessage.getHistoryTimestamp(), chatMessage.getTimestamp());
    }

    /**
     * False unless the displayed time and the sent time are more than five minutes apart. Then it
     * returns true when there is no next item, the next item has the other direction, or its type
     * is a standard one; otherwise it returns true unless isInSameMinuteGroup finds the displayed
     * time in the same minute as the next entry's stored time.
     */
    public final boolean shouldShowReadTimestamp(@NonNull Date stateTimestamp,
                                                 @NonNull Date timestamp) {
        final long millisBetween = AppUtils.millisBetween(stateTimestamp, timestamp);
        if (millisBetween > MESSAGE_GROUP_WINDOW_MS) {
            final MessageAdapter adapter = chatContext.messageAdapter;
            final BaseMessageItem next = adapter.getItem(this.position + 1);
            if (next != null && next.isOutgoing() == isOutgoing() && adapter.isNonStandardType(next.getItemType())
                    ? !isInSameMinuteGroup(stateTimestamp,
                    HistoryEntryUtils.getEntryTimestamp(next.historyEntry),
                    HistoryEntryUtils.getEntryHistoryTimestamp(next.historyEntry))
                    : true) {
                HistoryEntryUtils.isIncomingEntry(historyEntry);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false in edit mode or while history is loading. Otherwise it collects action ids for
     * the entry and returns whether any were collected; the hasActions values set along the way
     * only count through the items they add. Messages add one when a reply is allowed on a
     * terminal message; transfer types add one when terminal and either downloadable or deletable.
     */
    @UiThread
    public boolean hasFileActions() {
        final BaseChatFragment context = this.chatContext;
        HistoryEntry historyEntry = this.historyEntry;
        boolean hasActions = false;

        if (!context.isEditMode() && !context.isLoadingHistory()) {
            final boolean isBlockedSMS = !SMSPolicyHelper.getInstance().isEnabled(context.getContext());
            final int simSlot = context.getSelectedSimSlot();
            final BroadcastParticipantsStatesCache conversationInfo = context.getLifecycleHelper();
            final List<Integer> actionItems;

            if (context.isLoadingHistory()) {
                actionItems = new ArrayList<>(0);
            } else {
                if (historyEntry.getHistoryId().getEntryType() == 256) {
                    // Type 256 entries are replaced by their chatbot content entry, so the type
                    // checks below read the inner entry.
                    historyEntry = HistoryEntryUtils.getChatbotContentEntry(historyEntry);
                }
                actionItems = new ArrayList<>();

                final int entryType = historyEntry.getHistoryId().getEntryType();
                if (entryType == 1) {
                    final ChatMessage chatMessage = (ChatMessage) ((HistoryEntryData) historyEntry).getData();
                    if (!ChatbotUtils.isChatbotMediaType(chatMessage.getContenttype())) {
                        chatMessage.getContent();
                    } else {
                        hasActions = true;
                    }
                    // Chatbot media content sets hasActions, which skips the reply checks for this
                    // message.
                    if (!hasActions && MessageTypeUtils.isTerminal(MessageTypeUtils.getMessageType(chatMessage))) {
                        if (ChatMenuBuilder.canReplyToMessage(historyEntry, chatMessage, conversationInfo)) {
                            actionItems.add(Integer.valueOf(2131361892));
                        }
                        ChatMenuBuilder.prepareReply(historyEntry, conversationInfo, isBlockedSMS);
                    }
                } else if (entryType == 2 || entryType == 16384 || entryType == 131072) {
                    FileTransferInfo fileTransferInfo = null;
                    // Type 131072 data carries its transfer inside the post-call object; the other
                    // transfer types are cast directly.
                    if (entryType == 131072) {
                        fileTransferInfo = ((EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData())
                                .getFileTransfer();
                    }
                    if (fileTransferInfo == null) {
                        fileTransferInfo = (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();
                    }

                    // Only terminal transfers qualify, and a sticker in a broadcast-group entry is
                    // excluded.
                    if (MessageTypeUtils.isTerminal(MessageTypeUtils.getMessageType(fileTransferInfo))
                            && (!MediaTypes.isStickerType(fileTransferInfo.getFileType())
                            || !ChatMenuBuilder.isBroadcastGroupEntry(historyEntry))) {

                        // An incoming transfer counts as downloadable only outside closed groups,
                        // from a peer that is not blocked, and over HTTP or XMS tech.
                        if (fileTransferInfo.isIncoming()
                                && (!historyEntry.isGC() || !ChatMenuBuilder.isGroupClosed(historyEntry.getURI()))) {
                            final boolean isBlacklisted = ((BlackListManagerImpl) BlackListManager.getInstance())
                                    .isBlocked(fileTransferInfo.getPeer());
                            if (!isBlacklisted && (fileTransferInfo.getTech() == FileTransferInfo.Tech.FT_TECH_HTTP
                                    || TechUtils.isXmsTech(fileTransferInfo.getTech()))) {
                                hasActions = true;
                            }
                        }

                        if (hasActions || ChatMenuBuilder.canDeleteTransfer(historyEntry, fileTransferInfo, conversationInfo)) {
                            actionItems.add(Integer.valueOf(2131361892));
                        }

                        ChatMenuBuilder.notifyTransferUpdate(historyEntry.getHistoryId(), fileTransferInfo,
                                conversationInfo, isBlockedSMS, simSlot);
                    }
                }
            }

            hasActions = !actionItems.isEmpty();
        }

        return hasActions;
    }

    /**
     * Returns false, meaning the next item already carries the time, only when the next item has
     * the same direction, is of a non-standard type, comes from the same sender, is a message or
     * file whose own gap is exceeded, and falls in the same epoch minute as this entry. Example:
     * this 10:03:05 and next 10:03:50 gives false; next 10:04:01 gives true.
     */
    public final boolean shouldShowTimestampGap() {
        final MessageAdapter adapter = chatContext.messageAdapter;
        boolean showGap = true;
        final BaseMessageItem next = adapter.getItem(this.position + 1);
        if (next != null && next.isOutgoing() == isOutgoing() && adapter.isNonStandardType(next.getItemType())) {
            // Different senders always keep the label, even inside the same minute.
            if (!URIUtils.compare(HistoryEntryUtils.getSenderUri(historyEntry), HistoryEntryUtils.getSenderUri(next.historyEntry))) {
                return true;
            }
            final int entryType = next.historyEntry.getHistoryId().getEntryType();
            if (entryType != 1) {
                if (entryType != 2) {
                    return true;
                }
                if (!isFileGapExceeded((FileTransferInfo) ((HistoryEntryData) next.historyEntry).getData())) {
                    return true;
                }
            } else if (!isMessageGapExceeded((ChatMessage) ((HistoryEntryData) next.historyEntry).getData())) {
                return true;
            }
            if (TimeUnit.MILLISECONDS.toMinutes(HistoryEntryUtils.getEntryTimestamp(historyEntry).getTime())
                    == TimeUnit.MILLISECONDS.toMinutes(HistoryEntryUtils.getEntryTimestamp(next.historyEntry).getTime())) {
                showGap = false;
            }
        }
        return showGap;
    }

    /**
     * False when call status is disabled. A group-chat URI passes only when its cached info is
     * missing or of the broadcast type; then a flag value of 7 or a messaging-scheme URI gives
     * true.
     */
    public boolean isDisplayableGroupTarget(@NonNull URI uri,
                                            int implicitConversionFlags) {
        if (!ConversationUtils.isCallStatusEnabled()) {
            return false;
        }

        // Only broadcast lists are allowed among group chats
        if (GroupChatUtils.isGroupChatURI(uri)) {
            final GroupChatInfoWrapper wrapper = GroupChatInfoCache.getInstance().getCachedInfo(uri);
            if (wrapper != null && wrapper.type != GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) {
                return false;
            }
        }

        return implicitConversionFlags == 7 || UriUtils3.isMessagingSchema(URI.Schema.fromString(uri.getScheme()));
    }

    /**
     * The checks run in a fixed order and each one returns early, so one tap takes exactly one
     * path: the selection toggle, an ignored offline tap, the large-file confirmation, the
     * permission request, or the accept itself.
     */
    @UiThread
    public void onAcceptButtonClick(int position,
                                    @NonNull View view,
                                    @NonNull FileTransferInfo fileTransferInfo,
                                    @NonNull ProgressWheel progressWheel,
                                    @NonNull View rejectBtn) {
        // In edit mode a click toggles the selection instead
        if (chatContext.isAtTop()) {
            chatContext.toggleEntrySelection(this);
            animationHelper.safeNotifyItemChanged(position);
            return;
        }
        // While offline, taps do nothing, except for MMS files, which continue.
        if (!((ControlManagerImpl) ControlManager.getInstance()).online
                && !MediaTypes.isMmsType(fileTransferInfo.getFileType())) {
            return;
        }

        // The large-file confirmation is posted as a main-thread task with this item and the
        // transfer; this path skips the permission check below.
        if (ChatFileTransferUtils.hasSpaceForOverSize(fileTransferInfo.getFileSize())) {
            final WmcTask.Builder builder = new WmcTask.Builder(logTag.concat(".onAcceptButtonClick"));
            builder.onMainThread = true;
            builder.setRunnable(new LargeFileConfirmationRunnable(this, fileTransferInfo));
            ThreadManager.submit(builder.build());
            return;
        }

        // Without storage permission the accept is deferred. TaskRunnable4 receives the
        // same views, so it can resume once permission is granted.
        if (!PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermissionsWithAction(62,
                    BaseActivity.currentActivity,
                    new TaskRunnable4(this, fileTransferInfo, view, progressWheel, rejectBtn),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }

        processAcceptFileTransfer(fileTransferInfo, view, progressWheel, rejectBtn);
    }

    /**
     * In edit mode the button is shown without a listener; otherwise an AcceptButtonClickListener
     * gets the position, both buttons, the wheel and the transfer.
     */
    public void bindAcceptButton(@NonNull View acceptBtn,
                                 ProgressWheel progressWheel,
                                 View rejectBtn,
                                 FileTransferInfo fileTransferInfo,
                                 int position) {
        acceptBtn.setVisibility(View.VISIBLE);
        acceptBtn.setOnClickListener(chatContext.isEditMode() ? null
                : new AcceptButtonClickListener(this, position, acceptBtn, fileTransferInfo, progressWheel, rejectBtn));
    }

    /**
     * Part of the adapter lifecycle
     */
    @CallSuper
    @UiThread
    public void bind(@NonNull T binding, int position) {
        this.binding = binding;
        this.position = position;
    }

    public final void fadeInView(View view) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animationHelper.showAnimation);
    }

    /**
     * Results for other entries are ignored. This item unregisters before the empty check, so an
     * empty result still removes it. The links use the colour of this item's direction; with the
     * base getMessageTextView, which returns null, it only logs a warning.
     */
    @Override
    @UiThread
    public void onHistoryLoaded(@NonNull HistoryID historyID,
                                @Nullable String searchCriteria,
                                @NonNull List<UrlSpan> linkObjects) {
        // Avoid unnecessary listener responses
        if (!historyID.equals(historyEntry.getHistoryId())) {
            return;
        }
        // Remove just-processed listener
        ((LinksManagerImpl) LinksManager.getInstance()).activeListeners.remove(this);
        if (linkObjects.isEmpty()) {
            return;
        }

        TextView tv = getMessageTextView();
        if (tv == null) {
            UiLog.warn(logTag, "onLinkObjectsLoaded", "null messageTextView");
            return;
        }
        if (TextUtils.isEmpty(tv.getText())) {
            UiLog.warn(logTag, "onLinkObjectsLoaded", "empty text");
            return;
        }

        LinkifyUtils.addLinksToView(tv, linkObjects, new LinkClickListener(this),
                ChatMessageTheme.INSTANCE.getColorRes(isOutgoing()));
    }

    /**
     * In a closed group the button is hidden and loses its listener. Otherwise it is shown, and
     * outside edit mode a CancelTransferClickListener gets the wheel and the transfer.
     */
    public void bindCancelButton(@NonNull View cancelBtn,
                                 View progressWheel,
                                 FileTransferInfo fileTransferInfo) {
        // Hidden when the conversation no longer allows transfers
        if (ChatMenuBuilder.isGroupClosed(historyEntry.getURI())) {
            hideIfPresent(cancelBtn);
            return;
        }
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setOnClickListener(chatContext.isEditMode() ? null
                : new CancelTransferClickListener(this, progressWheel, fileTransferInfo));
    }

    /**
     * Subclasses must call this (CallSuper) so the binding and position are cleared and the item
     * leaves the links manager's listener list.
     */
    @CallSuper
    @UiThread
    public void unbind(boolean viewShown) {
        // Reset data so ghosting does not occur
        binding = null;
        position = -1;
        ((LinksManagerImpl) LinksManager.getInstance()).activeListeners.remove(this);
    }

    /**
     * Shows the wheel spinning with no value; updateProgress and processAcceptFileTransfer use it
     * while no progress is known.
     */
    public void showIndeterminateProgress(@NonNull ProgressWheel progressWheel) {
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.setIndeterminate(true);
    }

    /**
     * Items are equal when they have the same class, logTag and entry. Separator items must also
     * format to the same date text, so two separators over one entry but different dates differ;
     * hashCode uses only logTag and entry, which equal items always share.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        BaseMessageItem that = (BaseMessageItem) obj;
        if (logTag != null ? !logTag.equals(that.logTag) : that.logTag != null) return false;
        if (historyEntry != null ? !historyEntry.equals(that.historyEntry) : that.historyEntry != null)
            return false;

        if (that instanceof ChatMessageSeparatorItem) {
            final ChatMessageSeparatorItem otherItem = (ChatMessageSeparatorItem) that;
            final String otherDate = otherItem.formatDate(otherItem.date);
            final ChatMessageSeparatorItem item = (ChatMessageSeparatorItem) this;
            return otherDate.equals(item.formatDate(item.date));
        }

        return true;
    }

    /**
     * Stops with a notice when storage cannot hold the file. Otherwise it hides the accept button;
     * an MMS file over XMS tech gets only a spinning wheel, while every other transfer gets
     * updateProgress(0) and the cancel button. Then it asks the library to accept, and finally
     * shows the auto-accept notice when that applies.
     */
    public final void processAcceptFileTransfer(@NonNull FileTransferInfo fileTransferInfo,
                                                @NonNull View acceptBtn,
                                                @NonNull ProgressWheel progressWheel,
                                                @NonNull View rejectButton) {
        UiLog.debug(logTag, "processAcceptFileTransfer", "fileTransferInfo=" + fileTransferInfo);

        if (!ChatFileTransferUtils.hasStorageSpaceFor(fileTransferInfo.getFileSize())) {
            ChatFileTransferUtils.showNoSpaceNotice(chatContext,
                    fileTransferInfo.getId(), fileTransferInfo.getFileSize());
            return;
        }

        hideView(acceptBtn);
        if (MediaTypes.isMmsType(fileTransferInfo.getFileType()) && TechUtils.isXmsTech(fileTransferInfo.getTech())) {
            showIndeterminateProgress(progressWheel);
        } else {
            // With the base isUnknownProgress, 0 already shows the wheel spinning; in a closed
            // group updateProgress hides it instead.
            updateProgress(progressWheel, 0);
            bindCancelButton(rejectButton, progressWheel, fileTransferInfo);
        }
        acceptFileTransfer(fileTransferInfo);

        if (ChatFileTransferUtils.shouldAutoAcceptTransfer(fileTransferInfo)) {
            // File size warning displayed only once
            ChatFileTransferUtils.showAutoAcceptNotice(chatContext);
        }
    }

    /**
     * Whether progress tells nothing yet, so updateProgress shows the wheel indeterminate: 0 here;
     * items that mark an unknown progress otherwise (ChatMessageMmsOutgoing: -1) override it.
     */
    public boolean isUnknownProgress(int progress) {
        return progress == 0;
    }

    /**
     * A closed group hides the wheel and sets pendingIndex to 0. An unknown value spins the wheel.
     * Any other value is drawn out of 100: progress 40 fills 40 of 100.
     */
    public void updateProgress(@NonNull ProgressWheel progressWheel, int progress) {
        if (ChatMenuBuilder.isGroupClosed(historyEntry.getURI())) {
            hideProgress(progressWheel);
            return;
        }
        if (isUnknownProgress(progress)) {
            showIndeterminateProgress(progressWheel);
            return;
        }
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.setIndeterminate(false);
        progressWheel.setProgress(progress, 100);
    }

    /**
     * A tap on the entry's content (ActionClickListener4 kind 6, before the file opens): the chat
     * input gives up its focus, so the keyboard goes.
     */
    @UiThread
    public void onContentClicked(@NonNull View view) {
        chatContext.clearInputFocus();
    }

    /**
     * Opens the transferred file with the app that takes its type (as the media exchange list's
     * other files, ClickDispatcher kind 21).
     */
    @UiThread
    public void openFileTransfer(@NonNull FileTransferInfo fileTransferInfo) {
        // The file type is turned into a MimeType whose string form is passed as the type to open
        // the file path with.
        unnamed.MimeType fileKind = unnamed.MediaTypes.toMimeType(fileTransferInfo.getFileType());
        unnamed.FileUtils.openFile(chatContext.getActivity(), chatContext, fileTransferInfo.getFilePath(), fileKind.toString());
    }

    /**
     * Only asks the library to cancel the transfer by id; the views are not touched here.
     */
    public void rejectFileTransfer(FileTransferInfo fileTransferInfo) {
        UiLog.debug(logTag, "rejectFileTransfer", "terminate ft id=" + fileTransferInfo.getId());
        COMLibApp.comLibInstance().apis().conversation().cancelFile(fileTransferInfo.getId());
    }

    /**
     * Returns false and leaves the button as it was when hasFileActions finds nothing, so the
     * caller must hide it; otherwise the button gets the listener from createAcceptClickListener.
     */
    @UiThread
    public boolean bindFileActions(@NonNull View acceptBtn,
                                   @NonNull FileTransferInfo fileTransferInfo,
                                   int position) {
        if (!hasFileActions()) {
            return false;
        }
        acceptBtn.setVisibility(View.VISIBLE);
        acceptBtn.setOnClickListener(createAcceptClickListener(fileTransferInfo, position));
        return true;
    }

    /**
     * An overridable hook; the base returns a ClickTask with this item, the position and the
     * transfer.
     */
    @Nullable
    public View.OnClickListener createAcceptClickListener(FileTransferInfo fileTransferInfo, int position) {
        return new ClickTask(this, position, fileTransferInfo);
    }

    /**
     * Empty processed text wraps the current entry and message in an EnrichedHistoryEntry;
     * otherwise a UIHistoryEntryMessage also keeps the translation. The cached direction is not
     * recomputed for the new entry.
     */
    public void updateHistoryEntry(@NonNull UIChatMessage translation) {
        if (TextUtils.isEmpty(translation.getProcessedText())) {
            setHistoryEntry(new EnrichedHistoryEntry<>(historyEntry, translation.getChatMessage()));
        } else {
            setHistoryEntry(new UIHistoryEntryMessage<>(historyEntry, translation.getChatMessage(), translation));
        }
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination of the two fields that equals compares; a null field
        // counts as 0.
        int result = logTag != null ? logTag.hashCode() : 0;
        result = 31 * result + (historyEntry != null ? historyEntry.hashCode() : 0);
        return result;
    }

    /**
     * A null bot gives an empty name and an empty icon label to the avatar config. The placeholder
     * id is resolved from that name, and every tap goes to a ClickHandler3 for this item.
     */
    @UiThread
    public final void bindBotAvatar(@NonNull ImageView avatarView, @Nullable Chatbot bot) {
        avatarView.setVisibility(View.VISIBLE);

        final String entityName = bot != null ? bot.getName() : "";

        final AvatarConfig.Builder builder = new AvatarConfig.Builder();
        builder.shape = AvatarShape.fromMask(2130969237);
        builder.badgeCount = AvatarPlaceholderResolver.resolvePlaceholderId(entityName);
        builder.label = bot != null ? bot.getIcon() : "";
        builder.imageView = avatarView;
        final AvatarConfig config = builder.build();

        ((ChatbotAvatarController) AvatarProvider.get()).drawAvatar(config);
        avatarView.setOnClickListener(new ClickHandler3(this));
    }

    /**
     * Accepts by transfer id only; the second argument is passed as null.
     */
    public void acceptFileTransfer(@NonNull FileTransferInfo fileTransferInfo) {
        UiLog.debug(logTag, "acceptFileTransfer", "id=" + fileTransferInfo.getId() + ";path=" + fileTransferInfo.getFilePath());
        COMLibApp.comLibInstance().apis().conversation().acceptFile(fileTransferInfo.getId(), null);
    }

    /**
     * Whether the chatbot message of this entry comes from a bot other than the chat's peer; the
     * chatbot items then show the bot's avatar and name with it (see bindBotMessage).
     */
    public final boolean isBotNotPeer() {
        return ChatbotUtils.isBotNotPeer((ChatbotMessage) ((HistoryEntryData) historyEntry).getData());
    }

    /**
     * Hidden when shouldHideSender holds. Otherwise the bot is looked up by the message's bot URI;
     * the service id built here is used for the label only when no bot is found.
     */
    @UiThread
    public final void bindBotMessage(@NonNull ImageView avatarView,
                                     @NonNull FontTextView labelView) {
        if (shouldHideSender()) {
            avatarView.setVisibility(View.INVISIBLE);
            labelView.setVisibility(View.GONE);
            return;
        }

        final ChatbotMessage chatbotMessage = (ChatbotMessage) ((HistoryEntryData) historyEntry).getData();
        final Chatbot bot = ChatbotUtils.getChatbot(chatbotMessage.getBotUri());

        // Use server display name
        bindBotText(labelView, bot, ChatbotsConverter.INSTANCE.uriToServiceId(chatbotMessage.getBotUri()));
        bindBotAvatar(avatarView, bot);
    }

    /**
     * Only the right icon, animated with visible and show both true; nothing happens when the
     * subclass has no such icon.
     */
    public void showIconAnimated() {
        final ImageView statusIcon = getRightStatusIcon();
        if (statusIcon == null) {
            return;
        }
        animateView(statusIcon, true, true);
    }

    /**
     * Hidden when shouldHideSender holds. Because the chatbot is non-null, bindBotText builds the
     * label from getChatbotName of its service id, not from the name passed here.
     */
    @UiThread
    public final void bindBotCard(@NonNull ImageView avatarView,
                                  @NonNull FontTextView labelView,
                                  @NonNull Chatbot chatbot) {
        if (shouldHideSender()) {
            avatarView.setVisibility(View.INVISIBLE);
            labelView.setVisibility(View.GONE);
            return;
        }

        // Use local display name
        bindBotText(labelView, chatbot, chatbot.getName());
        bindBotAvatar(avatarView, chatbot);
    }

    /**
     * Acts only when the icon exists and already holds a drawable: with showAnimation it runs the
     * hide animation through animateView, otherwise it makes the icon visible with the show
     * animation.
     */
    public void updateLeftIcon(boolean showAnimation) {
        final ImageView leftStatusIcon = getLeftStatusIcon();
        if (leftStatusIcon != null && leftStatusIcon.getDrawable() != null) {
            if (showAnimation) {
                animateView(leftStatusIcon, false, false);
            } else {
                fadeInView(leftStatusIcon);
            }
        }
    }

    /**
     * A null bot labels by the given display name; any other bot labels by its service id. Search
     * highlights are added first, then a colour span over the whole label.
     */
    @UiThread
    public final void bindBotText(@NonNull FontTextView botLabel,
                                  @Nullable Chatbot bot,
                                  @NonNull String displayName) {
        botLabel.setVisibility(View.VISIBLE);
        final int color = resolveTextColor(botLabel.getContext());

        final CharSequence label = applyHighlight(bot == null
                ? ChatbotUtils.getChatbotUsernameLabel(displayName)
                : ChatbotUtils.getChatbotName(bot.getServiceId()));
        final SpannableString text = new SpannableString(label);
        text.setSpan(new ForegroundColorSpan(color), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        botLabel.setText(text);
    }

    /**
     * The same rule as updateLeftIcon, for the right status icon.
     */
    public void updateRightIcon(boolean showAnimation) {
        final ImageView rightStatusIcon = getRightStatusIcon();
        if (rightStatusIcon != null && rightStatusIcon.getDrawable() != null) {
            if (showAnimation) {
                animateView(rightStatusIcon, false, false);
            } else {
                fadeInView(rightStatusIcon);
            }
        }
    }

    public void setCompactMode(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /**
     * Does nothing without a time label; otherwise the hide animation or the fade-in, like the
     * icon helpers.
     */
    public void updateTimeLabel(boolean showAnimation) {
        final TextView timeLabel = getTimeLabel();
        if (timeLabel == null) {
            return;
        }
        if (showAnimation) {
            animateView(timeLabel, false, false);
        } else {
            fadeInView(timeLabel);
        }
    }

    /**
     * Sets the chat history entry
     */
    public void setHistoryEntry(@NonNull HistoryEntry historyEntry) {
        this.historyEntry = historyEntry;
    }

    /**
     * Does nothing for a selected position, where applyHighlightMask owns the colour, or for group
     * entries, where the sender colour applies. Outgoing balloons get a transparent mask, incoming
     * ones the theme's custom primary colour.
     */
    @UiThread
    public final void applyMaskColor(@NonNull ChatMessageBalloonView balloonView,
                                     int position) {
        if (chatContext.isMessageHistoryEntry(position)) {
            return;
        }
        if (historyEntry.isGC()) {
            return;
        }
        if (isOutgoing()) {
            balloonView.setMaskColor(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
        } else {
            balloonView.setMaskColor(chatContext.bindings.getCustomPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Type 1 entries may return an ActionClickListener3 for 1:1 chats. Otherwise the entry type
     * picks a reply or forward rule, and the result is a ViewClickHandler for the fragment and
     * entry, or null, after which callers must turn clickable off.
     */
    @Nullable
    public final View.OnClickListener createClickListener() {
        final BaseChatFragment chatContext = this.chatContext;
        final HistoryEntry historyEntry = this.historyEntry;
        final boolean clickable;
        switch (historyEntry.getHistoryId().getEntryType()) {
            case 1:
                // A 1:1 message that may be sent again: a tap offers the resend (ActionClickListener3)
                if (!historyEntry.isGC() && ChatMenuBuilder.canReplyToMessage(historyEntry,
                        (ChatMessage) ((HistoryEntryData) historyEntry).getData(), null)) {
                    return new ActionClickListener3(this, position);
                }
                clickable = ChatMenuBuilder.isReplyAllowed(historyEntry);
                break;
            case 2:
            case 16384:
                clickable = ChatMenuBuilder.canForward(historyEntry.isGC(),
                        (FileTransferInfo) ((HistoryEntryData) historyEntry).getData());
                break;
            case 131072:
                clickable = ChatMenuBuilder.canForward(historyEntry.isGC(),
                        ((EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData()).getFileTransfer());
                break;
            default:
                clickable = false;
                break;
        }

        return clickable ? new ViewClickHandler(chatContext, historyEntry) : null;
    }

    /**
     * Selected positions are left alone. Incoming balloons get the theme's custom primary colour.
     * Outgoing ones get a per-URI colour when sender colours are enabled, cached in the fragment's
     * senderColors; otherwise 0, which is Color.TRANSPARENT.
     */
    @UiThread
    public final void applyMaskForUri(@NonNull ChatMessageBalloonView v,
                                      int position,
                                      @NonNull URI uri) {
        if (chatContext.isMessageHistoryEntry(position)) {
            return;
        }
        if (isOutgoing()) {
            final BaseChatFragment chatContext = this.chatContext;
            int color = 0;
            if (uri != null && ChatMessageTheme.INSTANCE.senderColorsEnabled) {
                if (chatContext.senderColors.containsKey(uri)) {
                    color = (Integer) chatContext.senderColors.get(uri);
                } else {
                    final String username = uri.getUsername();
                    final String[] usernames = {username};
                    final HashMap<String, Integer> colorsByUsername = new HashMap<>();
                    // The palette is loaded once into a static array and sorted, so the chosen
                    // index depends on the colour values, not on their order in the resource.
                    if (ConversationUtils.avatarColors == null) {
                        ConversationUtils.avatarColors = COMLibApp.getContext().getResources()
                                .getIntArray(AttributeManager.INSTANCE.getResourceId(2130969044));
                        Arrays.sort(ConversationUtils.avatarColors);
                    }
                    for (int index = 0; index < 1; index++) {
                        final String name = usernames[index];
                        // The color is derived from the last nine characters of the username
                        final String suffix;
                        if (name.length() <= 9) {
                            suffix = name;
                        } else {
                            final int length = name.length();
                            suffix = name.substring(length - 9, length);
                        }
                        // The reversed suffix's hashCode seeds Random, so the same username always
                        // gets the same colour. Example: "abcdefghijkl" keeps "defghijkl", which
                        // reversed is "lkjihgfed"; its hash seeds the index into the palette.
                        final int colorIndex = new Random(new StringBuilder(suffix).reverse().toString().hashCode())
                                .nextInt(ConversationUtils.avatarColors.length);
                        colorsByUsername.put(name, ConversationUtils.avatarColors[colorIndex]);
                    }
                    color = colorsByUsername.get(username);
                    chatContext.senderColors.put(uri, color);
                }
            }
            v.setMaskColor(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            v.setMaskColor(chatContext.bindings.getCustomPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Four masks chosen by firstInGroup and direction; for example a first outgoing item gets
     * maskFirstOut. The colour is applied afterwards, because setting the mask alone leaves the
     * colour as it was.
     */
    @UiThread
    public void applyMaskId(@NonNull ChatMessageBalloonView foregroundBalloonBg) {
        foregroundBalloonBg.setMaskId(firstInGroup
                ? isOutgoing() ? ChatMessageTheme.INSTANCE.maskFirstOut : ChatMessageTheme.INSTANCE.maskFirstIn
                : isOutgoing() ? ChatMessageTheme.INSTANCE.maskOut : ChatMessageTheme.INSTANCE.maskIn);
        applyMaskColor(foregroundBalloonBg, position);
    }

    /**
     * The same choice among the media masks, followed by the same colour step.
     */
    @UiThread
    public void applyMaskIdAlt(@NonNull ChatMessageBalloonView foregroundBalloonBg) {
        foregroundBalloonBg.setMaskId(firstInGroup
                ? isOutgoing() ? ChatMessageTheme.INSTANCE.mediaMaskFirstOut : ChatMessageTheme.INSTANCE.mediaMaskFirstIn
                : isOutgoing() ? ChatMessageTheme.INSTANCE.mediaMaskOut : ChatMessageTheme.INSTANCE.mediaMaskIn);
        applyMaskColor(foregroundBalloonBg, position);
    }

    /**
     * Sets only the border for the same four cases; no colour is applied here.
     */
    @UiThread
    public void applyMaskBorderId(@NonNull ChatMessageBalloonView foregroundBalloonBg) {
        foregroundBalloonBg.setMaskBorderId(firstInGroup
                ? isOutgoing() ? ChatMessageTheme.INSTANCE.borderFirstOut : ChatMessageTheme.INSTANCE.borderFirstIn
                : isOutgoing() ? ChatMessageTheme.INSTANCE.borderOut : ChatMessageTheme.INSTANCE.borderIn);
    }

    /**
     * Resolves the attribute for the current overlay mode, then loads the drawable from the given
     * context.
     */
    @Nullable
    public final Drawable getDrawableForTheme(@NonNull Context context,
                                              @AttrRes int attr,
                                              @AttrRes int overlayAttr) {
        return ContextCompat.getDrawable(context, resolveThemeDrawable(attr, overlayAttr));
    }

    /**
     * Acts only on a selected position. Outgoing balloons get a fixed highlight colour; incoming
     * ones get the custom theme's primary colour, or the default highlight colour without a custom
     * theme.
     */
    @UiThread
    public void applyHighlightMask(@NonNull ChatMessageBalloonView balloonView, int position) {
        if (!chatContext.isMessageHistoryEntry(position)) {
            return;
        }

        if (isOutgoing()) {
            balloonView.setMaskColor(ChatMessageTheme.INSTANCE.highlightMaskColorOut, PorterDuff.Mode.SRC_ATOP);
        } else {
            final ChatTheme bindings = chatContext.bindings;
            final int defaultColor = ChatMessageTheme.INSTANCE.highlightMaskColorIn;
            balloonView.setMaskColor(bindings.isCustomTheme() ? bindings.getPrimaryColor() : defaultColor,
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * overlayAttr in overlay mode and attr otherwise, resolved through AttributeManager.
     */
    @DrawableRes
    public final int resolveThemeDrawable(@AttrRes int attr,
                                          @AttrRes int overlayAttr) {
        return AttributeManager.INSTANCE.getResourceId(chatContext.overlayMode ? overlayAttr : attr);
    }

    /**
     * A position that is not selected gets a transparent overlay, so a recycled balloon loses an
     * old highlight. Selected incoming balloons in a custom theme get the primary colour at alpha
     * 128 of 255, about half opacity.
     */
    @UiThread
    public void applyMaskOverlay(@NonNull ChatMessageBalloonView balloonView,
                                 int position) {
        if (!chatContext.isMessageHistoryEntry(position)) {
            balloonView.setMaskOverlayColor(Color.TRANSPARENT);
            return;
        }

        if (isOutgoing()) {
            balloonView.setMaskOverlayColor(ChatMessageTheme.INSTANCE.highlightOverlayColor);
        } else {
            final ChatTheme bindings = chatContext.bindings;
            balloonView.setMaskOverlayColor(bindings.isCustomTheme()
                    ? ColorUtils.setAlphaComponent(bindings.getPrimaryColor(), 128)
                    : ChatMessageTheme.INSTANCE.highlightOverlayColor);
        }
    }

    /**
     * Sets the balloon for this message: the mask of its direction and place in the group (with
     * its colour), then the selection highlight and overlay of position.
     */
    @UiThread
    public void bindView(@NonNull ChatMessageBalloonView balloonView, int position) {
        applyMaskId(balloonView);
        // This runs after applyMaskId; since applyMaskColor skips selected positions, the
        // highlight colour set here is not overwritten.
        applyHighlightMask(balloonView, position);
        applyMaskOverlay(balloonView, position);
    }

    /**
     * Picks the string by the day difference between date and the start of today: 0 and -1 each
     * have their own string taking the time of day, and any other value uses a string taking both
     * the formatted date and the time. Each has an outgoing and an incoming variant, and the
     * result always begins with the same two-character prefix.
     */
    @NonNull
    public final String formatRelativeTime(Date date) {
        final Date startOfToday = AppUtils.getStartOfToday();
        final StringBuilder sb = new StringBuilder();
        final boolean outgoing = isOutgoing();
        final int daysBetween = AppUtils.daysBetween(date, startOfToday);
        if (daysBetween == 0) {
            return sb.append(" '")
                    .append(COMLibApp.getContext().getString(outgoing ? 2131886677 : 2131886674,
                            DateTimeUtils.formatTimeOfDay(date)))
                    .toString();
        }
        if (daysBetween == -1) {
            return sb.append(" '")
                    .append(COMLibApp.getContext().getString(outgoing ? 2131886678 : 2131886675,
                            DateTimeUtils.formatTimeOfDay(date)))
                    .toString();
        }
        return sb.append(" '")
                .append(COMLibApp.getContext().getString(outgoing ? 2131886676 : 2131886673,
                        ((DateTimeFormatterImpl) DateTimeFormatter.getInstance()).formatDatetime(date, 2130969716, false),
                        DateTimeUtils.formatTimeOfDay(date)))
                .toString();
    }

    /**
     * Only 1:1 incoming entries can show the pin; all other entries hide it.
     */
    @UiThread
    public void bindPinIcon(@NonNull ImageView pinIcon) {
        if (!historyEntry.isGC() && !isOutgoing()) {
            if (MessageTypeUtils.isPinned(historyEntry)) {
                pinIcon.setImageDrawable(getDrawableForTheme(pinIcon.getContext(), 2130969771, 2130969772));
                pinIcon.setVisibility(View.VISIBLE);
            } else {
                pinIcon.setVisibility(View.GONE);
            }
            return;
        }
        pinIcon.setVisibility(View.GONE);
    }

    /**
     * Non-group URIs, and groups without cached info, return the sender unchanged. Otherwise the
     * username is looked up among current participants, then former ones, and the sender URI comes
     * back when neither matches.
     */
    @NonNull
    public URI resolveSenderUri(@NonNull URI peerURI,
                                @NonNull URI senderUri) {
        if (!GroupChatUtils.isGroupChatURI(peerURI)) {
            return senderUri;
        }
        final GroupChatInfoWrapper groupChatInfo = GroupChatInfoCache.getInstance().getCachedInfo(peerURI);
        if (groupChatInfo == null) {
            return senderUri;
        }
        final String username = senderUri.getUsername();
        final WmcGroupChatParticipant participant =
                GroupChatInfoCache.getInstance().findParticipantByUsername(groupChatInfo.participants, username);
        if (participant != null) {
            return participant.getUri();
        }
        final WmcGroupChatParticipant formerParticipant =
                GroupChatInfoCache.getInstance().findParticipantByUsername(groupChatInfo.leftParticipants, username);
        if (formerParticipant != null) {
            return formerParticipant.getUri();
        }
        return senderUri;
    }

    /**
     * Resets the balloon's content and footer for this bind: the content is shown, and the footer
     * (the timestamp row) follows the same hidden rule as bindPlainText's label.
     */
    @UiThread
    public void bindBalloonLayout(@NonNull ChatMessageBalloonView balloonView,
                                  @NonNull View contentView,
                                  @NonNull View footerView) {
        // The content is always shown, while the footer follows isItemHidden.
        contentView.setVisibility(View.VISIBLE);
        footerView.setVisibility(isItemHidden() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * In edit mode the balloon gets no gesture detector, so gestures do not reach the fragment's
     * balloon listener while selecting.
     */
    @UiThread
    public void bindGestureDetector(@NonNull ChatMessageBalloonView foregroundBalloonBg) {
        final MessageAdapter adapter = this.animationHelper;
        foregroundBalloonBg.setGestureDetector(adapter.fragment.isEditMode() ? null : adapter.fragment.balloonListener);
    }

    /**
     * Used to set the accessibility.
     */
    @UiThread
    public void setAccessibilityDescription(@NonNull View view,
                                            Object data) {
        // data must be a FileTransferInfo, since it is cast first. Stickers get their store
        // display name; a Location gets its latitude and longitude joined by a space, such as
        // "1.29 103.85"; any other data leaves the description unchanged.
        final FileTransferInfo fileTransferInfo = (FileTransferInfo) data;
        if (MediaTypes.isStickerType(fileTransferInfo.getFileType())) {
            view.setContentDescription(StoreItemsUtils.getDisplayName(fileTransferInfo));
            return;
        }
        if (data instanceof Location) {
            final Location location = (Location) data;
            view.setContentDescription(location.getLatitude() + " " + location.getLongitude());
        }
    }

    /**
     * Only cancelled states produce a text. A local cancel keeps the starting resource for
     * outgoing transfers and picks one of two texts for incoming ones by whether any bytes
     * arrived; a remote cancel picks one of four by direction and transferred size. Every other
     * state hides the label.
     */
    public void bindFileStatusText(@NonNull TextView outgoingFileTransferLabel,
                                   @NonNull FileTransferInfo fileTransferInfo) {
        int stringRes = 2131887243;
        switch (fileTransferInfo.getState()) {
            case FT_STATE_CANCELLED_LOCALLY:
                // A transferred size above 0 means the cancel came after a partial transfer;
                // exactly 0 means nothing arrived.
                if (fileTransferInfo.getTransferredSize() > 0L) {
                    if (fileTransferInfo.isIncoming()) {
                        stringRes = 2131887242;
                    }
                    break;
                }
                if (fileTransferInfo.isIncoming()) {
                    stringRes = 2131887246;
                }
                break;

            case FT_STATE_CANCELLED_REMOTELY:
                if (fileTransferInfo.getTransferredSize() > 0L) {
                    stringRes = fileTransferInfo.isIncoming() ? 2131887244 : 2131887245;
                } else {
                    stringRes = fileTransferInfo.isIncoming() ? 2131887246 : 2131887247;
                }
                break;

            default:
                stringRes = 0;
                break;
        }

        if (stringRes != 0) {
            outgoingFileTransferLabel.setTextColor(resolveTextColor(outgoingFileTransferLabel.getContext()));
            outgoingFileTransferLabel.setVisibility(View.VISIBLE);
            outgoingFileTransferLabel.setText(stringRes);
        } else {
            outgoingFileTransferLabel.setVisibility(View.GONE);
        }
    }

    @NonNull
    @UiThread
    public String formatMessageTimestamp(@NonNull ChatMessage chatMessage) {
        return ChatMessageTheme.INSTANCE.formatEventDate(chatMessage.getTimestamp(),
                chatMessage.getHistoryTimestamp(), chatMessage.getIncoming());
    }

    @NonNull
    @UiThread
    public String formatFileTimestamp(@NonNull FileTransferInfo fileTransferInfo) {
        return ChatMessageTheme.INSTANCE.formatEventDate(fileTransferInfo.getTimestamp(),
                fileTransferInfo.getHistoryTimestamp(), fileTransferInfo.isIncoming());
    }

    /**
     * Only incoming transfers can show the warning, and only limitation 3 shows it, with the
     * formatted size. Empty files give 1. RCS peers compare against the configured maximum and
     * warning size, where a value of 0 or less means no limit. Example: a maximum of 10 MB, a
     * warning size of 5 MB and a 7 MB file give 3.
     */
    public void bindFileSizeWarning(@NonNull TextView fileSizeWarnTv, @NonNull FileTransferInfo fileTransferInfo) {
        if (fileTransferInfo.isIncoming()) {
            final long fileSize = fileTransferInfo.getFileSize();
            final URI peer = fileTransferInfo.getPeer();
            // 1: empty file, 2: within limits, 3: above the warning size, 4: above the maximum size
            int limitation = 4;
            boolean mmsPeer = true;
            if (fileSize == 0L) {
                limitation = 1;
            } else if (ChatFileTransferUtils.isRcsPeer(peer)) {
                final ConfigurationCache configCache = ConfigurationCache.INSTANCE;
                final long maxSize = configCache.getMaxFileTransferSize();
                final int warningSize = configCache.getFtWarnSize();
                if (maxSize <= 0 || fileSize <= maxSize) {
                    if (warningSize <= 0 || fileSize <= warningSize) {
                        limitation = 2;
                    } else {
                        limitation = 3;
                    }
                }
            } else {
                final MmsUtils.Companion mmsConfig = MmsUtils.Companion;
                if (peer != null) {
                    // A peer that is not a group counts as MMS only when isMailtoUri holds for it.
                    if (!GroupChatUtils.isGroupChatURI(peer)) {
                        mmsPeer = UriUtils3.isMailtoUri(peer);
                    } else {
                        final GroupChatInfoWrapper groupChat = GroupChatInfoCache.getInstance().getCachedInfo(peer);
                        if (groupChat != null) {
                            switch (groupChat.type) {
                                // Broadcast lists are not treated as MMS; only the GROUPMMS type
                                // keeps mmsPeer true.
                                case GC_TYPE_BROADCAST:
                                    CallSettings.refresh();
                                    mmsPeer = false;
                                    break;
                                case GC_TYPE_GROUPMMS:
                                    break;
                                default:
                                    mmsPeer = false;
                                    break;
                            }
                        } else {
                            mmsPeer = false;
                        }
                    }
                } else {
                    mmsPeer = false;
                }
                // MMS peers can only reach 2 or stay at 4, so they never show the warning; other
                // peers use the non-RCS maximum and the same warning size.
                if (mmsPeer) {
                    if (fileSize <= mmsConfig.getMaxMmsSize(COMLibApp.getContext())) {
                        limitation = 2;
                    }
                } else {
                    final ConfigurationCache configCache = ConfigurationCache.INSTANCE;
                    final long maxSize = configCache.getMaxFileTransferSizeNonRcs();
                    final int warningSize = configCache.getFtWarnSize();
                    if (maxSize <= 0L || fileSize <= maxSize) {
                        if (warningSize <= 0 || fileSize <= warningSize) {
                            limitation = 2;
                        } else {
                            limitation = 3;
                        }
                    }
                }
            }
            if (limitation == 3) {
                final Context context = fileSizeWarnTv.getContext();
                final String formattedSize = FileSizeFormatter.formatFileSize(context, fileTransferInfo.getFileSize());
                fileSizeWarnTv.setTextColor(resolveTextColor(context));
                fileSizeWarnTv.setVisibility(View.VISIBLE);
                fileSizeWarnTv.setText(formattedSize);
                return;
            }
        }
        fileSizeWarnTv.setVisibility(View.GONE);
    }

    /**
     * True for 16 to 20, 100 and 101; 21 and 22 only when incoming; false for everything else.
     * Example: state 21 on an outgoing entry gives false.
     */
    @MethodMarker8
    public static boolean isActionableState(int state, boolean incoming) {
        if (state != 100 && state != 101) {
            switch (state) {
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                    break;
                case 21:
                case 22:
                    return incoming;
                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * The base offers no touch target; items with their own touch areas override this.
     */
    @Nullable
    public ViewGroup getTouchTarget(@NonNull MotionEvent motionEvent) {
        return null;
    }

    /**
     * May be null; updateLeftIcon then does nothing.
     */
    @Nullable
    public abstract ImageView getLeftStatusIcon();

    /**
     * May be null; showIconAnimated and updateRightIcon then do nothing.
     */
    @Nullable
    public abstract ImageView getRightStatusIcon();

    /**
     * May be null; updateTimeLabel then does nothing.
     */
    @Nullable
    public abstract TextView getTimeLabel();

    /**
     * Compared by the adapter's isNonStandardType when a neighbour decides whether a timestamp
     * repeats.
     */
    public abstract int getItemType();

    public boolean shouldPreventClick(long now) {
        return false;
    }

    /**
     * Final, so it is false for every item.
     */
    public final boolean shouldUseCompactLayout() {
        return false;
    }

    /**
     * Only the typing indicator is not a simple bubble.
     */
    public boolean isSimpleBubble() {
        return !(this instanceof IsTypingMessage);
    }

    /**
     * The base never reports a failure; bindStatusIcon asks it before choosing a slot icon.
     */
    public boolean isFailedState(int slot) {
        return false;
    }

    /**
     * The base handles no payloads and returns false.
     */
    @UiThread
    public boolean bindPayloads(@NonNull T binding, int position, @NonNull List<Object> payloads) {
        return false;
    }

    @Nullable
    public abstract View getTouchTargetView(@NonNull MotionEvent motionEvent);

    public abstract int getLayoutResId();

    /**
     * The base has no text view, so onHistoryLoaded only logs a warning unless a subclass returns
     * one.
     */
    @Nullable
    public TextView getMessageTextView() {
        return null;
    }
}
