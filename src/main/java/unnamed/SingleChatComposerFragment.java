package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;

import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.components.composer.ComposerRecipientChip;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * New 1:1 conversation (SingleChatComposerActivity): the user picks one recipient in the chips
 * row, may type a first message in the chat input below, and sending opens the chat with them.
 */
public class SingleChatComposerFragment extends ChatComposerFragment {

    /** The creation mode of the composer; the dispatchers that run its tasks read it. */
    public static final int DEFAULT_INT = 0;

    private static final String INPUT_FRAGMENT_TAG = "SingleChatComposerFragment.input";

    /** The recipient the conversation is opened with. */
    @Nullable
    public URI peer;
    /** Quick share (camera, files) can be offered: the composer's tech has file transfer. */
    public boolean isQuickShareAvailable;

    @Nullable
    public String actionName;
    @Nullable
    public Bundle actionArguments;

    public SingleChatComposerFragment() {
        logTag = "SingleChatComposerFragment";
    }

    /** The launching intent's action and extras (SingleChatComposerActivity). */
    public void setActionArguments(@Nullable String action, @Nullable Bundle arguments) {
        actionName = action;
        actionArguments = arguments;
        if (arguments != null && getArguments() == null) {
            setArguments(arguments);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initComposer(savedInstanceState);
        initViews(savedInstanceState);
        chipsView.restoreState(savedInstanceState, true);
    }

    @Override
    public void setupFragments() {
        if (getActivity() == null) {
            return;
        }
        toolbar = getToolbar2();
        if (getComposerFragment() == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.chat_composer_input_container, new ChatInputFragment(), INPUT_FRAGMENT_TAG)
                    .commitNow();
        }
    }

    /**
     * A single tap on a quick share action of the input (ActionRunnable18 task 1, posted while the
     * composer is alive): the input takes the action as picked when the composer's tech has file
     * transfer. A null action, or no input yet, changes nothing.
     */
    @UiThread
    public void onQuickShareSingleTap(@Nullable QuickShareAction action) {
        final ChatInputFragment input = getComposerFragment();
        if (action == null || input == null) {
            return;
        }
        if (!isQuickShareAvailable) {
            UiLog.debug(logTag, "onQuickShareSingleTap", "quick share not available, action=" + action.type);
            return;
        }
        input.selectShareAction(action);
    }

    /** The chat input below the recipients, null until setupFragments added it. */
    @Nullable
    public ChatInputFragment getComposerFragment() {
        final Fragment fragment = getChildFragmentManager().findFragmentByTag(INPUT_FRAGMENT_TAG);
        return fragment instanceof ChatInputFragment ? (ChatInputFragment) fragment : null;
    }

    @Override
    public void onStatusChanged(@NonNull Tech tech, @NonNull TechSettings techSettings) {
        super.onStatusChanged(tech, techSettings);
        isQuickShareAvailable = techSettings.mFtTech != 0;
        final ChatInputFragment input = getComposerFragment();
        if (input != null) {
            input.onTechnologyChanged(tech, techSettings);
        }
    }

    // The recipient

    /** The first valid chip is the recipient; with one, what the input holds goes to them. */
    @UiThread
    public void checkRecipientsAndSend(@NonNull List<ComposerRecipientChip> chips) {
        peer = null;
        for (ComposerRecipientChip chip : chips) {
            if (chip.valid) {
                peer = chip.peer;
                break;
            }
        }
        if (peer != null) {
            sendSelectedRecipients();
        }
    }

    /**
     * The chat input's send: the text goes to the recipient of the chips row, then their chat
     * opens. Attachments are not sent from the composer.
     *
     * @param deferred the send was queued before (ForwardCallRunnable)
     * @param enabled  open the chat with the recipient afterwards
     */
    @UiThread
    public void onMessageSent(@NonNull String subject, @NonNull String text, @NonNull List<MmsAttachment> attachments,
                              int simSlot, boolean deferred, boolean enabled) {
        if (peer == null) {
            checkRecipientsAndSend(chipsView.getChips());
            return;
        }
        if (!attachments.isEmpty()) {
            UiLog.warn(logTag, "onMessageSent", "attachments are not sent from the composer: " + attachments.size());
        }
        if (TextUtils.isEmpty(CoreUtils.trimWhitespace(text))) {
            if (enabled) {
                openChat();
            }
            return;
        }
        sendMessageToRecipients(text, simSlot, enabled);
    }

