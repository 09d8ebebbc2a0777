package com.dortatra.wcl.api;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatParticipantsBundle;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.ReplyMessage;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.util.FilteredEventCallbackCollection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * An application accesses the group chat functionalities via this API.
 */
public class GroupChatAPI {
    /**
     * @name GroupChat Updated Event Subscriptions
     * Use subscribeEventGroupChatUpdated to subscribe to the event that
     * a group chat has been created or updated.
     */
    private HashMap<EventGroupChatUpdatedCallback, Long> eventGroupChatUpdatedSubscriptions = new HashMap<EventGroupChatUpdatedCallback, Long>();
    //! @}

    /**
     * @name GroupChat Updated Event Subscription Filtered
     * Subscribe to the updated event of a group chat and filter for URI.
     */
    private FilteredEventCallbackCollection<EventGroupChatUpdatedCallback, URI, Void> filteredEventGroupChatUpdatedSubscriptions = new FilteredEventCallbackCollection<EventGroupChatUpdatedCallback, URI, Void>();
    //! @}

    /**
     * @name GroupChat Participants Updated Event Subscriptions
     * Use subscribeEventGroupChatParticipantsUpdated to subscribe to the event that
     * the GroupChat participants have been updated.
     */
    private HashMap<EventGroupChatParticipantsUpdatedCallback, Long> eventGroupChatParticipantsUpdatedSubscriptions = new HashMap<EventGroupChatParticipantsUpdatedCallback, Long>();
    //! @}

    /**
     * @name GroupChat Participants Updated Event Subscription Filtered
     * Subscribe to the participants updated event of a group chat and filter for URI.
     */
    private FilteredEventCallbackCollection<EventGroupChatParticipantsUpdatedCallback, URI, Void> filteredEventGroupChatParticipantsUpdatedSubscriptions = new FilteredEventCallbackCollection<EventGroupChatParticipantsUpdatedCallback, URI, Void>();
    //! @}

    /**
     * @name GroupChat Message Added Event Subscriptions
     * Use subscribeEventGroupChatMessageAdded to subscribe to the event that
     * a new group chat message was added.
     */
    private HashMap<EventGroupChatMessageAddedCallback, Long> eventGroupChatMessageAddedSubscriptions = new HashMap<EventGroupChatMessageAddedCallback, Long>();
    //! @}

    /**
     * @name GroupChat Message Added Event Subscription Filtered
     * Subscribe to the added event of a message and filter for URI.
     */
    private FilteredEventCallbackCollection<EventGroupChatMessageAddedCallback, URI, Void> filteredEventGroupChatMessageAddedSubscriptions = new FilteredEventCallbackCollection<EventGroupChatMessageAddedCallback, URI, Void>();
    //! @}

    /**
     * @name GroupChat Message Updated Event Subscriptions
     * Use subscribeEventGroupChatMessageUpdated to subscribe to the event that
     * a group chat message was updated
     */
    private HashMap<EventGroupChatMessageUpdatedCallback, Long> eventGroupChatMessageUpdatedSubscriptions = new HashMap<EventGroupChatMessageUpdatedCallback, Long>();
    //! @}

    /**
     * @name GroupChat Message Updated Event Subscription Filtered
     * Subscribe to the updated event of a message and filter for URI.
     */
    private FilteredEventCallbackCollection<EventGroupChatMessageUpdatedCallback, URI, Void> filteredEventGroupChatMessageUpdatedSubscriptions = new FilteredEventCallbackCollection<EventGroupChatMessageUpdatedCallback, URI, Void>();
    //! @}

    /**
     * @name GroupChat MessageParticipantState Updated Event Subscription Filtered
     * Subscribe to the updated particpant state event of a message and filter for URI and messageId.
     */
    private FilteredEventCallbackCollection<EventGroupChatMessageParticipantStateUpdatedCallback, URI, Integer> filteredEventGroupChatMessageParticipantStateUpdatedSubscriptions = new FilteredEventCallbackCollection<EventGroupChatMessageParticipantStateUpdatedCallback, URI, Integer>();
    //! @}

    /**
     * @name SelfIsTyping Subscription
     * Use subscribeEventSelfIsTyping to subscribe to isTyping indication
     * of the calling user on a certain GroupChat.
     */
    private HashMap<EventSelfIsTypingCallback, Long> eventSelfIsTypingSubscriptions = new HashMap<EventSelfIsTypingCallback, Long>();
    //! @}

    /**
     * @name SelfIsTyping Subscription Filtered
     * Subscribe to the isTyping indication of a GroupChat and filter for URI.
     */
    private FilteredEventCallbackCollection<EventSelfIsTypingCallback, URI, Void> filteredEventSelfIsTypingSubscriptions = new FilteredEventCallbackCollection<EventSelfIsTypingCallback, URI, Void>();
    //! @}

    /**
     * @name ParticipantIsTyping Subscription
     * Use subscribeEventParticipantIsTyping to subscribe to the the isTyping indication
     * of a participant on a certain GroupChat.
     */
    private HashMap<EventParticipantIsTypingCallback, Long> eventParticipantIsTypingSubscriptions = new HashMap<EventParticipantIsTypingCallback, Long>();
    //! @}

    /**
     * @name ParticipantIsTyping Subscription Filtered
     * Subscribe to the isTyping indication of a participant on a GroupChat and filter for URI.
     */
    private FilteredEventCallbackCollection<EventParticipantIsTypingCallback, URI, Void> filteredEventParticipantIsTypingSubscriptions = new FilteredEventCallbackCollection<EventParticipantIsTypingCallback, URI, Void>();
    //! @}

