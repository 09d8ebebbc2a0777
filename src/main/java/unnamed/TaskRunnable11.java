/*
 * Bundles many small deferred actions behind one Runnable. Each constructor records a numeric kind
 * and the object to act on. run() switches on the kind, casts the stored object back to its type
 * and performs that action. Most kinds call one method on the target. A few do their work inline:
 * reconciling the app's own raw contacts with native ones, rebuilding notification channels when
 * sound is turned on or off, probing whether preview media can be opened, and finishing a
 * notification restore by waiting for loader tasks and handing the results to a callback. The kind
 * values in the constructors and the case labels in run() must stay paired, since nothing else
 * ties a target's type to its branch.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.libs.notifications.NotificationToRestore;
import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.IValidator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.components.composer.ComposerRecipientChip;
import sg.caltevia.tpg4gvoice.contacts.AndroidContactManagerImpl;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment;
import sg.caltevia.tpg4gvoice.contentshare.ContentShareFilter;
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManager;
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManagerImpl;
import sg.caltevia.tpg4gvoice.location.LocationManager;
import sg.caltevia.tpg4gvoice.media.camera.CameraController;
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoFragment;
import sg.caltevia.tpg4gvoice.media.camera.CameraPreview;
import sg.caltevia.tpg4gvoice.media.camera.PhotoCamera;
import sg.caltevia.tpg4gvoice.media.preview.PhotoPreviewActivity;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;

/**
 * Runs one of several deferred actions; the constructor used selects which one.
 */
public final class TaskRunnable11 implements Runnable {
    /**
     * Selects the branch run() takes. Each constructor assigns its own distinct value, and that
     * branch casts target to the type the constructor accepted. A kind that disagrees with the
     * target's runtime type therefore ends in a ClassCastException inside run().
     */
    public final int kind;
    /**
     * The object the action works on, kept as Object and cast back in run(). Java picks the
     * overload from the argument's declared type, so the call site decides which kind an instance
     * gets.
     */
    public final Object target;

    public TaskRunnable11(VideoShareItem target) {
        kind = 15;
        this.target = target;
    }

    /**
     * Kind 25 uses the context only to reach the notification service and ringtone lookups, so any
     * Context serves as target.
     */
    public TaskRunnable11(Context target) {
        kind = 25;
        this.target = target;
    }

    public TaskRunnable11(CallHeadView target) {
        kind = 28;
        this.target = target;
    }

    public TaskRunnable11(ChatMessageHistoryItem target) {
        kind = 27;
        this.target = target;
    }

    public TaskRunnable11(SeekBehaviorHelper target) {
        kind = 18;
        this.target = target;
    }

    public TaskRunnable11(FileTransferInfo target) {
        kind = 6;
        this.target = target;
    }

    public TaskRunnable11(ContactEditorFragment target) {
        kind = 10;
        this.target = target;
    }

    public TaskRunnable11(ConversationSubmenuFragment target) {
        kind = 3;
        this.target = target;
    }

    public TaskRunnable11(AppPrivacyManagerImpl target) {
        kind = 29;
        this.target = target;
    }

    public TaskRunnable11(NotificationRestoreHandler target) {
        kind = 26;
        this.target = target;
    }

    /**
     * The set is expected to hold contact ids as Long values; run() unboxes every element with a
     * cast, so any other element type fails there.
     */
    public TaskRunnable11(Set target) {
        kind = 14;
        this.target = target;
    }

    public TaskRunnable11(ChatBaseFragment target) {
        kind = 1;
        this.target = target;
    }

    public TaskRunnable11(ImageShareFragment target) {
        kind = 12;
        this.target = target;
    }

    public TaskRunnable11(ComposerRecipientsController target) {
        kind = 5;
        this.target = target;
    }

    public TaskRunnable11(ContactInfoFragment target) {
        kind = 13;
        this.target = target;
    }

    public TaskRunnable11(AudioRecorderFragment target) {
        kind = 22;
        this.target = target;
    }

    public TaskRunnable11(CallTypeChangeListener target) {
        kind = 9;
        this.target = target;
    }

    public TaskRunnable11(ChatInputFragment target) {
        kind = 4;
        this.target = target;
    }

    public TaskRunnable11(AndroidContactManagerImpl target) {
        kind = 7;
        this.target = target;
    }

    public TaskRunnable11(ContactProfileFragment target) {
        kind = 11;
        this.target = target;
    }

    public TaskRunnable11(CameraPreview target) {
        kind = 20;
        this.target = target;
    }

    public TaskRunnable11(CameraPhotoFragment target) {
        kind = 19;
        this.target = target;
    }

    public TaskRunnable11(PhotoPreviewActivity target) {
        kind = 21;
        this.target = target;
    }

    public TaskRunnable11(MediaPreviewAudioFragment target) {
        kind = 23;
        this.target = target;
    }

