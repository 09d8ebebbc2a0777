/*
 * Forwards every call straight to the native conversation engine. The action methods send, accept,
 * cancel, resume or revoke messages, files and locations, and those with a callback deliver their
 * result through it. The subscribe methods register event callbacks and return the engine's
 * handle; no subscription state is kept in Java, so the returned EventSubscription is the only way
 * to end a subscription, and subscribing the same callback twice is not checked here. The three
 * Java methods are shorter overloads that fill in defaults and call the full native form.
 */
package com.dortatra.wcl.api;

import android.util.Pair;

import com.dortatra.wcl.ChatDefinitions;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.EntryId;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileData;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.ReplyMessage;
import com.dortatra.wcl.URI;

import java.util.Date;

/**
 * Java front for the native conversation engine: one-to-one messages, file transfers and
 * location shares, whatever the technology (chat, SMS, MMS) the engine picks for the peer.
 * Every subscribe returns an EventSubscription, which the caller keeps and hands to unsubscribe.
 * The location event filters (entryId, method) are HistoryDefinitions entry type bits.
 */
public class ConversationAPI
{
	/**
	 * File transfers are named by an int id. acceptFile reports through the callback, while
	 * cancelFile and resumeFile take no callback and report nothing back, so their effect is seen
	 * through the file transfer events.
	 */
	public native void acceptFile(int fileTransferId, FileCallback callback);
	public native void cancelFile(int fileTransferId);
	/**
	 * Schedules a text message to be sent at the date.
	 */
	public native void deferMessage(MessageCallback callback, URI uri, String message, Date date);
	/**
	 * Loads the current record of a transfer or a location entry by id and hands it to the
	 * callback instead of returning it.
	 */
	public native void getFileTransferInfo(FileCallback callback, int fileTransferId);
	public native void getLocationShare(LocationCallback callback, int entryId);
	/**
	 * Stops warning about the recipient (an unknown or unreachable peer) for the conversation.
	 */
	public native void ignoreWarning(URI uri);
	public native void resumeFile(int fileTransferId);
	/**
	 * RevokeCallback reports whether the entry was withdrawn; false means it was not.
	 */
	public native void revokeEntry(RevokeCallback callback, EntryId entryId);
	public native void sendFile(FileCallback callback, URI uri, FileData fileData, FileTransferInfo.Tech tech);
	/**
	 * Sends the typing indicator to the peer, true when typing starts and false when it stops; the
	 * peer's indicator comes back through EventUserIsTypingCallback.
	 */
	public native void sendIsTyping(URI uri, boolean typing);
	/**
	 * Passing FT_TECH_NONE as tech lets the engine choose, as the shorter overload does.
	 */
	public native void sendLocation(LocationCallback callback, URI uri, Location location, FileTransferInfo.Tech tech);
	/**
	 * Full form of sendMessage.
	 *
	 * @param flags                   ChatMessage flags, 0 for none
	 * @param dispositionNotification the disposition notifications to ask for, "" for the default
	 * @param disableChatbot          true to send to a chatbot as a plain message
	 * @param replyMessage            the message this one replies to, or null
	 */
	public native void sendMessage(MessageCallback callback, URI uri, String message, MediaType mediaType, int flags, String dispositionNotification, boolean disableChatbot, ReplyMessage replyMessage);
	public native void sendPlace(LocationCallback callback, URI uri, Place place, String label, FileTransferInfo.Tech tech);
	public native void setDisplayed(EntryId entryId);
	public native EventSubscription subscribeChatbotMessageUpdatedEvent(EventChatbotMessageCallback callback);
	public native EventSubscription subscribeEventChatStateChanged(EventChatStateChangedCallback callback);
	public native EventSubscription subscribeEventFlashMessageAdded(EventFlashMessageAddedCallback callback);
	public native EventSubscription subscribeEventMessageAdded(EventMessageAddedCallback callback);
	public native EventSubscription subscribeEventMessageUpdated(EventMessageUpdatedCallback callback);
	public native EventSubscription subscribeEventUserIsTyping(EventUserIsTypingCallback callback);
	public native EventSubscription subscribeFileTransferAddedEvent(EventFileTransferAddedCallback callback);
	public native EventSubscription subscribeFileTransferChangedEvent(EventFileTransferChangedCallback callback);
	public native EventSubscription subscribeFileTransferStateChangedEvent(EventFileTransferStateChangedCallback callback);
	/**
	 * Same event as subscribeEventMessageAdded, narrowed to the conversation with this URI; each
	 * subscribeFiltered method that takes a URI narrows its event the same way.
	 */
	public native EventSubscription subscribeFilteredEventMessageAdded(EventMessageAddedCallback callback, URI uri);
	public native EventSubscription subscribeFilteredEventMessageUpdated(EventMessageUpdatedCallback callback, URI uri);
	public native EventSubscription subscribeFilteredFileTransferAddedEvent(EventFileTransferAddedCallback callback, URI uri);
	public native EventSubscription subscribeFilteredFileTransferChangedEvent(EventFileTransferChangedCallback callback, URI uri);
	/**
	 * Needs both the conversation URI and the transfer id, so it follows the per-participant
	 * states of one transfer; the progress subscription below needs only the id.
	 */
	public native EventSubscription subscribeFilteredFileTransferParticipantStateEvent(EventFileTransferParticipantStateUpdatedCallback callback, URI uri, int fileTransferId);
	public native EventSubscription subscribeFilteredFileTransferProgressEvent(EventFileTransferProgressCallback callback, int fileTransferId);
	public native EventSubscription subscribeFilteredFileTransferStateChangedEvent(EventFileTransferStateChangedCallback callback, URI uri);
	public native EventSubscription subscribeFilteredIncomingChatbotMessageEvent(EventChatbotMessageCallback callback, URI uri);
	public native EventSubscription subscribeFilteredIncomingFileTransferEvent(EventFileTransferIncomingCallback callback, URI uri);
	public native EventSubscription subscribeFilteredLocationParticipantStateEvent(EventLocationParticipantStateUpdatedCallback callback, int entryId, URI participantUri, int participantEntryId);
	public native EventSubscription subscribeIncomingChatbotMessageEvent(EventChatbotMessageCallback callback);
	public native EventSubscription subscribeIncomingFileTransferEvent(EventFileTransferIncomingCallback callback);
	/**
	 * The ByURI variant below adds a sender filter on top of the same entry type bits.
	 */
	public native EventSubscription subscribeIncomingLocationEvent(EventIncomingLocationCallback callback, int entryId);
	public native EventSubscription subscribeIncomingLocationEventByURI(EventIncomingLocationCallback callback, int entryId, URI senderUri);
	public native EventSubscription subscribeLocationProgressEvent(EventLocationProgressCallback callback, int entryId);
	public native EventSubscription subscribeLocationProgressEventById(EventLocationProgressCallback callback, int entryId, int method);
	public native EventSubscription subscribeLocationStateChangedEvent(EventLocationStateChangedCallback callback, int entryId);
	public native EventSubscription subscribeLocationStateChangedEventByURI(EventLocationStateChangedCallback callback, int entryId, URI senderUri);
	/**
	 * Takes an EventSubscription returned by one of the subscribe methods of this class.
	 */
	public native void unsubscribe(EventSubscription subscription);
	private COMLib m_comlib;
	public ConversationAPI(COMLib comlib)
	{
		m_comlib = comlib;
	}
	/**
	 * Overload for callers who do not choose a technology; the result arrives through the callback
	 * of the native sendLocation.
	 */
	public void sendLocation(LocationCallback callback, URI uri, Location location)
	{
		// FT_TECH_NONE lets the engine pick the technology.
		sendLocation(callback, uri, location, FileTransferInfo.Tech.FT_TECH_NONE);
	}
	/**
	 * Overload for a message that is not a reply: it passes null as replyMessage and keeps every
	 * other argument as given.
	 */
	public void sendMessage(MessageCallback callback, URI uri, String message, MediaType mediaType, int flags, String dispositionNotification, boolean disableChatbot)
	{
		sendMessage(callback, uri, message, mediaType, flags, dispositionNotification, disableChatbot, null);
	}
	/**
	 * Sends the place with an empty label and lets the engine pick the technology, as the
	 * sendLocation overload does.
	 */
	public void sendPlace(LocationCallback callback, URI uri, Place place)
	{
		sendPlace(callback, uri, place, "", FileTransferInfo.Tech.FT_TECH_NONE);
	}
	public interface EventChatStateChangedCallback
	{
		/**
		 * cause is a plain int code for why the chat state changed, passed through from the
		 * engine.
		 */
		void onEventChatStateChanged(URI conversationURI, ChatDefinitions.ChatState newState, int cause);
	}
	public interface EventChatbotMessageCallback
	{
		void onEventChatbotMessage(ChatbotMessage message);
	}
	public interface EventFileTransferAddedCallback
	{
		void onEventFileTransferAdded(FileTransferInfo fileTransferInfo);
	}
	public interface EventFileTransferChangedCallback
	{
		void onEventFileTransferChanged(FileTransferInfo fileTransferInfo);
	}
	public interface EventFileTransferIncomingCallback
	{
		/**
		 * @param method how the transfer arrived (a FileTransferInfo.Tech ordinal)
		 */
		void onEventIncomingFileTransfer(FileTransferInfo fileTransferInfo, int method);
	}
	public interface EventFileTransferParticipantStateUpdatedCallback
	{
		void onEventFileTransferParticipantStateUpdated(URI uri, int fileTransferId, URI participant, FileTransferInfo.ParticipantState state);
	}
	public interface EventFileTransferProgressCallback
	{
		/**
		 * @param range the part being transferred, first and last byte, when the step has one
		 */
		void onEventFileTransferProgress(int fileTransferId, long bytesTransferred, long bytesTotal, FileTransferDefinitions.FileTransferProgressStep step, Pair<Long, Long> range);
	}
	public interface EventFileTransferStateChangedCallback
	{
		/**
		 * reason is an int code from the engine for the new state, passed through without mapping.
		 */
		void onEventFileTransferStateChanged(URI uri, int fileTransferId, FileTransferInfo.State state, int reason);
	}
	public interface EventFlashMessageAddedCallback
	{
		void onEventFlashMessageAdded(ChatMessage message);
	}
	public interface EventIncomingLocationCallback
	{
		void onEventIncomingLocation(int locationId, Location location, int method);
	}
	public interface EventLocationParticipantStateUpdatedCallback
	{
		void onEventLocationParticipantStateUpdated(int locationId, URI senderUri, int participantEntryId, URI participantUri, FileTransferInfo.ParticipantState participantState);
	}
	public interface EventLocationProgressCallback
	{
		/**
		 * Both counts are totals, so 512 transferred of 2048 to transfer means a quarter of the
		 * location has been sent.
		 */
		void onEventLocationProgress(int locationId, int method, long totalBytesTransferred, long totalBytesToTransfer);
	}
	public interface EventLocationStateChangedCallback
	{
		void onEventLocationStateChanged(int entryId, Location location);
	}
	public interface EventMessageAddedCallback
	{
		void onEventMessageAdded(ChatMessage message);
	}
	public interface EventMessageUpdatedCallback
	{
		void onEventMessageUpdated(ChatMessage message);
	}
	public interface EventUserIsTypingCallback
	{
		void onEventUserIsTyping(URI conversationURI, boolean typing);
	}
	public interface FileCallback
	{
		void onFile(FileTransferInfo fileTransferInfo);
	}
	public interface LocationCallback
	{
		void onLocation(Location location);
	}
	public interface MessageCallback
	{
		void onMessage(ChatMessage message);
	}
	/**
	 * revoked is false when the entry could not be withdrawn.
	 */
	public interface RevokeCallback
	{
		void onRevoke(boolean revoked);
	}
}