    /**
     * @name GroupChatInfo Added
     * Use subscribeEventGroupChatInfoAdded to subscribe to the event that
     * the GroupChatInfo was added.
     */
    private HashMap<EventGroupChatInfoAddedCallback, Long> eventGroupChatInfoAddedSubscriptions = new HashMap<EventGroupChatInfoAddedCallback, Long>();
    //! @}

    private COMLib m_comlib;

    /**
     * Stores the library instance this API is created with.
     */
    public GroupChatAPI(COMLib comlib) {
        m_comlib = comlib;
    }

    //! Must be implemented by applications that use the COMlib.
    public interface EventGroupChatUpdatedCallback {
        /**
         * Must be implemented by applications that use the COMlib.
         * @param oChat The new (or updated) GroupChat
         */
        abstract void onEventGroupChatUpdated(GroupChatInfo oChat);
    }

    //! Must be implemented by applications that use the COMlib.
    public interface EventGroupChatParticipantsUpdatedCallback {
        /**
         * Must be implemented by applications that use the COMlib.
         * @param uri @ref URI of the GroupChat that was updated
         * @param eventBundle A bundle containing the updated participants.
         */
        abstract void onEventGroupChatParticipantsUpdated(
                URI uri,
                GroupChatParticipantsBundle eventBundle);
    }

    //! Must be implemented by applications that use the COMlib.
    public interface EventGroupChatMessageAddedCallback {
        /**
         * Must be implemented by applications that use the COMlib.
         * @param uri The @ref URI of the GroupChat that a message was added
         * @param oMessage The new GroupChatMessage
         */
        abstract void onEventGroupChatMessageAdded(
                URI uri,
                GroupChatMessage oMessage);
    }

    //! Must be implemented by applications that use the COMlib.
    public interface EventGroupChatMessageUpdatedCallback {
        /**
         * Must be implemented by applications that use the COMlib.
         * @param uri The @ref URI of the GroupChat of the updated message
         * @param oMessage The new GroupChatMessage
         */
        abstract void onEventGroupChatMessageUpdated(
                URI uri,
                GroupChatMessage oMessage);
    }

    //! Must be implemented by applications that use the COMlib.
    public interface EventGroupChatMessageParticipantStateUpdatedCallback {
        /**
         * Must be implemented by applications that use the COMlib.
         * @param uri The URI of the Conversation of the updated message
         * @param messageId The ID of the MessageItem of the updated message
         * @param participantUri The URI of the participant the state was updated for
         * @param state The @ref GroupChatMessage::ParticipantState "state" of the participant
         */
        abstract void onEventGroupChatMessageParticipantStateUpdated(
                URI uri,
                int messageId,
                URI participantUri,
                GroupChatMessage.ParticipantState state);
    }

    //! Must be implemented by applications that use the COMlib.
    public interface EventGroupChatInfoAddedCallback {
        /**
         * Must be implemented by applications that use the COMlib.
         * @param info GroupChatInfo added
         */
        abstract void onEventGroupChatInfoAdded(GroupChatInfo info);
    }

    //! Must be implemented by applications that use the COMlib if isTyping indication is required.
    public interface EventSelfIsTypingCallback {
        /**
         * Must be implemented by applications that use the COMlib if isTyping indication is required.
         * @param _uri @ref URI of the GroupChat
         * @param isTyping The current isTyping state.
         */
        abstract void onEventSelfIsTyping(
                URI _uri,
                boolean isTyping);
    }

    //! Must be implemented by applications that use the COMlib if isTyping indication is required.
    public interface EventParticipantIsTypingCallback {
        /**
         * Must be implemented by applications that use the COMlib if isTyping indication is required.
         * @param _uri @ref URI of the GroupChat
         * @param participant @ref URI of the participant whose isTyping state has changed..
         * @param isTyping The current isTyping state.
         */
        abstract void onEventParticipantIsTyping(
                URI _uri,
                URI participant,
                boolean isTyping);
    }

    //! Indicates updated info flags for setProfile.
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProfileUpdatedInfo {
        /**
         * Bit flags for the info argument of setProfile. SUBJECT (1) and PICTURE (2) occupy
         * separate bits, so SUBJECT | PICTURE gives 3. NONE (0) marks that neither changed. With
         * SOURCE retention the annotation is gone at runtime and the argument is a plain int.
         */
        int NONE = 0;
        int SUBJECT = 1;
        int PICTURE = 2;
        /**
         * BOTH must stay equal to SUBJECT | PICTURE. Changing either bit value without updating
         * this one breaks that equality.
         */
        int BOTH    = 3;
    }

    /** @name Lifetime Management API
     * Methods to manage Conversation instances in the lifecycle of the application.
     */
    //! @{
    @SuppressWarnings("SameParameterValue")
    public native void getAdministeredGroupChats(GroupChatsInfoCallback callback);

    /**
     * SameParameterValue only silences an IDE inspection and does not change behaviour. Results of
     * this lookup arrive through the callback, not as a return value.
     */
    @SuppressWarnings("SameParameterValue")
    public native void getGroupChatsWithParticipants(GroupChatsInfoCallback callback, List<URI> participants);

    /**
     * Participants is a Set, so duplicate URIs collapse before the call. This form carries no
     * subject.
     */
    @SuppressWarnings("SameParameterValue")
    public native void getGroupChatInfo(GroupChatInfoCallback callback, GroupChatInfo.GroupChatType goupChatType, Set<URI> participants);

