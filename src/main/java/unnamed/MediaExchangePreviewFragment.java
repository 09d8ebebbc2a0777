package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils;
import sg.caltevia.tpg4gvoice.utils.StringFormatter;

/**
 * Page changes and toolbar clicks arrive through the listener interfaces, because the fragment
 * registers itself on the ViewPager and the toolbar. Save completions come back through
 * onSaveFileFinished while the fragment sits in the file transfer manager's saveListeners list.
 */
public class MediaExchangePreviewFragment extends BaseFragment implements UriActionHost,
        ViewPager.OnPageChangeListener, Toolbar.OnMenuItemClickListener, ToggleListener {

    /**
     * Bundle key for pendingSaveFiles. A document picker result that arrives after the fragment is
     * recreated can then still find the files the picker was opened for.
     */
    private static final String BUNDLE_KEY_PENDING_SAVES = "BUNDLE_KEY_PENDING_SAVES";

    /**
     * Bundle key for adapterType. onPageSelected relies on this value to decide whether the view
     * type follows the page or stays fixed.
     */
    private static final String CURRENT_ADAPTER_TYPE_SAVED = "CURRENT_ADAPTER_TYPE_SAVED";

    /**
     * Bundle key for currentPagePosition. The position is restored before either adapter is
     * created, so setCurrentItem returns to the same page.
     */
    private static final String CURRENT_PAGE_POSITION_SAVED = "CURRENT_PAGE_POSITION_SAVED";

    /**
     * Bundle key for currentItemId. Restoring the id from saved state overrides the id taken from
     * the arguments, so the page the user swiped to is the one matched again.
     */
    private static final String CURRENT_PAGE_ID_SAVED = "CURRENT_PAGE_ID_SAVED";

    private static final String CURRENT_PAGE_TYPE_SAVED = "CURRENT_PAGE_TYPE_SAVED";

    /**
     * Bundle key for hideToolbars. Both the toolbar and the footer read this flag whenever they
     * are refreshed.
     */
    private static final String HIDE_TOOLBARS_SAVED = "HIDE_TOOLBARS_SAVED";

    /**
     * Bundle key for pendingSaveActionsCount. Restoring the count lets onResume put the fragment
     * back into the save listener list for saves that are still running.
     */
    private static final String PENDING_FILE_SAVE_ACTIONS_COUNT = "PENDING_FILE_SAVE_ACTIONS_COUNT";

    /**
     * Fallback for the restored page fields and the starting value of historyOrder. Any
     * historyOrder other than 1 keeps entries in the order the history API returns them.
     */
    public static final int DEFAULT_VALUE = 0;

    public CustomToolbar toolbar;

    public ViewPager viewPager;

    public LinearLayout footerLayout;

    public FontTextView fileNameView;

    public FontTextView fileInfoView;

    /**
     * Created in onActivityCreated, and used by onResume and onPause to subscribe to and
     * unsubscribe from the unread count. onDestroyView sets it back to null.
     */
    public EntryController lifecycleHelper;

    /**
     * Holds a MediaPreviewPagerAdapter (adapterType 1, built from a file path) or an
     * ExchangePagerAdapter (adapterType 0, built from history items). It stays null until one of
     * them is set, which getCurrentGridItem and updateToolbarMenu check before using it.
     */
    public TabPagerAdapter pagerAdapter;

    /**
     * When true, both the toolbar and the footer are set to GONE on their next refresh. The value
     * is kept across recreation.
     */
    public boolean hideToolbars;

    /**
     * Kept so that a later showCorruptedInfo(false, ...) call for the same item can dismiss the
     * warning that was shown.
     */
    public Snackbar corruptedInfoSnackbar;

    /**
     * Chooses which cached history type mask the filter uses when entries are loaded for the chat.
     */
    public boolean fromChat;

    /**
     * When true, only the single entry currentItemId of type currentItemFileHistoryType is loaded,
     * instead of the chat's whole history.
     */
    public boolean fromEnrichedEntry;

    /**
     * Entry id of the page on screen. It starts as the id passed in the arguments, which
     * processEntries uses to find the first page to show, and afterwards follows onPageSelected.
     */
    public int currentItemId;

    /**
     * View type of the page on screen, using the 0 to 18 codes named in isMediaTypeAllowed. It
     * chooses the toolbar menu, and when a file is forwarded it chooses the history entry type.
     */
    public int currentItemType;

    public int currentItemFileHistoryType;

    /**
     * When set, the preview shows this file, or the parts of this MMS, directly, and no history is
     * loaded.
     */
    public String currentItemFilePath;

    public String currentItemMediaType;

    /**
     * Names of view types to leave out, such as IMAGE or VCARD. A null value allows every view
     * type except -1.
     */
    public String viewTypeExceptions;

    /**
     * Fallback size for the footer, used when there is neither a page item nor a file-list
     * adapter.
     */
    public long currentItemFileSize;

    public boolean currentItemIncoming;

    /**
     * Fallback date for the footer. On the MMS path its time is also passed in when the parts are
     * loaded, so it must be set for that type.
     */
    public Date currentItemDate;

    /**
     * Used as the caption when the current page has no item yet. Together with currentItemDate, it
     * lets the footer be filled before the page fragment exists.
     */
    public String currentItemTitle;

    /**
     * A value of 1 reverses the loaded entries before pages are built.
     */
    public int historyOrder = DEFAULT_VALUE;

    /**
     * Used to load MMS parts and to name the vCard file for the add-to-group action.
     */
    public int currentItemFileId;

    /**
     * Passed on to ChatUtils2.handleHistoryEntry when the bubble action opens the entry in its
     * chat.
     */
    public int currentChatType;

    /**
     * Zero-based index of the page on screen. Its decimal string is also the tag used to look up
     * that page's fragment.
     */
    public int currentPagePosition;

    /**
     * Read from the phone number argument. It is the chat whose history is loaded, and the default
     * toolbar menu is only inflated when it is non-null.
     */
    public URI chatUri;

    public MediaExchangePreviewFragment() {
        // Tag used by every UiLog call in this class.
        logTag = "MediaExchangePreviewFragment";
    }

    /**
     * Runs after onCreateView, because it finds the pager through getView(). It fills the state
     * from the arguments, overlays any saved state, then either builds the pager adapter at once
     * or starts an asynchronous history load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // First retrieve the arguments
        Bundle args = getArguments();
        // Each field is only written when its key is present, so a missing key keeps the default
        // value, such as historyOrder = 0 or a null viewTypeExceptions.
        if (args != null && !args.isEmpty()) {
            if (args.containsKey("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER")) {
                chatUri = ChatUtils2.getContactNumberFromBundle(args);
            }

            if (args.containsKey("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_HISTORY_FROM_CHAT")) {
                fromChat = args.getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_HISTORY_FROM_CHAT");
            }

            if (args.containsKey("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_MEDIA_EXCHANGE_IS_ENRICHED_ENTRY")) {
                fromEnrichedEntry = args.getBoolean(
                        "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_MEDIA_EXCHANGE_IS_ENRICHED_ENTRY");
            }

            if (args.containsKey("media_exchanged_preview_current_item_id")) {
                currentItemId = args.getInt("media_exchanged_preview_current_item_id");
            }

            if (args.containsKey("media_exchanged_preview_current_item_type")) {
                currentItemType = args.getInt("media_exchanged_preview_current_item_type");
            }

            if (args.containsKey("media_exchanged_preview_current_item_file_history_type")) {
                currentItemFileHistoryType = args.getInt("media_exchanged_preview_current_item_file_history_type");
            }

            if (args.containsKey("media_exchanged_preview_history_order")) {
                historyOrder = args.getInt("media_exchanged_preview_history_order");
            }

            if (args.containsKey("media_exchanged_preview_view_type_exceptions")) {
                // The null default leaves viewTypeExceptions null when the stored value is absent,
                // and isMediaTypeAllowed then allows every valid type.
                viewTypeExceptions = args.getString("media_exchanged_preview_view_type_exceptions", null);
            }

            if (args.containsKey("media_exchanged_preview_current_item_file_id")) {
                currentItemFileId = args.getInt("media_exchanged_preview_current_item_file_id");
            }

            if (args.containsKey("media_exchanged_preview_current_item_file_path")) {
                currentItemFilePath = args.getString("media_exchanged_preview_current_item_file_path");
            }

            if (args.containsKey("media_exchanged_preview_current_item_media_type")) {
                currentItemMediaType = args.getString("media_exchanged_preview_current_item_media_type");
            }

            if (args.containsKey("media_exchanged_preview_current_item_file_size")) {
                currentItemFileSize = args.getLong("media_exchanged_preview_current_item_file_size");
            }

            if (args.containsKey("media_exchanged_preview_current_item_file_incoming")) {
                currentItemIncoming = args.getBoolean("media_exchanged_preview_current_item_file_incoming");
            }

            if (args.containsKey("media_exchanged_preview_current_item_date")) {
                // The date is stored as a Serializable and cast back to Date.
                currentItemDate = (Date) args.getSerializable("media_exchanged_preview_current_item_date");
            }
            if (args.containsKey("media_exchanged_preview_current_item_title")) {
                currentItemTitle = args.getString("media_exchanged_preview_current_item_title");
            }
            if (args.containsKey("media_exchanged_preview_current_chat_type")) {
                currentChatType = args.getInt("media_exchanged_preview_current_chat_type");
            }
        }

        // Created again on each call, so onResume can subscribe through it even after
        // onDestroyView cleared the previous instance.
        lifecycleHelper = new EntryController(this);

        // Restore the current page position and types after a recreation
        if (savedInstanceState != null) {
            // Saved state takes priority over the arguments for the page position, id and type,
            // because the user may have swiped away from the item the preview was opened with.
            currentPagePosition = savedInstanceState.getInt(CURRENT_PAGE_POSITION_SAVED, DEFAULT_VALUE);
            currentItemId = savedInstanceState.getInt(CURRENT_PAGE_ID_SAVED, DEFAULT_VALUE);
            currentItemType = savedInstanceState.getInt(CURRENT_PAGE_TYPE_SAVED, DEFAULT_VALUE);
            adapterType = savedInstanceState.getInt(CURRENT_ADAPTER_TYPE_SAVED, DEFAULT_VALUE);
            hideToolbars = savedInstanceState.getBoolean(HIDE_TOOLBARS_SAVED, false);
            // Restored so that onResume re-registers for save completions. pendingSaveFiles may
            // restore as null if no save was prepared.
            pendingSaveActionsCount = savedInstanceState.getInt(PENDING_FILE_SAVE_ACTIONS_COUNT, 0);
            pendingSaveFiles = savedInstanceState.getParcelableArrayList(BUNDLE_KEY_PENDING_SAVES);
        } else {
            pendingSaveActionsCount = 0;
        }

        // Initialize view pager
        viewPager = getView().findViewById(R.id.media_exchange_view_pager);
        // Keeps up to three pages on each side of the current one attached, so the fragments next
        // to the visible page are not torn down during short swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new FadeScalePageTransformer());

        // With a file path, the pages are built from local files and no history request is made.
        if (currentItemFilePath != null) {
            ArrayList<MediaItem> list = new ArrayList<>();

            // View type 12 is the MMS type, and each part of the message becomes its own page. The
            // time of currentItemDate is read without a null check, so the arguments must carry a
            // date for this type.
            if (currentItemType == 12) {
                List<MmsPart> parts = MediaExchangeUtils.loadMmsParts(currentItemFileId, currentItemFilePath, true,
                        currentItemDate.getTime());
                for (MmsPart part : parts) {
                    list.add(new MediaItem(part.filePath, part.contentType));
                }
            } else {
                list.add(new MediaItem(currentItemFilePath, new MediaType(currentItemMediaType)));
            }

            // adapterType 1 stops onPageSelected from recomputing currentItemType, so every page
            // keeps the type the fragment was opened with.
            adapterType = 1;
            pagerAdapter = new MediaPreviewPagerAdapter(getChildFragmentManager(), list);
            viewPager.setAdapter(pagerAdapter);

            // Uses 0 on a first launch and the restored index after recreation. updateToolbarMenu
            // and updateFileInfo then read the page at that position.
            viewPager.setCurrentItem(currentPagePosition);
            updateToolbarMenu();
            updateFileInfo();

        } else {

            // Loads only the one entry passed in the arguments. The handler receives this fragment
            // so that the result can be passed back to it.
            if (fromEnrichedEntry) {
                HistoryApiProvider.getHistoryApi().loadEntries(
                        new ObjectCallbackHandler(this),
                        currentItemFileHistoryType, Collections.singletonList(currentItemId));
            } else {

                // Builds the filter for loading the whole chat. The flag value and the type masks
                // below are passed to the history API as they are.
                HistoryFilter filter = new HistoryFilter();
                filter.setFlags(1);
                filter.setSpamFilter(HistoryFilter.SpamFilterType.IGNORE);
                // The history types are computed once and cached
                int types;
                // A negative stored mask means it has not been computed yet. The value chosen here
                // is written back into the shared HistoryTypeSettings singleton, so the enriched
                // call sharing flag is only read on that first computation, and later fragments
                // reuse whatever was stored then.
                if (fromChat) {
                    HistoryTypeSettings settings = HistoryTypeSettings.INSTANCE;
                    types = settings.chatHistoryTypes;
                    if (types < 0) {
                        types = 258;
                        settings.chatHistoryTypes = 258;
                    }
                } else {
                    types = HistoryTypeSettings.INSTANCE.historyTypes;
                    if (types < 0) {
                        types = 16642;
                        if (FeatureFlags.isEnrichedCallSharingEnabled()) {
                            types = 803074;
                        }
                        HistoryTypeSettings.INSTANCE.historyTypes = types;
                    }
                }
                filter.setTypes(types);

                // Send request to the API to load historical items for the given filter.
                COMLibApp.comLibCoreInstance().apis().history().loadChat(new TaggedCallbackHandler(this),
                        chatUri, filter, false);

            }
        }
    }

    /**
     * Turns loaded history entries into pages. A chatbot entry (type 256) becomes its content
     * entry when that content is valid. File transfers and locations are kept only once
     * isTransferred accepts them, and any entry whose view type is not allowed is dropped.
     * currentPagePosition is set to the list size just before the matching item is added; for
     * example, if the entry with currentItemId and currentItemType is the third item kept, the
     * position becomes 2. An empty input posts nothing, so the pager is left without an adapter.
     */
    public final void processEntries(List<HistoryEntry> entries) {
        UiLog.debug(logTag, "processEntries", "entries = " + entries.size());
        if (!entries.isEmpty()) {
            HistoryItem item;
            LinkedList<HistoryItem> transfers = new LinkedList<>();

            // Reversing before the loop means the page index is counted in the order the pages are
            // shown. Collections.reverse changes the caller's list in place.
            if (historyOrder == 1) {
                // Put the items in the opposite order
                Collections.reverse(entries);
            }

            for (HistoryEntry entry : entries) {
                // For chatbot entries, validity is checked on the content entry, while the view
                // type is still computed from the wrapping entry.
                if (entry.getHistoryId().getEntryType() == 256) {
                    HistoryEntry content = HistoryEntryUtils.getChatbotContentEntry(entry);
                    if (MediaExchangeUtils.isValidChatbotRelatedEntry(content)) {
                        int viewType = MediaExchangeUtils.getMediaExchangeViewType(entry);
                        if (isMediaTypeAllowed(viewType)) {
                            // Both the id and the view type must match; an id alone does not pick
                            // the starting page.
                            if (currentItemId == entry.getHistoryId().getEntryId() && currentItemType == viewType) {
                                currentPagePosition = transfers.size();
                            }
                            item = new HistoryItem(content, viewType);
                        } else {
                            item = null;
                        }
                    } else {
                        item = null;
                    }
                } else {
                    boolean process;
                    // File transfers (type 2) and locations (type 16384) become pages only once
                    // ChatFileTransferUtils.isTransferred accepts them. All other entry types are always
                    // considered.
                    if (entry.getHistoryId().getEntryType() == 2) {
                        // The cast relies on type 2 entries being HistoryEntryData that carry a
                        // FileTransferInfo, just as type 16384 entries below carry a Location.
                        FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryEntryData) entry).getData();
                        process = ChatFileTransferUtils.isTransferred(fileTransferInfo);
                    } else if (entry.getHistoryId().getEntryType() == 16384) {
                        Location location = (Location) ((HistoryEntryData) entry).getData();
                        process = ChatFileTransferUtils.isTransferred(location);
                    } else {
                        process = true;
                    }

                    if (process) {
                        int viewType = MediaExchangeUtils.getMediaExchangeViewType(entry);
                        if (isMediaTypeAllowed(viewType)) {
                            if (currentItemId == entry.getHistoryId().getEntryId() && currentItemType == viewType) {
                                currentPagePosition = transfers.size();
                            }
                            item = new HistoryItem(entry, viewType);
                        } else {
                            item = null;
                        }
                    } else {
                        item = null;
                    }
                }

                if (item != null) {
                    transfers.add(item);
                }
            }

            // The finished list is handed to the UI thread in a ListDispatchTask, because building
            // the adapter touches views.
            runOnUiThread(new ListDispatchTask(this, transfers, 1));
        }
    }

    /**
     * Checks if the media exchanged item is of one of the types passed on the intent
     *
     * @param itemType Media exchanged item type.
     * @return true if the type passed is allowed, false if not
     */
    public final boolean isMediaTypeAllowed(int itemType) {
        // -1 is rejected before viewTypeExceptions is read, so it is never allowed, even when
        // there are no exceptions.
        if (itemType == -1) {
            return false;
        }
        if (viewTypeExceptions == null) {
            return true;
        }

        // NONE stays in place for an unknown type. Such a type is reported and then checked as
        // NONE, so it is still allowed unless the exceptions text contains NONE.
        String type = "NONE";
        switch (itemType) {
            case -1:
                break;
            case 0:
                type = "FILE";
                break;
            case 1:
                type = "FILE_CHATBOT";
                break;
            case 2:
                type = "VCARD";
                break;
            case 3:
                type = "VCARD_CHATBOT";
                break;
            case 4:
                type = "IMAGE";
                break;
            case 5:
                type = "IMAGE_CHATBOT";
                break;
            case 6:
                type = "AUDIO";
                break;
            case 7:
                type = "AUDIO_CHATBOT";
                break;
            case 8:
                type = "VIDEO";
                break;
            case 9:
                type = "VIDEO_CHATBOT";
                break;
            case 10:
                type = "LOCATION";
                break;
            case 11:
                type = "LOCATION_CHATBOT";
                break;
            case 12:
                type = "MMS";
                break;
            case 13:
                type = "ENRICHED_CALL_CALLCOMPOSER";
                break;
            case 14:
                type = "ENRICHED_CALL_SHARED_SKETCH";
                break;
            case 15:
                type = "ENRICHED_CALL_SHARED_MAP";
                break;
            case 16:
                type = "SEPARATOR";
                break;
            case 17:
                type = "LOAD_MORE";
                break;
            case 18:
                type = "RICH_CARD_FILE";
                break;
            default:
                ErrorReporter2.reportError("Media exchange type not support");
                break;
        }
        // Matching is done by substring. For example, an exceptions value of IMAGE_CHATBOT also
        // contains IMAGE, so plain image pages are left out as well.
        return !viewTypeExceptions.contains(type);
    }

    /**
     * Installs an ExchangePagerAdapter over the history items and sets adapterType to 0, so
     * onPageSelected takes each page's view type from the adapter. currentPagePosition must
     * already point into items, as processEntries leaves it.
     */
    public final void setupAdapter(List<HistoryItem> items) {
        adapterType = 0;
        pagerAdapter = new ExchangePagerAdapter(getChildFragmentManager(), items);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(currentPagePosition);
        updateToolbarMenu();
        updateFileInfo();
    }

    /**
     * Fills the footer with the current page's caption, date and size, looking up each view once
     * and caching it in a field. When no page item is available yet, the title, date and size from
     * the arguments are used instead. If those are missing as well, the texts are left unchanged.
     */
    public void updateFileInfo() {
        if (getView() == null) {
            return;
        }

        if (footerLayout == null) {
            footerLayout = getView().findViewById(R.id.media_exchange_file_info_layout);
        }

        footerLayout.setVisibility(hideToolbars ? View.GONE : View.VISIBLE);

        if (fileNameView == null) {
            fileNameView = getView().findViewById(R.id.media_exchange_file_name_textview);
        }
        if (fileInfoView == null) {
            fileInfoView = getView().findViewById(R.id.media_exchange_file_info_textview);
        }

        // get media exchange current item
        MediaExchangeItem item = getCurrentGridItem();
        if (item != null || (currentItemDate != null || currentItemTitle != null)) {
            String caption = (item != null) ? item.caption : currentItemTitle;

            fileNameView.setText(caption);
            // The size comes from the page item when there is one. Otherwise, for a file-list
            // adapter, it is read from the file at the current position's path (File.length()
            // gives 0 for a missing file), and in all other cases from the arguments.
            long fileSize = (item != null) ? item.fileSize : (pagerAdapter instanceof MediaPreviewPagerAdapter)
                    ? new File(((MediaPreviewPagerAdapter) pagerAdapter).mItems.get(currentPagePosition).name)
                    .length() : currentItemFileSize;
            Date timestamp = (item != null) ? item.timestamp : currentItemDate;
            CharSequence infoText = DateTimeUtils.formatDateLabel(getContext(), timestamp);

            // A positive size gives the text date label, two spaces, then the formatted size, and
            // only the part after the label is recoloured. For example, a 10-character label
            // colours from index 10 to the end, which covers the spaces and the size; a size of 0
            // leaves just the date.
            if (fileSize > 0) {
                StringBuilder builder = new StringBuilder(infoText).append("  ")
                        .append(FileSizeFormatter.formatFileSize(COMLibApp.getContext(), fileSize));
                String description = builder.toString();
                int colorId = AttributeManager.INSTANCE.getResourceId(R.attr.colorTextLight2);
                infoText = StringFormatter.setForegroundColor(description,
                        ContextCompat.getColor(getContext(), colorId),
                        infoText.length(), description.length());
            }

            fileInfoView.setText(infoText);
        }
    }

    /**
     * Updates toolbar menu items.
     */
    public void updateToolbarMenu() {
        // Rebuilds the title, menu, icons and action visibility for the current page. It does
        // nothing while the fragment is not alive or before an adapter is set. For example, the
        // first of five pages passes 1 and 5 to the title string.
        if (CompatUtils.isFragmentAlive(this) && pagerAdapter != null) {
            if (toolbar == null) {
                toolbar = getView().findViewById(R.id.media_exchange_preview_toolbar);
            }

            toolbar.setVisibility(hideToolbars ? View.GONE : View.VISIBLE);

            toolbar.setTitle(getString(R.string.media_exchange_preview_title,
                    currentPagePosition + 1, pagerAdapter.getCount()));
            toolbar.setTitleTextColor(ContextCompat.getColor(getContext(),
                    AttributeManager.INSTANCE.getResourceId(R.attr.colorTextOnPrimary)));

            switch (currentItemType) {
                // vCard pages offer add to group only for a group item. They offer add to contact
                // only for a non-group item that is incoming, read from the page item or, when it
                // is missing, from the arguments.
                case 2:
                case 3: {
                    toolbar.inflateMenu(R.menu.menu_media_exchange_information_vcard);
                    // For types 2 and 3 the cast relies on the page item being a
                    // ContactFileTransferItem, or null.
                    ContactFileTransferItem parentItem = (ContactFileTransferItem) getCurrentGridItem();
                    final boolean isGroup = parentItem != null && parentItem.isGroup;
                    MenuItem groupAdd = toolbar.findMenuItem(R.id.item_media_exchange_vcard_add_to_group);
                    groupAdd.setVisible(isGroup);

                    MenuItem addToContact = toolbar.findMenuItem(R.id.item_media_exchange_vcard_add_to_contact);

                    boolean visible = false;
                    if (!isGroup) {
                        MediaExchangeItem item = getCurrentGridItem();
                        visible = item == null ? currentItemIncoming : item.incoming;
                    }
                    addToContact.setVisible(visible);
                    break;
                }
                case 4:
                case 5:
                case 8:
                case 9: {
                    toolbar.inflateMenu(R.menu.menu_media_exchange_information_media);
                    break;
                }
                case 14:
                case 15: {
                    toolbar.inflateMenu(R.menu.menu_media_exchange_information_part_media_item);
                    break;
                }
                case 10:
                case 11: {
                    // Without a page item the method returns here, so no location menu is inflated
                    // and the click listener and icons below are not set for this refresh.
                    LocationTransferItem item = (LocationTransferItem) getCurrentGridItem();
                    if (item == null) {
                        return;
                    }

                    toolbar.inflateMenu(R.menu.menu_media_exchange_information_location);
                    // Copy is offered only for outgoing locations.
                    toolbar.findMenuItem(R.id.item_media_exchange_location_copy).setVisible(!item.incoming);
                    // Navigate is shown only if some app can handle a navigation intent, checked
                    // with coordinates 0,0, and the location is either outgoing or has a validity
                    // that has not yet passed.
                    boolean show = AppUtils.canResolveIntent(getContext(),
                            SharedHelperHolder.getHelper().createNavigationIntent(0.0, 0.0))
                            && (!item.incoming || !AppUtils.isDateInPast(item.location.getValidity(), true));
                    toolbar.findMenuItem(R.id.item_media_exchange_location_navigate).setVisible(show);
                    break;
                }
                case 13: {
                    toolbar.inflateMenu(R.menu.menu_media_exchange_information_callcomposer);
                    break;
                }
                case 18: {
                    // inflate rich cards menu
                    toolbar.inflateMenu(R.menu.menu_media_exchange_information_richcard);
                    break;
                }
                // On the MMS file-path path the adapter is a MediaPreviewPagerAdapter and the type
                // is not 18, so isFileListAdapter is true, and the page gets the media item list
                // menu from the default case.
                case 12: {
                    if (!isFileListAdapter()) {
                        toolbar.inflateMenu(R.menu.menu_media_exchange_information_mms);
                        break;
                    }
                    // falls through to the default menu
                }
                // When there is neither a file-list adapter nor a chat URI, no menu is inflated.
                default: {
                    if (isFileListAdapter()) {
                        toolbar.inflateMenu(R.menu.menu_media_exchange_information_media_item_list);
                    } else if (chatUri != null) {
                        toolbar.inflateMenu(R.menu.menu_media_exchange_information);
                    }
                    break;
                }
            }

            toolbar.setOnMenuItemClickListener(this);
            toolbar.setOverflowIcon(ContextCompat.getDrawable(getContext(),
                    AttributeManager.INSTANCE.getResourceId(R.attr.menuIconVertical)));
            toolbar.setBackActionIcon(AttributeManager.INSTANCE.getResourceId(R.attr.iconBack));
            toolbar.setNavigationOnClickListener(new ClickDispatcher2(this));

            // Set visibility of the action buttons to match availability of the associated operation
            if (toolbar != null) {
                // With no page item yet, the action items keep the visibility given by the
                // inflated menu.
                MediaExchangeItem item = getCurrentGridItem();
                if (item != null) {
                    toolbar.setMenuItemVisibility(R.id.item_media_exchange_forward, item.isForwardAvailable());
                    toolbar.setMenuItemVisibility(R.id.item_media_exchange_share, item.isShareAvailable());
                    toolbar.setMenuItemVisibility(R.id.item_media_exchange_save, item.isSaveAvailable());
                    toolbar.setMenuItemVisibility(R.id.item_media_exchange_bubble, item.isGroupChat);
                    toolbar.setMenuItemVisibility(R.id.item_media_exchange_delete, item.isDeleteAvailable());
                }
            }
        }
    }

    /**
     * Gets the item shown by the fragment of the current page.
     *
     * @return MediaExchangeItem linked to the current page, or null
     */
    @Nullable
    public final MediaExchangeItem getCurrentGridItem() {
        // Finds the page fragment whose tag is the position as a decimal string, for example "2"
        // for the third page. It returns null while no adapter is set, until that fragment exists,
        // or when the fragment holds no item. The cast expects every page fragment to be a
        // MediaPreviewPageFragment.
        if (pagerAdapter == null) {
            return null;
        }

        String tag = String.valueOf(currentPagePosition);
        MediaPreviewPageFragment fragment = (MediaPreviewPageFragment) pagerAdapter.findFragment(viewPager, tag);
        return fragment != null ? fragment.entryHolder : null;
    }

    /**
     * Indicates whether the adapter used is a file list adapter. Ex: MediaPreviewPagerAdapter
     *
     * @return true if the adapter is a file list adapter, false otherwise
     */
    public final boolean isFileListAdapter() {
        // Rich cards (type 18) are excluded even when they are shown in a
        // MediaPreviewPagerAdapter, which is why the menu handlers also check isRichCardType.
        return pagerAdapter instanceof MediaPreviewPagerAdapter && currentItemType != 18;
    }

    public final boolean isRichCardType() {
        return currentItemType == 18;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout supplies the pager, toolbar and footer views that are looked up later by id.
        return inflater.inflate(R.layout.fragment_media_exchange_preview, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (lifecycleHelper != null) {
            lifecycleHelper = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread count subscription and the page listener belong to the resumed state and are
        // undone in onPause. onResume therefore needs lifecycleHelper and viewPager, both set in
        // onActivityCreated.
        lifecycleHelper.subscribeUnreadCount();
        viewPager.addOnPageChangeListener(this);

        // resume save file
        if (pendingSaveActionsCount > 0) {
            FileTransferManagerImpl manager = (FileTransferManagerImpl) FileTransferManager.getInstance();
            if (!manager.saveListeners.contains(this)) {
                manager.saveListeners.add(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.unsubscribeUnreadCount();
        viewPager.removeOnPageChangeListener(this);
        // The save listener stays registered while paused so that save completions are still
        // delivered; it is released in onDestroy.
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the save listener only while saves are still counted. At a count of zero,
        // doOnSaveFileActionFinished has already removed it.
        if (pendingSaveActionsCount > 0) {
            FileTransferManagerImpl manager = (FileTransferManagerImpl) FileTransferManager.getInstance();
            if (manager.saveListeners.contains(this)) {
                manager.saveListeners.remove(this);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Writes the same keys that onActivityCreated reads back. A null pendingSaveFiles is
        // stored and restored as null.
        outState.putInt(CURRENT_PAGE_POSITION_SAVED, currentPagePosition);
        outState.putInt(CURRENT_PAGE_ID_SAVED, currentItemId);
        outState.putInt(CURRENT_PAGE_TYPE_SAVED, currentItemType);
        outState.putBoolean(HIDE_TOOLBARS_SAVED, hideToolbars);
        outState.putInt(CURRENT_ADAPTER_TYPE_SAVED, adapterType);
        outState.putInt(PENDING_FILE_SAVE_ACTIONS_COUNT, pendingSaveActionsCount);
        outState.putParcelableArrayList(BUNDLE_KEY_PENDING_SAVES, pendingSaveFiles);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Not needed
    }

    @Override
    public void onPageSelected(int position) {
        // A selection of the page that is already current is ignored, so that page is not
        // unselected and selected again.
        if (currentPagePosition == position) {
            UiLog.debug(logTag, "onPageSelected", "ignore on page selected");
            return;
        }

        // Unselect previous fragment
        Fragment fragment = pagerAdapter.findFragment(viewPager, String.valueOf(currentPagePosition));
        if (fragment instanceof MediaPreviewPageFragment) {
            ((MediaPreviewPageFragment) fragment).onPageUnselected();
        }

        // Update current position
        currentPagePosition = position;
        currentItemId = pagerAdapter.getTabId(position);
        // With adapterType 1 every page keeps the type from the arguments. Otherwise the new
        // page's view type comes from the adapter's getTabPosition.
        if (adapterType != 1) {
            // update the view type
            currentItemType = pagerAdapter.getTabPosition(currentPagePosition);
        }

        // Notify tab selected
        fragment = pagerAdapter.findFragment(viewPager, String.valueOf(currentPagePosition));
        if (fragment instanceof MediaPreviewPageFragment) {
            MediaPreviewPageFragment entry = (MediaPreviewPageFragment) fragment;
            entry.onPageSelected();
            // Passes the new fragment's resumed flag as the show value. The id check in
            // showCorruptedInfo passes because currentItemId was just updated.
            showCorruptedInfo(entry.resumed, currentItemId);
        }

        updateToolbarMenu();
        updateFileInfo();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Not needed
    }

    @Override
    public boolean dispatchDialogAction(@NonNull String dialogId, @NonNull String action, @NonNull BundleParcel parcel) {
        // Handles results of dialogs shown for this screen and returns true when one was handled;
        // everything else goes to the base class. The file transfer dialogs go to
        // FileOperationHelper first and reach the base class only when that call returns false.
        switch (dialogId) {
            case "sg.caltevia.tpg4gvoice.CHAT_FILE_DOWNLOADING_IN_PROGRESS":
            case "sg.caltevia.tpg4gvoice.CHAT_FILE_SIZE_WARNING":
            case "sg.caltevia.tpg4gvoice.CHAT_EMPTY_FILE_WARNING":
            case "sg.caltevia.tpg4gvoice.CHAT_FILE_SELECT_SIM_SLOT":
            case "sg.caltevia.tpg4gvoice.CHAT_DOWNLOAD_FILE_CONFIRMATION":
            case "sg.caltevia.tpg4gvoice.CHAT_SELECT_FILE_RESIZE_OPTION":
            case "sg.caltevia.tpg4gvoice.CHAT_FILE_MAX_SIZE_REACHED":
            case "sg.caltevia.tpg4gvoice.NOT_WHITELISTED_SENDING_FILE_TRANSFER":
                if (FileOperationHelper.processDialogResult(dialogId, action, parcel)) {
                    return true;
                }
                break;
            case "sg.caltevia.tpg4gvoice.MEDIA_EXCHANGE_DELETE_FILES_CONFIRMATION":
                // Only the positive button deletes anything; any other action falls through to the
                // base class. Chatbot pages delete through their media history id, and other pages
                // through the item's own historyId.
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action)) {
                    MediaExchangeItem entry = getCurrentGridItem();
                    // Returns true even when there is no item, so the dialog result counts as
                    // handled and nothing is deleted.
                    if (entry == null) {
                        UiLog.debug(logTag, "processOnDialogResult", "doDeleteAction. Impossible to delete item. MediaExchangeGridItem = null");
                        return true;
                    }

                    if (MediaExchangeUtils.isChatbotEntryType(entry.getViewType())) {
                        deleteEntries(MediaExchangeUtils.getChatbotMediaHistoryId(entry));
                    } else {
                        deleteEntries(entry.historyId);
                    }
                    return true;
                }
                break;
            case "sg.caltevia.tpg4gvoice.CHAT_SELECT_SECONDARY_VCARD":
                // For anything but cancel, a number starts the dialer with it, and otherwise an
                // email is composed to the single address.
                if (!WmcDialogHelper.isCancelAction(action)) {
                    boolean isNumber = parcel.getSerializable("sg.caltevia.tpg4gvoice.IS_NUMBER");
                    if (isNumber) {
                        String number = parcel.getSerializable("sg.caltevia.tpg4gvoice.NUMBER_STRING");
                        startActivity(SharedHelperHolder.getHelper().createDialerWithUserIntent(getContext(), number));
                    } else {
                        String[] emails = new String[]{parcel.getSerializable("sg.caltevia.tpg4gvoice.EMAIL_STRING")};
                        startActivity(SharedHelperHolder.getHelper().createEmailToIntent(getContext(), emails));
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchDialogAction(dialogId, action, parcel);
    }

    @Override
    public void onUriAction(URI uri, int entryType) {
    }

    /**
     * Sends the id to the history API as a one-element list. The result arrives in a
     * SwitchableCallback that holds this fragment and the id.
     */
    public final void deleteEntries(@NonNull HistoryID entries) {
        HistoryApiProvider.getHistoryApi().deleteEntriesIds(
                new SwitchableCallback(this, entries),
                CollectionUtils2.singletonArrayList(entries));
    }

    /**
     * Shows or hides a warning snackbar indicating that the file is corrupted, when the given item
     * is the current one.
     *
     * @param show   shows or hides the snackbar warning about file being corrupted
     * @param itemId the current item id to show the snackbar
     */
    public void showCorruptedInfo(boolean show, int itemId) {
        // Calls for any item id other than the current one are ignored. Showing creates a new
        // snackbar and replaces the stored reference, while hiding does nothing when no snackbar
        // is stored.
        UiLog.debug(logTag, "showCorruptedInfo", "show=" + show + " itemId=" + itemId + " currentId=" + currentItemId);
        if (currentItemId != itemId) {
            return;
        }

        if (show) {
            corruptedInfoSnackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                    R.string.chat_entry_information_text_media_exchange, Snackbar.LENGTH_SHORT);
            corruptedInfoSnackbar.show();
        } else {
            if (corruptedInfoSnackbar == null) {
                return;
            }

            corruptedInfoSnackbar.dismiss();
            corruptedInfoSnackbar = null;
        }
    }

    /**
     * Handle forward media file intent.
     * First of all, check if the source file exists in the file system. If the file
     * doesn't exist, then the user is informed that a file is missing.
     *
     * @return Returns true to consume the click event.
     */
    private boolean handleForwardFile() {
        // Forwards the current history entry through the contact picker after checking that its
        // file is still there. A location counts as present because it has no file. The method
        // returns true on every path.
        UiLog.debug(logTag, "handleForwardFile", "Entry ID=" + currentItemId);

        if (!CompatUtils.isActivityAlive(getActivity())) {
            return true;
        }

        boolean fileExists = false;

        MediaExchangeItem entry = getCurrentGridItem();
        if (entry != null) {

            if (entry instanceof LocationTransferItem) {
                fileExists = true;
            } else {
                // When fullPath passes isNonEmptyValid, existence is checked on filePath as an
                // asset or a file. Otherwise fullPath is checked on disk, and a file whose item
                // size is 0 is deleted, which leaves fileExists false.
                if (ChatUtils2.isNonEmptyValid(entry.fullPath)) {
                    fileExists = FileStoreUtils.assetOrFileExists(entry.filePath);
                } else {
                    if (FileUtils.fileExists(entry.fullPath)) {
                        if (entry.fileSize != 0) {
                            fileExists = FileUtils.fileExists(entry.fullPath);
                        } else {
                            UiLog.debug(logTag, "isValidFile", "0 size file! Deleting file!");
                            new File(entry.fullPath).delete();
                        }
                    }
                }
            }

            // check if the file was removed
            if (!fileExists) {
                // Covers a missing entry file, including a zero-size file deleted above; the
                // picker is not opened.
                FileUtils.showFileMissingDialog(this);
                return true;
            }

            if (entry instanceof ContactFileTransferItem) {
                AnalyticsEvents.trackShareContact(false, "forwarding");
                AnalyticsManager.getInstance();
            }

            int callComposerShareMode;
            // Call composer items use share mode 3, and any other item uses the mode derived from
            // the current view type. The mode also picks the compatible techs offered in the
            // picker.
            if (MediaExchangeUtils.isCallComposer(entry)) {
                callComposerShareMode = 3;
            } else {
                callComposerShareMode = ContentTypeUtils.getContentType(currentItemType);
            }

            ArrayList contacts = ListUtils.createList();
            ArrayList callOptions = ContentTypeUtils.getCompatibleTechs(callComposerShareMode);
            ChatUtils2.isMessageReadEnabled();

            ListItemModel mr = new ListItemModel();
            mr.type = ContactPickerType.PICK_CONTACT_POINT;
            mr.capability = Capability.FILE_TRANSFER;
            mr.items = callOptions;
            mr.count = 2;
            mr.titleRes = 0;
            mr.title = null;
            mr.subtitle = null;
            mr.descriptionRes = 0;
            mr.position = 1;
            mr.enabled = true;
            mr.visible = true;
            mr.level = -1;
            mr.flagM = false;
            mr.flagN = false;
            mr.flagO = false;
            mr.flagP = true;
            mr.flagQ = false;
            mr.labelRes = 0;
            mr.selected = false;
            mr.primaryList = contacts;
            mr.secondaryList = new ArrayList<>();
            mr.firstGroup = new ArrayList<>();
            mr.secondGroup = new ArrayList<>();
            mr.thirdGroup = new ArrayList<>();
            mr.itemMode = 1;
            mr.expanded = false;

            // Chatbot entries keep their own history id, the others are built from the entry type
            HistoryID historyId;
            // Chatbot view types (odd values 1 to 11) take the id from the entry. The others are
            // built from currentItemId with the entry type that matches the view type; for
            // example, view type 10 with id 42 gives HistoryID(16384, 42). Any type not listed,
            // such as images, vCards or MMS, uses entry type 2.
            switch (currentItemType) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 9:
                case 11:
                    historyId = MediaExchangeUtils.getChatbotMediaHistoryId(entry);
                    break;
                case 10:
                    historyId = new HistoryID(16384, currentItemId);
                    break;
                case 13:
                    historyId = new HistoryID(65536, currentItemId);
                    break;
                case 14:
                    historyId = new HistoryID(524288, currentItemId);
                    break;
                case 15:
                    historyId = new HistoryID(262144, currentItemId);
                    break;
                default:
                    historyId = new HistoryID(2, currentItemId);
                    break;
            }

            // Passes 2 and a list of history ids, whereas handleForwardPart passes 1 and a file
            // resource.
            Intent intent = SharedHelperHolder.getHelper().createContactPickerIntent(getActivity(), mr,
                    callComposerShareMode, 2, CollectionUtils2.singletonArrayList(historyId));
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", true);
            startActivity(intent);
        }

        return true;
    }

    /**
     * Launches the Forward activity to pick the destination contact for the file of the current page.
     * <p/>
     * This is used for rich cards or when the adapter is {@code MediaPreviewPagerAdapter}.
     *
     * @return Returns true to consume the click event.
     */
    private boolean handleForwardPart() {
        // Forwards the page fragment's file rather than a history entry. The fragment's
        // conversationId is used as the file path and getConversation() as the MIME type, with
        // application/octet-stream when that is null. A missing page fragment leaves nothing to
        // forward, and true is still returned.
        UiLog.debug(logTag, "handleForwardPart", "");

        if (!CompatUtils.isActivityAlive(getActivity())) {
            return true;
        }

        MediaPreviewPageFragment fragment = (MediaPreviewPageFragment) pagerAdapter.findFragment(viewPager,
                String.valueOf(currentPagePosition));
        if (fragment != null) {
            String filePath = fragment.conversationId;
            UiLog.debug(logTag, "handleForwardPart", "filePath=" + filePath);

            if (MediaTypes.isVcardFile(filePath)) {
                AnalyticsEvents.trackShareContact(false, "forwarding");
                AnalyticsManager.getInstance();
            }

            MimeType mimeType = fragment.getConversation();
            // The MIME type is written with toString(1) here, while the share and save handlers
            // use toString() with no argument.
            SimpleResourceObject info = new SimpleResourceObject(filePath, mimeType == null ?
                    "application/octet-stream" : mimeType.toString(1));

            int callComposerShareMode;
            if (MediaExchangeUtils.isCallComposer(getCurrentGridItem())) {
                callComposerShareMode = 3;
            } else {
                callComposerShareMode = ContentTypeUtils.getContentType(currentItemType);
            }

            ArrayList contacts = ListUtils.createList();
            ArrayList callOptions = ContentTypeUtils.getCompatibleTechs(callComposerShareMode);
            ChatUtils2.isMessageReadEnabled();

            ListItemModel mr = new ListItemModel();
            mr.type = ContactPickerType.PICK_CONTACT_POINT;
            mr.capability = Capability.FILE_TRANSFER;
            mr.items = callOptions;
            mr.count = 2;
            mr.titleRes = 0;
            mr.title = null;
            mr.subtitle = null;
            mr.descriptionRes = 0;
            mr.position = 1;
            mr.enabled = true;
            mr.visible = true;
            mr.level = -1;
            mr.flagM = false;
            mr.flagN = false;
            mr.flagO = false;
            mr.flagP = true;
            mr.flagQ = false;
            mr.labelRes = 0;
            mr.selected = false;
            mr.primaryList = contacts;
            mr.secondaryList = new ArrayList<>();
            mr.firstGroup = new ArrayList<>();
            mr.secondGroup = new ArrayList<>();
            mr.thirdGroup = new ArrayList<>();
            mr.itemMode = 1;
            mr.expanded = false;

            // Passes 1 and the file resource, whereas handleForwardFile passes 2 and a history id.
            Intent intent = SharedHelperHolder.getHelper().createContactPickerIntent(getActivity(), mr, callComposerShareMode,
                    1, CollectionUtils2.singletonArrayList(info));
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", true);
            startActivity(intent);
        }
        return true;
    }

    public final void shareFileItem(@NonNull SimpleResourceObject fileInfo) {
        // A file on disk is shared at once. Otherwise the item goes through
        // FileTransferUtils.sendShareItems, with a ConnectionCallback bound to this fragment.
        if (FileUtils.fileExists(fileInfo.mResource)) {
            shareFileUri(fileInfo.mResource, fileInfo.mType);
        } else {
            FileTransferUtils.sendShareItems(CollectionUtils2.singletonArrayList(fileInfo), new ConnectionCallback(this));
        }
    }

    /**
     * Shares the file given by {@code filePath} and {@code mimeType}.
     *
     * @param filePath The file's path to share
     * @param mimeType The file's mime type
     */
    public final void shareFileUri(@Nullable String filePath, @Nullable String mimeType) {
        // Both the path and the MIME type must be non-empty. Empty input, no content URI, or no
        // app to handle the share all end in the same failure snackbar.
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(mimeType)) {
            Uri uri = FileConnectionProvider.INSTANCE.getUriForPath(filePath, mimeType);
            if (uri == null) {
                UiLog.error(logTag, "shareFile", "Failed to get external uri for file | path: " + filePath);
                AppUtils.showSnackbar(getActivity(), R.string.call_screen_file_sharing_failure_message, 0);
                return;
            }

            Intent shareIntent = SharedHelperHolder.getHelper().createShareIntent(uri, mimeType);
            if (!AppUtils.safeStartFragmentActivity(this, shareIntent)) {
                UiLog.warn(logTag, "shareFile", "No application to handle intent. " + shareIntent);
                AppUtils.showSnackbar(getActivity(), R.string.call_screen_file_sharing_failure_message, 0);
            }
        } else {
            AppUtils.showSnackbar(getActivity(), R.string.call_screen_file_sharing_failure_message, 0);
        }
    }

    /**
     * Routes toolbar actions for the current page and returns whether the click was consumed. It
     * returns false when the fragment is no longer alive, for an unknown id, or for a bubble click
     * without an item.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }

        boolean consumedClick = false;
        Intent intent;
        switch (item.getItemId()) {
            case R.id.item_media_exchange_forward:
                // Rich cards and file-list pages forward the page fragment's file, and history
                // pages forward their entry.
                if (isRichCardType() || isFileListAdapter()) {
                    consumedClick = handleForwardPart();
                } else {
                    consumedClick = handleForwardFile();
                }
                break;
            case R.id.item_media_exchange_save:
                // A new list replaces any earlier pending files, so only the latest save request
                // reaches onActivityResult.
                pendingSaveFiles = new ArrayList<>();

                if (isRichCardType() || isFileListAdapter()) {
                    MediaPreviewPageFragment fragment2 = (MediaPreviewPageFragment) pagerAdapter.findFragment(viewPager,
                            String.valueOf(currentPagePosition));
                    if (fragment2 == null) {
                        return true;
                    }

                    MimeType type = fragment2.getConversation();
                    if (type == null) {
                        type = new MimeType("application/octet-stream");
                    }

                    // generate a name for the saved file
                    String fileName = "saved_file_" + System.currentTimeMillis();
                    // The source path, a base name with the current time in milliseconds, and the
                    // MIME type go into buildTargetFileName, and its result becomes the target
                    // name of the saved file.
                    String extension = FileTransferUtils.buildTargetFileName(fragment2.conversationId, fileName, type);
                    pendingSaveFiles.add(new DocumentSaveFile(fragment2.conversationId, extension, type.toString()));

                } else {
                    MediaExchangeItem entry = getCurrentGridItem();
                    if (entry != null) {
                        List<HistoryEntry> entries = Collections.singletonList(entry.entry);
                        // For history pages, FileTransferManagerImpl decides which files the
                        // single entry needs saved.
                        pendingSaveFiles.addAll(((FileTransferManagerImpl) FileTransferManager.getInstance())
                                .getFilesToSave(entries));
                    }
                }

                // should not happen
                if (pendingSaveFiles.isEmpty()) {
                    // An empty list ends the save at once as a failure, and the result is still
                    // dispatched to the UI thread.
                    doOnSaveFileActionFinished(false, true);
                } else {
                    // Request code 97 is the one onActivityResult checks for the picked
                    // destination.
                    FileTransferUtils.launchDocumentPicker(this, pendingSaveFiles, 97);
                }
                consumedClick = true;
                break;
            case R.id.item_media_exchange_vcard_add_to_contact:
                MediaExchangeItem entry = getCurrentGridItem();
                if (entry != null) {
                    VCardUtils.openVCardFile(this, entry.fullPath);
                }
                consumedClick = true;
                break;
            case R.id.item_media_exchange_share:
                if (isRichCardType() || isFileListAdapter()) {
                    final MediaPreviewPageFragment fragment2 = (MediaPreviewPageFragment) pagerAdapter.findFragment(viewPager,
                            String.valueOf(currentPagePosition));
                    if (fragment2 != null) {
                        final String destination = fragment2.getConversation() != null ?
                                fragment2.getConversation().toString() :
                                MediaTypes.getMimeType(fragment2.conversationId);
                        // The share type falls back to a MIME type guessed from the path when the
                        // fragment has none.
                        shareFileItem(new SimpleResourceObject(fragment2.conversationId, destination));
                    }
                } else {
                    MediaExchangeItem entry1 = getCurrentGridItem();
                    // data: filePath, contentName, mimeType
                    if (entry1 != null) {
                        shareFileItem(new SimpleResourceObject(entry1.fullPath, entry1.displayName,
                                entry1.mediaType.toString()));
                    }
                }
                consumedClick = true;
                break;
            case R.id.item_media_exchange_vcard_add_to_group:
                // entry was declared in the add-to-contact case; switch cases share one scope, so
                // it is assigned here instead of being declared again.
                entry = getCurrentGridItem();
                if (entry != null) {
                    intent = SharedHelperHolder.getHelper().createVCardListIntent(getContext(),
                            entry.fullPath, VCardUtils.createVCardFileName(currentItemFileId));
                    startActivity(intent);
                }
                consumedClick = true;
                break;
            case R.id.item_media_exchange_bubble:
                entry = getCurrentGridItem();
                if (entry != null) {
                    ChatUtils2.handleHistoryEntry(this, chatUri, entry.entry, currentChatType);
                    consumedClick = true;
                }
                break;
            case R.id.item_media_exchange_delete:
                // Only builds the confirmation dialog; the deletion happens when its positive
                // result comes back under the same id in dispatchDialogAction.
                WmcDialog.DialogBuilders.Builder dialogBuilder = ConfirmDialogFactory.create(
                        "sg.caltevia.tpg4gvoice.MEDIA_EXCHANGE_DELETE_FILES_CONFIRMATION",
                        R.string.bubble_delete_preview_question_dual, R.string.bubble_delete_preview_question_dual_message);
                DialogAction.Companion.Builder negative = DialogAction.negative();
                negative.setTitleRes(R.string.action_cancel);
                dialogBuilder.addAction(negative);
                DialogAction.Companion.Builder positive = DialogAction.positive();
                positive.setTitleRes(R.string.action_ok);
                dialogBuilder.addAction(positive);
                WmcDialogHelper.showDialog(this, dialogBuilder.build());
                consumedClick = true;
                break;
            case R.id.item_media_exchange_location_copy:
                // Copy is handled only for view type 10. Any other type is reported through
                // logAssertException, and the click still counts as consumed.
                if (currentItemType != 10) {
                    UiLog.logAssertException(new UnsupportedOperationException( "Copy is not supported for viewType = " + currentItemType));
                } else {
                    MediaExchangeItem mediaExchangeItem = getCurrentGridItem();
                    if (mediaExchangeItem != null) {
                        Location location = (Location) ((HistoryEntryData) mediaExchangeItem.entry).getData();
                        // The clipboard text is a maps URL built from the location's latitude and
                        // longitude.
                        CharSequence link = EmojiProcessor.replaceAlternateCodes(
                                LocationUtils.buildMapsUrl(location.getLatitude(), location.getLongitude()));
                        AppUtils.copyToClipboard(getContext(), "Location", link);
                        Toast.makeText(getContext(), R.string.core_copy_notification, Toast.LENGTH_SHORT).show();
                    }
                }
                consumedClick = true;
                break;
            case R.id.item_media_exchange_location_navigate:
                // Create the location navigation intent
                LocationTransferItem mediaExchangeItem1 = (LocationTransferItem) getCurrentGridItem();
                if (mediaExchangeItem1 != null) {
                    intent = SharedHelperHolder.getHelper().createNavigationIntent(
                            mediaExchangeItem1.getLatitude(), mediaExchangeItem1.getLongitude());
                    // Dispatch the create intent
                    if (!AppUtils.safeStartFragmentActivity(this, intent)) {
                        UiLog.warn(logTag, "doNavigateToAction", "No application to handle intent. " + intent);
                        AppUtils.showSnackbar(getActivity(), R.string.call_screen_file_sharing_failure_message, 0);
                    }
                }
                consumedClick = true;
                break;
        }

        return consumedClick;
    }

    /**
     * 0 for the ExchangePagerAdapter and 1 for the MediaPreviewPagerAdapter. The value is saved
     * across recreation, and onPageSelected reads it.
     */
    public int adapterType;

    /**
     * Files waiting to be saved.
     */
    public ArrayList<DocumentSaveFile> pendingSaveFiles;

    /**
     * Keep the number of file save requests.
     */
    public int pendingSaveActionsCount;

    @Override
    public void onSaveFileFinished(boolean success) {
        doOnSaveFileActionFinished(success, true);
    }

    @Override
    public boolean handleFileRequest(@NonNull String overlayId) {
        return "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_GROUP_CHAT_DELIVERY_INFO".equals(overlayId);
    }

    /**
     * Handles the end of a file save action.
     *
     * @param success             The result of the file save operation.
     * @param clearPendingActions whether the result is dispatched to the UI thread
     */
    public final void doOnSaveFileActionFinished(boolean success, boolean clearPendingActions) {
        // Clears pendingSaveFiles and reduces the pending count, resetting it to zero with a
        // warning if it goes negative. For example, with one save running the count goes from 1 to
        // 0 and the listener is removed, while a cancel with no save running goes from 0 to -1, is
        // logged, and is reset to 0.
        pendingSaveFiles = null;

        // A cancelled picker passes false, so no DeferredAction2 is posted to the UI thread for
        // it.
        if (clearPendingActions) {
            runOnUiThread(new DeferredAction2(this, success));
        }

        if (--pendingSaveActionsCount < 0) {
            UiLog.warn(logTag, "doOnSaveFileActionFinished", "Invalid mPendingSaveFileActionsCount= " + pendingSaveActionsCount);
            pendingSaveActionsCount = 0;
        }

        // unregister listeners.
        if (pendingSaveActionsCount == 0) {
            FileTransferManagerImpl manager = (FileTransferManagerImpl) FileTransferManager.getInstance();
            if (manager.saveListeners.contains(this)) {
                manager.saveListeners.remove(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the document picker result opened with request code 97 is handled here; other codes
        // go to the base class.
        if (requestCode == 97) {
            if (resultCode == Activity.RESULT_CANCELED) {
                doOnSaveFileActionFinished(false, false);
            } else if (resultCode == Activity.RESULT_OK && data.getData() != null) {
                Uri uri = data.getData();
                if (pendingSaveFiles.isEmpty()) {
                    doOnSaveFileActionFinished(false, true);
                    UiLog.logAssertException(new IllegalStateException("Empty files to save"));
                } else {
                    // register listeners.
                    if (pendingSaveActionsCount == 0) {
                        FileTransferManagerImpl manager = (FileTransferManagerImpl) FileTransferManager.getInstance();
                        if (!manager.saveListeners.contains(this)) {
                            manager.saveListeners.add(this);
                        }
                    }

                    ++pendingSaveActionsCount;
                    // One pending file is saved with saveSingleFile, and more than one with
                    // saveMultipleFiles, both to the same picked URI.
                    if (pendingSaveFiles.size() == 1) {
                        ((FileTransferManagerImpl) FileTransferManager.getInstance())
                                .saveSingleFile(pendingSaveFiles.get(0), uri);
                    } else {
                        ((FileTransferManagerImpl) FileTransferManager.getInstance())
                                .saveMultipleFiles(pendingSaveFiles, uri);
                    }
                }
            } else {
                // Any other result code, or an OK result without a URI, ends the save as a failure
                // that is dispatched to the UI thread.
                doOnSaveFileActionFinished(false, true);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
