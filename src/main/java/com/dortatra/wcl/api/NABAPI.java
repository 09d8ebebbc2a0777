/*
 * Declares native address book calls alongside their callback interfaces. Each request takes a
 * callback that the engine calls with an NABError and the contact, id, list, picture path or flag
 * it concerns. The subscribe methods instead register listeners for changes the engine reports and
 * return one EventSubscription per listener. Contacts are named by their int id when they are
 * removed or when their picture is fetched.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.NABContact;
import com.dortatra.wcl.NABDefinitions;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.List;

/**
 * Java front for the engine's network address book: the device's contacts as the engine knows
 * them, kept in step by the app, and their sync with the remote address book. Every subscribe
 * returns an EventSubscription, which the caller keeps and hands to unsubscribe.
 */
public class NABAPI
{
	/**
	 * The callback gets the error and the contact; updateContact uses the same callback type.
	 */
	public native void addContact(ContactChangedCallback callback, NABContact contact);
	public native void fetchContactPicture(FetchContactPictureCallback callback, int contactId);
	/**
	 * Asks, for one tech, whether the remote address book holds contacts; the answer comes in the
	 * callback together with the error.
	 */
	public native void hasRemoteContacts(HasRemoteContactsCallback callback, NABDefinitions.NABTech tech);
	public native void removeContact(ContactRemovedCallback callback, int contactId);
	/**
	 * Replaces every contact with the list given.
	 */
	public native void replaceContactList(ContactListChangedCallback callback, List<NABContact> contacts);
	public native void retrieveContactList(GetContactsCallback callback);
	public native EventSubscription subscribeEventContactListChanged(EventContactListChangedCallback callback);
	public native EventSubscription subscribeEventContactPictureChanged(EventContactPictureChangedCallback callback);
	public native EventSubscription subscribeEventContactsAdded(EventContactsAddedCallback callback);
	public native EventSubscription subscribeEventContactsRemoved(EventContactsRemovedCallback callback);
	public native EventSubscription subscribeEventContactsUpdated(EventContactsUpdatedCallback callback);
	/**
	 * Unlike the other subscriptions, this one is bound to a tech, and each event names the tech,
	 * a progress value, the sync state and its reason.
	 */
	public native EventSubscription subscribeEventSyncStatusUpdate(EventSyncStatusUpdateCallback callback, NABDefinitions.NABTech tech);
	/**
	 * Starts a sync with the remote address book.
	 */
	public native void syncContactList();
	/**
	 * Takes the EventSubscription returned by any of this class's subscribe methods.
	 */
	public native void unsubscribe(EventSubscription subscription);
	public native void updateContact(ContactChangedCallback callback, NABContact contact);
	/**
	 * The engine instance given to the constructor.
	 */
	private COMLib m_comlib;
	public NABAPI(COMLib comlib)
	{
		m_comlib = comlib;
	}
	public interface ContactChangedCallback
	{
		void onContactChanged(NABDefinitions.NABError error, NABContact contact);
	}
	public interface ContactListChangedCallback
	{
		void onContactListChanged(NABDefinitions.NABError error, List<NABContact> contacts);
	}
	public interface ContactRemovedCallback
	{
		void onContactRemoved(NABDefinitions.NABError error, int contactId);
	}
	public interface EventContactListChangedCallback
	{
		void onEventContactListChanged(List<NABContact> contacts);
	}
	public interface EventContactPictureChangedCallback
	{
		void onEventContactPictureChanged(int contactId, FileStorePath picturePath);
	}
	public interface EventContactsAddedCallback
	{
		void onEventContactsAdded(List<NABContact> contacts);
	}
	/**
	 * Removed contacts are reported by id alone, unlike added and updated ones, which carry full
	 * contacts.
	 */
	public interface EventContactsRemovedCallback
	{
		void onEventContactsRemoved(List<Integer> contactIds);
	}
	public interface EventContactsUpdatedCallback
	{
		void onEventContactsUpdated(List<NABContact> contacts);
	}
	public interface EventSyncStatusUpdateCallback
	{
		void onEventSyncStatusUpdate(NABDefinitions.NABTech tech, int progress, NABDefinitions.NABSyncState state, NABDefinitions.NABSyncStateReason reason);
	}
	public interface FetchContactPictureCallback
	{
		/**
		 * The contact id comes back with the path, so the callback can tell which contact's fetch
		 * the path answers.
		 */
		void onFetchContactPicture(NABDefinitions.NABError error, int contactId, FileStorePath picturePath);
	}
	public interface GetContactsCallback
	{
		void onGetContacts(NABDefinitions.NABError error, List<NABContact> contacts);
	}
	public interface HasRemoteContactsCallback
	{
		void onHasRemoteContacts(NABDefinitions.NABError error, boolean hasRemoteContacts);
	}
	public interface ServiceSwitchCallback
	{
		void onServiceAvailabilityChanged(boolean enabled);
	}
}
