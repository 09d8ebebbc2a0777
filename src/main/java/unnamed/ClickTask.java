/*
 * One click listener type serves many screens. Each constructor stores a target, a payload and a
 * position and fixes actionType. onClick switches on that code, casts the fields back and runs the
 * matching action. The casts only hold because each code is set by exactly one constructor, so a
 * new action needs both a new constructor code and a new case.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.vcard.VCard;

import java.io.File;
import java.util.Map;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.storage.StorageManager;

public final class ClickTask implements View.OnClickListener {
    /**
     * Selects the branch in onClick. 0 is a keypad key, 1 a revoke entry, 2 a file bubble, 3 and 4
     * location bubbles, 5 a vCard save, 6 a star toggle, 7 a pager page, 8 audio, and 9 the VoWiFi
     * row handled by default.
     */
    public final int actionType;
    public final Object target;
    public final Object payload;
    public final int position;

    /**
     * Audio row: the payload is the media path, and the position is the int passed with it to
     * findState and playAudio.
     */
    public ClickTask(SeekBehaviorHelper dtmfButton, String str, int i) {
        this.actionType = 8;
        this.target = dtmfButton;
        this.payload = str;
        this.position = i;
    }

    public ClickTask(VCardTransferMessageBase vCardTransferMessageBase, VCard vCard, int i) {
        this.actionType = 5;
        this.target = vCardTransferMessageBase;
        this.payload = vCard;
        this.position = i;
    }

    public ClickTask(RevokeEntriesAdapter revokeEntriesAdapter, int i, HistoryItem4 historyItem) {
        this.actionType = 1;
        this.target = revokeEntriesAdapter;
        this.position = i;
        this.payload = historyItem;
    }

    public ClickTask(BaseKeypadFragment baseKeypadFragment, int i, String str) {
        this.actionType = 0;
        this.target = baseKeypadFragment;
        this.position = i;
        this.payload = str;
    }

    /**
     * This shares the adapter type with code 7. Only the argument order and payload type (CheckBox
     * here, ViewGroup there) choose which constructor, and so which action, applies.
     */
    public ClickTask(ContactPagerAdapter contactPagerAdapter, int i, CheckBox checkBox) {
        this.actionType = 6;
        this.target = contactPagerAdapter;
        this.position = i;
        this.payload = checkBox;
    }

    /**
     * Declared as ViewGroup, but case 7 casts the payload to ViewPager, so the passed group must
     * be a ViewPager.
     */
    public ClickTask(ContactPagerAdapter contactPagerAdapter, ViewGroup viewGroup, int i) {
        this.actionType = 7;
        this.target = contactPagerAdapter;
        this.payload = viewGroup;
        this.position = i;
    }

    public ClickTask(VoWifiListSettingsAdapter voWifiListSettingsAdapter, SubscriptionRecord subscriptionRecord, int i) {
        this.actionType = 9;
        this.target = voWifiListSettingsAdapter;
        this.payload = subscriptionRecord;
        this.position = i;
    }

    public ClickTask(LocationIncomingMessage xmsMessageBubble, FileTransferInfo fileTransferInfo, int i) {
        this.actionType = 3;
        this.target = xmsMessageBubble;
        this.payload = fileTransferInfo;
        this.position = i;
    }

    /**
     * Codes 2, 3 and 4 all carry a FileTransferInfo. The target type and argument order pick the
     * constructor.
     */
    public ClickTask(BaseMessageItem baseMessageItem, int i, FileTransferInfo fileTransferInfo) {
        this.actionType = 2;
        this.target = baseMessageItem;
        this.position = i;
        this.payload = fileTransferInfo;
    }

    public ClickTask(OutgoingLocationMessageView outgoingLocationMessageView, FileTransferInfo fileTransferInfo, int i) {
        this.actionType = 4;
        this.target = outgoingLocationMessageView;
        this.payload = fileTransferInfo;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                ((BaseKeypadFragment) this.target).handleKeyButton(this.position, (String) this.payload);
                return;
            case 1: {
                RevokeEntriesAdapter revokeEntriesAdapter = (RevokeEntriesAdapter) this.target;
                int position = this.position;
                HistoryItem4 historyItem = (HistoryItem4) this.payload;
                // With no listener the click is dropped. A listener that is not a
                // RevokeEntriesFragment makes the cast throw.
                CallListener listener = revokeEntriesAdapter.selectionState;
                if (listener != null) {
                    ((RevokeEntriesFragment) listener).onItemClick(position, historyItem);
                }
                return;
            }
            case 2: {
                BaseMessageItem messageItem = (BaseMessageItem) this.target;
                int position = this.position;
                FileTransferInfo ftInfo = (FileTransferInfo) this.payload;
                // While chatContext.isAtTop() holds, a click only toggles selection of this bubble
                // and redraws its row; no transfer action runs.
                if (messageItem.chatContext.isAtTop()) {
                    messageItem.chatContext.toggleEntrySelection(messageItem);
                    messageItem.animationHelper.notifyItemChanged(position);
                } else if (ftInfo.getTech() != FileTransferInfo.Tech.FT_TECH_HTTP
                        && (!ftInfo.isIncoming() || !FileTransferUtils.isResumableTech(ftInfo.getTech()))) {
                    // Reached for non-HTTP transfers that are outgoing or whose tech is not
                    // resumable. The item is looked up again by position in the adapter, and its
                    // stored FileTransferInfo, not the clicked payload, goes to handleTransfer
                    // with 1. A null item does nothing.
                    BaseChatFragment fragment = messageItem.chatContext;
                    BaseMessageItem item = fragment.messageAdapter.getItem(position);
                    if (item != null) {
                        HistoryEntry entry = item.historyEntry;
                        FileTransferInfo data = (FileTransferInfo) ((HistoryEntryData) entry).getData();
                        entry.isGC();
                        fragment.transferController.handleTransfer(data, 1, entry);
                    }
                } else if (ftInfo.isIncoming() && !PermissionUtils.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // Incoming transfers that get this far are HTTP or resumable, and they first
                    // need write-storage permission. The request uses code 62, and TaskRunnable11
                    // keeps ftInfo for the follow-up.
                    PermissionUtils.requestPermissionsWithAction(62, BaseActivity.currentActivity, new TaskRunnable11(ftInfo), "android.permission.WRITE_EXTERNAL_STORAGE");
                } else if (!ChatFileTransferUtils.hasStorageSpaceFor(ftInfo.getFileSize())) {
                    // The space check uses ftInfo.getFileSize(). When it fails, the notice gets
                    // the transfer id and size, and nothing is resumed.
                    ChatFileTransferUtils.showNoSpaceNotice(messageItem.chatContext, ftInfo.getId(), ftInfo.getFileSize());
                } else {
                    // Outgoing HTTP transfers and incoming ones that pass both checks are resumed
                    // in the library by transfer id.
                    COMLibApp.comLibInstance().apis().conversation().resumeFile(ftInfo.getId());
                }
                return;
            }
            case 3: {
                BaseMessageItem messageItem = (LocationIncomingMessage) this.target;
                FileTransferInfo ftInfo = (FileTransferInfo) this.payload;
                int position = this.position;
                int type = LocationIncomingMessage.TYPE_LOCATION;
                // Incoming location bubbles hand the transfer and position to the chat fragment's
                // onFileClicked, the same as case 4.
                messageItem.chatContext.onFileClicked(ftInfo, position);
                return;
            }
            case 4: {
                BaseMessageItem messageItem = (OutgoingLocationMessageView) this.target;
                FileTransferInfo ftInfo = (FileTransferInfo) this.payload;
                int position = this.position;
                int initialValue = OutgoingLocationMessageView.DEFAULT_VALUE;
                messageItem.chatContext.onFileClicked(ftInfo, position);
                return;
            }
            case 5: {
                VCardTransferMessageBase vCardTransferMessageBase = (VCardTransferMessageBase) this.target;
                VCard vCard = (VCard) this.payload;
                int position = this.position;
                int slot = VCardTransferMessageBase.DEFAULT_SLOT;
                BaseChatFragment fragment = vCardTransferMessageBase.chatContext;
                FileTransferInfo ftInfo = vCardTransferMessageBase.getFileTransferInfo();
                Map<String, Integer> typeMap = FileNameUtils.typeMap;
                // The StorageManager instance must implement StoragePathProvider, or this cast
                // throws.
                String directory = ((StoragePathProvider) StorageManager.getInstance()).getFilesDirPath();
                // The name joins FileNameUtils.toFileName(id) with the position, so each vCard of
                // one transfer gets its own file. If toFileName returns "abc" and the position is
                // 2, the file is abc_2.vcf in the files dir.
                String fileName = FileNameUtils.toFileName(ftInfo.getId()) + "_" + position + ".vcf";
                String absolutePath = new File(directory, fileName).getAbsolutePath();
                fragment.vCardController.saveToFile(vCard, absolutePath);
                return;
            }
            case 6: {
                ContactPagerAdapter contactPagerAdapter = (ContactPagerAdapter) this.target;
                int position = this.position;
                CheckBox checkBox = (CheckBox) this.payload;
                ContactListener callback = contactPagerAdapter.listener;
                if (callback == null) {
                    // Without a callback the star toggle is only logged as a warning, and the
                    // checkbox gets no result.
                    UiLog.warn("FastContactDiscoveryAdapter", "instantiateItem.setOnClickListener", "callback not defined");
                } else {
                    FastContactsDiscoveryFragment fragment = (FastContactsDiscoveryFragment) callback;
                    // The position indexes the fragment's own adapter list, so the clicked page
                    // and that list must share one order.
                    Contact3 contact = fragment.adapter.contacts.get(position);
                    // Passing the inverted starred flag makes each click flip the star.
                    // SwitchableCallback gets the fragment and checkbox to report the result.
                    ContactManager.getInstance().updateContact2(!contact.starred, contact.id, contact.lookupKey,
                            new SwitchableCallback(fragment, checkBox));
                }
                return;
            }
            case 7: {
                ContactPagerAdapter contactPagerAdapter = (ContactPagerAdapter) this.target;
                ViewPager viewPager = (ViewPager) this.payload;
                int position = this.position;
                Objects.requireNonNull(contactPagerAdapter);
                // A click on the page already shown opens that contact's profile. A click on any
                // other page only scrolls the pager there with animation, so reaching a side
                // page's profile takes two clicks.
                if (viewPager.getCurrentItem() == position) {
                    ContactUtils.openContactProfileForContact(view.getContext(), contactPagerAdapter.contacts.get(position));
                    return;
                } else {
                    viewPager.setCurrentItem(position, true);
                    return;
                }
            }
            case 8: {
                SeekBehaviorHelper seekBehaviorHelper = (SeekBehaviorHelper) this.target;
                String path = (String) this.payload;
                int position = this.position;
                // If this helper reports playing, the click pauses the shared player and does
                // nothing else.
                if (seekBehaviorHelper.isPlaying()) {
                    ((MediaManagerImpl) ByteRangeCopier.getInstance()).pauseAudio();
                    return;
                }
                MediaManagerImpl mediaManager = (MediaManagerImpl) ByteRangeCopier.getInstance();
                // The state for this path and position is stored under this helper in
                // callbackStates before playback starts. The ByteRangeCopier instance must be a
                // MediaManagerImpl for these casts.
                mediaManager.callbackStates.put(seekBehaviorHelper, mediaManager.findState(path, position));
                ((MediaManagerImpl) ByteRangeCopier.getInstance()).playAudio(path, position);
                return;
            }
            default: {
                // Code 9 lands here. With no selection listener the click does nothing.
                VoWifiListSettingsAdapter.SelectionState selectionState = ((VoWifiListSettingsAdapter) this.target).selection;
                if (selectionState != null) {
                    VoWifiNetworksFragment voWifiNetworksFragment = (VoWifiNetworksFragment) selectionState;
                    SubscriptionRecord subscriptionRecord = (SubscriptionRecord) this.payload;
                    int position = this.position;
                    // Outside action mode a click flips activation. In action mode it toggles the
                    // record's timestampMillis in selectedIds. The title is refreshed either way.
                    if (!voWifiNetworksFragment.actionModeActive) {
                        subscriptionRecord.active = !subscriptionRecord.active;
                        voWifiNetworksFragment.adapter.notifyItemChanged(position);
                    } else if (!voWifiNetworksFragment.selectedIds.contains(subscriptionRecord.timestampMillis)) {
                        voWifiNetworksFragment.selectedIds.add(subscriptionRecord.timestampMillis);
                    } else {
                        voWifiNetworksFragment.selectedIds.remove(subscriptionRecord.timestampMillis);
                    }
                    voWifiNetworksFragment.updateActionMode();
                    return;
                }
                return;
            }
        }
    }
}
