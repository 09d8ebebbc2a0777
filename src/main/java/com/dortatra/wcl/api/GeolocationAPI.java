package com.dortatra.wcl.api;

import com.dortatra.wcl.EntryId;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;

import java.util.List;

/**
 * @see ConversationAPI
 */

public class GeolocationAPI {
    /**
     * @see ConversationAPI#METHOD_MESSAGE
     */
    public static final int METHOD_MESSAGE = 1;
    /**
     * @see ConversationAPI#METHOD_FILE_TRANSFER
     */
    public static final int METHOD_FILE_TRANSFER = 2;
    /**
     * Most operations here forward to the conversation API of this library instance, so every such
     * call goes through m_comlib.
     */
    private COMLib m_comlib;

    /**
     * @see ConversationAPI#ConversationAPI(COMLib)
     */
    public GeolocationAPI(COMLib comlib) {
        this.m_comlib = comlib;
    }

    /**
     * @see ConversationAPI#listLastLocations(LocationListCallback, List, Location.LocationType, int)
     *
     * @param callback to notify once uris are sent
     * @param uris on which to retrieve location data
     * @param locationType to retrieve location data
     * @param maxResults maximum number of locations to retrieve
     */
    public native void listLastLocations(LocationListCallback callback, List<URI> uris, Location.LocationType locationType, int maxResults);

    /**
     * @see ConversationAPI#listLastLocations(LocationListCallback, List, Location.LocationType, int)
     *
     * @param callback to notify once conversation uri is fetched
     * @param conversationUri on which to retrieve location data
     * @param locationType to retrieve location data
     * @param maxResults maximum number of locations to retrieve
     */
    public native void listLastLocationsGroupChat(LocationListCallback callback, URI conversationUri, Location.LocationType locationType, int maxResults);

    /**
     * @see ConversationAPI#listPlaces(PlaceListCallback)
     *
     * @param callback to notify when the operation is complete
     */
    public native void listPlaces(PlaceListCallback callback);

    /**
     * @see ConversationAPI#removePlace(PlaceUpdateCallback, Place)
     *
     * @param callback to notify when the operation is complete (optional, can
     *            be null)
     * @param place which will be removed
     */
    public native void removePlace(PlaceUpdateCallback callback, Place place);

    /**
     * @see ConversationAPI#removePlace(PlaceUpdateCallback, Place)
     *
     * This method does not return if removePlace was successful (no callbacks)
     *
     * @param place which will be removed
     */
    public void removePlace(Place place) {
        // No callback is given, so the caller is not told whether the place was removed.
        removePlace(null, place);
    }

    /**
     * @see ConversationAPI#updatePlace(PlaceUpdateCallback, Place)
     *
     * @param callback to notify when the operation is complete (optional, can
     *            be null)
     * @param place which will be updated
     */
    public native void updatePlace(PlaceUpdateCallback callback, Place place);

    /**
     * @see ConversationAPI#getLocationShare(ConversationAPI.LocationCallback, int)
     *
     * @param callback to handle location
     * @param entryId of location share entry
     */
    public void getLocationShare(final LocationGetCallback callback,
            int entryId) {
        // The conversation API's location callback is adapted to LocationGetCallback. callback is
        // called without a null check, so passing null fails when the location arrives.
        m_comlib.apis().conversation()
                .getLocationShare(new ConversationAPI.LocationCallback() {
                    @Override
                    public void onLocation(Location location) {
                        callback.onLocationRetrieved(location);
                    }
                }, entryId);
    }

    /**
     * @see ConversationAPI#ignoreWarning(URI)
     *
     * @param recipient for which to ignore warning
     */
    public void ignoreWarning(URI recipient) {
        // The call is forwarded unchanged to the conversation API of this library instance.
        m_comlib.apis().conversation().ignoreWarning(recipient);
    }