    /**
     * Same lookup as the overload above, with an explicit subject.
     */
    @SuppressWarnings("SameParameterValue")
    public native void getGroupChatInfo(GroupChatInfoCallback callback, GroupChatInfo.GroupChatType goupChatType, Set<URI> participants, String subject);

    /**
     * Looks the chat up by its own URI instead of by type and participants.
     */
    @SuppressWarnings("SameParameterValue")
    public native void getGroupChatInfo(GroupChatInfoCallback callback, URI uri, boolean isTemporary);

    public interface GroupChatInfoCallback {
        void onGroupChatInfo(GroupChatInfo chatInfo);
    }
    public interface GroupChatsInfoCallback {
        void onGroupChatInfos(List<GroupChatInfo> chatInfo);
    }
    //! @}

    /**
     * @name GroupChat Information and Actions
     * Methods to get information about and manage the GroupChat.
     */
    //! @{
    @SuppressWarnings("SameParameterValue")
    public native void acceptGroupChat(URI uri);

    @SuppressWarnings("SameParameterValue")
    public native void leaveGroupChat(GroupChatLeaveCallback callback, URI uri);

    @SuppressWarnings("SameParameterValue")
    public native void rejectGroupChat(GroupChatLeaveCallback callback, URI uri);

    /**
     * The outcome is reported per URI through GroupChatParticipantsActionCallback.
     */
    @SuppressWarnings("SameParameterValue")
    public native void setAdmins(GroupChatParticipantsActionCallback callback, URI uri, Set<URI> admins);

    /**
     * The outcome for the whole list is a single boolean.
     */
    @SuppressWarnings("SameParameterValue")
    public native void removeParticipants(GroupChatParticipantActionCallback callback, URI uri, List<URI> uris);

    /**
     * The outcome for the whole invite list is a single boolean, not one per URI.
     */
    @SuppressWarnings("SameParameterValue")
    public native void inviteParticipants(GroupChatParticipantActionCallback callback, URI uri, List<URI> uris);

    /**
     * Maps each URI in the request to its own success flag.
     */
    public interface GroupChatParticipantsActionCallback {
        void onGroupChatParticipantsAction(HashMap<URI, Boolean> result);
    }

    /**
     * One flag covers the whole request.
     */
    public interface GroupChatParticipantActionCallback {
        void onGroupChatParticipantAction(boolean result);
    }

    /**
     * Used by both leaveGroupChat and rejectGroupChat.
     */
    public interface GroupChatLeaveCallback {
        void onGroupChatLeft(boolean result);
    }
    //! @}

    /**
     * @name GroupChat IsTyping indication
     * Methods to send isTyping indication of self and remote user.
     */
    //! @{
    @SuppressWarnings("SameParameterValue")
    public native void sendIsTyping(URI uri, boolean isTyping);

    /**
     * Returns its answer directly, unlike the other calls in this group that report through
     * callbacks.
     */
    @SuppressWarnings("SameParameterValue")
    public native boolean getParticipantIsTyping(URI uri, URI participant);
    //! @}

    /**
     * @name Message Functions
     * Methods to send and receive messages.
     */
    //! @{
    public void sendMessage(SendMessageCallback callback, URI uri, byte[] messageContent, MediaType sourceMediaType) {
        // Defaults flags to 0. The int overload then adds an empty forceSubject, so the chain runs
        // through the flags-only form to the full native call.
        sendMessage(callback, uri, messageContent, sourceMediaType, 0);
    }

    public void sendMessage(SendMessageCallback callback, URI uri, byte[] messageContent, MediaType sourceMediaType, String forceSubject) {
        // Passes the given forceSubject with flags 0 and skips the flags-only overload. Requesting
        // the default VocaID is off, and recipientList and replyTo are null.
        sendMessage(callback, uri, messageContent, sourceMediaType, 0, forceSubject, false, null, null);
    }

    public void sendMessage(SendMessageCallback callback, URI uri, byte[] messageContent, MediaType sourceMediaType, int flags) {
        // An empty forceSubject is the default when only flags are given.
        sendMessage(callback, uri, messageContent, sourceMediaType, flags, "");
    }

    public void sendMessage(SendMessageCallback callback, URI uri, byte[] messageContent, MediaType sourceMediaType, int flags, String forceSubject) {
        // Defaults requestDefaultVocaID to false and both recipientList and replyTo to null.
        sendMessage(callback, uri, messageContent, sourceMediaType, flags, forceSubject, false, null, null);
    }

    public void sendMessage(SendMessageCallback callback, URI uri, byte[] messageContent, MediaType sourceMediaType, int flags, String forceSubject, boolean requestDefaultVocaID) {
        // No recipient list and no reply target are passed.
        sendMessage(callback, uri, messageContent, sourceMediaType, flags, forceSubject, requestDefaultVocaID, null, null);
    }

    public void sendMessage(SendMessageCallback callback, URI uri, byte[] messageContent, MediaType sourceMediaType, int flags, String forceSubject, boolean requestDefaultVocaID, List<URI> recipientList) {
        // Only replyTo is left null here.
        sendMessage(callback, uri, messageContent, sourceMediaType, flags, forceSubject, requestDefaultVocaID, recipientList, null);
    }

    /**
     * Every sendMessage overload above ends in this call.
     */
    @SuppressWarnings("SameParameterValue")
    public native void sendMessage(SendMessageCallback callback, URI uri, byte[] bMessage, MediaType sourceMediaType, int flags, String forceSubject, boolean requestDefaultVocaID, List<URI> recipientList, ReplyMessage replyTo);

