package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.text.style.StyleSpan;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.uicomponents.font.FontEditText;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.ChatType;
import sg.caltevia.tpg4gvoice.chats.schedulemessages.ScheduleMessagesManager;
import sg.caltevia.tpg4gvoice.chats.quickshare.QuickShareRecyclerView;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * The input bar of a chat: the message text (and the MMS subject), the attachments picked for the
 * next message, the send button and the quick share row. It lives in its chat fragment
 * (BaseChatFragment.chatInputFragment), which sends what it is given: text through the chat's
 * presenter, attachments through BaseChatFragment.onMessageSent; in the new conversation
 * composer (SingleChatComposerFragment) the composer sends to its recipient.
 */
public class ChatInputFragment extends BaseFragment implements BackPressHandler, MentionsListener, ComposerTextListener {


    public FontEditText messageEditText;
    /** The input row (text and subject); whether it holds the focus tells if the user is typing. */
    public View inputView;
    public ImageView sendButton;
    public ImageView shareButton;
    public EditText subjectEditText;
    public RecyclerView attachmentsRecyclerView;
    public TextView attachmentCounterView;
    public QuickShareRecyclerView quickShareRecyclerView;
    /** The quick share row's actions (a click picks one: FragmentClickListener kind 1). */
    public QuickShareActionsAdapter shareActionsAdapter;
    /** The quick share action picked last (selectShareAction); null until one is picked. */
    public QuickShareAction shareAction;
    /** The chat told of taps on the quick share row; null while no chat listens. */
    @Nullable
    public QuickShareCallback quickShareListener;

    @Nullable
    public View.OnFocusChangeListener focusListener;
    @Nullable
    public View.OnTouchListener touchListener;
    /** Set while a mention is being picked: long presses on the input then belong to it. */
    @Nullable
    public Interruptible mentionsSpanListener;

    public TextChangeWatcher messageTextWatcher;
    public TextChangeWatcher subjectTextWatcher;
    public LengthLimitWatcher subjectLengthWatcher;
    @Nullable
    public ToggleTextWatcher mentionsWatcher;
    /** Hears the text typed in the input (the mentions watcher hands each change on to it). */
    @Nullable
    public ComposerTextListener composerListener;
    /** Keeps the mentions of the input in step with its text, while mentions are on. */
    @Nullable
    public MentionsProcessor mentionsProcessor;
    /** Hands the term typed after a mention prefix to the mentions processor (setupMentions). */
    @Nullable
    public ComposerMentionsWatcher mentionsTextListener;
    /** The term typed after the last mention prefix ("" when none). */
    @NonNull
    public String lastMentionQuery = "";
    /** Set while a picked mention is written into the input. */
    public boolean mentionInserted;
    /** Told the selected attachments each time they change. */
    @Nullable
    public AttachmentsLoadedListener attachmentListener;
    /**
     * The composer screen this input belongs to, when it is one (a ChatComposerFragment): the
     * input's MMS settings action opens the settings from it (ClickDispatcher4 kind 9).
     */
    @Nullable
    public Fragment composerCallback;
    /** The chat whose history the chatbot input's clear action empties. */
    @Nullable
    public ChatCallback chatbotsListener;

    public URI conversationUri;
    @NonNull
    public ChatType chat = ChatType.SINGLE_CHAT;
    @Nullable
    public String inputHintText;
    @Nullable
    public Tech currentTech2;
    @Nullable
    public TechSettings currentTechSettings;
    public boolean composerEnabled = true;
    /** The subject's limit, in bytes. */
    public int maxSubjectCharacters = 40;

    @NonNull
    public String lastSubjectText = "";
    /** The SIM slot the next message goes out on, -1 for the default one. */
    public int selectionIndex = -1;

    @NonNull
    public List<MmsAttachment> selectedAttachments = new ArrayList<>();
    public long attachmentsSizeBytes;
    /** The largest attachment the chat's technology takes, in bytes (updateAttachmentSizeLimit). */
    public long attachmentSizeLimit;
    /** Told about the mentions typed into the input (setMentionsListener). */
    @Nullable
    public MentionsListener mentionsListener;
    public AttachmentAdapter attachmentsAdapter;

    /** The input takes text (the chat's technology allows it). */
    public boolean active = true;

    public ChatInputFragment() {
        logTag = "ChatInputFragment";
    }

