/*
 * Notification item for a call. Its title comes from the live call or, when no call matches, from
 * the stored peer, and unknown incoming voice numbers from another country get that country
 * appended. onResume subscribes to presence for the peer URI, registers for contact changes, then
 * refreshes the avatar, title and subtitle; onPause undoes both subscriptions. Presence,
 * capability, cache and contact callbacks refresh the title, the avatar or both. Missed-call items
 * with a history id can be saved as JSON for restore.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.calls.CountryCodeResolver;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.utils.StringFormatter;

public class CallHistoryItem extends CallNotification2 implements ContactPresenceTracker.Callback, CallTypeChangeListener {
    public static final int DEFAULT_HISTORY_TYPE;
    static {
        DEFAULT_HISTORY_TYPE = 0;
    }

    /**
     * Reports presence and capability changes back to this item. It is subscribed in onResume and
     * unsubscribed in onPause.
     */
    public ContactPresenceTracker presenceTracker = new ContactPresenceTracker(this);
    /** Id of the call's history entry (entry type 8); set for missed-call notifications. */
    public int historyId;

    /**
     * Arguments go straight to the parent; the second is later compared with CallNotificationType
     * values through listener.
     */
    public CallHistoryItem(int lastChannel, int listener, @NonNull String title, @NonNull Peer callInfo) {
        super(lastChannel, listener, title, callInfo);
    }

    public final CharSequence buildTitle() {
        CallBase call = CallUtils.findCallByAddress(title2);

        if (call != null) {
            // Video uri
            URI uri = CallUtils.getVideoCallUri(call);
            CharSequence title = UiHelper.getCallDisplayName(call);

            // The country suffix applies only to a role-1 call whose peer is not anonymous, has a
            // URI and matches no contact. Every other live call gets the plain display name.
            if (call.getRole() == 1
                    && !PeerUtils.isAnonymous(call.getPeer())
                    && uri != null
                    && ContactUtils.getContactByUri(uri) == null) {

                // Video calls keep the plain title.
                if (call.isVideo()) {
                    return title;
                }
                CountryCodeResolver resolver = CountryCodeResolver.INSTANCE;
                String resolvedCountryCode = resolver.resolveCountryCode(uri);

                if (!TextUtils.isEmpty(resolvedCountryCode)) {
                    String currentCountryCode = resolver.getCountryCode();

                    // The case-insensitive compare treats de and DE as the same country, which
                    // adds no suffix. An empty current code also adds nothing.
                    if (!TextUtils.isEmpty(currentCountryCode) && !currentCountryCode.equalsIgnoreCase(resolvedCountryCode)) {
                        // A Locale with an empty language and the resolved code as its country, so
                        // getDisplayCountry gives the country name in the default locale: DE gives
                        // Germany under an English default.
                        Locale locale = new Locale("", resolvedCountryCode);

                        String country = locale.getDisplayCountry();

                        // An empty country name leaves the title unchanged.
                        if (TextUtils.isEmpty(country)) {
                            return title;
                        }
                        // The flag is tried only on API 23 or later and only for a two-letter
                        // country. Otherwise, or when the emoji conversion is empty, the result is
                        // title, " - " and the name.
                        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.M)
                                && !TextUtils.isEmpty(locale.getCountry()) && locale.getCountry().length() == 2) {

                            String unicode = EmojiProcessor.toEmojiCodePoints(locale.getCountry());

                            if (TextUtils.isEmpty(unicode)) {
                                return title + " - " + country;
                            } else {
                                return title + " - " + unicode + " " + country;
                            }
                        } else {
                            return title + " - " + country;
                        }
                    }
                }
            }

            return title;
        } else {
            // With no live call, the title is built from the stored peer's URI, with the medium
            // text style, and returned as a String.
            URI remoteUri = PeerUtils.toUri(callInfo);

            ContactDisplayNameFormatter.DisplayNameParams params = new ContactDisplayNameFormatter.DisplayNameParams();
            params.peer = remoteUri;
            params.withNameStyle(StringFormatter.TextStyle.styleFromMask(R.attr.textStyleMedium));

            return ContactDisplayNameFormatter.formatDisplayName(params).toString();
        }
    }


    /**
     * TextUtils.equals compares content, so setTitle and the change notification run only when the
     * text differs.
     */
    public void refreshTitle() {
        CharSequence title = buildTitle();

        if (!TextUtils.equals(title, getTitle())) {
            setTitle(title);

            notifyNotificationChanged();
        }
    }

    /**
     * Requests a round, notification-sized avatar with a placeholder. It prefers the id of the
     * contact found from the live call's original peer number; otherwise it uses the peer URI.
     * With neither, the request carries only these settings.
     */
    public void updateAvatar() {
        URI uri = PeerUtils.toUri(callInfo);

        ImageRequest.ImageRequestBuilder imageRequestBuilder = new ImageRequest.ImageRequestBuilder();
        imageRequestBuilder.callback = new ImageLoadCallback3(this);
        imageRequestBuilder.showPlaceholder = true;
        imageRequestBuilder.size = ChatNotification.iconSize;
        imageRequestBuilder.shape = AvatarShape.ROUND;

        Contact3 contact;

        // -1 means no contact. It also stays -1 when no live call matches, even if the stored peer
        // has a contact.
        long contactId = -1;
        CallBase call = CallUtils.findCallByAddress(title2);

        if (call != null) {
            contact = ContactUtils.getContactByNumber(call.getPeer().original);

            if (contact != null) {
                contactId = contact.id;
            }
        }

        if (contactId != -1) {
            imageRequestBuilder.contactId = contactId;
        } else if (uri != null) {
            imageRequestBuilder.uris.add(uri);
        }

        ImageLoader.load(new ImageRequest(imageRequestBuilder));
    }

    // ContactPresenceTracker.Callback
    @Override
    public void onContactPresenceChanged(@NonNull URI uri) {
        // Presence can change both the name and the avatar, so both are refreshed. The URI is not
        // checked because only the single peer URI is subscribed.
        refreshTitle();

        updateAvatar();
    }

    // ContactPresenceTracker.Callback
    @Override
    public void onCapabilitiesChanged(@NonNull List<URI> uris) {
        refreshTitle();
    }

    @Override
    public void onContactDeleted(@NonNull URI uri) {
        updateAvatar();
    }

    @Override
    @Nullable
    public JSONObject getJsonForRestore() {
        // Only missed-call items, of either missed type, with a history id other than -1 are
        // saved. The object holds history type 8, the id, the numbers and both timestamps. A
        // JSONException is reported as an assertion and returns null rather than a partial object.
        if (historyId == -1) {
            return null;
        }

        if (listener != CallNotificationType.MISSED_CALL_OR_CONFERENCE && listener != CallNotificationType.MISSED_CS_CALL) {
            return null;
        }

        JSONObject data = new JSONObject();

        try {
            data.put("history_type", 8);
            data.put("history_id", historyId);
            data.put("numbers", getNumber());
            data.put("timestamp", getTimeStamp());
            data.put("alert_timestamp", timestamp);
        } catch (JSONException e) {
            UiLog.logAssertException(new IllegalStateException("getJsonForRestore error", e));

            data = null;
        }

        return data;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unsubscribes only when a URI exists, matching onResume, which subscribes only then; the
        // contact observer is removed in every case.
        if (PeerUtils.toUri(callInfo) != null) {
            presenceTracker.unsubscribe();
        }

        ContactManager.getInstance().unregisterObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        URI remoteUri = PeerUtils.toUri(callInfo);

        if (remoteUri != null) {
            Set<URI> uris = Collections.singleton(remoteUri);

            presenceTracker.subscribe(uris);
        }

        ContactManager.getInstance().registerObserver(this);

        updateAvatar();

        // Sets the title directly, with no change check and no notification, unlike refreshTitle.
        setTitle(buildTitle());

        // Set subtitle
        if (!(listener == CallNotificationType.MISSED_CALL_OR_CONFERENCE || listener == CallNotificationType.MISSED_CS_CALL)
                && listener != CallNotificationType.ANSWERED_ON_SECONDARY_DEVICE
                && listener != CallNotificationType.REJECTED_ON_SECONDARY_DEVICE
                && listener != CallNotificationType.HOLD_CALL_OR_CONFERENCE) {

            // The subtitle is set only for types other than the two missed types, answered or
            // rejected on a secondary device, and hold; those keep their earlier text. Without a
            // live call the method returns here.
            CallBase call = CallUtils.findCallByAddress(title2);

            if (call == null) {
                return;
            }

            // Stays -1 except for a video conference not in sub-state 2, where it takes the call's
            // state code.
            int stateCode = -1;

            String text;

            // Text
            if (call.isVideo()) {
                // Video: a one-to-one call shows the visible-video text. A conference in sub-state
                // 2 shows the on-hold text. Any other conference gets the with-video text plus the
                // handler's subtitle.
                if (!call.isConference()) {
                    boolean initialized = WmcApplication.initialized;
                    text = COMLibApp.getContext().getString(R.string.textVideoVisible);
                } else if (call.subState == 2) {
                    boolean initialized = WmcApplication.initialized;
                    text = COMLibApp.getContext().getString(R.string.text_conference_on_hold);
                } else {
                    boolean initialized = WmcApplication.initialized;
                    text = COMLibApp.getContext().getString(R.string.textWithVideoVisible) + UiHelper.findCallHandler(call).getSubtitle(call);

                    stateCode = UiHelper.getCallStateCode(call);
                }
            } else {
                // Voice, role 1: active picks the on-hold string over the incoming one. An icon
                // character and two spaces come first, and the icon and strings depend on whether
                // the composer is marked important. All other roles choose between the outgoing
                // on-hold and ongoing strings.
                if (call.getRole() == 1) {
                    URI videoUri = CallUtils.getVideoCallUri(call);
                    CallComposerData enrichedCallData = ((EnrichedCallManager) SharedInstanceHolder2.getInstance()).getEnrichedCallData(videoUri);

                    EnrichedCallingCallComposer composer = enrichedCallData != null ? enrichedCallData.callComposer : null;

                    if (composer != null && composer.isImportant()) {
                        // 0x2757
                        String iconUnicode = new String(Character.toChars(10071));

                        // Keep a blank for the space between the icon and the text
                        boolean initialized = WmcApplication.initialized;
                        text = iconUnicode + "  "
                                + COMLibApp.getContext().getString(active ? R.string.text_emergency_call_on_hold : R.string.text_emergency_call_incoming)
                                + UiHelper.findCallHandler(call).getSubtitle(call);
                    } else {
                        // 0x1F514
                        String iconUnicode = new String(Character.toChars(128276));
                        // Keep a blank for the space between the icon and the text
                        boolean initialized = WmcApplication.initialized;
                        text = iconUnicode  + "  "
                                + COMLibApp.getContext().getString(active ? R.string.text_call_on_hold : R.string.text_call_incoming)
                                + UiHelper.findCallHandler(call).getSubtitle(call);
                    }
                } else {
                    boolean initialized = WmcApplication.initialized;
                    text = COMLibApp.getContext().getString(active ? R.string.text_call_on_hold_outgoing : R.string.text_call_on_going)
                            + UiHelper.findCallHandler(call).getSubtitle(call);
                }
            }

            // lastType receives the state code before the text is set.
            lastType = stateCode;
            setText(text);
        }
    }

    @Override
    public void onCacheLoaded() {
        // Rebuilds the title once the cache has loaded, notifying only when it changed.
        refreshTitle();
    }
}