    /**
     * Attempt to resend a message based on the provided messageId.
     * @param messageId The unique messageId for the message
     */
    public void resendMessage(int messageId) {
        // A flags value of 0 resends with no options.
        resendMessage(messageId, 0);
    }

    /**
     * Attempt to resend a message based on the provided messageId and optional flags
     * @param messageId The unique messageId for the message
     * @param flags Options for the resend operation
     */
    @SuppressWarnings("SameParameterValue")
    public native void resendMessage(int messageId, int flags);

    //! Must be implemented by applications that use the COMlib if onMessageSent is required.
    public interface SendMessageCallback {
        /**
         * Must be implemented by applications that use the COMlib if onMessageSent is required.
         * @param oSentMessage The @ref GroupChatMessage as seen from self.
         */
        void onMessageSent(GroupChatMessage oSentMessage);
    }

    @SuppressWarnings("SameParameterValue")
    public native void getGroupChatMessage(GroupChatMessageCallback callback, URI uri, int messageId);

    /**
     * Delivers the message looked up by chat URI and messageId.
     */
    public interface GroupChatMessageCallback {
        void onGroupChatMessage(GroupChatMessage message);
    }

    /**
     * Set a message as displayed (read)
     * @param messageId MessageId to set as displayed.
     */
    @SuppressWarnings("SameParameterValue")
    public native void setMessageDisplayed(int messageId);
    //! @}

    /**
     * @name GroupChat Profile Functions
     * Methods to change the GroupChat profile.
     */
    //! @{
    @SuppressWarnings("SameParameterValue")
    public native void setProfile(GroupChatUpdatedCallback callback, URI uri, byte[] profilePicture, FileStorePath filePath, int info);

    /**
     * A picture may be given as bytes, as a file path, or both; the shorter overloads below pass
     * null or an empty subject for the parts they omit.
     */
    @SuppressWarnings("SameParameterValue")
    public native void startGroupChat(GroupChatUpdatedCallback callback, GroupChatInfo.GroupChatType goupChatType, Set<URI> participants, byte[] profilePicture, FileStorePath filePath, String subject);

    @SuppressWarnings("SameParameterValue")
    public native void createGroupChat(GroupChatUpdatedCallback callback, GroupChatInfo.GroupChatType goupChatType, Set<URI> participants, byte[] profilePicture, String subject);

    /**
     * Shared by setProfile, startGroupChat and createGroupChat to report the resulting chat.
     */
    public interface GroupChatUpdatedCallback {
        void onGroupChatUpdated(GroupChatInfo chatInfo);
    }
    //! @}

    /**
     * Get the GroupChats that have the given participant.
     * @param callback
     * @param oParticipant
     */
    public void getGroupChatsWithParticipant(GroupChatsInfoCallback callback, URI oParticipant) {
        // Wraps the single participant in a freshly allocated one-element list so the
        // multi-participant lookup can be reused.
        ArrayList<URI> participants = new ArrayList<URI>();
        participants.add(oParticipant);
        getGroupChatsWithParticipants(callback, participants);
    }

    /**
     * Starts a GroupChat
     * @param participants List of participants to be added.
     * @param profilePicture Bytes of a picture to be set as the GroupChat profile picture.
     */
    public void startGroupChat(GroupChatUpdatedCallback callback, GroupChatInfo.GroupChatType groupChatType, Set<URI> participants, byte[] profilePicture) {
        // No file path and an empty subject are passed, so only the picture bytes, if any, set the
        // profile picture.
        startGroupChat(callback, groupChatType, participants, profilePicture, null, "");
    }

    /**
     * Starts a GroupChat
     * @param participants List of participants to be added.
     * @param profilePicture Bytes of a picture to be set as the GroupChat profile picture.
     * @param path Path to a file containing the picture to be set as the GroupChat profile picture.
     */
    public void startGroupChat(GroupChatUpdatedCallback callback, GroupChatInfo.GroupChatType groupChatType, Set<URI> participants, byte[] profilePicture, FileStorePath path) {
        // Only the subject is defaulted, to an empty string.
        startGroupChat(callback, groupChatType, participants, profilePicture, path, "");
    }

    /**
     * Creates a GroupChat with an empty subject.
     * @param participants List of participants to be added.
     * @param profilePicture Bytes of a picture to be set as the GroupChat profile picture.
     */
    public void createGroupChat(GroupChatUpdatedCallback callback, GroupChatInfo.GroupChatType groupChatType, Set<URI> participants, byte[] profilePicture) {
        // Create has no FileStorePath parameter; the picture can only be given as bytes.
        createGroupChat(callback, groupChatType, participants, profilePicture, "");
    }

    /**
     * Rejects a GroupChat.
     * @param uri @ref URI of the GroupChat to be rejected.
     */
    @Deprecated
    public void rejectGroupChat(URI uri) {
        // Forwards with a null callback, so the result of the rejection is never reported back to
        // this caller.
        rejectGroupChat(null, uri);
    }