    /**
     * @see ConversationAPI#subscribeFilteredLocationParticipantStateEvent(ConversationAPI.EventLocationParticipantStateUpdatedCallback,
     *      int, URI, int)
     *
     * @param callback to subscribe
     * @param entryId to filter the notification
     * @param participantUri to filter the notification
     * @param participantEntryId to filter the notification
     * @return EventSubscription to keep track of subscription
     */
    public EventSubscription subscribeFilteredLocationParticipantStateEvent(
            final EventLocationParticipantStateUpdatedCallback callback,
            int entryId,
            URI participantUri,
            int participantEntryId) {
        // The caller's callback is wrapped in a ConversationAPI callback that forwards all five
        // arguments unchanged. The returned EventSubscription refers to that wrapper, so the only
        // way to stop delivery is to pass it to unsubscribe. Holding on to the original callback
        // is not enough.
        return m_comlib
                .apis()
                .conversation()
                .subscribeFilteredLocationParticipantStateEvent(
                        new ConversationAPI.EventLocationParticipantStateUpdatedCallback() {
                            @Override
                            public void onEventLocationParticipantStateUpdated(
                                    int locationId,
                                    URI senderUri,
                                    int participantEntryId,
                                    URI participantUri,
                                    FileTransferInfo.ParticipantState participantState) {
                                // The inner parameters participantEntryId and participantUri
                                // shadow the outer filter arguments of the same names. The values
                                // forwarded here are the ones from the event, not the filter
                                // values passed at subscribe time.
                                callback.onEventLocationParticipantStateUpdated(
                                        locationId,
                                        senderUri,
                                        participantEntryId,
                                        participantUri,
                                        participantState);
                            }
                        },
                        entryId,
                        participantUri,
                        participantEntryId);
    }

    /**
     * @see ConversationAPI#subscribeIncomingLocationEvent(ConversationAPI.EventIncomingLocationCallback,
     *      int)
     *
     * @param callback to subscribe
     * @param entryId to filter the notification
     */
    public EventSubscription subscribeIncomingLocationEvent(
            final EventIncomingLocationCallback callback, int entryId) {
        // The returned subscription is for the wrapper, not for the caller's callback. Keep it to
        // unsubscribe later.
        return m_comlib
                .apis()
                .conversation()
                .subscribeIncomingLocationEvent(
                        new ConversationAPI.EventIncomingLocationCallback() {
                            @Override
                            public void onEventIncomingLocation(
                                    int locationId,
                                    Location location,
                                    int method) {
                                callback.onEventIncomingLocation(locationId,
                                        location, method);
                            }
                        }, entryId);
    }

    /**
     * @see ConversationAPI#subscribeIncomingLocationEventByURI(ConversationAPI.EventIncomingLocationCallback,
     *      int, URI)
     *
     * @param callback to subscribe
     * @param entryId to filter the notification
     * @param senderUri to filter the notification
     */
    public EventSubscription subscribeIncomingLocationEventByURI(
            final EventIncomingLocationCallback callback,
            int entryId,
            URI senderUri) {
        // This is filtered by both entryId and senderUri. Arguments are forwarded as received from
        // the conversation API.
        return m_comlib
                .apis()
                .conversation()
                .subscribeIncomingLocationEventByURI(
                        new ConversationAPI.EventIncomingLocationCallback() {
                            @Override
                            public void onEventIncomingLocation(
                                    int locationId,
                                    Location location,
                                    int method) {
                                callback.onEventIncomingLocation(locationId,
                                        location, method);
                            }
                        }, entryId, senderUri);
    }

    /**
     * @see ConversationAPI#subscribeLocationProgressEvent(ConversationAPI.EventLocationProgressCallback,
     *      int)
     *
     * @param callback to subscribe
     * @param entryId to filter the notification
     */
    public EventSubscription subscribeLocationProgressEvent(
            final EventLocationProgressCallback callback, int entryId) {
        // The progress byte counts are forwarded unchanged. No ratio or check is applied here.
        return m_comlib.apis().conversation()
                .subscribeLocationProgressEvent(
                        new ConversationAPI.EventLocationProgressCallback() {
                            @Override
                            public void onEventLocationProgress(
                                    int locationId,
                                    int method,
                                    long totalBytesTransferred,
                                    long totalBytesToTransfer) {
                                callback.onEventLocationProgress(locationId,
                                        method, totalBytesTransferred,
                                        totalBytesToTransfer);
                            }
                        }, entryId);
    }

