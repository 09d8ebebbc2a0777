/*
 * Packs the data for six different asynchronous callbacks into one class: each constructor stores
 * a type tag and four untyped slots, and the callback fired later casts those slots back to the
 * types that constructor took. Only onDrawableClick reads the tag, to choose between phone and
 * email editor rows. Every other callback assumes it runs on an instance built by its matching
 * constructor, and a mismatched pairing fails with ClassCastException on the first cast.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.uicomponents.font.FontEditText;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;

import sg.caltevia.tpg4gvoice.contacts.ContactManager;

public final class DispatchCallback implements GroupChatAPI.GroupChatInfoCallback, HistoryAPI.DeleteHistoryCallback, ConversationAPI.MessageCallback, FontEditText.DrawableClickListener, SuccessCallback, ContactPhotoLoadedCallback {
    // Selects which of the callback bodies below this instance serves
    public final int type;
    /**
     * First of four untyped slots; each constructor fills them in the order of its parameters, and
     * the matching callback casts them back in the same order.
     */
    public final Object owner;
    public final Object subject;
    public final Object detail;
    public final Object extra;

    /**
     * Runs on a type 0 instance, whose slots hold the member set, the chat name, an optional new
     * picture and an optional result callback.
     */
    @Override // com.dortatra.wcl.api.GroupChatAPI.GroupChatInfoCallback
    public void onGroupChatInfo(GroupChatInfo groupChatInfo) {
        Set members = (Set) this.owner;
        String name = (String) this.subject;
        FileStorePath picture = (FileStorePath) this.detail;
        EventCallback callback = (EventCallback) this.extra;
        // An invalid URI means no group chat was found, so a priority 6 GroupChatTask is queued to
        // create one from the members, name and picture.
        if (!groupChatInfo.getUri().isValid()) {
            UiLog.debug("ChatControllerUtils", "startGroupChat.getGroupChatInfo", "GC not found, creating new one");
            WmcTask.Builder builder = new WmcTask.Builder("ChatControllerUtils".concat(".onStateChanged.1"));
            builder.priority = 6;
            builder.setRunnable(new GroupChatTask(members, name, picture, callback));
            ThreadManager.execute(builder.build());
        } else {
            // For an existing chat the wrapper is cached first, so it is already in the cache
            // whichever branch below runs.
            GroupChatInfoWrapper groupChat = GroupChatInfoCache.getInstance().buildInfo(groupChatInfo);
            UiLog.debug("ChatControllerUtils", "startGroupChat.getGroupChatInfo", "GC already exists. gcInfo = " + groupChat);
            GroupChatInfoCache.getInstance().cacheInfo(groupChat);
            // With no new picture, the callback, if any, gets the cached wrapper at once on this
            // thread; otherwise a second task updates the picture and reports through the same
            // callback.
            if (picture == null) {
                UiLog.debug("ChatControllerUtils", "startGroupChat.getGroupChatInfo",
                        "No new picture defined, use current GC picture");
                if (callback != null) {
                    callback.onEventReceived(groupChat);
                }
            } else {
                UiLog.debug("ChatControllerUtils", "startGroupChat.getGroupChatInfo",
                        "New picture defined, update current GC picture");
                WmcTask.Builder builder = new WmcTask.Builder("ChatControllerUtils.onStateChanged.2");
                builder.priority = 6;
                builder.setRunnable(new GroupChatTask(groupChatInfo, picture, callback, groupChat));
                ThreadManager.execute(builder.build());
            }
        }
    }

    /**
     * Runs on a type 2 instance; any non-null message counts as a successful resend and null
     * passes false, and either result goes to the controller with the entry's history id.
     */
    @Override // com.dortatra.wcl.api.ConversationAPI.MessageCallback
    public void onMessage(ChatMessage chatMessage) {
        SingleChatSendCallback singleChatSendCallback = (SingleChatSendCallback) this.owner;
        URI uri = (URI) this.subject;
        HistoryEntry historyEntry = (HistoryEntry) this.detail;
        ConversationInfo conversationInfo = (ConversationInfo) this.extra;
        boolean z = chatMessage != null;
        singleChatSendCallback.controller.notifyRevokeResend(uri, historyEntry.getHistoryId(), z, conversationInfo);
    }

    /**
     * Handles the remove icon of a phone row (type 3), or in the default branch an email row (type
     * 4 or any other tag).
     */
    @Override // com.calmetra.wmc.uicomponents.font.FontEditText.DrawableClickListener
    public void onDrawableClick(int position) {
        switch (this.type) {
            case 3: {
                ContactEditorFragment fragment = (ContactEditorFragment) this.owner;
                ViewGroup container = (ViewGroup) this.subject;
                View view = (View) this.detail;
                ContactEditorFragment.PhoneSkeleton phoneSkeleton = (ContactEditorFragment.PhoneSkeleton) this.extra;
                int mode = ContactEditorFragment.VERSION;
                // Only drawable position 3 removes the row, taking the view out of the container
                // and its skeleton out of the fragment's list so layout and data stay in step; any
                // other position does nothing.
                if (position == 3) {
                    container.removeView(view);
                    fragment.phoneSkeletons.remove(phoneSkeleton);
                    fragment.updateSaveMenuItem();
                }
                return;
            }
            default: {
                ContactEditorFragment fragment = (ContactEditorFragment) this.owner;
                ViewGroup container = (ViewGroup) this.subject;
                View view = (View) this.detail;
                ContactEditorFragment.EmailSkeleton emailSkeleton = (ContactEditorFragment.EmailSkeleton) this.extra;
                int mode = ContactEditorFragment.VERSION;
                if (position == 3) {
                    container.removeView(view);
                    fragment.emailSkeletons.remove(emailSkeleton);
                }
                return;
            }
        }
    }

    /**
     * Runs on a type 1 instance: the revoke manager is told first, with a null second argument and
     * the deletion result, and the conversation info is told only when one was given.
     */
    @Override // com.dortatra.wcl.api.HistoryAPI.DeleteHistoryCallback
    public void onDeleteHistory(boolean success) {
        SingleChatRevokeHandler singleChatRevokeHandler = (SingleChatRevokeHandler) this.owner;
        URI uri = (URI) this.subject;
        HistoryID historyID = (HistoryID) this.detail;
        ConversationInfo conversationInfo = (ConversationInfo) this.extra;
        ((RevokeWithFallbackManagerImpl) singleChatRevokeHandler.callback).notifyEntryRevoked(uri, null, historyID, success);
        if (conversationInfo != null) {
            conversationInfo.onEntryRevoked(uri, null, historyID, success);
        }
    }

    public DispatchCallback(SingleChatRevokeHandler singleChatRevokeHandler, URI uri, HistoryID historyID, ConversationInfo conversationInfo) {
        this.type = 1;
        this.owner = singleChatRevokeHandler;
        this.subject = uri;
        this.detail = historyID;
        this.extra = conversationInfo;
    }

    /**
     * Runs on a type 6 instance: loads the contact photo at the given size into the holder, then
     * wakes a thread waiting on the lock object in the fourth slot.
     */
    @Override
    public void onDurationElapsed(long duration) {
        Contact3 contact3 = (Contact3) this.owner;
        ImageSize imageSize = (ImageSize) this.subject;
        CameraIdHolder cameraIdHolder = (CameraIdHolder) this.detail;
        Object obj = this.extra;
        Map<String, Integer> map = VCardUtils.phoneTypeCodes;
        cameraIdHolder.value = ContactManager.getInstance().getContactPhoto(contact3.id, imageSize, null);
        // notify must be called while holding the lock's monitor or it throws
        // IllegalMonitorStateException; the holder is written before the lock is released, so a
        // waiter that reacquires it sees the photo.
        synchronized (obj) {
            obj.notify();
        }
    }

    /**
     * Runs on a type 5 instance, and the success value is ignored. The client and provider are
     * held weakly, so either may already be cleared, in which case only a warning is logged.
     */
    @Override
    public void onSuccess(Object obj) {
        CurrentLocationFinder finder = (CurrentLocationFinder) this.owner;
        WeakReference clientReference = (WeakReference) this.subject;
        WeakReference providerReference = (WeakReference) this.detail;
        LocationRequest locationRequest = (LocationRequest) this.extra;
        GoogleApiClient client = (GoogleApiClient) clientReference.get();
        FusedLocationProviderClient provider = (FusedLocationProviderClient) providerReference.get();
        if (client != null && provider != null) {
            // A client that is present but disconnected is skipped without logging.
            if (client.isConnected()) {
                provider.requestLocationUpdates(locationRequest, finder.locationCallback, null);
            }
        } else {
            UiLog.warn("CurrentLocationFinder", "onConnected.addOnSuccessListener",
                    "GoogleApiClient and/or FusedLocationProviderClient references are not valid.");
        }
    }

    /**
     * Type 4: email row removal, handled by the default branch of onDrawableClick.
     */
    public DispatchCallback(ContactEditorFragment contactEditorFragment, ViewGroup viewGroup, View view, ContactEditorFragment.EmailSkeleton emailSkeleton) {
        this.type = 4;
        this.owner = contactEditorFragment;
        this.subject = viewGroup;
        this.detail = view;
        this.extra = emailSkeleton;
    }

    /**
     * Type 3: phone row removal, handled by case 3 of onDrawableClick.
     */
    public DispatchCallback(ContactEditorFragment contactEditorFragment, ViewGroup viewGroup, View view, ContactEditorFragment.PhoneSkeleton phoneSkeleton) {
        this.type = 3;
        this.owner = contactEditorFragment;
        this.subject = viewGroup;
        this.detail = view;
        this.extra = phoneSkeleton;
    }

    public DispatchCallback(SingleChatSendCallback singleChatSendCallback, URI uri, HistoryEntry historyEntry, ConversationInfo conversationInfo) {
        this.type = 2;
        this.owner = singleChatSendCallback;
        this.subject = uri;
        this.detail = historyEntry;
        this.extra = conversationInfo;
    }

    /**
     * Type 6: photo loader; the last argument is the object a caller waits on.
     */
    public DispatchCallback(Contact3 contact3, ImageSize imageSize, CameraIdHolder cameraIdHolder, Object obj) {
        this.type = 6;
        this.owner = contact3;
        this.subject = imageSize;
        this.detail = cameraIdHolder;
        this.extra = obj;
    }

    public DispatchCallback(CurrentLocationFinder currentLocationFinder, WeakReference weakReference, WeakReference weakReference2, LocationRequest locationRequest) {
        this.type = 5;
        this.owner = currentLocationFinder;
        this.subject = weakReference;
        this.detail = weakReference2;
        this.extra = locationRequest;
    }

    public DispatchCallback(Set members, String name, FileStorePath picture, EventCallback callback) {
        this.type = 0;
        this.owner = members;
        this.subject = name;
        this.detail = picture;
        this.extra = callback;
    }
}