    /**
     * @name Message Events Subscription
     * Methods to subscribe and get notified about new or updated GroupChat messages.
     */
    //! @{
    /**
     * Convenient function for subscribing to the event that a GroupChat message was added with filter for GroupChat URI.
     * @param callback Callback to be called when a new GroupChat message was added.
     * @param conversationURI @ref URI of the GroupChat to be filtered for.
     * @see EventGroupChatMessageAddedCallback
     */
    public void subscribeFilteredEventGroupChatMessageAdded(EventGroupChatMessageAddedCallback callback, URI conversationURI) {
        // The lock covers the check, the native subscribe and the put together. Two threads
        // subscribing the same callback and URI at once therefore cannot both register natively:
        // the second sees the stored entry and does nothing.
        synchronized (filteredEventGroupChatMessageAddedSubscriptions) {
            if (!filteredEventGroupChatMessageAddedSubscriptions.contains(callback, conversationURI)) {
                long subId = jniSubscribeFilteredEventGroupChatMessageAdded(callback, conversationURI);
                // The id returned by the native subscribe is stored under the callback and URI.
                // Unsubscribe needs it later; without it the native registration could not be
                // released.
                filteredEventGroupChatMessageAddedSubscriptions.put(callback, conversationURI, subId);
            }
        }
    }

    /**
     * The native subscribe is private, so every registration goes through the public wrapper and
     * its id is always recorded in the matching collection.
     */
    @SuppressWarnings("SameParameterValue")
    private native long jniSubscribeFilteredEventGroupChatMessageAdded(EventGroupChatMessageAddedCallback callback, URI conversationURI);