    /**
     * @see ConversationAPI#subscribeLocationProgressEventById(ConversationAPI.EventLocationProgressCallback,
     *      int, int)
     *
     * @param callback to subscribe
     * @param entryId to filter the notification
     * @param method to filter the notification
     */
    public EventSubscription subscribeLocationProgressEventById(
            final EventLocationProgressCallback callback,
            int entryId,
            int method) {
        // This adds the method filter on top of entryId. Keep the returned subscription, because
        // it is the only handle to the wrapper.
        return m_comlib
                .apis()
                .conversation()
                .subscribeLocationProgressEventById(
                        new ConversationAPI.EventLocationProgressCallback() {
                            @Override
                            public void onEventLocationProgress(
                                    int locationId,
                                    int method,
                                    long totalBytesTransferred,
                                    long totalBytesToTransfer) {
                                // The inner method parameter shadows the outer method filter. The
                                // forwarded value is the event's method, not the filter value.
                                callback.onEventLocationProgress(locationId,
                                        method, totalBytesTransferred,
                                        totalBytesToTransfer);
                            }
                        }, entryId, method);
    }

    /**
     * @see ConversationAPI#subscribeLocationStateChangedEvent(ConversationAPI.EventLocationStateChangedCallback,
     *      int)
     *
     * @param callback to subscribe
     * @param entryId to filter the notification
     */
    public EventSubscription subscribeLocationStateChangedEvent(
            final EventLocationStateChangedCallback callback, int entryId) {
        // The returned subscription wraps the caller's callback. Unsubscribe with it, not with the
        // callback.
        return m_comlib
                .apis()
                .conversation()
                .subscribeLocationStateChangedEvent(
                        new ConversationAPI.EventLocationStateChangedCallback() {
                            @Override
                            public void onEventLocationStateChanged(
                                    int entryId,
                                    Location location) {
                                // The inner entryId parameter shadows the outer filter entryId.
                                // The value forwarded as locationId is the one reported with the
                                // event.
                                callback.onEventLocationStateChanged(entryId,
                                        location);
                            }
                        }, entryId);
    }

    /**
     * @see ConversationAPI#subscribeLocationStateChangedEventByURI(ConversationAPI.EventLocationStateChangedCallback,
     *      int, URI)
     *
     * @param callback to subscribe
     * @param entryId to filter the notification
     * @param senderUri to filter the notification
     */
    public EventSubscription subscribeLocationStateChangedEventByURI(
            final EventLocationStateChangedCallback callback,
            int entryId,
            URI senderUri) {
        return m_comlib
                .apis()
                .conversation()
                .subscribeLocationStateChangedEventByURI(
                        new ConversationAPI.EventLocationStateChangedCallback() {
                            @Override
                            public void onEventLocationStateChanged(
                                    int entryId,
                                    Location location) {
                                // Here too, entryId refers to the event's id rather than the
                                // filter argument. The sender URI filter is applied by the
                                // conversation API.
                                callback.onEventLocationStateChanged(entryId,
                                        location);
                            }
                        }, entryId, senderUri);
    }

    /**
     * @see ConversationAPI#unsubscribe(EventSubscription)
     *
     * @param eventSubscription to unsubscribe
     */
    public void unsubscribe(EventSubscription eventSubscription) {
        // This accepts subscriptions from any subscribe method in this class, since all of them
        // are created on the conversation API.
        m_comlib.apis().conversation().unsubscribe(eventSubscription);
    }

    /**
     * Revoke location share.
     *
     * @param callback to notify once location is revoked
     * @param entryId of location to revoke
     */
    public void revokeLocationShare(final RevokeLocationCallback callback,
            int entryId) {
        // callback is invoked without a null check, so it must not be null. The EntryId is built
        // with the same first argument as in setLocationShareDisplayed, and the two must stay in
        // step to address the same entry.
        m_comlib.apis().conversation()
                .revokeEntry(new ConversationAPI.RevokeCallback() {
                    @Override
                    public void onRevoke(boolean revoked) {
                        callback.onLocationRevoked(revoked);
                    }
                }, new EntryId(16384, entryId));
    }

    /**
     * Set entry to displayed.
     *
     * @param entryId of entry to set displayed
     */
    public void setLocationShareDisplayed(int entryId) {
        // This uses the same EntryId construction as revokeLocationShare, so both operations act
        // on the same entry for a given id.
        m_comlib.apis().conversation()
                .setDisplayed(new EntryId(16384, entryId));
    }

