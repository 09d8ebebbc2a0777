package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;

import java.util.List;

/**
 * The location part of a chat screen: sends the location that a share intent carries, opens the
 * location picker for a geo-location push, and tells its listener of the location state changes of
 * the chat while it is resumed.
 */
public class RequestOwner implements ConversationAPI.EventLocationStateChangedCallback {

    public static final String ACTION_GEO_LOCATION_PUSH = "sg.caltevia.tpg4gvoice.intent.action.START_GEO_LOCATION_PUSH";
    public static final String ACTION_LOCATION_FILE_PICKER = "sg.caltevia.tpg4gvoice.intent.action.START_LOCATION_FILE_PICKER";
    /** The request code under which the chat screens read the picked location back. */
    public static final int REQUEST_CODE_PICK_LOCATION = 14;

    public final BaseFragment fragment;
    /** Told of sent and changed locations; the owner clears it when its view goes. */
    @Nullable
    public LocationStateListener listener;
    @Nullable
    public EventSubscription subscription;

    /** A screen that only sends locations (the chat list). */
    public RequestOwner(@NonNull BaseFragment fragment) {
        this.fragment = fragment;
    }

    /** A chat screen that also shows the locations of its conversation. */
    public RequestOwner(@NonNull ChatMediaExchangeFragment fragment) {
        this.fragment = fragment;
        this.listener = fragment;
    }

    public void resume(@Nullable URI uri) {
        registerCallback(uri);
    }

    public void pause(@Nullable URI uri) {
        unregisterCallback(uri);
    }

    /**
     * Subscribes to the location state changes of the conversation, or of every conversation when
     * uri is null. A previous subscription is released first.
     */
    public void registerCallback(@Nullable URI uri) {
        unregisterCallback(uri);
        ConversationAPI conversation = COMLibApp.comLibInstance().apis().conversation();
        subscription = uri == null ? conversation.subscribeLocationStateChangedEvent(this, 3)
                : conversation.subscribeLocationStateChangedEventByURI(this, 3, uri);
    }

    public void unregisterCallback(@Nullable URI uri) {
        if (subscription != null) {
            SubscriptionCleaner.unsubscribeConversation(subscription);
            subscription = null;
        }
    }

    @Override
    public void onEventLocationStateChanged(int entryId, Location location) {
        LocationStateListener callback = listener;
        if (callback != null) {
            callback.onLocationChanged(location);
        }
    }

    /**
     * Handles the location actions of an intent opened on a chat. START_LOCATION_FILE_PICKER
     * carries the location to send; START_GEO_LOCATION_PUSH opens the picker, whose result comes
     * back to the fragment under REQUEST_CODE_PICK_LOCATION.
     *
     * @return whether the action was a location action and has been handled
     */
    public boolean handleIntent(@Nullable String action, @Nullable Bundle bundle, @NonNull BaseFragment fragment,
                                @Nullable URI uri, boolean isSms) {
        if (ACTION_LOCATION_FILE_PICKER.equals(action)) {
            if (bundle == null || uri == null) {
                UiLog.warn("LocationController", "handleIntent", "No location or chat to send it to. uri=" + uri);
                return false;
            }
            // Group chats go by their type: broadcast, group MMS or a direct send.
            if (GroupChatUtils.isGroupChatURI(uri)) {
                GroupChatInfoCache.getInstance().getGroupChatInfo2(uri, new LocationSendListener(this, bundle, uri, isSms));
            } else {
                sendLocation(bundle, uri, isSms);
            }
            return true;
        }
        if (ACTION_GEO_LOCATION_PUSH.equals(action)) {
            Intent intent = SharedHelperHolder.getHelper().createLocationPreviewIntent(fragment.requireContext(),
                    UriConversationUtils.toConversationId(uri));
            fragment.startActivityForResult(intent, REQUEST_CODE_PICK_LOCATION);
            return true;
        }
        return false;
    }

    /**
     * A location shared with several numbers at once (the chat list): sent as one broadcast to the
     * phone numbers of the extras. Other actions go to handleIntent.
     */
    public void handleAction(@Nullable String action, @Nullable Bundle extras, @NonNull BaseFragment fragment,
                             @Nullable URI uri, boolean isSms) {
        if (ACTION_LOCATION_FILE_PICKER.equals(action) && extras != null) {
            List<URI> numbers = ChatUtils2.getPhoneNumbersFromBundle(extras);
            UiLog.debug("LocationController", "handleAction", "Broadcasting location to " + numbers.size() + " numbers");
            BroadcastSender.prepareRecipients(numbers, isSms ? 3 : -1, -1, new UriBundleRequest(this, extras, uri));
        } else {
            handleIntent(action, extras, fragment, uri, isSms);
        }
    }

    /**
     * Sends the location of the bundle to one chat: over xMS as a static map, otherwise through the
     * conversation, which reports back to CallbackRouter (the listener refreshes).
     */
    public void sendLocation(@NonNull Bundle bundle, @NonNull URI uri, boolean isSms) {
        if (isSms) {
            LocationUtils.sendLocationWithStaticMap(bundle, uri);
        } else {
            LocationUtils.sendLocationFromBundle(uri, bundle, new CallbackRouter(this));
        }
    }
}