    /** Sends the typed message, if any, to the recipient and opens the chat with them. */
    @UiThread
    public void sendSelectedRecipients() {
        if (peer == null) {
            UiLog.warn(logTag, "sendSelectedRecipients", "no recipient");
            return;
        }
        final ChatInputFragment input = getComposerFragment();
        final String text = input == null ? "" : input.getMessageText();
        if (TextUtils.isEmpty(CoreUtils.trimWhitespace(text))) {
            openChat();
            return;
        }
        sendMessageToRecipients(text, input.selectionIndex, true);
    }

    /**
     * @param simSlot  the SIM the text goes out on, -1 for the default one
     * @param openChat then open the chat with the recipient in place of the composer
     */
    @UiThread
    public void sendMessageToRecipients(@NonNull String text, int simSlot, boolean openChat) {
        final URI recipient = peer;
        if (recipient == null) {
            return;
        }
        final boolean sendAsSms = composer.currentTech != null && TechUtils.isSmsTech(composer.currentTech);
        ChatUtils2.sendTextWithDefaultType(recipient, text, sendAsSms, simSlot, new MediaTransferCallback() {
            @Override
            public void onItemAvailable(URI uri, String message, com.dortatra.wcl.MediaType type, int slot) {
                ChatUtils2.sendTextMessage(uri, message, type, null);
            }

            @Override
            public void onFinished() {
                UiLog.debug(logTag, "sendMessageToRecipients", "not sent to " + recipient);
            }
        });
        final ChatInputFragment input = getComposerFragment();
        if (input != null) {
            input.setMessageText("", true);
        }
        if (openChat) {
            openChat();
        }
    }

    @UiThread
    public void openChat() {
        if (peer == null || !CompatUtils.isActivityAlive(getActivity())) {
            return;
        }
        startActivity(SharedHelperHolder.getHelper().createChatIntent(requireActivity(), peer));
        requireActivity().finish();
    }