    /**
     * Start location transfer to specified recipient. Uses legacy technology.
     *
     * @param callback to notify once uri is sent
     * @param recipient to which a location message will be sent
     * @param location to be sent
     */
    public void startMyLocationShare(SendLocationCallback callback,
            URI recipient,
            Location location) {
        // The thumbnail flag 1 has no effect because the five-argument overload ignores it. The
        // effective default is FT_TECH_NONE.
        startMyLocationShare(callback, recipient, location,
                1, FileTransferInfo.Tech.FT_TECH_NONE);
    }

    /**
     * Start location transfer to specified recipient. Uses legacy technology.
     *
     * @param callback to notify once uri is sent
     * @param recipient to which a location message will be sent
     * @param location to be sent
     * @param sendThumbnail not used
     */
    public void startMyLocationShare(SendLocationCallback callback,
            URI recipient,
            Location location,
            int sendThumbnail) {
        // sendThumbnail is accepted for the call's signature but dropped further down. Only the
        // FT_TECH_NONE default changes the send.
        startMyLocationShare(callback, recipient, location,
                sendThumbnail, FileTransferInfo.Tech.FT_TECH_NONE);
    }

    /**
     * Start location transfer to specified recipient.
     *
     * @param callback to notify once uri is sent
     * @param recipient to which a location message will be sent
     * @param location to be sent
     * @param sendThumbnail not used
     * @param tech with which to send location
     */
    public void startMyLocationShare(final SendLocationCallback callback,
            URI recipient,
            Location location,
            int sendThumbnail,
            FileTransferInfo.Tech tech) {
        // sendThumbnail is not passed on; only the recipient, location and tech reach
        // sendLocation. A null callback is allowed and is checked when the send completes.
        m_comlib.apis().conversation()
                .sendLocation(new ConversationAPI.LocationCallback() {
                    @Override
                    public void onLocation(Location location) {
                        // A null callback is allowed here, unlike in getLocationShare and
                        // revokeLocationShare.
                        if (callback != null) {
                            callback.onLocationSent(location);
                        }
                    }
                }, recipient, location, tech);
    }

    /**
     * Start place transfer to specified recipient.
     *
     * @param callback to notify once uri is sent
     * @param recipient to which a place message will be sent
     * @param place to be sent
     * @param label to show alongside message
     * @param tech with which to send place
     */
    public void startPlaceShare(SendLocationCallback callback,
            URI recipient,
            Place place,
            String label,
            FileTransferInfo.Tech tech) {
        // This fills in 1 for the thumbnail flag, which the six-argument overload does not
        // forward. The label and tech go through as given.
        startPlaceShare(callback, recipient, place,
                1, label, tech);
    }

    /**
     * Start place transfer to specified recipient.
     *
     * @param callback to notify once uri is sent
     * @param recipient to which a place message will be sent
     * @param place to be sent
     * @param sendThumbnail not used
     * @param label to show alongside message
     * @param tech with which to send place
     */
    public void startPlaceShare(final SendLocationCallback callback,
            URI recipient,
            Place place,
            int sendThumbnail,
            String label,
            FileTransferInfo.Tech tech) {
        // sendThumbnail is not forwarded to sendPlace. The label and tech are passed through
        // unchanged, and label may be null, as the shortest overload shows.
        m_comlib.apis().conversation()
                .sendPlace(new ConversationAPI.LocationCallback() {
                    @Override
                    public void onLocation(Location location) {
                        // A null callback is allowed, so callers that do not need the sent
                        // location can pass null.
                        if (callback != null) {
                            callback.onLocationSent(location);
                        }
                    }
                }, recipient, place, label, tech);
    }

    /**
     * Start place transfer to specified recipient. Uses legacy technology.
     *
     * @param callback to notify once uri is sent
     * @param recipient to which a place message will be sent
     * @param place to be sent
     * @param sendThumbnail not used
     * @param label to show alongside message
     */
    public void startPlaceShare(SendLocationCallback callback,
            URI recipient,
            Place place,
            int sendThumbnail,
            String label) {
        // This keeps the caller's label and defaults the tech to FT_TECH_NONE.
        startPlaceShare(callback, recipient,
                place, sendThumbnail, label, FileTransferInfo.Tech.FT_TECH_NONE);
    }

