/*
 * Shows a grid of the files and media exchanged with one contact and lets the user select entries
 * to forward, share, save, delete or act on. onActivityCreated reads the contact from the
 * arguments and builds the adapter. onResume registers the history listener and conversation
 * subscriptions and starts a history load, and onPause removes those registrations. History change
 * events are copied, filtered on a worker strand and posted to the UI thread; while a load is in
 * flight they wait in the pending lists instead. Selection runs through the toolbar's action mode,
 * and saving goes through a document picker result plus a counter of outstanding saves.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.appcompat.view.ActionMode;
import androidx.databinding.DataBindingUtil;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.dortatra.wcl.api.ConversationAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.chats.history.HistoryManager;
import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper;
import sg.caltevia.tpg4gvoice.components.slideover.SlideOverRelativeLayout;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public class MediaExchangeFragment extends BaseFragment implements UriActionHost, ActionModeListener, FileSaveListener,
        ToggleListener, HistoryEntriesListener, ConversationAPI.EventFileTransferChangedCallback,
        ConversationAPI.EventLocationStateChangedCallback, ConversationAPI.EventChatbotMessageCallback {

    public static final int NONE = 0;

    public RolloutLayoutBinding binding;

    /**
     * History ids the user has ticked in action mode; written to the saved state and read back in
     * onActivityCreated, so a rotation keeps the selection.
     */
    public ArrayList<HistoryID> selectedIds = new ArrayList<>();

    public EntryController viewHelper;
    public ChatTheme chatTheme;
    /**
     * Chat the menu builder is given when it lists the actions for a single selected entry;
     * supplied from outside through setChat and may stay null.
     */
    public BroadcastParticipantsStatesCache chat;
    /**
     * Set only when the CHAT_THREAD_MODE argument is exactly 1; it picks the spam filter for the
     * history load and changes which single-item actions are offered.
     */
    public boolean chatThreadMode;

    /**
     * The three subscriptions are opened in onResume and released together in onPause, so each one
     * lives only while the screen is resumed.
     */
    public EventSubscription chatbotSubscription;
    public EventSubscription fileTransferSubscription;
    public EventSubscription locationSubscription;

    public EntryAdapter adapter;

    /**
     * Derived from contactUri in onActivityCreated and used to look up the chat theme on each
     * resume.
     */
    public ConversationId conversationId;
    public URI contactUri;
    /**
     * Reset to false when a batch of saves starts; it turns true as soon as any single save in the
     * batch reports success.
     */
    public boolean saveFileFlag;

    /**
     * The hosting chat fragment; every use casts it to BaseChatFragment, and actions that need it
     * log an error and stop when it is null.
     */
    public BaseChatFragment listener;

    /**
     * The three pending lists collect change events that arrive while historyLoading is true, so
     * they are not applied to the adapter under a load that is still running.
     */
    public List<HistoryEntry> pendingAddedEntries = new ArrayList<>();

    public List<HistoryEntry> pendingUpdatedEntries = new ArrayList<>();

    public List<HistoryID> pendingDeletedIds = new ArrayList<>();

    /**
     * Number of history entries for this contact; it sizes the next load and grows by one for each
     * matching added entry, even when that entry is not shown in the grid.
     */
    public int entryCount;
    public int pendingCount = 0;
    /**
     * Holds the full item total from computeItemsPerPage, not just a column count; -1 means not
     * yet computed.
     */
    public int cachedColumnCount = -1;
    public boolean editMode;
    public boolean historyLoading;
    /**
     * Supplies the file transfer tech (mFtTech) passed to the single-item menu builder; a null
     * value gives tech 0.
     */
    public TechSettings mediaFilter;
    /**
     * Files picked by the save action and waiting for the document picker result; saved in the
     * instance state so they survive while the picker is on screen.
     */
    @Nullable
    public ArrayList<DocumentSaveFile> pendingSaveFiles;
    /**
     * Number of save completions still expected; while it is above zero this fragment must stay in
     * the file manager's save listeners.
     */
    public int pendingSaveActionsCount;

    public boolean hasMultipleFilesToSave;

    public MediaExchangeFragment() {
        logTag = "MediaExchangeFragment";
    }

    /**
     * Applies queued deletions and then empties the queue. It must run on the UI thread because
     * processEntriesDeleted changes the adapter.
     */
    public static void processPendingDeletedIds(MediaExchangeFragment fragment) {
        fragment.processEntriesDeleted(fragment.pendingDeletedIds);
        fragment.pendingDeletedIds.clear();
    }

    /**
     * Static entry point for other classes to apply the queued additions and updates;
     * processPendingEntries leaves pendingDeletedIds alone, and processPendingDeletedIds handles
     * those.
     */
    public static void flushPendingEntries(MediaExchangeFragment fragment) {
        fragment.processPendingEntries();
    }

    public static void drainPendingEntries(MediaExchangeFragment fragment) {
        fragment.processPendingEntries();
    }

    public static void deleteEntries(MediaExchangeFragment fragment, List<HistoryID> historyIds) {
        fragment.processEntriesDeleted(historyIds);
    }

    /**
     * Receives the prepared files for sharing. A null or empty map means nothing can be shared, so
     * only the snackbar appears; otherwise a share intent is built, and the same snackbar is shown
     * if no app accepts it.
     */
    public static void shareProcessedFiles(MediaExchangeFragment fragment, Map map) {
        if (map == null || map.isEmpty()) {
            AppUtils.showSnackbar(fragment.getActivity(), R.string.no_valid_apps_handle_file_error, 0);
        } else {
            Intent intent = SharedHelperHolder.getHelper().createShareFilesIntent(map);
            if (!AppUtils.safeStartFragmentActivity(fragment, intent)) {
                UiLog.warn(fragment.logTag, "shareProcessedFiles", "No application to handle intent. " + intent);
                AppUtils.showSnackbar(fragment.getActivity(), R.string.no_valid_apps_handle_file_error, 0);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are optional; with none, contactUri stays null and the screen asks its host to
        // close below.
        if (getArguments() != null && !getArguments().isEmpty()) {
            contactUri = ChatUtils2.getContactNumberFromBundle(getArguments());
            conversationId = UriConversationUtils.toConversationId(contactUri);
            chatThreadMode = getArguments().getInt("sg.caltevia.tpg4gvoice.intent.extra.CHAT_THREAD_MODE", 0) == 1;
        }

        if (contactUri == null) {
            UiLog.debug(logTag, "onActivityCreated", "Contact URI and Contact are null. Media Exchanged screen will finish");
            // Execution goes on after this call, so the view helper and adapter are still built
            // while the activity is closing.
            finishHostActivity();
        }

        initViewHelper(savedInstanceState);

        // After recreation, the selection, count and pending saves come from the bundle; on first
        // creation the count starts at the visible-items estimate and no saves are pending.
        if (savedInstanceState != null) {
            editMode = savedInstanceState.getBoolean("media_exchanged_edit_mode_state");
            selectedIds = savedInstanceState.getParcelableArrayList("media_exchanged_selected_entries");
            entryCount = savedInstanceState.getInt("COUNT_DATA");

            pendingSaveActionsCount = savedInstanceState.getInt("PENDING_FILE_SAVE_ACTIONS_COUNT", 0);
            pendingSaveFiles = savedInstanceState.getParcelableArrayList("PENDING_SAVES");
        } else {
            entryCount = computeItemsPerPage();
            pendingSaveActionsCount = 0;
        }

        // The adapter and toolbar are built only while the fragment is attached, since the toolbar
        // setup reads resources.
        if (CompatUtils.isFragmentAlive(this)) {
            adapter = new EntryAdapter(this);
            binding.gridView.setSpanSizeLookup(new ChatSpanSizeLookup(this));
            binding.gridView.setAdapter(adapter);

            setupToolbar();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 98 is the request code the save action passes to launchDocumentPicker, so this branch
        // handles the chosen destination.
        if (requestCode == 98) {
            // -1 is Activity.RESULT_OK. A cancelled picker or a missing target ends the save
            // action as a failure, which also decrements the pending save counter.
            if (resultCode != -1 || data == null || data.getData() == null) {
                onSaveFileActionFinished(true);
                return;
            }
            Uri uri = data.getData();
            if (pendingSaveFiles.isEmpty()) {
                onSaveFileActionFinished(true);
                UiLog.logException(new IllegalStateException("Empty files to save"));
            } else {
                // Adds one expected completion per file, so the listener stays registered until
                // every file has reported through onSaveFileActionFinished; for example 3 files
                // raise the count from 0 to 3.
                pendingSaveActionsCount += pendingSaveFiles.size();
                hasMultipleFilesToSave = pendingSaveFiles.size() > 1;
                saveFileFlag = false;
                // Each pass repeats the same contains check, so the fragment is registered at most
                // once however many files there are.
                for (int index = 0; index < pendingSaveFiles.size(); index++) {
                    FileTransferManagerImpl instance = (FileTransferManagerImpl) FileTransferManager.getInstance();
                    if (!instance.saveListeners.contains(this)) {
                        instance.saveListeners.add(this);
                    }
                }
                // A single file goes through saveSingleFile; two or more go through
                // saveMultipleFiles with the same target URI.
                if (pendingSaveFiles.size() == 1) {
                    ((FileTransferManagerImpl) FileTransferManager.getInstance()).saveSingleFile(pendingSaveFiles.get(0), uri);
                } else {
                    ((FileTransferManagerImpl) FileTransferManager.getInstance()).saveMultipleFiles(pendingSaveFiles, uri);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Get the number of items to be requested based on the number of visible items for the current screen orientation
     */
    public int computeItemsPerPage() {
        // Cached after the first full computation, so the estimate is fixed for the life of the
        // fragment even if the orientation changes later.
        if (cachedColumnCount != -1) {
            return cachedColumnCount;
        }

        Context context = getContext();
        // Without a context or display the fallback 40 is returned but not cached, so a later call
        // tries the full computation again.
        if (context == null) {
            ErrorReporter2.reportError("Context must not be null.");
            return 40;
        }

        Display display = CompatUtils.getDisplay(context);
        if (display == null) {
            ErrorReporter2.reportError("Display must not be null.");
            return 40;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        Resources resources = getResources();
        float scale = resources.getDisplayMetrics().density;

        int columnWidth = resources.getDimensionPixelSize(R.dimen.chat_file_grid_image_width);
        // Worked example: widthPixels 1080, density 2.0, column width 200 px gives round(2160 /
        // 200) = 11 columns.
        int columnCount = Math.round(metrics.widthPixels * scale / columnWidth);
        int rowHeight = resources.getDimensionPixelSize(R.dimen.chat_file_list_item_height);
        // Continuing the example: heightPixels 1920 / 2.0 / row height 120 gives 8 rows, so the
        // cache becomes 8 * 11 * 2 = 176.
        int rowCount = Math.round(metrics.heightPixels / scale / rowHeight);
        cachedColumnCount = rowCount * columnCount * 2; // Total of items times 2 to make sure there is enough
        return cachedColumnCount;
    }

    public void initViewHelper(@Nullable Bundle savedInstanceState) {
        viewHelper = new EntryController(this);
    }

    public void setChat(@Nullable BroadcastParticipantsStatesCache chat) {
        this.chat = chat;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding holds both the grid and the toolbar; most methods below use it without a
        // null check, so they expect to be called while the view exists.
        binding = DataBindingUtil.inflate(inflater, R.layout.media_exchange_grid_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // onPause, which calls viewHelper, has already run by the time the view is destroyed, so
        // clearing the helper here does not race with that call.
        if (viewHelper != null) {
            viewHelper = null;
        }
        // Ends any open action mode so that no selection toolbar outlives the view it belongs to.
        if (binding.contentBinding.toolbar.isActionModeActive()) {
            binding.contentBinding.toolbar.finishActionMode();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        ((HistoryManagerImpl) HistoryManager.getInstance()).removeListener(this);
        // Undoes the three subscriptions made in onResume, so no conversation events reach the
        // fragment while it is paused.
        SubscriptionCleaner.unsubscribeConversation(chatbotSubscription, fileTransferSubscription, locationSubscription);
        // The save listener stays registered while paused so that save completions are still
        // delivered; it is released in onDestroy.
        viewHelper.unsubscribeUnreadCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the counter reaches zero, onSaveFileActionFinished has already removed the
        // listener, so removal is needed only while saves are still outstanding.
        if (pendingSaveActionsCount > 0) {
            FileTransferManagerImpl instance = (FileTransferManagerImpl) FileTransferManager.getInstance();
            if (instance.saveListeners.contains(this)) {
                instance.saveListeners.remove(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each registration here is paired with a removal in onPause; the history listener is what
        // delivers onEventEntriesChanged.
        viewHelper.subscribeUnreadCount();
        ((HistoryManagerImpl) HistoryManager.getInstance()).addListener(this);

        chatbotSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeIncomingChatbotMessageEvent(this);
        fileTransferSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeFileTransferChangedEvent(this);
        locationSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeLocationStateChangedEvent(this, 3);
        // Registers the save listener again, such as after recreation, while saves are outstanding.
        if (pendingSaveActionsCount > 0) {
            FileTransferManagerImpl instance = (FileTransferManagerImpl) FileTransferManager.getInstance();
            if (!instance.saveListeners.contains(this)) {
                instance.saveListeners.add(this);
            }
        }

        UiLog.debug(logTag, "loadHistory", "HistoryCount = " + entryCount);
        // From here on, history change events are queued in the pending lists instead of being
        // applied, so they do not clash with the load that starts below.
        historyLoading = true;

        HistoryFilter filter = new HistoryFilter();
        // Uses the same call mask that isEntryTypeEnabled checks, so live events are filtered the
        // same way as loaded history.
        filter.setTypes(HistoryEntryFlags.getCallMask());
        filter.setFlags(1);
        // Only a one-to-one chat in thread mode uses the SPAM filter value; group chats and normal
        // mode use IGNORE.
        HistoryFilter.SpamFilterType spamFilter = chatThreadMode && !GroupChatUtils.isGroupChatURI(contactUri)
                ? HistoryFilter.SpamFilterType.SPAM
                : HistoryFilter.SpamFilterType.IGNORE;
        filter.setSpamFilter(spamFilter);
        filter.setOffset(0L);
        // Loads from the newest entry, at least as many entries as one screen estimate; for
        // example entryCount 30 with an estimate of 176 loads 176.
        filter.setCount(Math.max(entryCount, computeItemsPerPage()));

        COMLibApp.comLibCoreInstance()
                .apis()
                .history()
                .loadChat(new ObjectCallbackHandler(this), contactUri, filter, false);

        // Runs on every resume; applyChatTheme ignores a theme equal to the one already applied.
        applyChatTheme(ChatThemeManager.INSTANCE.getChatTheme(conversationId));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Edit mode is saved from the toolbar's actual action-mode state rather than from the
        // editMode field.
        outState.putBoolean("media_exchanged_edit_mode_state", isSelectionMode());
        outState.putParcelableArrayList("media_exchanged_selected_entries", new ArrayList<>(selectedIds));
        outState.putInt("COUNT_DATA", entryCount);
        outState.putInt("PENDING_FILE_SAVE_ACTIONS_COUNT", pendingSaveActionsCount);
        outState.putParcelableArrayList("PENDING_SAVES", pendingSaveFiles);
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getListItemType() {
        return 0;
    }

    @Override
    public boolean hasContent() {
        // An open selection is closed and the call reports true so the caller treats it as
        // handled; with no action mode open it reports false and does nothing.
        if (binding.contentBinding.toolbar.isActionModeActive()) {
            binding.contentBinding.toolbar.finishActionMode();
            return true;
        }

        return false;
    }

    @Override
    @SuppressLint("MissingPermission")
    public boolean dispatchDialogAction(@NonNull String id, @NonNull String action, @NonNull BundleParcel parcel) {
        // The superclass sees every dialog action first; dialogs this switch does not handle, and
        // handled ones that return false, reach the superclass a second time at the end.
        super.dispatchDialogAction(id, action, parcel);

        switch (id) {
            case "sg.caltevia.tpg4gvoice.CHAT_FILE_DOWNLOADING_IN_PROGRESS":
            case "sg.caltevia.tpg4gvoice.CHAT_FILE_SIZE_WARNING":
            case "sg.caltevia.tpg4gvoice.CHAT_EMPTY_FILE_WARNING":
            case "sg.caltevia.tpg4gvoice.CHAT_FILE_SELECT_SIM_SLOT":
            case "sg.caltevia.tpg4gvoice.CHAT_DOWNLOAD_FILE_CONFIRMATION":
            case "sg.caltevia.tpg4gvoice.CHAT_SELECT_FILE_RESIZE_OPTION":
            case "sg.caltevia.tpg4gvoice.CHAT_FILE_MAX_SIZE_REACHED":
            case "sg.caltevia.tpg4gvoice.NOT_WHITELISTED_SENDING_FILE_TRANSFER":
                // File transfer dialogs are handed to FileOperationHelper; if it does not consume
                // the action, control falls through to the superclass.
                if (FileOperationHelper.processDialogResult(id, action, parcel)) {
                    return true;
                }
                break;
            case "sg.caltevia.tpg4gvoice.MEDIA_EXCHANGE_DELETE_FILES_CONFIRMATION":
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action)) {
                    // A positive answer is consumed even with an empty selection; only a non-empty
                    // one deletes the entries locally and closes action mode.
                    if (!selectedIds.isEmpty()) {
                        // getSelectedEntries maps chatbot items to their media history ids, so the
                        // ids deleted can differ from those in selectedIds.
                        HistoryApiProvider.getHistoryApi().deleteEntriesIds(CppConstants.DELETE_LOCALLY,
                                getSelectedEntries());
                        exitEditMode();
                    }

                    return true;
                }
                break;
            case "sg.caltevia.tpg4gvoice.STORAGE_NO_SPACE_AVAILABLE":
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action)) {
                    // The transfer id and size travel in the dialog parcel, so this cast expects
                    // the dialog to have been built with both keys.
                    int fileTransferId = (Integer) parcel.getSerializable("sg.caltevia.tpg4gvoice.FILE_TRANSFER_ID");
                    long fileSize = (Long) parcel.getSerializable("sg.caltevia.tpg4gvoice.FILE_TRANSFER_SIZE");
                    // Without write permission, the accept is deferred into the permission request
                    // under request code 62 and runs only from that action; with permission it
                    // runs at once.
                    if (!PermissionUtils.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        PermissionUtils.requestPermissionsWithAction(
                                62,
                                getActivity(),
                                () -> ChatFileTransferUtils.acceptFileTransfer(MediaExchangeFragment.this,
                                        fileTransferId,
                                        fileSize),
                                "android.permission.WRITE_EXTERNAL_STORAGE");
                    } else {
                        ChatFileTransferUtils.acceptFileTransfer(MediaExchangeFragment.this, fileTransferId, fileSize);
                    }
                    return true;
                }
                break;
            default:
                break;
        }

        return super.dispatchDialogAction(id, action, parcel);
    }

    public boolean isSelectionMode() {
        return binding.contentBinding.toolbar.isActionModeActive();
    }

    @Override
    public boolean onActionItemClicked(@NonNull ActionMode mode, @NonNull MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.forward) {

            // Forwarding is capped at 10 entries; with 11 or more the notice is shown and the
            // action mode stays open.
            if (selectedIds.size() > 10) {
                ChatFileTransferUtils.showMaxFilesReachedNotice(this);
                return false;
            }

            // The contact-share analytics event fires once at most, on the first contact item
            // found.
            for (HistoryID historyId : selectedIds) {
                HistoryEntry2 entry = adapter.findItemById(historyId);
                if (entry instanceof ContactFileTransferItem) {
                    AnalyticsEvents.trackShareContact(false, "forwarding");
                    AnalyticsManager.getInstance();

                    break;
                }
            }

            List<Integer> contentTypes = new ArrayList<>();
            // Builds one content type per selected entry, skipping ids the adapter no longer
            // holds; chatbot content is forced to type 3 whatever its view type.
            for (HistoryID historyId : selectedIds) {
                HistoryEntry2 entry = adapter.findItemById(historyId);
                if (entry == null) {
                    UiLog.error(logTag, "getSelectedEntriesContentType", "invalid entry");
                    continue;
                }
                if (MediaExchangeUtils.isChatbotContent(entry)) {
                    contentTypes.add(3);
                    continue;
                }
                contentTypes.add(ContentTypeUtils.getContentType(entry.getViewType()));
            }
            ContactPickerType contactPickerType = ContactPickerType.PICK_CONTACT_POINT;
            ArrayList excludedUris = ListUtils.createList();
            ArrayList<Contact> excludedContacts = new ArrayList<>();
            ArrayList<ParameterItem> preselectedParticipants = new ArrayList<>();
            ArrayList<ParameterItem> disabledParticipants = new ArrayList<>();
            ArrayList<ParameterItem> hiddenParticipants = new ArrayList<>();
            Capability capability = Capability.FILE_TRANSFER;

            // The first content type whose compatible techs start with RCS decides the filter
            ArrayList<ContactEntry> techFilters = null;
            // Example: if the types are [image, text] and only the image's compatible tech list
            // starts with RCS, that list becomes the picker's filter; if none starts with RCS, the
            // filter is ALL.
            for (Integer contentType : contentTypes) {
                ArrayList<ContactEntry> compatibleTechs = ContentTypeUtils.getCompatibleTechs(contentType);
                if (!compatibleTechs.isEmpty() && compatibleTechs.get(0) == ContactEntry.RCS) {
                    techFilters = compatibleTechs;
                    break;
                }
            }
            if (techFilters == null) {
                techFilters = CollectionUtils2.singletonArrayList(ContactEntry.ALL);
            }

            ChatUtils2.isMessageReadEnabled();
            ListItemModel config = new ListItemModel();
            config.type = contactPickerType;
            config.capability = capability;
            config.items = techFilters;
            config.count = 2;
            config.titleRes = 0;
            config.title = null;
            config.subtitle = null;
            config.descriptionRes = 0;
            config.position = 1;
            config.enabled = true;
            config.visible = true;
            config.level = -1;
            config.flagM = false;
            config.flagN = false;
            config.flagO = false;
            config.flagP = true;
            config.flagQ = false;
            config.labelRes = 0;
            config.selected = false;
            config.primaryList = excludedUris;
            config.secondaryList = excludedContacts;
            config.firstGroup = preselectedParticipants;
            config.secondGroup = disabledParticipants;
            config.thirdGroup = hiddenParticipants;
            config.itemMode = 1;
            config.expanded = false;

            // Type 3 wins if any selected entry carried it, so a mix of one chatbot card and
            // several images is shared as 3; otherwise 1.
            int shareContentType = 1;
            for (Integer contentType : contentTypes) {
                if (contentType == 3) {
                    shareContentType = 3;
                    break;
                }
            }

            // The picker is given the selected ids as mapped by getSelectedEntries, so chatbot
            // items travel as their media history ids.
            Intent intent = SharedHelperHolder.getHelper().createContactPickerIntent(
                    getContext(),
                    config,
                    shareContentType,
                    2,
                    getSelectedEntries());
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", true);
            startActivity(intent);

            // The selection is cleared before action mode is closed, so nothing remains ticked
            // when the user comes back from the picker.
            clearSelection();
            editMode = false;
            exitEditMode();
            return false;
        } else if (id == R.id.share) {
            ArrayList<SimpleResourceObject> selectedFiles = new ArrayList<>();
            // Only MediaExchangeItem entries are shared, as path, display name and media type;
            // other selected entries are silently dropped.
            for (HistoryID historyId : selectedIds) {
                HistoryEntry2 entry = adapter.findItemById(historyId);
                if (!(entry instanceof MediaExchangeItem)) {
                    continue;
                }

                MediaExchangeItem fileItem = (MediaExchangeItem) entry;
                selectedFiles.add(new SimpleResourceObject(fileItem.fullPath,
                        fileItem.displayName,
                        fileItem.mediaType.toString()));
            }

            // The share result comes back to this fragment through ShareFilesCallback.
            FileTransferUtils.sendShareItems(selectedFiles, new ShareFilesCallback(this));
            return true;
        } else if (id == R.id.save) {
            List<HistoryEntry> historyEntries = new ArrayList<>();
            for (HistoryID historyId : selectedIds) {
                HistoryEntry2 entry = adapter.findItemById(historyId);
                if (!(entry instanceof MediaExchangeItem)) {
                    continue;
                }

                historyEntries.add(entry.entry);
            }

            // The manager decides which of the selected media entries can actually be saved; the
            // result is stored because it is needed again when the picker returns.
            pendingSaveFiles = ((FileTransferManagerImpl) FileTransferManager.getInstance()).getFilesToSave(historyEntries);
            if (pendingSaveFiles.isEmpty()) {
                UiLog.warn(logTag, "doSaveAction", "No files to save");
                // With nothing to save the action ends at once as a failure; with files, the
                // picker is launched under request code 98 and onActivityResult continues the
                // save.
                onSaveFileActionFinished(true);
            } else {
                FileTransferUtils.launchDocumentPicker(this, pendingSaveFiles, 98);
            }
            return true;
        } else if (id == R.id.share_contact) {
            // This action and the ones after it use only the first selected id, since they are
            // meant for a single selection.
            ContactFileTransferItem vcardItem = (ContactFileTransferItem) adapter.findItemById(selectedIds.get(0));
            if (vcardItem != null) {
                VCardUtils.openVCardFile(this, vcardItem.fullPath);
            }
            return true;
        } else if (id == R.id.navigate) {
            LocationTransferItem locationItem = (LocationTransferItem) adapter.findItemById(selectedIds.get(0));
            Intent intent = SharedHelperHolder.getHelper().createNavigationIntent(locationItem.getLatitude(), locationItem.getLongitude());
            if (!AppUtils.safeStartFragmentActivity(this, intent)) {
                UiLog.warn(logTag, "onActionItemClicked", "No application to handle intent. " + intent);
                AppUtils.showSnackbar(getActivity(), R.string.no_valid_apps_handle_file_error, 0);
            }
            return true;
        } else if (id == R.id.delete) {
            // Singular or plural texts are chosen from the selection size; the user's answer
            // returns through dispatchDialogAction under the same dialog id.
            WmcDialog.DialogBuilders.Builder builder = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.MEDIA_EXCHANGE_DELETE_FILES_CONFIRMATION",
                    selectedIds.size() > 1 ? R.string.chat_delete_selected_files_title : R.string.chat_delete_selected_file_title,
                    selectedIds.size() > 1 ? R.string.chat_entry_delete_multiple_confirmation_message : R.string.chat_entry_delete_single_confirmation_message);

            DialogAction.Companion.Builder builderNegative = DialogAction.negative();
            builderNegative.setTitleRes(R.string.cancel);
            builder.addAction(builderNegative);

            DialogAction.Companion.Builder builderPositive = DialogAction.positive();
            builderPositive.setTitleRes(R.string.delete);
            builder.addAction(builderPositive);

            WmcDialogHelper.showDialog(this, builder.build());
            // Returns false, so the selection stays open until the dialog is answered.
            return false;
        } else if (id == R.id.open_map) {
            doShowMessageInfoAction(selectedIds.get(0));
            return true;
        } else if (id == R.id.send_sms) {
            doSendAsSmsAction(selectedIds.get(0));
            return true;
        } else if (id == R.id.copy) {
            doCopyTextAction(selectedIds.get(0));
            return true;
        }

        // Menu ids not listed above are reported as handled without doing anything.
        return true;
    }

    @Override
    public void onDestroyActionMode(@NonNull ActionMode mode) {
        // Undoes enterEditMode: clears the selection, redraws, and re-enables left-edge slide-over
        // detection. A non-null listener must be a BaseChatFragment.
        editMode = false;
        clearSelection();
        adapter.notifyDataSetChanged();
        if (listener != null) {
            SlideOverRelativeLayout slideOverLayout = ((BaseChatFragment) listener).slideOverLayout;
            if (slideOverLayout != null) {
                slideOverLayout.setLeftDetection(true);
            }
        }
    }

    /**
     * final, so subclasses cannot change the toolbar setup that onActivityCreated relies on.
     */
    public final void setupToolbar() {
        // make sure fragment is alive, if not alive, it will cause NPE during getResources()
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }

        // init header
        binding.contentBinding.toolbar.setTitle(R.string.header_media_exchange);

        // Icon 0 is passed as the back action icon; clicks on the navigation icon go to
        // handleBack.
        binding.contentBinding.toolbar.setBackActionIcon(0);
        binding.contentBinding.toolbar.setNavigationOnClickListener(v -> handleBack(this, v));
    }

    /**
     * The toolbar's back: with a listener, the host's views are rebound; otherwise the screen closes.
     */
    public static void handleBack(MediaExchangeFragment fragment, View view) {
        if (fragment.listener != null) {
            ((BaseChatFragment) fragment.listener).bindViews(null);
        } else {
            fragment.finishHostActivity();
        }
    }

    /** conversation **/

    @Override
    public void onUriAction(URI uri, int action) {

    }

    @Override
    public int getPriority() {
        // Same fixed priority as the other history listeners.
        return 0;
    }

    @Override
    public void onEventEntriesChanged(@NonNull final List<HistoryEntry> entriesAdded,
            @NonNull final List<HistoryEntry> entriesUpdated,
            @NonNull final List<HistoryID> entriesDeleted) {
        // The listener is called off this fragment's own thread handling, so the work is moved
        // onto a background task whose strand is keyed by logTag.
        WmcTask.Builder builder = new WmcTask.Builder(logTag + ".onEventEntriesChanged");
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(logTag));
        builder.setRunnable(() -> onEventEntriesChangedRunnable(entriesAdded, entriesUpdated, entriesDeleted));
        ThreadManager.execute2(builder.build());
    }

    @WorkerThread
    public void onEventEntriesChangedRunnable(@NonNull final List<HistoryEntry> entriesAdded,
            @NonNull final List<HistoryEntry> entriesUpdated,
            @NonNull final List<HistoryID> entriesDeleted) {
        // keep a copy that is not affected in case of parallel clear history action
        ArrayList<HistoryEntry> added = new ArrayList<>(entriesAdded);
        ArrayList<HistoryEntry> updated = new ArrayList<>(entriesUpdated);
        ArrayList<HistoryID> removed = new ArrayList<>(entriesDeleted);

        // While a load runs, the copies are only queued; once the loaded data is in place they can
        // be replayed through processPendingEntries and processPendingDeletedIds.
        if (historyLoading) {
            UiLog.debug(logTag,
                    "onEventEntriesChanged.runnable",
                    "The history is loading; postponing events");
            pendingAddedEntries.addAll(added);
            pendingUpdatedEntries.addAll(updated);
            pendingDeletedIds.addAll(removed);
        } else {
            UiLog.debug(logTag,
                    "onEventEntriesChanged.runnable",
                    "entriesAdded=" + added.size() + "; entriesUpdated=" + updated.size() + "; entriesDeleted=" + removed.size());
            processEntriesAdded(added);
            processEntriesUpdated(updated);
            runOnUiThread(new HistoryEntriesTask2(this, removed, 0));
        }
    }

    @Override
    public void onEventFileTransferChanged(@NonNull FileTransferInfo info) {
        if (adapter != null && info.isIncoming()) {
            info.getPeer();
        }
    }

    @Override
    public void onEventLocationStateChanged(int requestId, Location location) {
        if (adapter != null) {
            location.getPeer();
        }
    }

    @Override
    public void onEventChatbotMessage(ChatbotMessage message) {
        // Messages from any other peer are ignored. For this contact, the content entry is built
        // on a background task that is tied to this fragment through a weak check and runs at
        // priority 6.
        if (!URIUtils.compare(message.getPeer(), contactUri)) {
            return;
        }

        WmcTask.Builder builder = new WmcTask.Builder(logTag + ".loadChatbotContentEntry");
        builder.setConstraints(WeakFragmentCheck.create(this));
        builder.priority = 6;
        builder.setRunnable(new ActionRunnable12(this, message));

        ThreadManager.execute2(builder.build());
    }

    @WorkerThread
    private void processEntriesAdded(@NonNull List<HistoryEntry> entriesAdded) {
        if (entriesAdded.isEmpty()) {
            return;
        }

        // Sorts the list passed in, in place; when it is pendingAddedEntries the order no longer
        // matters, because the list is cleared right after.
        CollectionUtils2.sortList(entriesAdded, HistoryEntryComparator.INSTANCE);

        List<MediaExchangeItem> filteredEntries = new ArrayList<>();
        for (HistoryEntry entry : entriesAdded) {
            // Updates the entry count for the current no matter if the entry is added or not
            if (!URIUtils.compare(entry.getURI(), contactUri) || !isEntryTypeEnabled(entry)) {
                continue;
            }

            // Example: three added entries for this contact, one of them a plain text message,
            // raise entryCount by 3 but add only 2 items to the grid.
            entryCount++;

            if (!MediaExchangeUtils.shouldAddEntryToMediaExchange(entry)) {
                continue;
            }

            filteredEntries.add(MediaExchangeItemBuilder.buildMediaItem(entry));
        }

        // Posted even when nothing passed the filter, so a UI task runs for every non-empty batch.
        runOnUiThread(new HistoryEntriesTask2(this, filteredEntries, 1));
    }

    @WorkerThread
    private void processEntriesUpdated(@NonNull List<HistoryEntry> entriesUpdated) {
        if (entriesUpdated.isEmpty()) {
            return;
        }

        CollectionUtils2.sortList(entriesUpdated, HistoryEntryComparator.INSTANCE);

        List<MediaExchangeItem> filteredEntries = new ArrayList<>();
        for (HistoryEntry entry : entriesUpdated) {
            // Updates use the same three filters as additions but never change entryCount.
            if (URIUtils.compare(entry.getURI(), contactUri) && isEntryTypeEnabled(entry) && MediaExchangeUtils.shouldAddEntryToMediaExchange(entry)) {
                filteredEntries.add(MediaExchangeItemBuilder.buildMediaItem(entry));
            }
        }

        runOnUiThread(new HistoryEntriesTask2(this, filteredEntries, 2));
    }

    private boolean isEntryTypeEnabled(HistoryEntry entry) {
        // An entry counts as enabled when its type shares at least one bit with the call mask used
        // by the history filter.
        return Bits.intersects(HistoryEntryFlags.getCallMask(), entry.getHistoryId().getEntryType());
    }

    @UiThread
    private void processEntriesDeleted(@NonNull List<HistoryID> historyIds) {
        if (historyIds.isEmpty()) {
            return;
        }

        for (HistoryID historyID : historyIds) {
            UiLog.debug(logTag, "processEntriesDeleted", ToStringUtils.describeHistoryId(historyID));
            // Ids that are not in the grid, such as entries filtered out earlier, are skipped.
            int index = adapter.indexOfHistoryId(historyID);
            if (index < 0) {
                continue;
            }

            HistoryEntry2 item = adapter.getItem(index);
            HistoryEntry2 previous = adapter.getItem(index - 1);
            HistoryEntry2 next = adapter.getItem(index + 1);

            // Remove the item date if it does not have a message below
            if (previous != null
                    && previous.getViewType() == 16
                    && (next == null
                    || next.getViewType() == 16
                    || next.getViewType() == 17)) {
                // Indexes are looked up again just before each removal, because removing the item
                // above shifts the deleted item up by one.
                int previousIndex = adapter.indexOfHistoryId(previous.historyId);
                adapter.items.remove(previous);
                adapter.notifyItemRemoved(previousIndex);
            }
            int itemIndex = adapter.indexOfHistoryId(item.historyId);
            adapter.items.remove(item);
            adapter.notifyItemRemoved(itemIndex);
        }
        // Called once after the whole batch, so an empty grid can show its empty state.
        adapter.refreshEmptyState();
    }

    @WorkerThread
    private void processPendingEntries() {
        UiLog.debug(logTag,
                "processPendingEntries",
                "mPendingEntriesAdded=" + pendingAddedEntries.size() + "; mPendingEntriesUpdated=" + pendingUpdatedEntries.size() + "; mPendingEntriesDeleted=" + pendingDeletedIds.size());
        // Each list is cleared right after it is processed, so events queued during that
        // processing are lost only if they land between the two calls.
        processEntriesAdded(pendingAddedEntries);
        pendingAddedEntries.clear();

        processEntriesUpdated(pendingUpdatedEntries);
        pendingUpdatedEntries.clear();

        // TaskRunnable is posted to the UI thread after the added and updated lists have been
        // handled.
        runOnUiThread(new TaskRunnable(this));
    }

    @NonNull
    @WorkerThread
    public final List<MediaExchangeItem> buildMediaItems(@NonNull List<HistoryEntry> entries) {
        // Sorts the caller's list in place, newest history position first, before filtering.
        CollectionUtils2.sortList(entries, Collections.reverseOrder(HistoryPositionComparator.INSTANCE));
        // Unlike processEntriesAdded, there is no contact or type check here; only
        // shouldAddEntryToMediaExchange decides, and the method returns a new list.
        ArrayList<MediaExchangeItem> items = new ArrayList<>();
        for (HistoryEntry entry : entries) {
            if (MediaExchangeUtils.shouldAddEntryToMediaExchange(entry)) {
                items.add(MediaExchangeItemBuilder.buildMediaItem(entry));
            }
        }
        return items;
    }

    public final void clearSelection() {
        // Resets the ids and each item's selected flag but does not notify the adapter; callers
        // such as onDestroyActionMode redraw afterwards.
        selectedIds.clear();
        for (HistoryEntry2 item : adapter.items) {
            if (item instanceof MediaExchangeItem) {
                ((MediaExchangeItem) item).selected = false;
            }
        }
    }

    public final void updateActionMode() {
        // editMode is the wanted state: when true, action mode is opened if needed and its menu
        // and title refreshed; when false, any action mode is closed.
        if (editMode) {
            if (!isSelectionMode()) {
                enterEditMode();
            }
            updateMenuVisibility();
            updateActionModeTitle();
        } else {
            exitEditMode();
        }
    }

    public void updateMenuVisibility() {
        // With several entries selected, delete is always offered, while forward, share and save
        // are offered only when every selected entry allows them.
        if (selectedIds.size() > 1) {
            binding.contentBinding.toolbar.showActionModeItem(R.id.delete);

            showForwardForMultipleItems();
            showShareForMultipleItems();
            // Inside this branch the size is above 1, so whether save is offered rests on the SDK
            // check alone.
            if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP) || selectedIds.size() <= 1) {
                showSaveForMultipleItems();
            }
            return;
        }

        // With one entry selected, the actions come from ChatMenuBuilder; entries that are not
        // MediaExchangeItem leave the menu as it was.
        HistoryEntry2 item = adapter.findItemById(selectedIds.get(0));
        if (!(item instanceof MediaExchangeItem)) {
            return;
        }

        MediaExchangeItem fileItem = (MediaExchangeItem) item;
        TechSettings tech = mediaFilter;
        int editTech = tech != null ? tech.mFtTech : 0;
        HistoryEntry entry = fileItem.entry;
        PermissionChecker smsPolicyHelper = SMSPolicyHelper.getInstance();
        boolean isSmsAvailable = smsPolicyHelper.isEnabled(getContext());

        List<Integer> menuIds = ChatMenuBuilder.listActionIcons(entry, chat, chatThreadMode, isSmsAvailable, editTech);

        // Entry type 2 is read as file transfer data here; in normal mode an incoming vCard can
        // additionally be opened as a contact.
        if (!chatThreadMode && entry.getHistoryId().getEntryType() == 2) {
            FileTransferInfo transferInfo = (FileTransferInfo) ((HistoryEntryData) entry).getData();
            if (transferInfo.isIncoming()) {
                MmsPart vcFile = null;
                // For XMS transfers the first MMS part is checked, and when its content type is
                // vCard its own file path is used instead of the transfer's path.
                if (TechUtils.isXmsTech(transferInfo.getTech())) {
                    List<MmsPart> mmsParts = MmsUtils.Companion.getMmsParts(transferInfo.getId());
                    if (!CollectionUtils2.isEmptyCollection(mmsParts) && MediaTypes.isVcardType(mmsParts.get(0).contentType)) {
                        vcFile = mmsParts.get(0);
                    }
                }

                boolean isVcfFile = MediaTypes.isVcardType(transferInfo.getFileType())
                        || MediaTypes.isVcardFile(transferInfo.getFileName())
                        || vcFile != null;
                // The action is added only when a contact source exists and the chosen vCard file
                // is on disk.
                if (isVcfFile
                        && ContactUtils.isContactSourceAvailable()
                        && FileUtils.fileExists(vcFile != null
                        ? vcFile.filePath
                        : transferInfo.getFilePath().getPath())) {
                    menuIds.add(R.id.share_contact);
                }
            }
        }

        binding.contentBinding.toolbar.setActionModeVisibleIds(menuIds);
    }

    public TechSettings getMediaFilter() {
        return mediaFilter;
    }

    private void showForwardForMultipleItems() {
        boolean forwardAvailable = true;
        // Stops at the first id with no adapter item or with forwarding not allowed, and leaves
        // the forward item untouched in that case; this method never hides it.
        for (HistoryID historyId : selectedIds) {
            HistoryEntry2 item = adapter.findItemById(historyId);
            if (item == null) {
                UiLog.error(logTag, "showForwardForMultipleItems", "media exchange item adapter for " + ToStringUtils.describeHistoryId(historyId));
                forwardAvailable = false;
                break;
            }

            if (!item.isForwardAvailable()) {
                UiLog.error(logTag, "showForwardForMultipleItems", "forward not available for " + ToStringUtils.describeHistoryId(historyId) + " | item type = " + item.getViewType());
                forwardAvailable = false;
                break;
            }
        }

        if (forwardAvailable) {
            UiLog.debug(logTag, "showForwardForMultipleItems", "All items selected are available to be forward");
            binding.contentBinding.toolbar.setActionModeMenuItemVisibility(R.id.forward, true);
        }
    }

    private void showShareForMultipleItems() {
        boolean shareAvailable = true;
        // Same all-or-nothing check as forwarding, applied to sharing.
        for (HistoryID historyId : selectedIds) {
            HistoryEntry2 item = adapter.findItemById(historyId);
            if (item == null) {
                UiLog.error(logTag, "showShareForMultipleItems", "media exchange item adapter for " + ToStringUtils.describeHistoryId(historyId) + " is null");
                shareAvailable = false;
                break;
            }

            if (!item.isShareAvailable()) {
                UiLog.error(logTag, "showShareForMultipleItems", "share not available for " + ToStringUtils.describeHistoryId(historyId) + "; item type = " + item.getViewType());
                shareAvailable = false;
                break;
            }
        }

        if (shareAvailable) {
            UiLog.debug(logTag, "showShareForMultipleItems", "All items selected are available to be shared");
            binding.contentBinding.toolbar.setActionModeMenuItemVisibility(R.id.share, true);
        }
    }

    private void showSaveForMultipleItems() {
        boolean saveAvailable = true;
        // Same all-or-nothing check, applied to saving.
        for (HistoryID historyId : selectedIds) {
            HistoryEntry2 item = adapter.findItemById(historyId);
            if (item == null) {
                UiLog.error(logTag, "showSaveForMultipleItems", "media exchange item adapter for " + ToStringUtils.describeHistoryId(historyId) + " is null");
                saveAvailable = false;
                break;
            }

            if (!item.isSaveAvailable()) {
                UiLog.error(logTag, "showSaveForMultipleItems", "save not available for " + ToStringUtils.describeHistoryId(historyId) + "; item type = " + item.getViewType());
                saveAvailable = false;
                break;
            }
        }

        if (saveAvailable) {
            UiLog.debug(logTag, "showSaveForMultipleItems", "All items selected are available to be saved");
            binding.contentBinding.toolbar.setActionModeMenuItemVisibility(R.id.save, true);
        }
    }

    public final void updateActionModeTitle() {
        int selectedCount = selectedIds.size();
        // A count such as 3 is put into the selected-items string; zero selected falls back to the
        // plain action mode title.
        String title = selectedCount > 0
                ? getString(R.string.chat_label_selected_items, selectedCount)
                : getString(R.string.chat_action_mode_title);
        binding.contentBinding.toolbar.setActionModeTitle(title);
    }

    public void enterEditMode() {
        // Opens the multi-select menu and turns off left-edge detection on the host's slide-over,
        // so swipes in selection mode are not taken as slide-over gestures; onDestroyActionMode
        // turns it back on.
        binding.contentBinding.toolbar.startActionMode(getActivity(), this, R.menu.chat_media_exchange_multiselect);
        editMode = true;
        if (listener != null) {
            SlideOverRelativeLayout slideOverLayout = ((BaseChatFragment) listener).slideOverLayout;
            if (slideOverLayout != null) {
                slideOverLayout.setLeftDetection(false);
            }
        }
    }

    public void exitEditMode() {
        // editMode is also cleared here, so a later updateActionMode does not reopen the action
        // mode.
        binding.contentBinding.toolbar.finishActionMode();
        editMode = false;
    }

    public final void removeDefaultHeader() {
        // The default header carries id -1 with HEADER_TYPE; only the first match is removed, and
        // the adapter is told its position.
        HistoryID headerId = new HistoryID(-1, HistoryItem2.HEADER_TYPE);
        for (int index = 0; index < adapter.items.size(); index++) {
            HistoryEntry2 item = adapter.items.get(index);
            if (item.historyId.equals(headerId)) {
                adapter.items.remove(item);
                adapter.notifyItemRemoved(index);
                break;
            }
        }
    }

    public final void setLayoutVisibility(boolean isVisible) {
        // isVisible true hides the grid and shows titleView; false shows the grid and hides
        // titleView. Nothing changes if either view is missing.
        if (binding.gridView == null || binding.titleView == null) {
            return;
        }
        binding.gridView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        binding.titleView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void restoreSlideOver() {
        if (listener != null) {
            BaseChatFragment hostFragment = (BaseChatFragment) listener;
            SlideOverRelativeLayout slideOverLayout = hostFragment.slideOverLayout;
            if (slideOverLayout != null) {
                // Restores the detection the slide state calls for rather than forcing it on: a
                // shown slide-over is closed with a swipe from the left, as after a drag.
                slideOverLayout.setLeftDetection(slideOverLayout.slideVisible);
            }
            // The host is notified through its SlideOverHost when one is present.
            SlideOverHost slideOverHost = hostFragment.getSlideOverHost();
            if (slideOverHost != null) {
                slideOverHost.onSlideOverRestored();
            }
        }
    }

    public void doSendAsSmsAction(@NonNull HistoryID historyId) {
        // These message actions are carried out by the host chat fragment, keyed by the menu id,
        // so without a host they are only logged.
        if (listener == null) {
            UiLog.error(logTag, "doSendAsSmsAction", "Action click not allowed without listener!");
            return;
        }

        ((BaseChatFragment) listener).onMessageAction(R.id.send_sms, historyId);
    }

    public void doCopyTextAction(@NonNull HistoryID historyId) {
        if (listener == null) {
            UiLog.error(logTag, "doCopyTextAction", "Action click not allowed without listener!");
            return;
        }
        ((BaseChatFragment) listener).onMessageAction(R.id.copy, historyId);
    }

    public void doShowMessageInfoAction(@NonNull HistoryID historyId) {
        if (listener == null) {
            UiLog.error(logTag, "doShowMessageInfoAction", "Action click not allowed without listener!");
            return;
        }
        ((BaseChatFragment) listener).onMessageAction(R.id.open_map, historyId);
    }

    @NonNull
    public final ArrayList<HistoryID> getSelectedEntries() {
        ArrayList<HistoryID> selectedEntries = new ArrayList<>();

        for (HistoryID historyId : selectedIds) {
            // Chatbot entries are replaced by their media history id; other ids are passed through
            // unchanged.
            MediaExchangeItem item = (MediaExchangeItem) adapter.findItemById(historyId);
            // A missing item ends the loop early, so the caller gets only the ids collected before
            // it.
            if (item == null) {
                UiLog.error(logTag, "getSelectedEntries", "Invalid selected item");
                return selectedEntries;
            }

            if (MediaExchangeUtils.isChatbotEntryType(item.getViewType())) {
                selectedEntries.add(MediaExchangeUtils.getChatbotMediaHistoryId(item));
            } else {
                selectedEntries.add(historyId);
            }
        }

        return selectedEntries;
    }

    /** Actions **/

    @Override
    public void onSaveFileFinished(boolean success) {
        // Turns the manager's success flag into the error flag this fragment's own finish handler
        // takes.
        onSaveFileActionFinished(!success);
    }

    @Override
    public void onSaveFileActionFinished(boolean error) {
        // Each call consumes one expected completion; a call with none outstanding, such as a
        // cancelled picker, would go to -1 and is reset to 0.
        pendingSaveActionsCount--;
        if (pendingSaveActionsCount < 0) {
            UiLog.warn(logTag, "onSaveFileActionFinished", "Invalid mPendingSaveFileActionsCount= " + pendingSaveActionsCount);
            pendingSaveActionsCount = 0;
        }

        // Example: with two files, a failure then a success leaves the flag true; two failures
        // leave it false.
        saveFileFlag = saveFileFlag || !error;
        // When the last completion arrives, the fragment leaves the save listeners and
        // SwitchRunnable2 runs on the UI thread.
        if (pendingSaveActionsCount == 0) {
            FileTransferManagerImpl instance = (FileTransferManagerImpl) FileTransferManager.getInstance();
            if (instance.saveListeners.contains(this)) {
                instance.saveListeners.remove(this);
            }
            runOnUiThread(new SwitchRunnable2(this));
        }
    }

    private void finishHostActivity() {
        Activity activity = getActivity();
        if (!CompatUtils.isActivityAlive(activity)) {
            return;
        }

        // Phones close the activity; on tablets inside TabNavActivity only the chat fragment of
        // the Chat tab is removed, and any other tablet activity is closed.
        if (!DeviceUtils.isTablet()) {
            activity.finish();
            return;
        }

        if (activity instanceof TabNavActivity) {
            ChatListBaseFragment chatListBaseFragment = (ChatListBaseFragment) ((TabNavActivity) activity).getTabFragment("Chat");
            if (chatListBaseFragment != null) {
                chatListBaseFragment.removeChatFragment();
            }
        } else {
            activity.finish();
        }
    }

    @UiThread
    public void applyChatTheme(@NonNull ChatTheme chatTheme) {
        // Discard the event in case of it has the same theme of the chat
        if (chatTheme.equals(this.chatTheme)) {
            UiLog.debug(logTag, "applyChatTheme", "Received chat theme equals to internal chatTheme. Discarding event.");
            return;
        }
        // Discard the event in case of be received when the fragment is destroyed
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.debug(logTag, "applyChatTheme", "Fragment not available. Discarding event.");
            return;
        }
        // Discard the event in case of the adapter is null
        if (adapter == null) {
            UiLog.debug(logTag, "applyChatTheme", "Adapter not available. Discarding event.");
            return;
        }

        // The theme is stored only after every check passes, so a theme discarded while detached
        // is applied again on the next resume.
        this.chatTheme = chatTheme;

        final boolean dualPane = AttributeManager.INSTANCE.getBoolean(R.attr.isDualPaneNavigation);
        binding.contentBinding.toolbar.applyTheme(this.chatTheme, dualPane);

        // For dual pane navigation the status bar is not visible
        if (!dualPane) {
            CompatUtils.setStatusBarColor(requireActivity(), this.chatTheme.getPrimaryDarkColor());
        }

        // Redraws every item so the grid picks up the new theme colors.
        adapter.notifyDataSetChanged();
    }

}