    public void unsubscribeFilteredEventGroupChatMessageAdded(EventGroupChatMessageAddedCallback callback) {
        synchronized (filteredEventGroupChatMessageAddedSubscriptions) {
            // Removing by callback alone drops every URI filter that callback was registered with,
            // and each returned id is released natively. A single URI cannot be dropped on its
            // own. Release runs under the same lock as subscribe, so a concurrent subscribe cannot
            // interleave with it.
            List<Long> l = filteredEventGroupChatMessageAddedSubscriptions.remove(callback);
            for (long subId : l)
                jniUnsubscribeFilteredEventGroupChatMessageAdded(subId);
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native void jniUnsubscribeFilteredEventGroupChatMessageAdded(long id);

    /**
     * Convenient function for subscribing to the event that a GroupChat message was updated with filter for GroupChat URI.
     * @param callback Callback to be called when a GroupChat message was updated.
     * @param conversationURI @ref URI of the GroupChat to be filtered for.
     * @see EventGroupChatMessageUpdatedCallback
     */
    public void subscribeFilteredEventGroupChatMessageUpdated(EventGroupChatMessageUpdatedCallback callback, URI conversationURI) {
        // As with the added event, the check, native subscribe and put share one lock, so one
        // callback and URI pair is registered natively at most once. The same callback with a
        // different URI becomes a separate subscription.
        synchronized (filteredEventGroupChatMessageUpdatedSubscriptions) {
            if (!filteredEventGroupChatMessageUpdatedSubscriptions.contains(callback, conversationURI)) {
                long subId = jniSubscribeFilteredEventGroupChatMessageUpdated(callback, conversationURI);
                // Keeps the native id so the matching unsubscribe can release it.
                filteredEventGroupChatMessageUpdatedSubscriptions.put(callback, conversationURI, subId);
            }
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native long jniSubscribeFilteredEventGroupChatMessageUpdated(EventGroupChatMessageUpdatedCallback callback, URI conversationURI);

    public void unsubscribeFilteredEventGroupChatMessageUpdated(EventGroupChatMessageUpdatedCallback callback) {
        synchronized (filteredEventGroupChatMessageUpdatedSubscriptions) {
            // Releases every URI subscription held by this callback in one step.
            List<Long> l = filteredEventGroupChatMessageUpdatedSubscriptions.remove(callback);
            for (long subId : l)
                jniUnsubscribeFilteredEventGroupChatMessageUpdated(subId);
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native void jniUnsubscribeFilteredEventGroupChatMessageUpdated(long id);

    /**
     * Convenient function for subscribing to the updated particpant state event of a message and filter for URI and messageId.
     * @param callback Callback to be called when a GroupChat message has a state change of a participant.
     * @param conversationURI @ref URI of the GroupChat to be filtered for.
     * @param messageId Id of the message to be filtered for.
     * @see EventGroupChatMessageParticipantStateUpdatedCallback
     */
    public void subscribeFilteredEventGroupChatMessageParticipantStateUpdated(EventGroupChatMessageParticipantStateUpdatedCallback callback, URI conversationURI, int messageId) {
        // Check, native subscribe and put share one lock, so concurrent calls with the same
        // callback, URI and messageId register natively only once.
        synchronized (filteredEventGroupChatMessageParticipantStateUpdatedSubscriptions) {
            // The duplicate check uses all three keys. The same callback with the same URI but
            // another messageId counts as a new subscription and gets its own native id.
            if (!filteredEventGroupChatMessageParticipantStateUpdatedSubscriptions.contains(callback, conversationURI, messageId)) {
                long subId = jniSubscribeFilteredEventGroupChatMessageParticipantStateUpdated(callback, conversationURI, messageId);
                // The id is stored under callback, URI and messageId so unsubscribe can find and
                // release it.
                filteredEventGroupChatMessageParticipantStateUpdatedSubscriptions.put(callback, conversationURI, messageId, subId);
            }
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native long jniSubscribeFilteredEventGroupChatMessageParticipantStateUpdated(EventGroupChatMessageParticipantStateUpdatedCallback callback, URI conversationURI, int messageId);

    public void unsubscribeFilteredEventGroupChatMessageParticipantStateUpdated(EventGroupChatMessageParticipantStateUpdatedCallback callback) {
        synchronized (filteredEventGroupChatMessageParticipantStateUpdatedSubscriptions) {
            // Releases the subscriptions for every URI and messageId pair registered with this
            // callback, not just one message.
            List<Long> l = filteredEventGroupChatMessageParticipantStateUpdatedSubscriptions.remove(callback);
            for (long subId : l)
                jniUnsubscribeFilteredEventGroupChatMessageParticipantStateUpdated(subId);
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native void jniUnsubscribeFilteredEventGroupChatMessageParticipantStateUpdated(long id);

    /**
     * Convenient function for subscribing to the event that a GroupChat was updated with filter for GroupChat URI.
     * @param callback Callback to be called when a GroupChat was updated.
     * @param conversationURI @ref URI of the GroupChat to be filtered for.
     * @see EventGroupChatUpdatedCallback
     */
    public void subscribeFilteredEventGroupChatUpdated(EventGroupChatUpdatedCallback callback, URI conversationURI) {
        // One lock guards the check and the native subscribe, so a callback and URI pair is
        // registered natively at most once.
        synchronized (filteredEventGroupChatUpdatedSubscriptions) {
            if (!filteredEventGroupChatUpdatedSubscriptions.contains(callback, conversationURI)) {
                long subId = jniSubscribeFilteredEventGroupChatUpdated(callback, conversationURI);
                filteredEventGroupChatUpdatedSubscriptions.put(callback, conversationURI, subId);
            }
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native long jniSubscribeFilteredEventGroupChatUpdated(EventGroupChatUpdatedCallback callback, URI conversationURI);

    public void unsubscribeFilteredEventGroupChatUpdated(EventGroupChatUpdatedCallback callback) {
        synchronized (filteredEventGroupChatUpdatedSubscriptions) {
            // Every URI this callback was filtered on is released, not just one.
            List<Long> l = filteredEventGroupChatUpdatedSubscriptions.remove(callback);
            for (long subId : l)
                jniUnsubscribeFilteredEventGroupChatUpdated(subId);
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native void jniUnsubscribeFilteredEventGroupChatUpdated(long id);

    /**
     * Convenient function for subscribing to the event that GroupChat participants were updated with filter for GroupChat URI.
     * @param callback Callback to be called when GroupChat participants were updated.
     * @param conversationURI @ref URI of the GroupChat to be filtered for.
     * @see EventGroupChatParticipantsUpdatedCallback
     */
    public void subscribeFilteredEventGroupChatParticipantsUpdated(EventGroupChatParticipantsUpdatedCallback callback, URI conversationURI) {
        // One lock guards the check and the native subscribe, so a callback and URI pair is
        // registered natively at most once.
        synchronized (filteredEventGroupChatParticipantsUpdatedSubscriptions) {
            if (!filteredEventGroupChatParticipantsUpdatedSubscriptions.contains(callback, conversationURI)) {
                long subId = jniSubscribeFilteredEventGroupChatParticipantsUpdated(callback, conversationURI);
                filteredEventGroupChatParticipantsUpdatedSubscriptions.put(callback, conversationURI, subId);
            }
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native long jniSubscribeFilteredEventGroupChatParticipantsUpdated(EventGroupChatParticipantsUpdatedCallback callback, URI conversationURI);

    public void unsubscribeFilteredEventGroupChatParticipantsUpdated(EventGroupChatParticipantsUpdatedCallback callback) {
        synchronized (filteredEventGroupChatParticipantsUpdatedSubscriptions) {
            // Releases the native subscriptions for all URIs registered with this callback.
            List<Long> l = filteredEventGroupChatParticipantsUpdatedSubscriptions.remove(callback);
            for (long subId : l)
                jniUnsubscribeFilteredEventGroupChatParticipantsUpdated(subId);
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native void jniUnsubscribeFilteredEventGroupChatParticipantsUpdated(long id);

    /**
     * Convenient function for subscribing to the event that a GroupChatInfo was added.
     * @param callback Callback to be called when a GroupChatInfo was added.
     * @see EventGroupChatInfoAddedCallback
     */
    public void subscribeEventGroupChatInfoAdded(EventGroupChatInfoAddedCallback callback) {
        // containsKey makes subscribe idempotent per callback: a second call with the same
        // instance registers nothing and keeps the first id. The map is keyed by the callback's
        // equals and hashCode, so the same instance must later be passed to unsubscribe.
        synchronized (eventGroupChatInfoAddedSubscriptions) {
            if (!eventGroupChatInfoAddedSubscriptions.containsKey(callback)) {
                long subId = jniSubscribeEventGroupChatInfoAdded(callback);
                eventGroupChatInfoAddedSubscriptions.put(callback, subId);
            }
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native long jniSubscribeEventGroupChatInfoAdded(EventGroupChatInfoAddedCallback callback);

    public void unsubscribeEventGroupChatInfoAdded(EventGroupChatInfoAddedCallback callback) {
        synchronized (eventGroupChatInfoAddedSubscriptions) {
            Long subId = eventGroupChatInfoAddedSubscriptions.remove(callback);
            // A null from remove means this callback was never subscribed or was already removed.
            // Returning here keeps a repeated unsubscribe harmless. It also keeps a null Long from
            // being unboxed into the native call's long parameter, which would throw
            // NullPointerException.
            if (null == subId)
                return;
            // Releases exactly the registration whose id the native subscribe returned for this
            // callback.
            jniUnsubscribeEventGroupChatInfoAdded(subId);
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native void jniUnsubscribeEventGroupChatInfoAdded(long id);

    /**
     * Convenient function for subscribing to the event that a GroupChat message was added.
     * @param callback Callback to be called when a GroupChat message was added.
     * @see EventGroupChatMessageAddedCallback
     */
    public void subscribeEventGroupChatMessageAdded(EventGroupChatMessageAddedCallback callback) {
        // Subscribing the same callback instance twice registers natively only once; the lock
        // keeps the check and put atomic across threads.
        synchronized (eventGroupChatMessageAddedSubscriptions) {
            if (!eventGroupChatMessageAddedSubscriptions.containsKey(callback)) {
                long subId = jniSubscribeEventGroupChatMessageAdded(callback);
                eventGroupChatMessageAddedSubscriptions.put(callback, subId);
            }
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native long jniSubscribeEventGroupChatMessageAdded(EventGroupChatMessageAddedCallback callback);

    public void unsubscribeEventGroupChatMessageAdded(EventGroupChatMessageAddedCallback callback) {
        synchronized (eventGroupChatMessageAddedSubscriptions) {
            Long subId = eventGroupChatMessageAddedSubscriptions.remove(callback);
            // A null means the callback is not subscribed. Returning avoids unboxing null into the
            // native call and makes a second unsubscribe a no-op.
            if (null == subId)
                return;
            jniUnsubscribeEventGroupChatMessageAdded(subId);
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native void jniUnsubscribeEventGroupChatMessageAdded(long id);


    /**
     * Convenient function for subscribing to the event that a GroupChat message was updated.
     * @param callback Callback to be called when a GroupChat message was updated.
     * @see EventGroupChatMessageUpdatedCallback
     */
    public void subscribeEventGroupChatMessageUpdated(EventGroupChatMessageUpdatedCallback callback) {
        // Subscribing the same callback instance twice registers natively only once; the lock
        // keeps the check and put atomic across threads.
        synchronized (eventGroupChatMessageUpdatedSubscriptions) {
            if (!eventGroupChatMessageUpdatedSubscriptions.containsKey(callback)) {
                long subId = jniSubscribeEventGroupChatMessageUpdated(callback);
                eventGroupChatMessageUpdatedSubscriptions.put(callback, subId);
            }
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native long jniSubscribeEventGroupChatMessageUpdated(EventGroupChatMessageUpdatedCallback callback);

    public void unsubscribeEventGroupChatMessageUpdated(EventGroupChatMessageUpdatedCallback callback) {
        synchronized (eventGroupChatMessageUpdatedSubscriptions) {
            Long subId = eventGroupChatMessageUpdatedSubscriptions.remove(callback);
            // A null means the callback is not subscribed. Returning avoids unboxing null into the
            // native call and makes a second unsubscribe a no-op.
            if (null == subId)
                return;
            jniUnsubscribeEventGroupChatMessageUpdated(subId);
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native void jniUnsubscribeEventGroupChatMessageUpdated(long id);

    /**
     * Convenient function for subscribing to the event that a GroupChat was updated.
     * @param callback Callback to be called when a GroupChat was updated.
     * @see EventGroupChatUpdatedCallback
     */
    public void subscribeEventGroupChatUpdated(EventGroupChatUpdatedCallback callback) {
        // Subscribing the same callback instance twice registers natively only once; the lock
        // keeps the check and put atomic across threads.
        synchronized (eventGroupChatUpdatedSubscriptions) {
            if (!eventGroupChatUpdatedSubscriptions.containsKey(callback)) {
                long subId = jniSubscribeEventGroupChatUpdated(callback);
                eventGroupChatUpdatedSubscriptions.put(callback, subId);
            }
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native long jniSubscribeEventGroupChatUpdated(EventGroupChatUpdatedCallback callback);

    public void unsubscribeEventGroupChatUpdated(EventGroupChatUpdatedCallback callback) {
        synchronized (eventGroupChatUpdatedSubscriptions) {
            Long subId = eventGroupChatUpdatedSubscriptions.remove(callback);
            // A null means the callback is not subscribed. Returning avoids unboxing null into the
            // native call and makes a second unsubscribe a no-op.
            if (null == subId)
                return;
            jniUnsubscribeEventGroupChatUpdated(subId);
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native void jniUnsubscribeEventGroupChatUpdated(long id);

    /**
     * Convenient function for subscribing to the event that a GroupChat participants were updated.
     * @param callback Callback to be called when a GroupChat participants were updated.
     * @see EventGroupChatParticipantsUpdatedCallback
     */
    public void subscribeEventGroupChatParticipantsUpdated(EventGroupChatParticipantsUpdatedCallback callback) {
        // Subscribing the same callback instance twice registers natively only once; the lock
        // keeps the check and put atomic across threads.
        synchronized (eventGroupChatParticipantsUpdatedSubscriptions) {
            if (!eventGroupChatParticipantsUpdatedSubscriptions.containsKey(callback)) {
                long subId = jniSubscribeEventGroupChatParticipantsUpdated(callback);
                eventGroupChatParticipantsUpdatedSubscriptions.put(callback, subId);
            }
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native long jniSubscribeEventGroupChatParticipantsUpdated(EventGroupChatParticipantsUpdatedCallback callback);

    public void unsubscribeEventGroupChatParticipantsUpdated(EventGroupChatParticipantsUpdatedCallback callback) {
        synchronized (eventGroupChatParticipantsUpdatedSubscriptions) {
            Long subId = eventGroupChatParticipantsUpdatedSubscriptions.remove(callback);
            // A null means the callback is not subscribed. Returning avoids unboxing null into the
            // native call and makes a second unsubscribe a no-op.
            if (null == subId)
                return;
            jniUnsubscribeEventGroupChatParticipantsUpdated(subId);
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native void jniUnsubscribeEventGroupChatParticipantsUpdated(long id);


    /**
     * Convenient function for subscribing to isTyping state changed events for the calling user.
     * @param callback Callback to be called when isTyping state of the local user has changed.
     * @param uri Conversation identifer.
     * @see EventSelfIsTypingCallback
     */
    public void subscribeFilteredEventSelfIsTyping(EventSelfIsTypingCallback callback, URI uri) {
        // One lock guards the check and the native subscribe, so a callback and conversation pair
        // is registered natively at most once.
        synchronized (filteredEventSelfIsTypingSubscriptions) {
            if (!filteredEventSelfIsTypingSubscriptions.contains(callback, uri)) {
                long subId = jniSubscribeFilteredEventSelfIsTyping(callback, uri);
                filteredEventSelfIsTypingSubscriptions.put(callback, uri, subId);
            }
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native long jniSubscribeFilteredEventSelfIsTyping(EventSelfIsTypingCallback callback, URI uri);

    public void unsubscribeFilteredEventSelfIsTyping(EventSelfIsTypingCallback callback) {
        synchronized (filteredEventSelfIsTypingSubscriptions) {
            // Drops every conversation filter of this callback and releases each native id.
            List<Long> l = filteredEventSelfIsTypingSubscriptions.remove(callback);
            for (long subId : l)
                jniUnsubscribeFilteredEventSelfIsTyping(subId);
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native void jniUnsubscribeFilteredEventSelfIsTyping(long id);

    /**
     * Convenient function for subscribing to isTyping state changed events for the calling user.
     * @param callback Callback to be called when isTyping state of the local user has changed.
     * @see EventSelfIsTypingCallback
     */
    public void subscribeEventSelfIsTyping(EventSelfIsTypingCallback callback) {
        // Subscribing the same callback instance twice registers natively only once; the lock
        // keeps the check and put atomic across threads.
        synchronized (eventSelfIsTypingSubscriptions) {
            if (!eventSelfIsTypingSubscriptions.containsKey(callback)) {
                long subId = jniSubscribeEventSelfIsTyping(callback);
                eventSelfIsTypingSubscriptions.put(callback, subId);
            }
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native long jniSubscribeEventSelfIsTyping(EventSelfIsTypingCallback callback);

    public void unsubscribeEventSelfIsTyping(EventSelfIsTypingCallback callback) {
        synchronized (eventSelfIsTypingSubscriptions) {
            Long subId = eventSelfIsTypingSubscriptions.remove(callback);
            // A null means the callback is not subscribed. Returning avoids unboxing null into the
            // native call and makes a second unsubscribe a no-op.
            if (null == subId)
                return;
            jniUnsubscribeEventSelfIsTyping(subId);
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native void jniUnsubscribeEventSelfIsTyping(long id);

    /**
     * Convenient function for subscribing to isTyping state of a participant on a GroupChat and a filter for GroupChat URI.
     * @param callback Callback to be called when isTyping state of a participant of a GroupChat has changed.
     * @param uri @ref URI of the GroupChat to be filtered for.
     * @see EventParticipantIsTypingCallback
     */
    public void subscribeFilteredEventParticipantIsTyping(EventParticipantIsTypingCallback callback, URI uri) {
        // One lock guards the check and the native subscribe, so a callback and URI pair is
        // registered natively at most once.
        synchronized (filteredEventParticipantIsTypingSubscriptions) {
            if (!filteredEventParticipantIsTypingSubscriptions.contains(callback, uri)) {
                long subId = jniSubscribeFilteredEventParticipantIsTyping(callback, uri);
                filteredEventParticipantIsTypingSubscriptions.put(callback, uri, subId);
            }
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native long jniSubscribeFilteredEventParticipantIsTyping(EventParticipantIsTypingCallback callback, URI uri);

    public void unsubscribeFilteredEventParticipantIsTyping(EventParticipantIsTypingCallback callback) {
        synchronized (filteredEventParticipantIsTypingSubscriptions) {
            // Drops every URI filter of this callback and releases each native id.
            List<Long> l = filteredEventParticipantIsTypingSubscriptions.remove(callback);
            for (long subId : l)
                jniUnsubscribeFilteredEventParticipantIsTyping(subId);
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native void jniUnsubscribeFilteredEventParticipantIsTyping(long id);

    /**
     * Convenient function for subscribing to isTyping state of a participant on a GroupChat.
     * @param callback Callback to be called when isTyping state of a participant of a GroupChat has changed.
     * @see EventParticipantIsTypingCallback
     */
    public void subscribeEventParticipantIsTyping(EventParticipantIsTypingCallback callback) {
        // Subscribing the same callback instance twice registers natively only once; the lock
        // keeps the check and put atomic across threads.
        synchronized (eventParticipantIsTypingSubscriptions) {
            if (!eventParticipantIsTypingSubscriptions.containsKey(callback)) {
                long subId = jniSubscribeEventParticipantIsTyping(callback);
                eventParticipantIsTypingSubscriptions.put(callback, subId);
            }
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native long jniSubscribeEventParticipantIsTyping(EventParticipantIsTypingCallback callback);

    public void unsubscribeEventParticipantIsTyping(EventParticipantIsTypingCallback callback) {
        synchronized (eventParticipantIsTypingSubscriptions) {
            Long subId = eventParticipantIsTypingSubscriptions.remove(callback);
            // A null means the callback is not subscribed. Returning avoids unboxing null into the
            // native call and makes a second unsubscribe a no-op.
            if (null == subId)
                return;
            jniUnsubscribeEventParticipantIsTyping(subId);
        }
    }

    @SuppressWarnings("SameParameterValue")
    private native void jniUnsubscribeEventParticipantIsTyping(long id);

    //! @}
}
