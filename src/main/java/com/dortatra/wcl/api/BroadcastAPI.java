package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileData;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Java front for the native broadcast engine: one message, file or location sent to a set of
 * recipients, each getting its own copy (an SMS or MMS broadcast list, or a chat broadcast).
 * A broadcast has a URI of its own, and each entry keeps a state per recipient. Every subscribe
 * returns an EventSubscription, which the caller keeps and hands to unsubscribe.
 */
public class BroadcastAPI
{
	public native void loadFile(FileCallback callback, int fileId);
	public native void loadLocation(LocationCallback callback, int locationId);
	public native void loadMessage(MessageCallback callback, int messageId);
	/**
	 * Loads the entries of the broadcast whose copies can still be revoked.
	 */
	public native void loadRevocableEntries(LoadEntriesListCallback callback, URI uri);
	/**
	 * Sends the file again to the recipients given.
	 */
	public native void resendFile(int fileId, Set<URI> recipients);
	public native void resendLocation(int locationId, Set<URI> recipients);
	public native void resendMessage(int messageId, Set<URI> recipients);
	public native void resumeFile(int fileId);
	/**
	 * Revokes the copy of the entry that the recipient got.
	 */
	public native void revokeFile(RevokeCallback callback, int fileId, URI recipient);
	public native void revokeLocation(RevokeCallback callback, int locationId, URI recipient);
	public native void revokeMessage(RevokeCallback callback, int messageId, URI recipient);
	/**
	 * Sends to the recipients as part of the broadcast of that URI.
	 */
	public native void sendFile(FileCallback callback, URI broadcastUri, Set<URI> recipients, FileData fileData);
	/**
	 * Sends to the recipients, in a new broadcast.
	 */
	public native void sendFile(FileCallback callback, Set<URI> recipients, FileData fileData);
	public native void sendLocation(LocationCallback callback, URI broadcastUri, Set<URI> recipients, Location location);
	public native void sendLocation(LocationCallback callback, Set<URI> recipients, Location location);
	public native void sendMessage(MessageCallback callback, URI broadcastUri, Set<URI> recipients, byte[] message, MediaType mediaType);
	public native void sendPlace(LocationCallback callback, URI broadcastUri, Set<URI> recipients, Place place);
	public native void sendPlace(LocationCallback callback, Set<URI> recipients, Place place);
	public native EventSubscription subscribeEventFileRevocationStateChanged(EventEntryRevocationStateChangedCallback callback);
	public native EventSubscription subscribeEventFileUpdated(EventFileUpdatedCallback callback);
	public native EventSubscription subscribeEventLocationRevocationStateChanged(EventEntryRevocationStateChangedCallback callback);
	public native EventSubscription subscribeEventLocationUpdated(EventLocationUpdatedCallback callback);
	public native EventSubscription subscribeEventMessageRevocationStateChanged(EventEntryRevocationStateChangedCallback callback);
	public native EventSubscription subscribeEventMessageUpdated(EventMessageUpdatedCallback callback);
	public native EventSubscription subscribeFilteredEventFileParticipantStateUpdated(EventFileParticipantStateUpdatedCallback callback, int fileId);
	public native EventSubscription subscribeFilteredEventFileUpdated(EventFileUpdatedCallback callback, URI uri);
	public native EventSubscription subscribeFilteredEventLocationParticipantStateUpdated(EventLocationParticipantStateUpdatedCallback callback, int locationId);
	public native EventSubscription subscribeFilteredEventMessageParticipantStateUpdated(EventMessageParticipantStateUpdatedCallback callback, int messageId);
	public native EventSubscription subscribeFilteredEventMessageUpdated(EventMessageUpdatedCallback callback, URI uri);
	/**
	 * Takes an EventSubscription returned by one of the subscribe methods of this class.
	 */
	public native void unsubscribe(EventSubscription subscription);
	private COMLib m_comlib;
	public BroadcastAPI(COMLib comlib)
	{
		m_comlib = comlib;
	}
	/**
	 * The revocable entries of a broadcast, by kind: for each entry id, the recipients whose
	 * copy can be revoked.
	 */
	public static class EntriesList
	{
		private final Map<Integer, List<URI>> m_messages;
		private final Map<Integer, List<URI>> m_files;
		private final Map<Integer, List<URI>> m_locations;
		public EntriesList(Map<Integer, List<URI>> messages, Map<Integer, List<URI>> files, Map<Integer, List<URI>> locations)
		{
			m_messages = messages;
			m_files = files;
			m_locations = locations;
		}
		public Map<Integer, List<URI>> getFiles()
		{
			return m_files;
		}
		public Map<Integer, List<URI>> getLocations()
		{
			return m_locations;
		}
		public Map<Integer, List<URI>> getMessages()
		{
			return m_messages;
		}
	}
	public interface EventEntryRevocationStateChangedCallback
	{
		void onEntryRevocationStateChanged(URI broadcastUri, int entryId, URI recipient, boolean revoked);
	}
	public interface EventFileParticipantStateUpdatedCallback
	{
		void onEventFileParticipantStateUpdated(int fileId, URI participant, FileTransferInfo.ParticipantState state);
	}
	public interface EventFileUpdatedCallback
	{
		void onEventFileUpdated(FileTransferInfo fileTransfer);
	}
	public interface EventLocationParticipantStateUpdatedCallback
	{
		void onEventLocationParticipantStateUpdated(int locationId, URI participant, FileTransferInfo.ParticipantState state);
	}
	public interface EventLocationUpdatedCallback
	{
		void onEventLocationUpdated(Location location);
	}
	public interface EventMessageParticipantStateUpdatedCallback
	{
		void onEventMessageParticipantStateUpdated(int messageId, URI participant, GroupChatMessage.ParticipantState state);
	}
	public interface EventMessageUpdatedCallback
	{
		void onEventMessageUpdated(GroupChatMessage message);
	}
	public interface FileCallback
	{
		void onFile(FileTransferInfo fileTransfer);
	}
	public interface LoadEntriesListCallback
	{
		void onEntriesList(EntriesList entries);
	}
	public interface LoadGroupCallback
	{
		void onGroupLoaded(GroupChatInfo groupChatInfo);
	}
	public interface LocationCallback
	{
		void onLocation(Location location);
	}
	public interface MessageCallback
	{
		void onMessage(GroupChatMessage message);
	}
	public interface RevokeCallback
	{
		void onRevoked(boolean success);
	}
}