    /**
     * Start place transfer to specified recipient. Uses legacy technology.
     *
     * @param callback to notify once uri is sent
     * @param recipient to which a place message will be sent
     * @param place to be sent
     */
    public void startPlaceShare(SendLocationCallback callback,
            URI recipient,
            Place place) {
        // This sends with a null label and FT_TECH_NONE. It is the same as calling the
        // six-argument form with those values.
        startPlaceShare(callback, recipient, place,
                1, null, FileTransferInfo.Tech.FT_TECH_NONE);
    }

    /**
     * @see ConversationAPI.EventIncomingLocationCallback
     */
    public interface EventIncomingLocationCallback {
        /**
         * Callback to notify of incoming location.
         *
         * @param locationId which received the event
         * @param location shared
         * @param method of the incoming location
         */
        public void onEventIncomingLocation(int locationId,
                Location location,
                int method);
    }

    /**
     * @see ConversationAPI.EventLocationParticipantStateUpdatedCallback
     */
    public interface EventLocationParticipantStateUpdatedCallback {
        /**
         * Callback to notify of location participant state update.
         *
         * @param locationId which received the event
         * @param senderUri of the received location message
         * @param participantEntryId of the calling instance
         * @param participantUri of the participant first sent with the location
         * @param participantState of the participant
         */
        public void onEventLocationParticipantStateUpdated(int locationId,
                URI senderUri,
                int participantEntryId,
                URI participantUri,
                FileTransferInfo.ParticipantState participantState);
    }

    /**
     * @see ConversationAPI.EventLocationProgressCallback
     */
    public interface EventLocationProgressCallback {
        /**
         * Callback to notify of location progress (sending/receiving).
         *
         * @param locationId which received the event
         * @param method of the location
         * @param totalBytesTransferred of the location
         * @param totalBytesToTransfer of the location
         */
        public void onEventLocationProgress(int locationId,
                int method,
                long totalBytesTransferred,
                long totalBytesToTransfer);
    }

    /**
     * @see ConversationAPI.EventLocationStateChangedCallback
     */
    public interface EventLocationStateChangedCallback {
        /**
         * Callback to notify of location state changed update.
         *
         * @param locationId which received the event
         * @param location which had its state changed
         */
        public void onEventLocationStateChanged(int locationId,
                Location location);
    }

    /**
     * @see ConversationAPI.LocationListCallback
     */
    public interface LocationListCallback {
        /**
         * Callback for asynchronous method
         *
         * @param locations contained in given uri(s)/group chat conversation
         */
        public void onLocationList(List<Location> locations);
    }

    /**
     * @see ConversationAPI.PlaceListCallback
     */
    public interface PlaceListCallback {
        /**
         * Callback for asynchronous method
         *
         * @param places which are saved on the platform
         */
        public void onPlaceList(List<Place> places);
    }

    /**
     * @see ConversationAPI.PlaceUpdateCallback
     */
    public interface PlaceUpdateCallback {
        /**
         * Callback for asynchronous method
         *
         * @param place which was updated
         */
        public void onPlaceUpdate(Place place);
    }

    /**
     * The application should implement these callback methods if it would like
     * to be notified upon completion of the start location transfer methods.
     */
    public interface SendLocationCallback {

        /**
         * Callback to notify application that the location was sent
         *
         * @param location which has been sent
         */
        public void onLocationSent(Location location);
    }

    /**
     * The application should implement these callback methods if it would like
     * to be notified upon completion of the revoke message methods.
     */
    public interface RevokeLocationCallback {
        /**
         * Callback to notify application whether the location was revoked
         *
         * @param revoked whether the location was revoked
         */
        public void onLocationRevoked(boolean revoked);
    }

    /**
     * The application should implement these callback methods if it would like
     * to be notified upon completion of the get location methods.
     */
    public interface LocationGetCallback {
        /**
         * Callback to notify application of the details of the location
         *
         * @param location containing information to be extracted
         */
        public void onLocationRetrieved(Location location);
    }
}