    @LayoutRes
    public int getLayoutResId() {
        return R.layout.chat_input_fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are MessageComposeOptions.toBundle()'s.
        final Bundle args = getArguments();
        if (args != null) {
            conversationUri = (URI) args.getSerializable(".intent.extra.EXTRA_CONVERSATION_URI");
            inputHintText = args.getString(".intent.extra.EXTRA_TEXT_HINT");
            maxSubjectCharacters = args.getInt(".intent.extra.EXTRA_MAX_SUBJECT_CHARACTERS", maxSubjectCharacters);
        }
        bindViews();
        if (args != null && args.getBoolean(".intent.extra.EXTRA_FOCUS_INPUT_FIELD") && messageEditText != null) {
            messageEditText.requestFocus();
        }
    }

    /** Looks up the input's views and wires their listeners. */
    public void bindViews() {
        final View root = requireView();
        messageEditText = root.findViewById(R.id.chat_input_message);
        inputView = root.findViewById(R.id.chat_input_row);
        sendButton = root.findViewById(R.id.chat_input_send_button);
        shareButton = root.findViewById(R.id.chat_input_share_button);
        subjectEditText = root.findViewById(R.id.chat_input_subject);
        attachmentsRecyclerView = root.findViewById(R.id.chat_input_attachments);
        attachmentCounterView = root.findViewById(R.id.chat_input_attachment_counter);
        quickShareRecyclerView = root.findViewById(R.id.chat_input_quick_share);

        if (messageEditText != null) {
            messageTextWatcher = new TextChangeWatcher(new TextChangeHandler(this));
            messageEditText.addTextChangedListener(messageTextWatcher);
            messageEditText.setOnFocusChangeListener(new FocusListenerForwarder(this));
            messageEditText.setOnTouchListener(new TouchDispatcher(this));
            messageEditText.setOnLongClickListener(new MessageTextLongClickHandler(this));
            messageEditText.setImageReceivedListener(new GifKeyboardCallback(this));
            if (!TextUtils.isEmpty(inputHintText)) {
                messageEditText.setHint(inputHintText);
            }
            if (sendButton != null && ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.SEND_MESSAGE_WITH_RETURN_KEY)) {
                // Send with the return key (the Messages page's toggle): the keyboard's return key is the input's send
                // action, and a key's return comes as an action with its key event (down, then up); both send as the button does
                messageEditText.setRawInputType(messageEditText.getInputType() & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                messageEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
                messageEditText.setOnEditorActionListener((v, actionId, event) -> {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        sendButton.performClick();
                    }
                    return true;
                });
            }
        }
        if (sendButton != null) {
            sendButton.setOnClickListener(new FragmentClickListener(this, 0));
        }
        if (quickShareRecyclerView != null) {
            shareActionsAdapter = new QuickShareActionsAdapter(requireContext(), new FragmentClickListener(this, 1), null);
            quickShareRecyclerView.setAdapter(shareActionsAdapter);
            quickShareRecyclerView.scrollGate = new QuickShareListener(this, 0);
            quickShareRecyclerView.updateLayout();
        }
        setupMentions();
        initAttachmentsAdapter();
        setupSubjectField();
        setupSimFabClick();
        updateSendState();
        updateSendButtonVisibility();
    }

    /**
     * Mentions in a group chat's input: the term typed after a mention prefix (MentionsTextWatcher, this
     * input its listener) goes to the mentions processor (ComposerMentionsWatcher), which looks it up among the
     * group's participants and "all" (MentionsSearchManager, as MentionsListFragment builds it; no
     * chatbots, so no chatbot icon is looked up); the one found is picked when a space follows its name,
     * and the mentions the text holds go out with it (processSendMessage). The processor tells the chat's
     * mentions listener, else this input, of the mentions picked and kept.
     */
    public void setupMentions() {
        if (messageEditText == null || conversationUri == null || !GroupChatUtils.isGroupChatURI(conversationUri)) {
            return;
        }
        mentionsProcessor = new MentionsProcessor(UriConversationUtils.toNotNullConversationId(conversationUri),
                new MentionsSearchManager(new ChatHistorySource(conversationUri), (ListenerRegistry) new ChatPeerProvider(conversationUri),
                        new GroupChatInfoRepository(conversationUri), new ChatbotNameResolver()),
                new String[] {" "}, (mention, callback) -> callback.onResult(null, null), new MentionsChipRepository());
        setMentionsListener(mentionsListener);
        mentionsTextListener = new ComposerMentionsWatcher(this);
        composerListener = this;
        // A term needs its prefix (no prefix-less term is long enough), may hold spaces, and finds participants and "all"
        mentionsWatcher = new MentionsTextWatcher(this, true, false, Integer.MAX_VALUE, true);
        messageEditText.addTextChangedListener(mentionsWatcher);
    }

    /** The term typed after the mention prefix changed: the processor looks it up. */
    @Override
    public void onMentionTermChanged(@NonNull CharSequence term, int mentionState, int termStart) {
        mentionsTextListener.onTextChanged(term, mentionState, termStart);
    }

    @Override
    public void onMentionCleared() {
        mentionsTextListener.onReset();
    }

    /** With no chat listening, the input writes the picked mention itself (as the chat's listener has it do). */
    @Override
    public void onMentionSelected(@NonNull TransferItem mention, @NonNull String nameSuffix) {
        onMentionSelected(mention, nameSuffix, false);
    }

    @Override
    public void onTagsUpdated(@NonNull List<? extends TypedItem> mentions, boolean newMessage) {
        removeMentionSpans();
        applyMentionSpans(new ArrayList<>(mentions), newMessage);
    }

    @Override
    public void onInputModeChanged(boolean enabled) {
    }

    @Override
    public void onDataChanged() {
    }

    @Override
    public boolean isSendAvailable() {
        return isChatEnabled();
    }

    /** The processor's term goes on to the chat's mentions listener, when one listens. */
    @Override
    public void onTextChanged(@NonNull CharSequence text, int start, int count) {
        if (mentionsListener != null) {
            mentionsListener.onMentionTermChanged(text, start, count);
        }
    }

    @Override
    public void onReset() {
        if (mentionsListener != null) {
            mentionsListener.onMentionCleared();
        }
    }

    /** The URIs of the mentions the text holds (the group's for "all"), in their order; none without mentions. */
    @NonNull
    public List<URI> getMentionUris() {
        final List<URI> uris = new ArrayList<>();
        if (mentionsProcessor != null) {
            for (TypedItem mention : mentionsProcessor.getMentions()) {
                if (mention instanceof ParticipantChip) {
                    uris.add(((ParticipantChip) mention).getUri());
                } else if (mention instanceof AllMentionChip) {
                    uris.add(((AllMentionChip) mention).getChat());
                }
            }
        }
        return uris;
    }

    /** The picked attachments are shown in a horizontal list above the input. */
    public void initAttachmentsAdapter() {
        if (attachmentsRecyclerView == null) {
            return;
        }
        attachmentsAdapter = new AttachmentAdapter(this);
        attachmentsAdapter.items = new ArrayList<>(selectedAttachments);
        attachmentsRecyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        attachmentsRecyclerView.setAdapter(attachmentsAdapter);
    }

    public void setupSubjectField() {
        if (subjectEditText == null) {
            return;
        }
        subjectTextWatcher = new TextChangeWatcher(new TextChangeListener(this));
        subjectEditText.addTextChangedListener(subjectTextWatcher);
        subjectLengthWatcher = new LengthLimitWatcher(maxSubjectCharacters, new StringLogCallback(this, 0));
        subjectEditText.addTextChangedListener(subjectLengthWatcher);
    }

    /**
     * Long press on send: the SIM picker when one is to be chosen, else the times to schedule the
     * typed text at (ScheduleDialogs), or why it can't be (a tech the scheduled messages don't take).
     */
    public void setupSimFabClick() {
        if (sendButton != null) {
            sendButton.setOnLongClickListener(v -> {
                if (shouldShowSimPicker()) {
                    showSimCardFabOptions();
                } else if (conversationUri != null && ScheduleMessagesManager.getInstance().isTechAllowed(currentTech2 == null ? 0 : currentTech2.type)) {
                    ScheduleDialogs.showQuickTimeOptions(this);
                } else {
                    ScheduleDialogs.showUnableToScheduleDialog(this);
                }
                return true;
            });
        }
    }

    /** A send time picked in the schedule dialogs and allowed: the typed text is scheduled for it, and the input emptied. */
    @Override
    public boolean dispatchDialogAction(@NonNull String dialogId, @NonNull String actionId, @NonNull BundleParcel data) {
        final Long time = ScheduleDialogs.pickedTime(this, dialogId, actionId, data);
        if (time == null || !ScheduleDialogs.validateScheduleTime(this, time, true)) {
            return super.dispatchDialogAction(dialogId, actionId, data);
        }
        ScheduleMessagesManager.getInstance().scheduleMessage(conversationUri, getMessageText(), new Date(time), currentTech2.type);
        setMessageText("", true);
        return true;
    }

    @NonNull
    public String getMessageText() {
        if (messageEditText == null) {
            return "";
        }
        final Editable text = messageEditText.getText();
        return text == null ? "" : text.toString();
    }

    /**
     * Marks the subject field while its text is over the byte limit (maxSubjectCharacters): the
     * field shows the limit message as its error until the text fits again.
     */
    public void setLimitExceeded(boolean exceeded) {
        if (subjectEditText == null) {
            return;
        }
        subjectEditText.setError(exceeded ? getString(R.string.new_group_chat_subject_input_limit_characters) : null);
    }

    @NonNull
    public String getSubjectText() {
        if (subjectEditText == null || subjectEditText.getVisibility() != View.VISIBLE) {
            return "";
        }
        final Editable text = subjectEditText.getText();
        return text == null ? "" : text.toString();
    }

    /**
     * @param silent set the text without telling the text watchers (no typing notification, no
     *               draft change)
     */
    @UiThread
    public void setMessageText(@NonNull String text, boolean silent) {
        if (messageEditText == null) {
            return;
        }
        if (silent) {
            LockableTextUtils.setTextWithoutWatchers(text, messageEditText, messageTextWatcher, mentionsWatcher);
        } else {
            messageEditText.setText(text);
        }
        messageEditText.setSelection(messageEditText.length());
        updateSendState();
        updateSendButtonVisibility();
    }

    @UiThread
    public void setSubject(@Nullable String subject) {
        if (subjectEditText == null) {
            return;
        }
        final String text = subject == null ? "" : subject;
        LockableTextUtils.setTextWithoutWatchers(text, subjectEditText, subjectLengthWatcher, subjectTextWatcher);
        lastSubjectText = text;
        subjectEditText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @UiThread
    public void showSubjectField() {
        if (subjectEditText == null) {
            return;
        }
        subjectEditText.setVisibility(View.VISIBLE);
        subjectEditText.requestFocus();
        SoftKeyboardUtils.setKeyboardVisible(true, subjectEditText);
    }

    public boolean isActive() {
        return active;
    }

    /** Chat input is on: the conversation's technology takes text. */
    public boolean isChatEnabled() {
        return active && composerEnabled;
    }

    public boolean isMmsTechAvailable() {
        return currentTechSettings != null && currentTechSettings.mFtTech != 0;
    }

    public boolean isInputEmpty() {
        return TextUtils.isEmpty(CoreUtils.trimWhitespace(getMessageText()));
    }

    public boolean isInputAndAttachmentsEmpty() {
        return isInputEmpty() && TextUtils.isEmpty(getSubjectText()) && selectedAttachments.isEmpty();
    }

    public boolean hasAttachmentsOrTextPending() {
        return !isInputAndAttachmentsEmpty();
    }

    public boolean hasTextAction() {
        return !isInputEmpty();
    }

    /** Send is offered when there is something to send and the chat takes it. */
    @UiThread
    public void updateSendState() {
        if (sendButton != null) {
            sendButton.setEnabled(isChatEnabled() && hasAttachmentsOrTextPending());
        }
    }

    @UiThread
    public void updateSendButtonVisibility() {
        if (sendButton == null) {
            return;
        }
        final boolean pending = hasAttachmentsOrTextPending();
        sendButton.setVisibility(pending || !canShowQuickShare() ? View.VISIBLE : View.GONE);
        setActionButtonVisible(!pending);
    }

    @UiThread
    public void setSendButtonSelected(boolean selected) {
        if (sendButton != null) {
            sendButton.setSelected(selected);
        }
    }

    /** The share button opens the share actions; it stands in the place of send while nothing is typed. */
    @UiThread
    public void setActionButtonVisible(boolean visible) {
        if (shareButton != null) {
            shareButton.setVisibility(visible && composerEnabled ? View.VISIBLE : View.GONE);
        }
    }

    public boolean canShowQuickShare() {
        return composerEnabled && quickShareRecyclerView != null;
    }

    /** Several SIMs are ready and none was chosen for this message: the user picks one. */
    public boolean shouldShowSimPicker() {
        return selectionIndex < 0 && SimCardUtils.hasMultipleReadySims()
                && (currentTech2 == null || TechUtils.isSmsTech(currentTech2));
    }

    /** Long press on send, or send with no SIM chosen: the SIM fab lets the user pick one. */
    @UiThread
    public void showSimCardFabOptions() {
        setSimFabVisible(true);
    }

    @UiThread
    public void setSimFabVisible(boolean visible) {
        setSendButtonSelected(!visible);
    }

    /** The text is gone: the SIM picked for it is forgotten. */
    @UiThread
    public void popSimFabFragment() {
        selectionIndex = -1;
        setSimFabVisible(false);
    }

    /**
     * Sends what the input holds through the chat fragment, on the given SIM slot (-1 default),
     * then empties the input.
     */
    @UiThread
    public void processSendMessage(int simSlot) {
        final Fragment parent = getParentFragment();
        if (!isChatEnabled() || !hasAttachmentsOrTextPending()) {
            return;
        }
        final String text = getMessageText();
        final String subject = getSubjectText();
        if (parent instanceof SingleChatComposerFragment) {
            // The new conversation's composer: it sends to the recipient it holds.
            ((SingleChatComposerFragment) parent).onMessageSent(subject, text, new ArrayList<>(selectedAttachments),
                    simSlot, false, true);
        } else if (!(parent instanceof BaseChatFragment)) {
            UiLog.warn(logTag, "processSendMessage", "no chat to send to");
            return;
        } else if (!selectedAttachments.isEmpty()) {
            final BaseChatFragment chatFragment = (BaseChatFragment) parent;
            chatFragment.onMessageSent(subject, text, new ArrayList<>(selectedAttachments), simSlot, false, false);
        } else {
            final BaseChatFragment chatFragment = (BaseChatFragment) parent;
            final boolean sendAsSms = currentTech2 != null && TechUtils.isSmsTech(currentTech2);
            // The mentions go out tagged, each written as its participant's user name (the names shown back in the chat)
            final List<URI> tagged = getMentionUris();
            chatFragment.presenter.sendMessageWithOptions(MentionUtils.replaceMentions(requireContext(), tagged, text, false).toString(),
                    sendAsSms, simSlot, ChatUtils2.createPlainTextMediaType(), ChatUtils2.getConvertSmsToMmsSetting(),
                    tagged, true, null);
        }
        if (mentionsProcessor != null) {
            mentionsProcessor.getMentionsList().clear();
        }
        if (conversationUri != null) {
            ChatUtils2.saveDraftText(conversationUri, null);
        }
        setMessageText("", true);
        setSubject("");
        clearAttachments(true);
        popSimFabFragment();
    }

    /**
     * Adds an attachment for the next message. Shown: it is tracked and counted off the UI thread,
     * then listed (ChatUpdateTask); else it is only listed and counted.
     */
    @UiThread
    public void addAttachmentInternal(@NonNull MmsAttachment attachment, boolean show) {
        if (selectedAttachments.contains(attachment)) {
            return;
        }
        selectedAttachments.add(attachment);
        if (show) {
            final WmcTask.Builder builder = new WmcTask.Builder(logTag.concat(".addAttachment"));
            builder.setRunnable(new ChatUpdateTask(this, attachment, 0));
            ThreadManager.execute2(builder.build());
        } else {
            attachmentsSizeBytes += attachment.getSize();
            if (attachmentsAdapter != null && !attachmentsAdapter.items.contains(attachment)) {
                attachmentsAdapter.items.add(attachment);
                attachmentsAdapter.safeNotifyItemInserted(attachmentsAdapter.items.indexOf(attachment));
            }
        }
        updateSendState();
        updateSendButtonVisibility();
    }

    public void setAttachments(@Nullable List<MmsAttachment> attachments) {
        clearAttachments(false);
        if (attachments != null) {
            for (MmsAttachment attachment : attachments) {
                addAttachmentInternal(attachment, false);
            }
        }
        updateAttachmentsVisibility(!selectedAttachments.isEmpty());
    }

    public void setAttachmentListener(@Nullable AttachmentsLoadedListener listener) {
        attachmentListener = listener;
    }

    @UiThread
    public void clearAttachments(boolean clearImageAttachments) {
        selectedAttachments.clear();
        attachmentsSizeBytes = 0;
        clearAttachmentsAdapter(clearImageAttachments);
        updateAttachmentsVisibility(false);
        updateSendState();
        updateSendButtonVisibility();
    }

    public void clearAttachmentsAdapter(boolean clearImageAttachments) {
        if (attachmentsAdapter != null) {
            attachmentsAdapter.items.clear();
            attachmentsAdapter.notifyDataSetChanged();
        }
    }

    public void refreshAttachmentStates() {
        if (attachmentsAdapter != null) {
            attachmentsAdapter.notifyDataSetChanged();
        }
    }

    public void recomputeAttachmentsSize() {
        long size = 0;
        for (MmsAttachment attachment : selectedAttachments) {
            size += attachment.getSize();
        }
        attachmentsSizeBytes = size;
    }

    /**
     * Takes the attachment size limit of the chat's technology, as PostCallFragment sizes a
     * recording: an SMS/MMS send takes the MMS size (the non-RCS transfer limit for a
     * capability-restricted peer), any other the file transfer limit. The attachments are redrawn.
     */
    public void updateAttachmentSizeLimit() {
        if (currentTech2 != null && TechUtils.isSmsTech(currentTech2)) {
            if (conversationUri != null && ChatFileTransferUtils.isCapabilityRestricted(conversationUri)) {
                attachmentSizeLimit = ConfigurationCache.INSTANCE.getMaxFileTransferSizeNonRcs();
            } else {
                attachmentSizeLimit = MmsUtils.Companion.getMaxMmsSize(COMLibApp.getContext());
            }
        } else {
            attachmentSizeLimit = ConfigurationCache.INSTANCE.getMaxFileTransferSize();
        }
        refreshAttachmentStates();
    }

    /**
     * Holds the input that a mention picked in the mentions list is handed to; DispatchingRunnable
     * (kind 16) brings the pick to owner.onMentionSelected on the UI thread.
     */
    public static final class ComposeFragmentCallback {
        @NonNull
        public final ChatInputFragment owner;

        public ComposeFragmentCallback(@NonNull ChatInputFragment owner) {
            this.owner = owner;
        }
    }

    /**
     * Writes a picked mention into the input: the term typed after the last mention prefix before
     * the cursor (none: the cursor itself) becomes the mention's name, followed by nameSuffix unless
     * the user typed that suffix already (selectingMentionSuffix), and a space. The mentions processor takes the
     * mention on the text change that follows: ComposerMentionsWatcher finds it by its id
     * (lastMentionQuery) among the processor's listeners. Without a mention, or without mentions in
     * this input, nothing changes.
     */
    @UiThread
    public void onMentionSelected(@Nullable TransferItem mention, @NonNull String nameSuffix, boolean selectingMentionSuffix) {
        if (mention == null || mentionsProcessor == null || messageEditText == null || messageEditText.getText() == null) {
            UiLog.debug(logTag, "onMentionSelected", "nothing to insert, mention=" + mention);
            return;
        }
        Editable text = messageEditText.getText();
        int end = messageEditText.getSelectionEnd();
        if (end < 0 || end > text.length()) {
            end = text.length();
        }
        // findWordStart gives the index after the prefix, or 0 when no prefix precedes the cursor.
        int start = MentionUtils.findWordStart(text, end);
        if (start == 0) {
            start = end;
        }
        // A space ends it: the processor keeps only mentions that end on a word boundary
        String replacement = (selectingMentionSuffix ? mention.getName() : mention.getName() + nameSuffix) + " ";
        lastMentionQuery = mention.getId();
        mentionInserted = true;
        mentionsProcessor.getListeners().add(mention);
        text.replace(start, end, replacement);
        messageEditText.setSelection(Math.min(start + replacement.length(), text.length()));
    }

    /** The listener the mentions processor tells about the mentions typed, picked and kept. */
    public void setMentionsListener(@Nullable MentionsListener listener) {
        mentionsListener = listener;
        if (mentionsProcessor != null) {
            mentionsProcessor.setListener(listener != null ? listener : this);
        }
    }

    /** Drops the bold spans that mark the mentions in the input. */
    public void removeMentionSpans() {
        if (messageEditText == null || messageEditText.getText() == null) {
            return;
        }
        Editable text = messageEditText.getText();
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            text.removeSpan(span);
        }
    }

    /**
     * Marks the mentions in the input bold, each at its next occurrence after the one before (the
     * processor's insertMention counts these spans); a mention whose label does not end on a word
     * boundary is left plain. newMessage: the end of the text counts as a boundary.
     */
    public void applyMentionSpans(@NonNull List<TypedItem> mentions, boolean newMessage) {
        if (messageEditText == null || messageEditText.getText() == null) {
            return;
        }
        Editable text = messageEditText.getText();
        String message = text.toString();
        int from = 0;
        for (int i = 0; i < mentions.size(); i++) {
            TypedItem mention = mentions.get(i);
            String label = String.valueOf(mention.getIdentity().getLabel(COMLibApp.getContext()));
            BoundedCounter match = MentionUtils.findMentionFrom(message, label, from, i == 0 && mention instanceof ChatbotChip);
            if (match == null || match.lower < 0) {
                continue;
            }
            if (MentionUtils.findWordBoundary(text, match.upper, newMessage)) {
                text.setSpan(new StyleSpan(Typeface.BOLD), match.lower, match.upper, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            from = match.current;
        }
    }

    public boolean canShowAttachments() {
        return attachmentsRecyclerView != null && isAdded();
    }

    @UiThread
    public void updateAttachmentsVisibility(boolean show) {
        if (attachmentsRecyclerView != null) {
            attachmentsRecyclerView.setVisibility(show && !selectedAttachments.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (attachmentCounterView != null) {
            final int count = selectedAttachments.size();
            attachmentCounterView.setText(count > 0 ? String.valueOf(count) : "");
            attachmentCounterView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
        if (!show) {
            onHideAttachments();
        }
        limitMaxLines();
        updateInputFieldPadding();
    }

    public void onHideAttachments() {
    }

    /**
     * The input keeps clear of the attachment counter while it shows (TaskRunnable11, on the UI
     * thread).
     */
    public void updateInputFieldPadding() {
        runOnUiThread(new TaskRunnable11(this));
    }

    public ConversationId getConversationId() {
        return conversationUri == null ? null : UriConversationUtils.toConversationId(conversationUri);
    }

    /** The input grows to 4 lines, 2 while attachments are shown above it. */
    @UiThread
    public void limitMaxLines() {
        if (messageEditText == null) {
            return;
        }
        final boolean attachmentsShown = attachmentsRecyclerView != null
                && attachmentsRecyclerView.getVisibility() == View.VISIBLE;
        messageEditText.setMaxLines(attachmentsShown ? 2 : 4);
    }

    /** The chat this input reports to (its state and the clear action); may be null. */
    public void setChatStateListener(@Nullable ChatCallback listener) {
        chatbotsListener = listener;
    }

    public void setComposerVisible(boolean makeVisible) {
        final View root = getView();
        if (root != null) {
            root.setVisibility(makeVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void onKeyboardChanged(boolean active) {
        if (!active && messageEditText != null) {
            messageEditText.clearFocus();
        }
    }

    @UiThread
    public void hideKeyboardIfNeeded() {
        if (messageEditText != null && messageEditText.hasFocus()) {
            SoftKeyboardUtils.setKeyboardVisible(false, messageEditText);
        }
    }

    /** The input takes at most inputLimit characters (0: no limit). */
    public void onSetInputLimit(int inputLimit) {
        if (messageEditText != null) {
            messageEditText.setLimitCharacters(inputLimit, getString(R.string.max_length_reached));
        }
    }

    public void checkPermissionsAndPrompt() {
    }

    // The chat's technology

    public void onTechnologyChanged(@NonNull Tech tech, @NonNull TechSettings techSettings) {
        UiLog.debug(logTag, "onTechnologyChanged", "Tech=" + tech);
        currentTech2 = tech;
        currentTechSettings = techSettings;
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }
        if (tech.type == 0) {
            setDisableChatUi(tech.reasons);
        } else {
            setEnableChatUi(tech);
        }
        updateHint(tech);
        updateComposerState();
        updateTextWatchers(tech.type);
    }

    @UiThread
    public void setEnableChatUi(@NonNull Tech tech) {
        active = true;
        if (messageEditText != null) {
            messageEditText.setEnabled(true);
        }
        updateSendState();
    }

    /** @param reasons the Tech reason flags that keep the chat off */
    @UiThread
    public void setDisableChatUi(int reasons) {
        active = false;
        if (messageEditText != null) {
            messageEditText.setEnabled(false);
        }
        hideKeyboardIfNeeded();
        updateSendState();
    }

    @UiThread
    public void updateHint(@NonNull Tech tech) {
        if (messageEditText == null) {
            return;
        }
        if (!TextUtils.isEmpty(inputHintText)) {
            messageEditText.setHint(inputHintText);
        } else {
            messageEditText.setHint(R.string.cd_chat_message_hint_label);
        }
    }

    @UiThread
    public void updateComposerState() {
        updateSendState();
        updateSendButtonVisibility();
        updateShareContainerVisibility();
    }

    /** The text watchers report changes only while the chat takes text (tech type other than 0). */
    public void updateTextWatchers(int techType) {
        final boolean enabled = techType == 0;
        if (messageTextWatcher != null) {
            messageTextWatcher.onTextEnabledChanged(enabled);
        }
        if (subjectTextWatcher != null) {
            subjectTextWatcher.onTextEnabledChanged(enabled);
        }
    }


    // Quick share

    public void updateShareActions(@NonNull Tech tech, @NonNull TechSettings techSettings,
                                   @NonNull List<URI> recipients, @Nullable GroupChatInfoWrapper shareFilterInfo) {
        currentTech2 = tech;
        currentTechSettings = techSettings;
        updateShareButtonState(techSettings, chat);
        final QuickShareActionLoader.QuickShareLoadingResult result =
                buildShareActions(tech, canShowQuickShare(), recipients, chat, shareFilterInfo);
        composerEnabled = result.getHasAny();
        if (shareActionsAdapter != null) {
            shareActionsAdapter.items = new ArrayList<>(result.getExpandedShareActions());
            shareActionsAdapter.safeNotifyDataSetChanged();
            quickShareRecyclerView.updateLayout();
        }
        updateActionButton(result.getPermanentShareAction());
        updateShareContainerVisibility();
    }

    @NonNull
    public QuickShareActionLoader.QuickShareLoadingResult buildShareActions(@NonNull Tech tech, boolean quickshareEnabled,
                                                                            @NonNull List<URI> recipients, @NonNull ChatType chat,
                                                                            @Nullable GroupChatInfoWrapper shareFilterInfo) {
        return computeShareActions(tech, 0, quickshareEnabled, recipients, chat, shareFilterInfo);
    }

    @NonNull
    public QuickShareActionLoader.QuickShareLoadingResult computeShareActions(@NonNull Tech tech, int maxFileSize,
                                                                              boolean quickshareEnabled, @NonNull List<URI> recipients,
                                                                              @NonNull ChatType chat,
                                                                              @Nullable GroupChatInfoWrapper shareFilterInfo) {
        return new QuickShareActionLoader(tech, maxFileSize, quickshareEnabled, recipients, chat, shareFilterInfo,
                true, true, true).loadShareActions();
    }

    @UiThread
    public void updateShareButtonState(@Nullable TechSettings techSettings, @NonNull ChatType chat) {
        if (shareButton != null) {
            shareButton.setEnabled(techSettings != null && techSettings.mFtTech != 0);
        }
    }

    /** The permanent share action takes the share button's place; none leaves the button as it is. */
    @UiThread
    public void updateActionButton(@Nullable QuickShareAction action) {
        if (shareButton != null && action != null) {
            shareButton.setImageResource(action.iconRes);
        }
    }

    @UiThread
    public void updateShareContainerVisibility() {
        if (quickShareRecyclerView != null) {
            quickShareRecyclerView.setVisibility(canShowQuickShare() && !hasAttachmentsOrTextPending()
                    && quickShareRecyclerView.getAdapter() != null ? View.VISIBLE : View.GONE);
        }
    }

    /** Whether the quick share row shows (an empty chat then keeps the keyboard down). */
    public boolean isShareContainerShown() {
        return quickShareRecyclerView != null && quickShareRecyclerView.getVisibility() == View.VISIBLE;
    }

    @UiThread
    public void showShareActions() {
        if (quickShareRecyclerView != null && canShowQuickShare()) {
            quickShareRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    public void hideShareActions(boolean animate) {
        if (quickShareRecyclerView != null) {
            quickShareRecyclerView.setVisibility(View.GONE);
        }
    }

    /** The user picked a share action: the share row closes. */
    @UiThread
    public void selectShareAction(@Nullable QuickShareAction action) {
        shareAction = action;
        hideShareActions(true);
    }

    /**
     * The audio message of the input (TaskDispatcher TASK_PLAY_AUDIO_MESSAGE): the quick share row's
     * audio action ("AUDIO_FILE"), built for the given tech, is picked as a tap on it would. Without a
     * tech, or when the tech's actions hold no audio action, nothing changes.
     */
    @UiThread
    public void playAudioMessage(@Nullable Tech tech) {
        if (tech == null || shareActionsAdapter == null || shareActionsAdapter.items == null) {
            UiLog.debug(logTag, "playAudioMessage", "no share actions for tech " + tech);
            return;
        }
        for (QuickShareAction action : shareActionsAdapter.items) {
            if ("AUDIO_FILE".equals(action.type)) {
                selectShareAction(action);
                return;
            }
        }
        UiLog.debug(logTag, "playAudioMessage", "no audio action for tech " + tech);
    }
}