    /**
     * Opens the sketch screen (TaskRunnable kind 0) for a result, with request code 18 as the other
     * sketch launches (NewGroupChatFragment, GalleryFilePreviewFragment); onActivityResult hands the
     * result to the input. Nothing opens once the screen is gone.
     */
    @UiThread
    public void openSketch() {
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }
        startActivityForResult(SharedHelperHolder.getHelper().createSketchIntent(requireActivity()), 18);
    }

    /**
     * Opens the photo camera (RunnableDispatcher2 kind 2) for a result, with request code 30 as the
     * other camera launches (EnrichedCallFragment, SharedSketchFragment); onActivityResult hands the
     * result to the input. A picture can only be sent with a file transfer tech (ftTech not 0) and
     * quick share available, so otherwise, or once the screen is gone, nothing opens.
     */
    @UiThread
    public void openCamera(int ftTech, boolean quickShareAvailable) {
        if (ftTech == 0 || !quickShareAvailable) {
            UiLog.debug(logTag, "openCamera", "no file transfer, ftTech=" + ftTech + " quickShare=" + quickShareAvailable);
            return;
        }
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }
        startActivityForResult(SharedHelperHolder.getHelper().createCameraIntent(requireActivity(), false), 30);
    }

    /**
     * Opens the chat of the given type and uri in place of this composer (UiActionRunnable kind 25,
     * as ShareWithActionActivity.redirectToChat does). Without an intent for them the screen closes.
     */
    @UiThread
    public void redirectResult(int chatType, @Nullable URI uri) {
        if (!CompatUtils.isActivityAlive(getActivity())) {
            return;
        }
        final Intent intent = ChatUtils2.getOpenChatIntent(requireActivity(), chatType, uri);
        if (intent == null) {
            UiLog.error(logTag, "redirectResult", "Invalid intent! chatType=" + chatType + ", uri=" + uri);
            requireActivity().finish();
            return;
        }
        UiLog.debug(logTag, "redirectResult", "chatType=" + chatType + ", uri=" + uri);
        startActivity(intent);
        requireActivity().finish();
    }

    /**
     * The vCard file made from the picked contacts (VCardUtils.getVCardFile, through SwitchableCallback
     * kind 11) goes to the first recipient: their chat opens in place of this composer with the file as a
     * vCard attachment (type 5). A null path means no file was made, and nothing opens.
     */
    @UiThread
    public void shareVCard(@Nullable String vCardPath, @NonNull List<URI> recipients) {
        if (vCardPath == null) {
            UiLog.error(logTag, "shareVCard", "Invalid vCard file.");
            return;
        }
        if (recipients.isEmpty() || !CompatUtils.isActivityAlive(getActivity())) {
            return;
        }
        final MmsAttachment vCard = new MmsAttachment(5, vCardPath, MmsUtils.Companion.getMimeType(vCardPath));
        // The chat opens as an SMS/MMS chat when the composer is on an SMS tech, as the text send does.
        final boolean isXms = composer.currentTech != null && TechUtils.isSmsTech(composer.currentTech);
        startActivity(SharedHelperHolder.getHelper().createFileTransferIntent(requireActivity(), recipients.get(0), isXms,
                CollectionUtils2.singletonArrayList(vCard)));
        requireActivity().finish();
    }

    /** Shows (or drops) the dialog of a file being downloaded before it can be shared. */
    public void showDownloadingDialog(boolean show, @NonNull DismissableAction action) {
        if (!CompatUtils.isFragmentAlive(this)) {
            FileOperationHelper.clearDownloadingCallback(this);
            return;
        }
        runOnUiThread(new DispatchRunnable12(this, show, action));
    }

    /** A shared file is on a server: the user is asked whether to fetch it. */
    public void onRemoteFilesAvailable(@NonNull MessageActionListener error) {
        if (!CompatUtils.isFragmentAlive(this)) {
            error.onDismiss();
            return;
        }
        runOnUiThread(() -> FileOperationHelper.showDownloadConfirmation(this, error));
    }

    // ChatComposerFragment

    @Override
    public void onUriRemoved(URI uri) {
        if (chipsView.containsPeer(uri)) {
            chipsView.removeRecipient(uri);
        }
        if (URIUtils.compare(peer, uri)) {
            peer = null;
        }
    }

    @Override
    public boolean isRecipientAllowed(@NonNull URI uri) {
        return !URIUtils.compare(uri, AppUtils.getMyUri());
    }

    @Override
    public boolean isRcsCapable(@NonNull URI uri) {
        final Boolean capable = composer.uriCapabilities.get(uri);
        return capable != null && capable;
    }

    @Override
    public void onTextStateChanged() {
    }

    @Override
    public List<ContactEntry> getContactSources() {
        return CollectionUtils2.singletonArrayList(ContactEntry.ALL);
    }

    /** One recipient. */
    @Override
    public int getPickerTitleRes() {
        return 1;
    }

    @Override
    public int getParticipantLimitRes() {
        return 1;
    }

    @Override
    public int getPickerSubtitleRes() {
        return 2;
    }

    @Override
    public boolean isAddingEnabled() {
        return true;
    }

    @Override
    public boolean isRemovingEnabled() {
        return true;
    }

    /** A number typed in the recipients row filters the contacts. */
    @Override
    public boolean isAutoCompleteEnabled() {
        return true;
    }

    @Override
    public boolean isFilterActive(@Nullable String query) {
        return !TextUtils.isEmpty(query);
    }

    @Nullable
    @Override
    public Capability getCapabilityFilter() {
        return null;
    }

    @Override
    public int getInitialTech() {
        return 1;
    }

    @NonNull
    @Override
    public String getParticipantsLabel() {
        return getString(R.string.hint_visible_recipients);
    }

    @NonNull
    @Override
    public String getParticipantLabel(int count) {
        return getString(R.string.hint_visible_recipients);
    }

    @Override
    public int getParticipantCount(@NonNull List<URI> uris) {
        return uris.size();
    }

    @Override
    public void setReadyCallback(@NonNull Callback callback) {
        ((CallbackDispatcher) callback).postTaskToHandler(null, true);
    }

    @Override
    public void restoreFromBundle(@Nullable Bundle bundle) {
        if (!participantUris.isEmpty()) {
            chipsView.addRecipients(participantUris, true);
        }
    }

    @Override
    public void addContactPoint(@NonNull ParameterItem contactPoint) {
        final URI uri = ContactsUriCache.INSTANCE.uriForContactPoint(contactPoint);
        if (uri == null) {
            return;
        }
        final String number = contactPoint.getValue();
        final String internationalNumber = contactPoint instanceof PhoneNumber
                ? ContactsUriCache.INSTANCE.getInternationalNumber((PhoneNumber) contactPoint)
                : contactPoint.getValue();
        chipsView.addValidRecipient(number, internationalNumber, uri, true);
    }

    /** A tap on a contact's number in the one-recipient picker makes them the recipient. */
    @Override
    public void onEntryAdded(@NonNull ParameterItem contactPoint) {
        addContactPointIfAbsent(contactPoint);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final ChatInputFragment input = getComposerFragment();
        if (input != null) {
            input.dispatchActivityResult(resultCode, data);
        }
    }
}
