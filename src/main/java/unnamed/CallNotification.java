/*
 * Keeps a call notification's title, status text and avatar in step with the call found by its
 * stored address. onResume looks that call up, saves its participants, subscribes the presence
 * tracker to their URIs, then sets the title, text and avatar. onPause unsubscribes again, but
 * only once the communication library is initialized. The tracker's presence, capability and
 * deletion callbacks refresh the title or reload the avatar, using the participants saved by
 * onResume, so onResume must run before those callbacks can use them.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import java.util.List;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

public class CallNotification extends CallNotification2 implements ContactPresenceTracker.Callback {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Built with this notification as its callback, so presence updates come back to the three
     * callback methods below.
     */
    public ContactPresenceTracker presenceTracker = new ContactPresenceTracker(this);
    /**
     * Participants of the looked-up call, set in onResume and reused by the avatar reloads in the
     * callbacks.
     */
    public List<Peer> calls;

    public CallNotification(int remoteParty, int id, @NonNull String remoteUser, @NonNull Peer call) {
        super(remoteParty, id, remoteUser, call);
    }

    public final void refreshTitle() {
        // Returns without change when no call matches the address, leaving the current title in
        // place.
        CallBase call = CallUtils.findCallByAddress(this.title2);
        if (call == null) {
            return;
        }
        CharSequence title = UiHelper.getCallDisplayName(call);
        // Only pushes an update when the display name really changed, so unchanged names cause no
        // notification refresh.
        if (!TextUtils.equals(getTitle(), title)) {
            setTitle(title);
            notifyNotificationChanged();
        }
    }

    public final void loadAvatar(@NonNull List<Peer> callParticipants) {
        List<URI> uriList = PeerUtils.toUriList(callParticipants);
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        // The listener is handed this notification so the loaded image can be applied to it.
        builder.callback = new DrawableResultListener(this);
        builder.size = ChatNotification.iconSize;
        builder.setUris(uriList);
        builder.shape = AvatarShape.ROUND;

        ImageLoader.load(new ImageRequest(builder));
    }

    @Override
    public void onContactPresenceChanged(@NonNull URI contact) {
        refreshTitle();
        loadAvatar(calls);
    }

    @Override
    public void onCapabilitiesChanged(@NonNull List<URI> uri) {
        refreshTitle();
    }

    @Override
    public void onContactDeleted(@NonNull URI uri) {
        loadAvatar(calls);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unsubscribing is skipped while the communication library is not initialized.
        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        if (controlManager.isComLibInitialized()) {
            this.presenceTracker.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CallBase call = CallUtils.findCallByAddress(this.title2);
        if (call == null) {
            return;
        } else {
            this.calls = MissedCallNotifier.getParticipants(call);
            List<URI> uriList = PeerUtils.toUriList(calls);
            // No presence subscription is made for an empty URI list.
            if (!CollectionUtils2.isEmptyCollection(uriList)) {
                this.presenceTracker.subscribe(uriList);
            }
        }

        CharSequence title = UiHelper.getCallDisplayName(call);
        this.setTitle(title);
        String text;
        int lastType = -1;
        // Both missed-call types show the same fixed text; other types choose their text from
        // video, conference, role and hold state.
        if (this.listener != CallNotificationType.MISSED_CALL_OR_CONFERENCE && this.listener != CallNotificationType.MISSED_CS_CALL) {
            // Whether the call can be held is stored in active and picks between the two strings
            // in each audio branch.
            this.active = call.isHoldable();
            if (call.isVideo()) {
                if (!call.isConference()) {
                    boolean debugMode = WmcApplication.debugMode;
                    text =  COMLibApp.getContext().getString(2131886375);
                    // Only the one-to-one video case records a call state code; every other branch
                    // leaves lastType at -1.
                    lastType = UiHelper.getCallStateCode(call);
                } else {
                    boolean debugMode = WmcApplication.debugMode;
                    text =  COMLibApp.getContext().getString(2131886821);
                }
            } else if (call.getRole() == 1) {
                boolean debugMode = WmcApplication.debugMode;
                // bell symbol in front of the hold state
                text = (new String(Character.toChars(128276))) + "  " + COMLibApp.getContext().getString(this.active ? 2131886815 : 2131886814);
            } else {
                boolean debugMode = WmcApplication.debugMode;
                text = COMLibApp.getContext().getString(this.active ? 2131886822 : 2131886824);
            }
        } else {
            boolean debugMode = WmcApplication.debugMode;
            text = COMLibApp.getContext().getString(2131886824);
        }
        this.lastType = lastType;
        this.setText(text);
        // Uses the participants stored earlier in this method.
        this.loadAvatar(calls);
    }
}