    /**
     * run() reads the params' listener and casts it to RecipientStateProcessor, so kind 16
     * requires that listener type.
     */
    public TaskRunnable11(PreProcessorParams target) {
        kind = 16;
        this.target = target;
    }

    public TaskRunnable11(GroupChatDetailsFragment target) {
        kind = 2;
        this.target = target;
    }

    public TaskRunnable11(MediaPreviewPageFragment target) {
        kind = 24;
        this.target = target;
    }

    public TaskRunnable11(AndroidAddressBookEventsManager target) {
        kind = 8;
        this.target = target;
    }

    public TaskRunnable11(SingleChatFragment target) {
        kind = 0;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every branch ends in return, so one call performs exactly one action. The continue
        // statements inside branches only move their own loops to the next element.
        Object obj = this.target;
        switch (this.kind) {
            // Kind 0 and the other one-line cases hand straight to a single method on the target
            // and need nothing from this class beyond the cast.
            case 0:
                ((SingleChatFragment) obj).updateCallAction();
                return;
            case 1:
                ((ChatBaseFragment) obj).onToolbarInfoVisibilityChanged(true);
                return;
            case 2:
                ((GroupChatDetailsFragment) obj).showChatOptionsDialog();
                return;
            case 3:
                ((ConversationSubmenuFragment) obj).showSubmenuItems();
                return;
            case 4:
                ChatInputFragment chatInputFragment = (ChatInputFragment) obj;
                // The message field's top margin makes room for the attachment counter only when
                // the counter view exists, is visible (visibility 0) and shows non-empty text. Any
                // other state resets the margin to 0.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) chatInputFragment.messageEditText.getLayoutParams();
                TextView textView = chatInputFragment.attachmentCounterView;
                if (textView == null || textView.getVisibility() != 0 || chatInputFragment.attachmentCounterView.getText().toString().isEmpty()) {
                    marginLayoutParams.topMargin = 0;
                } else {
                    // A field taller than three lines drops the margin again. With a visible
                    // counter and 2 lines the margin is the dimension resource's pixel size; with
                    // 4 lines it is 0.
                    marginLayoutParams.topMargin = chatInputFragment.messageEditText.getLineCount() > 3 ? 0 : WmcApplication.instance.getResources().getDimensionPixelSize(2131165764);
                }
                // The params object was changed in place; setting it back is what makes the view
                // lay out again with the new margin.
                chatInputFragment.messageEditText.setLayoutParams(marginLayoutParams);
                return;
            case 5:
                ComposerRecipientsController composerRecipientsController = (ComposerRecipientsController) obj;
                // Only direct children of the container are visited, and views that are not
                // recipient chips are skipped, so each chip recomputes its own text.
                for (int i = 0; i < composerRecipientsController.container.getChildCount(); i++) {
                    View childAt = composerRecipientsController.container.getChildAt(i);
                    if (childAt instanceof ComposerRecipientChip) {
                        ((ComposerRecipientChip) childAt).updateDisplayText();
                    }
                }
                return;
            case 6:
                // Resumes the transfer through the library's conversation API, identified only by
                // the transfer's id.
                COMLibApp.comLibInstance().apis().conversation().resumeFile(((FileTransferInfo) obj).getId());
                return;
            case 7:
                AndroidContactManagerImpl androidContactManagerImpl = (AndroidContactManagerImpl) obj;
                // The flag is cleared before observers hear onFinished, so an observer that reads
                // it from the callback already sees the sync as over.
                androidContactManagerImpl.syncing = false;
                Iterator it = androidContactManagerImpl.contactObservers.iterator();
                while (it.hasNext()) {
                    ((ContactSyncListener) it.next()).onFinished();
                }
                return;
            case 8:
                AndroidAddressBookEventsManager addressBookEventsManager2 = (AndroidAddressBookEventsManager) obj;
                // Fails fast with NullPointerException on a null target, before any collections
                // are built.
                Objects.requireNonNull(addressBookEventsManager2);
                UiLog.info("AndroidAddressBookEventsManager", "onAddressBookEventProcessed.runnable", "Checking for changes on the Address book");
                HashSet hashSet = new HashSet();
                HashSet hashSet2 = new HashSet();
                HashSet hashSet3 = new HashSet();
                HashMap hashMap = new HashMap();
                // checkForChanges fills the three sets and the map and returns a count. When it
                // returns 0, nothing is reloaded and the collections are dropped.
                if (addressBookEventsManager2.checkForChanges(hashSet, hashSet2, hashSet3, hashMap) != 0) {
                    ContactManager.getInstance().reload();
                    // Each Long from checkForPhotoChanges is handed to the photo manager's
                    // invalidate before the contacts cache is reloaded.
                    Iterator it2 = addressBookEventsManager2.checkForPhotoChanges().iterator();
                    while (it2.hasNext()) {
                        long longValue = ((Long) it2.next()).longValue();
                        AndroidContactPhotoManager.getInstance().invalidate(longValue);
                    }
                    // The change sets filled above go to the callback, which runs once this load
                    // completes; it is registered before the load starts, which may end at once.
                    AndroidContactsCacheManager.getInstance().addObserver(new ContactsLoadCallback(addressBookEventsManager2, hashSet, hashSet2, hashSet3, hashMap), false);
                    AndroidContactsCacheManager.getInstance().loadContacts();
                }
                return;
            case 9:
                ((CallTypeChangeListener) obj).onCacheLoaded();
                return;
            case 10:
                ContactEditorFragment contactEditorFragment = (ContactEditorFragment) obj;
                Objects.requireNonNull(contactEditorFragment);
                IntentCreator helper = SharedHelperHolder.getHelper();
                // Both the recorder intent and its extra take resource ids resolved from theme
                // attributes through AttributeManager; the attribute numbers are used as given.
                Intent createCameraRecorderIntent = helper.createCameraRecorderIntent(COMLibApp.getContext(), AttributeManager.INSTANCE.getResourceId(2130969543));
                createCameraRecorderIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.FAB_BACKGROUND", AttributeManager.INSTANCE.getResourceId(2130969542));
                // Request code 23 comes back with the result in the fragment's onActivityResult,
                // which is how that result is told apart from other requests.
                contactEditorFragment.startActivityForResult(createCameraRecorderIntent, 23);
                return;
            case 11:
                ((ContactProfileFragment) obj).updateStarredMenuItem();
                return;
            case 12:
                ImageShareFragment imageShareFragment = (ImageShareFragment) obj;
                AppUtils.showSnackbar(imageShareFragment.getActivity(), 2131886111, 0);
                return;
            case 13:
                ((ContactInfoFragment) obj).refreshHeader();
                return;
            case 14:
                // For each contact id, the app's own raw contact is found and paired with a native
                // raw contact through aggregation exceptions. Then either only its name is
                // refreshed, or it is deleted and rebuilt.
                Iterator it3 = ((Set) obj).iterator();
                while (it3.hasNext()) {
                    long longValue2 = ((Long) it3.next()).longValue();
                    // Selects raw contacts of the app's own account type that belong to this
                    // contact and are not marked deleted; only the _id of the first row is used.
                    Cursor queryUri = ContentResolverUtils.queryUri(ContactsContract.RawContacts.CONTENT_URI, new String[]{"_id"}, "account_type=? AND contact_id=? AND deleted=?", new String[]{"sg.caltevia.tpg4gvoice", String.valueOf(longValue2), "0"});
                    // -1 marks that no raw contact was found. The cursor is closed on both paths,
                    // including when the query returned null.
                    long j = -1;
                    if (queryUri == null || !queryUri.moveToFirst()) {
                        AppUtils.closeQuietly(queryUri);
                    } else {
                        j = queryUri.getLong(0);
                        AppUtils.closeQuietly(queryUri);
                    }
                    if (j == -1) {
                        UiLog.debug("AndroidContactsSyncDataSource", "updateRcsRawContactsForContactId", "There are no rcs raw contacts for contactId= " + longValue2);
                    } else {
                        // The merger is filled with every aggregation exception, then asked for
                        // the raw ids linked to ours. The first id is taken as the native raw
                        // contact; an empty result ends the work for this contact id.
                        LongListMerger longListMerger = new LongListMerger();
                        AndroidContactsSyncDataSource.loadAggregationExceptions(longListMerger);
                        List valuesFor = longListMerger.getValues(Long.valueOf(j));
                        if (valuesFor.isEmpty()) {
                            UiLog.debug("AndroidContactsSyncDataSource", "updateRcsRawContactsForContactId", "Couldn't find native raw contact for our raw contact id= " + j);
                        } else {
                            long longValue3 = ((Long) valuesFor.get(0)).longValue();
                            UiLog.debug("AndroidContactsSyncDataSource", "updateRcsRawContactsForContactId", "Comparing numbers/names between rcs raw contact id= " + j + ", native raw contact id= " + longValue3);
                            List<PhoneNumber> phoneNumbers = AndroidContactsSyncDataSource.getPhoneNumbers(j);
                            List<PhoneNumber> phoneNumbers2 = AndroidContactsSyncDataSource.getPhoneNumbers(longValue3);
                            // The numbers count as unchanged only when both lists have the same
                            // size and every native number is in ours.
                            if (((ArrayList) phoneNumbers).size() == phoneNumbers2.size() && phoneNumbers.containsAll(phoneNumbers2)) {
                                // The keys of our raw contact's existing data are compared below
                                // with the native numbers converted to international form; any key
                                // outside that set forces the rebuild path.
                                Set keySet = AndroidContactsSyncDataSource.getExistingDataByMimetype(j).keySet();
                                HashSet hashSet4 = new HashSet();
                                Iterator it5 = ((ArrayList) phoneNumbers2).iterator();
                                while (it5.hasNext()) {
                                    PhoneNumber phoneNumber = (PhoneNumber) it5.next();
                                    hashSet4.add(ContactsUriCache.INSTANCE.internationalNumberForPhoneNumber(phoneNumber.value));
                                }
                                // Same numbers: at most the name needs updating
                                if (hashSet4.containsAll(keySet)) {
                                    Map<String, String> nameData = AndroidContactsSyncDataSource.getNameData(j);
                                    Map<String, String> nameData2 = AndroidContactsSyncDataSource.getNameData(longValue3);
                                    // The name is rewritten only when the native raw contact has
                                    // name data that differs from ours. Null native name data
                                    // leaves our row untouched.
                                    if (nameData2 != null && !nameData2.equals(nameData)) {
                                        UiLog.debug("AndroidContactsSyncDataSource", "updateRcsRawContactsForContactId", "Only contact name has changed, update our raw contact");
                                        ArrayList<ContentProviderOperation> arrayList2 = new ArrayList<>();
                                        // A single update targets the name row of our raw contact
                                        // and copies every column and value of the native name
                                        // data into it.
                                        ContentProviderOperation.Builder newUpdate = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI);
                                        newUpdate.withSelection("raw_contact_id=? AND account_type =? AND mimetype =?", new String[]{String.valueOf(j), "sg.caltevia.tpg4gvoice", "vnd.android.cursor.item/name"});
                                        for (Map.Entry<String, String> entry : nameData2.entrySet()) {
                                            newUpdate.withValue(entry.getKey(), entry.getValue());
                                        }
                                        arrayList2.add(newUpdate.build());
                                        try {
                                            // applyBatch returns one result per operation, so a
                                            // non-empty array means the single update was applied.
                                            if (ContentResolverUtils.defaultResolver().applyBatch("com.android.contacts", arrayList2).length > 0) {
                                                UiLog.debug("AndroidContactsSyncDataSource", "updateRcsRawContactsForContactId", "Name data entries updated");
                                            } else {
                                                UiLog.error("AndroidContactsSyncDataSource", "updateRcsRawContactsForContactId", "Failed to update name data entries");
                                            }
                                        } catch (RemoteException | OperationApplicationException e) {
                                            // Errors are logged only, so the loop goes on with the
                                            // next contact id.
                                            UiLog.error("AndroidContactsSyncDataSource", "updateRcsRawContactsForContactId", "Failed to update name data entries: " + e);
                                        }
                                    }
                                    // Skips the delete-and-recreate path below; this contact id is
                                    // done.
                                    continue;
                                }
                            }
                            // Reached when the number lists differ in size or content, or when our
                            // raw contact holds data keys missing from the native numbers.
                            UiLog.debug("AndroidContactsSyncDataSource", "updateRcsRawContactsForContactId", "Phone numbers have changed, deleting our current raw contact and creating a new one");
                            ArrayList<ContentProviderOperation> arrayList = new ArrayList<>();
                            // Our raw contact's data rows are deleted first, then the raw contact
                            // itself, before anything is rebuilt.
                            ContentProviderOperation.Builder newDelete = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI);
                            newDelete.withSelection("raw_contact_id=?", new String[]{String.valueOf(j)});
                            arrayList.add(newDelete.build());
                            AndroidContactsSyncDataSource.applyDeleteOperations(arrayList);
                            AndroidContactsSyncDataSource.deleteRawContact(j);
                            // In ALL mode the raw contacts are recreated for the contact, with the
                            // id passed for both arguments. Otherwise only capabilities are
                            // refreshed.
                            if (ContactUtils.getContactsOptionsMode() == EnableScope.ALL) {
                                AndroidContactsSyncDataSource.createMissingRawContacts(longValue2, longValue2);
                            } else {
                                Contact3 contactById = ContactManager.getInstance().getContactById(longValue2);
                                if (contactById != null) {
                                    // Collects capability entries keyed by each valid number's URI
                                    // string, keeping only entries that exist and report isSent().
                                    // A contact id the manager does not know skips this step.
                                    HashMap hashMap2 = new HashMap();
                                    Iterator it4 = ((ArrayList) ContactUtils.getValidPhoneNumbers(contactById)).iterator();
                                    while (it4.hasNext()) {
                                        URI uriForPhoneNumber = ContactsUriCache.INSTANCE.uriForPhoneNumber((PhoneNumber) it4.next());
                                        TransferInfo capabilities = CapabilitiesManager.getInstance().getEntry(uriForPhoneNumber);
                                        if (capabilities != null && capabilities.isSent()) {
                                            hashMap2.put(uriForPhoneNumber.toString(1), capabilities);
                                        }
                                    }
                                    AndroidContactsSyncDataSource.updateContactCapabilities(hashMap2);
                                }
                            }
                        }
                    }
                }
                return;
            case 15:
                VideoShareItem videoShareItem = (VideoShareItem) obj;
                // The filter matches other shares with the same peer, leaving this one out by its
                // id.
                ContentShareFilter contentShareFilter = new ContentShareFilter();
                contentShareFilter.excludeId(videoShareItem.getId());
                contentShareFilter.peer = videoShareItem.videoShare.getPeer();
                // When terminateContentShares returns false, this share is accepted and the video
                // share started at once. When it returns true, nothing more happens here; the
                // UiCallbackDispatcher built around the item is what was handed over for that
                // path.
                if (!((ContentShareManagerImpl) ContentShareManager.getInstance()).terminateContentShares(contentShareFilter, new UiCallbackDispatcher(videoShareItem))) {
                    ((ContentShareManagerImpl) ContentShareManager.getInstance()).acceptContentShare(videoShareItem);
                    ((ContentShareManagerImpl) ContentShareManager.getInstance()).startVideoShare2(videoShareItem.getUri());
                    return;
                }
                return;
            case 16:
                // The exception is never thrown. It is only wrapped as the error of the
                // processor's current operation and stored as the new transfer state.
                RuntimeException canceledException = new RuntimeException("User canceled the operation, because of some files are greater than the warn size");
                RecipientStateProcessor recipientStateProcessor = (RecipientStateProcessor) ((PreProcessorParams) obj).listener;
                recipientStateProcessor.transferStateStore.updateState(ErrorFileOperationState.wrapError(recipientStateProcessor.operation, canceledException));
                return;
            case 17:
                ChatbotMessage chatbotMessage = (ChatbotMessage) obj;
                // The chatbot message's history entry data is cast to Location, so this branch
                // fits only location messages; the displayed flag and the message are passed along
                // with it.
                LocationManager.showLocationNotification((Location) ((HistoryEntryData) HistoryEntryUtils.getChatbotMessageEntry(chatbotMessage)).getData(), chatbotMessage.getDisplayed(), chatbotMessage);
                return;
            case 18:
                ((SeekBehaviorHelper) obj).updatePlayPauseView();
                return;
            case 19:
                CameraPhotoFragment cameraPhotoFragment = (CameraPhotoFragment) obj;
                // The angle passed to the camera is the absolute rotation, plus 90 when a mirrored
                // preview runs on a tablet with a rotated display. For example, rotation -90
                // becomes 90, or 180 in that case.
                int abs = Math.abs(cameraPhotoFragment.rotation);
                if (cameraPhotoFragment.mirrored && DeviceUtils.isTablet() && cameraPhotoFragment.isDisplayRotated()) {
                    abs += 90;
                }
                // Mode and capture are set while holding the preview lock, so other code using
                // that lock cannot run between setting the mode and starting the capture.
                synchronized (cameraPhotoFragment.previewLock) {
                    CameraController camera = cameraPhotoFragment.camera;
                    ((PhotoCamera) camera).mode = cameraPhotoFragment.mode;
                    ((PhotoCamera) camera).takePicture(abs, new CameraCallbacks(cameraPhotoFragment, 0));
                }
                ((PhotoCamera) cameraPhotoFragment.camera).pendingCallback = null;
                return;
            case 20:
                CameraPreview cameraPreview = (CameraPreview) obj;
                CameraController cameraController = cameraPreview.cameraController;
                Context context = cameraPreview.getContext();
                // Holds the controller's monitor while clearing initializing and switching
                // cameras. The nested blocks on the same monitor re-enter it, and each re-checks
                // the state before releasing one camera and opening the other.
                synchronized (cameraController) {
                    cameraController.initializing = false;
                    CameraController.CameraState cameraState = cameraController.cameraState;
                    // Without a front camera nothing is switched; only the initializing flag is
                    // cleared.
                    if (cameraController.hasFrontCamera(context)) {
                        // Switch to the other camera
                        if (cameraState == CameraController.CameraState.CAMERA_FRONT) {
                            synchronized (cameraController) {
                                if (cameraController.cameraState == CameraController.CameraState.CAMERA_FRONT) {
                                    cameraController.releaseCamera();
                                    cameraController.openBackCamera();
                                }
                            }
                        } else {
                            synchronized (cameraController) {
                                CameraController.CameraState cameraState2 = cameraController.cameraState;
                                if (cameraController.hasFrontCamera(COMLibApp.getContext()) && cameraState2 == CameraController.CameraState.CAMERA_BACK) {
                                    cameraController.releaseCamera();
                                    cameraController.openFrontCamera();
                                }
                            }
                        }
                    }
                }
                cameraPreview.cameraController.getCameraId();
                return;
            case 21:
                PhotoPreviewActivity photoPreviewActivity = (PhotoPreviewActivity) obj;
                Objects.requireNonNull(photoPreviewActivity);
                // Builds a non-cancelable dialog whose bottom view is progress text from a string
                // resource, then shows it over the activity.
                WmcDialog.DialogBuilders.Builder dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CAMERA_PROCESSING_PHOTO");
                dialogBuilder.cancelable = false;
                ProgressTextBuilder textBuilder = new ProgressTextBuilder();
                textBuilder.setTextRes(2131887669);
                dialogBuilder.setBottomViewType(textBuilder);
                WmcDialogHelper.showDialog(photoPreviewActivity, dialogBuilder.build());
                return;
            case 22:
                ((AudioRecorderFragment) obj).refreshUi();
                return;
            case 23:
                ((MediaPreviewAudioFragment) obj).updateColors();
                return;
            case 24:
                MediaPreviewPageFragment mediaPreviewPageFragment2 = (MediaPreviewPageFragment) obj;
                MediaExchangeItem mediaExchangeItem = mediaPreviewPageFragment2.entryHolder;
                // Stays true unless the media turns out to be usable
                boolean z = true;
                // The media checks run only for incoming items, or for items whose path and
                // transfer info pass isTransferable; anything else keeps z true.
                if (mediaExchangeItem.incoming || FileTransferUtils.isTransferable(mediaExchangeItem.fullPath, mediaExchangeItem.transferInfo)) {
                    MediaExchangeItem mediaExchangeItem2 = mediaPreviewPageFragment2.entryHolder;
                    FileStorePath fileStorePath = mediaExchangeItem2.filePath;
                    MimeType mimeType = mediaExchangeItem2.mediaType;
                    String fullpath = FileStore.fullpath(fileStorePath);
                    // A file that is not previewable by its name and mime type sets z false
                    // without any probing.
                    if (MediaTypes.isPreviewableMedia(new File(fullpath).getName(), mimeType)) {
                        String fileId = ((FileManagerImpl) ChatbotProviderHolder.getInstance()).getFileId(fullpath);
                        // An empty file id from the file manager leaves z true.
                        if (!fileId.isEmpty()) {
                            if (MediaTypes.isVideoMime(mimeType)) {
                                Uri uri = FileConnectionProvider.INSTANCE.getUriForFileId(fileId);
                                if (uri != null) {
                                    // Videos are probed by creating a MediaPlayer for the file's
                                    // URI and releasing it at once. A null URI or a null player
                                    // leaves z true.
                                    MediaPlayer create = MediaPlayer.create(COMLibApp.getContext(), uri);
                                    if (create != null) {
                                        create.release();
                                        z = false;
                                    }
                                }
                            } else if (FileStoreUtils.isHttpPath(fileStorePath) || !MediaTypes.isImageMime(mimeType)) {
                                z = false;
                            } else {
                                // Images are probed by fully decoding the file through its
                                // descriptor, which is closed right after. A missing descriptor or
                                // a failed decode leaves z true.
                                ParcelFileDescriptor openFileDescriptor = FileConnectionProvider.INSTANCE.openFileDescriptorById(fileId, 268435456);
                                if (openFileDescriptor != null) {
                                    Bitmap decodeFileDescriptor = BitmapFactory.decodeFileDescriptor(openFileDescriptor.getFileDescriptor());
                                    AppUtils.closeQuietly(openFileDescriptor);
                                    if (decodeFileDescriptor != null) {
                                        z = false;
                                    }
                                }
                            }
                        }
                    } else {
                        z = false;
                    }
                }
                // The result is stored in resumed before any follow-up. That follow-up is posted
                // to the UI thread only when the parent fragment is a
                // MediaExchangePreviewFragment.
                mediaPreviewPageFragment2.resumed = z;
                if (mediaPreviewPageFragment2.getParentFragment() instanceof MediaExchangePreviewFragment) {
                    mediaPreviewPageFragment2.runOnUiThread(new DispatchRunnable6(mediaPreviewPageFragment2));
                    return;
                }
                return;
            case 25:
                Context context2 = (Context) obj;
                // Only channels returned by getValidNotificationChannels are examined.
                // isVibrationEnabled decides here whether the rebuilt channels carry a sound.
                List validNotificationChannels = NotificationChannelUtils.getValidNotificationChannels((NotificationManager) context2.getSystemService("notification"));
                boolean isVibrationEnabled = NotificationUtils.isVibrationEnabled();
                Iterator it6 = validNotificationChannels.iterator();
                while (it6.hasNext()) {
                    NotificationChannel notificationChannel = (NotificationChannel) it6.next();
                    // Only channels whose sound setting no longer matches are recreated
                    if ((notificationChannel.getSound() != null) != isVibrationEnabled) {
                        notificationChannel.getId();
                        String channelType = NotificationChannelUtils.getChannelType(notificationChannel.getId());
                        // A null channel type throws here, before the string switch.
                        Objects.requireNonNull(channelType);
                        int c;
                        // This switch only maps channel types to small codes for the second
                        // switch. Unknown types map to -1 and are then treated as conversation
                        // ids.
                        switch (channelType) {
                            case "MESSAGES_NOTIFICATION_CHANNEL":
                                c = 0;
                                break;
                            case "BACKUP_NOTIFICATION_CHANNEL":
                                c = 1;
                                break;
                            case "CHATBOTS_NOTIFICATION_CHANNEL":
                                c = 2;
                                break;
                            case "GENERAL_NOTIFICATION_CHANNEL":
                                c = 3;
                                break;
                            case "INCOMING_CALLS_NOTIFICATION_CHANNEL":
                                c = 4;
                                break;
                            case "CALLS_NOTIFICATION_CHANNEL":
                                c = 5;
                                break;
                            case "DO_NOT_DISTURB_NOTIFICATION_CHANNEL":
                                c = 6;
                                break;
                            case "SILENT_NOTIFICATION_CHANNEL":
                                c = 7;
                                break;
                            default:
                                c = -1;
                                break;
                        }
                        // Stays null when sound is being turned off, and always for backup and
                        // general channels, so the rebuilt channel has no ringtone in those cases.
                        Uri uri2 = null;
                        switch (c) {
                            case 0:
                                // Turning sound on uses the ringtone stored for the messages
                                // channel, falling back to the general one. Turning it off first
                                // saves the channel's current sound as the general ringtone.
                                if (isVibrationEnabled) {
                                    uri2 = NotificationChannelUtils.getRingtoneForNotificationChannel(context2, "MESSAGES_NOTIFICATION_CHANNEL");
                                    if (uri2 == null) {
                                        uri2 = RingtonesUtils.getDefinedGeneralNotificationsRingtone(context2);
                                        break;
                                    }
                                } else {
                                    RingtonesUtils.setGeneralNotificationsRingtone(notificationChannel.getSound());
                                    break;
                                }
                                break;
                            case 1:
                            case 3:
                                break;
                            case 2:
                                // Chatbot channels follow the same rule with their own stored and
                                // general ringtones.
                                if (isVibrationEnabled) {
                                    uri2 = NotificationChannelUtils.getRingtoneForNotificationChannel(context2, "CHATBOTS_NOTIFICATION_CHANNEL");
                                    if (uri2 == null) {
                                        uri2 = RingtonesUtils.getDefinedChatbotGeneralNotificationRingtone(context2);
                                        break;
                                    }
                                } else {
                                    RingtonesUtils.setChatbotGeneralNotificationRingtone(notificationChannel.getSound());
                                    break;
                                }
                                break;
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                // Incoming call, call, do-not-disturb and silent channels are
                                // skipped here and never deleted or recreated.
                                continue;
                            default:
                                // Any other type is treated as a conversation id. Turning sound
                                // off stores the channel's sound as that conversation's custom
                                // alert ringtone; getSound() is non-null here because a mismatch
                                // with a false flag requires a sound. Turning it on reads the
                                // channel ringtone back, falling back to that stored preference.
                                if (!isVibrationEnabled) {
                                    ConversationId conversationId = new ConversationId(channelType);
                                    ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).putString(conversationId, "preference_uri_custom_alert_ringtone", notificationChannel.getSound().toString());
                                    break;
                                } else {
                                    uri2 = NotificationChannelUtils.getRingtoneForNotificationChannel(context2, channelType);
                                    if (uri2 == null) {
                                        uri2 = RingtonesUtils.getRingtoneUri(new ConversationId(channelType), "preference_uri_custom_alert_ringtone");
                                        break;
                                    }
                                }
                                break;
                        }
                        // Android does not let an app change the sound of an existing channel, so
                        // the old channel is deleted and a new one is created under an id derived
                        // from it.
                        NotificationChannelUtils.deleteNotificationChannelById(context2, notificationChannel.getId());
                        // Name, description, importance, lights, vibration and light color carry
                        // over from the old channel; the id, sound flag and ringtone are what
                        // change.
                        NotificationChannelUtils.createNotificationChannel(context2, NotificationChannelUtils.buildNewChannelId(notificationChannel), notificationChannel.getName().toString(), notificationChannel.getDescription(), notificationChannel.getImportance(), isVibrationEnabled, uri2, notificationChannel.shouldShowLights(), notificationChannel.shouldVibrate(), notificationChannel.getLightColor());
                        UiLog.debug("NotificationChannelUtils", "recreateNotificationChannelsForSound", "refreshed channelId=" + notificationChannel.getId() + " | makeSound=" + isVibrationEnabled + " | ringtone=" + uri2);
                    }
                }
                return;
            case 26:
                NotificationRestoreHandler notificationRestoreHandler = (NotificationRestoreHandler) obj;
                // The pending list is taken and the field cleared at once; the list must be
                // non-null, or the loop throws.
                List<NotificationToRestore> list = notificationRestoreHandler.pendingNotifications;
                notificationRestoreHandler.pendingNotifications = null;
                ArrayList arrayList3 = new ArrayList();
                ArrayList arrayList4 = new ArrayList();
                HashMap hashMap3 = new HashMap();
                for (NotificationToRestore notificationToRestore : list) {
                    // Only types 2, 5, 6 and 7 are restored. The other listed types, and any type
                    // not listed, are reported through logAssertException and skipped.
                    switch (notificationToRestore.getType()) {
                        case 0:
                        case 1:
                        case 3:
                        case 4:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                            UiLog.logAssertException(new UnsupportedOperationException("Unsupported NotificationRestore type=" + notificationToRestore.getType()));
                            break;
                        case 2:
                        case 5:
                        case 6:
                        case 7:
                            // Each context is indexed by its entry. Chatbot entries whose entry
                            // type is not 256 are loaded as chatbot messages; every other entry is
                            // loaded as a history entry.
                            NotificationContext notificationContext = new NotificationContext(notificationToRestore, notificationRestoreHandler.restoreCallback);
                            hashMap3.put(notificationContext.entry, notificationContext);
                            if (notificationContext.chatbotEntry && notificationContext.entry.getEntryType() != 256) {
                                arrayList4.add(notificationContext.entry);
                            } else {
                                arrayList3.add(notificationContext.entry);
                            }
                            break;
                        default:
                            UiLog.logAssertException(new IllegalStateException("Invalid NotificationRestore type=" + notificationToRestore.getType()));
                            break;
                    }
                }
                // The latch and the validation list are sized to the total entry count. With three
                // chatbot entries and two history entries the latch starts at 5; with no entries
                // it starts at 0, and the wait below returns at once.
                int size = arrayList4.size() + arrayList3.size();
                notificationRestoreHandler.queuedValidations = new ArrayList(size);
                notificationRestoreHandler.restoreLatch = new CountDownLatch(size);
                if (!arrayList4.isEmpty()) {
                    // Each non-empty group is loaded by its own background task at priority 6, and
                    // both tasks share the context map.
                    WmcTask.Builder taskBuilder = new WmcTask.Builder("NotificationsRestoreHandler.loadChatBotMessages");
                    taskBuilder.priority = 6;
                    taskBuilder.setRunnable(new ChatHistoryTask(notificationRestoreHandler, arrayList4, hashMap3));
                    ThreadManager.execute(new WmcTask(taskBuilder));
                }
                if (!arrayList3.isEmpty()) {
                    WmcTask.Builder taskBuilder = new WmcTask.Builder("NotificationsRestoreHandler.loadHistoryEntries");
                    taskBuilder.priority = 6;
                    taskBuilder.setRunnable(new ChatHistoryTask(notificationRestoreHandler, hashMap3, arrayList3));
                    ThreadManager.execute(new WmcTask(taskBuilder));
                }
                try {
                    // Blocks this thread for at most 5000 ms. A timeout is not treated as an
                    // error, and an interruption is only logged.
                    notificationRestoreHandler.restoreLatch.await(5000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e2) {
                    UiLog.warn("NotificationsRestoreHandler", "waitForNotificationsToLoad", "e=" + e2);
                }
                // Under the restore callback's lock, the latch and the validation list are
                // detached before the callback receives the list. The callback reference is
                // cleared after the call.
                synchronized (notificationRestoreHandler.restoreCallback) {
                    // A count above zero means some entries had not finished loading when the wait
                    // ended; this is logged and the restore completes anyway.
                    if (notificationRestoreHandler.restoreLatch.getCount() > 0) {
                        UiLog.warn("NotificationsRestoreHandler", "waitAndSendRestoreCompletedEvent", "mNotificationsLoadingCountDown is not 0. count=" + notificationRestoreHandler.restoreLatch.getCount());
                    }
                    notificationRestoreHandler.restoreLatch = null;
                    List<Pair<SimpleNotification, IValidator>> list2 = notificationRestoreHandler.queuedValidations;
                    notificationRestoreHandler.queuedValidations = null;
                    notificationRestoreHandler.restoredCallback.onNotificationsRestored(list2);
                    notificationRestoreHandler.restoredCallback = null;
                }
                // The running flag is set before observers are told. The observer list is cleared
                // under its own lock, so each observer registered now is notified once by this
                // pass.
                notificationRestoreHandler.restoreRunning = true;
                synchronized (notificationRestoreHandler.controlObservers) {
                    for (NotificationRestoreObserver controlObserver : notificationRestoreHandler.controlObservers) {
                        controlObserver.onNotificationsRestored();
                    }
                    notificationRestoreHandler.controlObservers.clear();
                }
                return;
            case 27:
                ChatMessageHistoryItem chatMessageHistoryItem = (ChatMessageHistoryItem) obj;
                // The notification change is signalled only when the avatar check, called with
                // false, passes.
                if (chatMessageHistoryItem.shouldShowAvatar(false)) {
                    chatMessageHistoryItem.notifyNotificationChanged();
                    return;
                }
                return;
            case 28:
                ((CallHeadView) obj).updateAvatar();
                return;
            // Kind 29, set only by the AppPrivacyManagerImpl constructor, is the one value with no
            // case of its own.
            default:
                ((AppPrivacyManagerImpl) obj).lockApp();
                return;
        }
    }
}
