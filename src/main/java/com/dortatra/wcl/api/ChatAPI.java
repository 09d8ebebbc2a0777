/*
 * Exposes a chat engine implemented in native code. Sending, deferring, resending and revoking
 * messages, typing indicators, leaving chats and loading undelivered messages are native calls,
 * and their results come back through the nested callback interfaces. For five event kinds the
 * Java side keeps a registry that maps each listener to its native subscription id, so a listener
 * is registered natively once and the id can be found again on unsubscribe. Unfiltered
 * subscriptions use plain maps keyed by callback, and filtered subscriptions are keyed by callback
 * and conversation URI. Each registry is its own lock, so different event kinds never block each
 * other.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.ChatDefinitions;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.util.FilteredEventCallbackCollection;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Built around a COMLib; the Java part only adds overloads with default arguments and the
 * subscription bookkeeping, while the actual work is done in the native methods.
 */
public class ChatAPI
{
	/**
	 * Native registration for the unfiltered events; each returns a long id that the matching
	 * jniUnsubscribe call needs later, and the public subscribe methods store it under the
	 * callback.
	 */
	private native long jniSubscribeEventChatStateChanged(EventChatStateChangedCallback callback);
	private native long jniSubscribeEventMessageAdded(EventMessageAddedCallback callback);
	private native long jniSubscribeEventMessageUpdated(EventMessageUpdatedCallback callback);
	private native long jniSubscribeEventSelfIsTyping(EventSelfIsTypingCallback callback);
	private native long jniSubscribeEventUserIsTyping(EventUserIsTypingCallback callback);
	/**
	 * Filtered registration passes the conversation URI along with the callback; the returned id
	 * is kept for that callback and URI pair.
	 */
	private native long jniSubscribeFilteredEventChatStateChanged(EventChatStateChangedCallback callback, com.dortatra.wcl.URI uri);
	private native long jniSubscribeFilteredEventMessageAdded(EventMessageAddedCallback callback, com.dortatra.wcl.URI uri);
	private native long jniSubscribeFilteredEventMessageUpdated(EventMessageUpdatedCallback callback, com.dortatra.wcl.URI uri);
	private native long jniSubscribeFilteredEventSelfIsTyping(EventSelfIsTypingCallback callback, com.dortatra.wcl.URI uri);
	private native long jniSubscribeFilteredEventUserIsTyping(EventUserIsTypingCallback callback, com.dortatra.wcl.URI uri);
	/**
	 * Each takes an id returned earlier by the matching jniSubscribe method; the public
	 * unsubscribe methods call them only with ids taken out of a registry.
	 */
	private native void jniUnsubscribeEventChatStateChanged(long subscriptionId);
	private native void jniUnsubscribeEventMessageAdded(long subscriptionId);
	private native void jniUnsubscribeEventMessageUpdated(long subscriptionId);
	private native void jniUnsubscribeEventSelfIsTyping(long subscriptionId);
	private native void jniUnsubscribeEventUserIsTyping(long subscriptionId);
	private native void jniUnsubscribeFilteredEventChatStateChanged(long subscriptionId);
	private native void jniUnsubscribeFilteredEventMessageAdded(long subscriptionId);
	private native void jniUnsubscribeFilteredEventMessageUpdated(long subscriptionId);
	private native void jniUnsubscribeFilteredEventSelfIsTyping(long subscriptionId);
	private native void jniUnsubscribeFilteredEventUserIsTyping(long subscriptionId);
	public native void deferMessage(SendMessageCallback callback, com.dortatra.wcl.URI uri, byte[] message, Date date, com.dortatra.wcl.MediaType mediaType, String dispositionNotification);
	public native boolean getRemoteUserIsTyping(com.dortatra.wcl.URI uri);
	public native void ignoreWarning(com.dortatra.wcl.URI uri);
	public native void leaveChat(ChatLeaveCallback callback, com.dortatra.wcl.URI uri);
	public native void loadUndeliveredMessages(UndeliveredMessagesLoadedCallback callback, com.dortatra.wcl.URI uri);
	public native void resendMessage(int messageId, int flags);
	public native void revokeMessage(RevokeMessageCallback callback, int messageId);
	public native void sendIsTyping(com.dortatra.wcl.URI uri, boolean typing);
	/**
	 * Full form that every shorter public sendMessage overload ends up calling, always with retry
	 * false on those paths.
	 */
	public native void sendMessage(SendMessageCallback callback, com.dortatra.wcl.URI uri, byte[] message, com.dortatra.wcl.MediaType mediaType, int flags, String dispositionNotification, boolean retry);
	/**
	 * Call to notify the engine that a message has been displayed in the UI
	 */
	public native void setMessageDisplayed(int messageId);
	/**
	 * The COMLib handed in at construction; none of the Java methods shown read it.
	 */
	private COMLib m_comlib;
	/**
	 * Callback-to-id registries for unfiltered events; an entry is added only after the native
	 * subscribe returns and removed before the native unsubscribe runs, and each map object is
	 * also the lock for its event kind.
	 */
	private HashMap<EventChatStateChangedCallback,Long> eventChatStateChangedSubscriptions = new HashMap<EventChatStateChangedCallback,Long>();
	private HashMap<EventSelfIsTypingCallback,Long> eventSelfIsTypingSubscriptions = new HashMap<EventSelfIsTypingCallback,Long>();
	private HashMap<EventUserIsTypingCallback,Long> eventUserIsTypingSubscriptions = new HashMap<EventUserIsTypingCallback,Long>();
	private HashMap<EventMessageAddedCallback,Long> eventMessageAddedSubscriptions = new HashMap<EventMessageAddedCallback,Long>();
	private HashMap<EventMessageUpdatedCallback,Long> eventMessageUpdatedSubscriptions = new HashMap<EventMessageUpdatedCallback,Long>();
	/**
	 * Registries for filtered events, keyed by callback and URI; the same callback may be present
	 * under several URIs, each with its own native id.
	 */
	private FilteredEventCallbackCollection<EventChatStateChangedCallback,com.dortatra.wcl.URI,Void> filteredEventChatStateChangedSubscriptions = new FilteredEventCallbackCollection<EventChatStateChangedCallback,com.dortatra.wcl.URI,Void>();
	private FilteredEventCallbackCollection<EventSelfIsTypingCallback,com.dortatra.wcl.URI,Void> filteredEventSelfIsTypingSubscriptions = new FilteredEventCallbackCollection<EventSelfIsTypingCallback,com.dortatra.wcl.URI,Void>();
	private FilteredEventCallbackCollection<EventUserIsTypingCallback,com.dortatra.wcl.URI,Void> filteredEventUserIsTypingSubscriptions = new FilteredEventCallbackCollection<EventUserIsTypingCallback,com.dortatra.wcl.URI,Void>();
	private FilteredEventCallbackCollection<EventMessageAddedCallback,com.dortatra.wcl.URI,Void> filteredEventMessageAddedSubscriptions = new FilteredEventCallbackCollection<EventMessageAddedCallback,com.dortatra.wcl.URI,Void>();
	private FilteredEventCallbackCollection<EventMessageUpdatedCallback,com.dortatra.wcl.URI,Void> filteredEventMessageUpdatedSubscriptions = new FilteredEventCallbackCollection<EventMessageUpdatedCallback,com.dortatra.wcl.URI,Void>();
	/**
	 * Only stores the COMLib; all registries start empty from their field initialisers.
	 */
	public ChatAPI(COMLib comlib)
	{
		m_comlib = comlib;
	}
	/**
	 * Defers a "text/plain" chat message.
	 * 
	 * @param callback onMessageSent callback
	 * @param uri Reference to the chat in the list of conversations
	 * @param message Text of the message to defer
	 * @param date Date of the deferred message
	 */
	public void deferMessage(final SendMessageCallback callback, com.dortatra.wcl.URI uri, byte[] message, Date date)
	{
		// Defaults to a "text/plain" media type and an empty disposition notification string
		// before calling the native deferMessage.
		deferMessage(callback, uri, message, date, new com.dortatra.wcl.MediaType("text/plain"), "");
	}
	public void resendMessage(int messageId)
	{
		// Flags default to 0.
		resendMessage(messageId, 0);
	}
	/**
	 * Send a chat message.
	 * 
	 * @param callback onMessageSent callback
	 * @param uri Reference to the chat in the list of conversations.
	 * @param messageData Message body: (text message, photo content, portionContent of a location message)
	 * @param mediaType Message part Media type: eg. "text/plain", "text/html", "image/jpeg", etc.
	 */
	public void sendMessage(final SendMessageCallback callback, com.dortatra.wcl.URI uri, byte[] messageData, com.dortatra.wcl.MediaType mediaType)
	{
		// Goes through the six-argument overload with flags 0 and an empty disposition
		// notification, which then adds retry false, so this call reaches the native sendMessage
		// as (callback, uri, messageData, mediaType, 0, "", false).
		sendMessage(callback, uri, messageData, mediaType, 0, "");
	}
	public void subscribeEventChatStateChanged(EventChatStateChangedCallback callback)
	{
		// The check and the native registration run under the same lock, so two threads
		// subscribing the same callback at once cannot both reach the native call; the later one
		// sees containsKey true and returns.
		synchronized (eventChatStateChangedSubscriptions)
		{
			// Duplicates are ignored: a second subscribe with an equal callback keeps the first id
			// and makes no new native subscription, so one unsubscribe undoes it. Equality follows
			// the callback's equals and hashCode, which is identity unless its class overrides
			// them.
			if (eventChatStateChangedSubscriptions.containsKey(callback))
				return;
			// The returned long is boxed to Long for the map; if the native call throws, nothing
			// is stored and the callback stays unsubscribed.
			java.lang.Long subscriptionId = jniSubscribeEventChatStateChanged(callback);
			eventChatStateChangedSubscriptions.put(callback, subscriptionId);
		}
	}
	public void subscribeEventMessageAdded(EventMessageAddedCallback callback)
	{
		synchronized (eventMessageAddedSubscriptions)
		{
			if (eventMessageAddedSubscriptions.containsKey(callback))
				return;
			java.lang.Long subscriptionId = jniSubscribeEventMessageAdded(callback);
			eventMessageAddedSubscriptions.put(callback, subscriptionId);
		}
	}
	public void subscribeEventMessageUpdated(EventMessageUpdatedCallback callback)
	{
		synchronized (eventMessageUpdatedSubscriptions)
		{
			if (eventMessageUpdatedSubscriptions.containsKey(callback))
				return;
			java.lang.Long subscriptionId = jniSubscribeEventMessageUpdated(callback);
			eventMessageUpdatedSubscriptions.put(callback, subscriptionId);
		}
	}
	public void subscribeEventSelfIsTyping(EventSelfIsTypingCallback callback)
	{
		synchronized (eventSelfIsTypingSubscriptions)
		{
			if (eventSelfIsTypingSubscriptions.containsKey(callback))
				return;
			java.lang.Long subscriptionId = jniSubscribeEventSelfIsTyping(callback);
			eventSelfIsTypingSubscriptions.put(callback, subscriptionId);
		}
	}
	public void subscribeEventUserIsTyping(EventUserIsTypingCallback callback)
	{
		synchronized (eventUserIsTypingSubscriptions)
		{
			if (eventUserIsTypingSubscriptions.containsKey(callback))
				return;
			java.lang.Long subscriptionId = jniSubscribeEventUserIsTyping(callback);
			eventUserIsTypingSubscriptions.put(callback, subscriptionId);
		}
	}
	public void subscribeFilteredEventChatStateChanged(EventChatStateChangedCallback callback, com.dortatra.wcl.URI uri)
	{
		synchronized (filteredEventChatStateChangedSubscriptions)
		{
			// A callback counts as subscribed per URI: the same callback with a different URI gets
			// its own native subscription and id, while repeating an existing pair does nothing.
			if(filteredEventChatStateChangedSubscriptions.contains(callback, uri))
				return;
			java.lang.Long subscriptionId = jniSubscribeFilteredEventChatStateChanged(callback, uri);
			filteredEventChatStateChangedSubscriptions.put(callback, uri, subscriptionId);
		}
	}
	public void subscribeFilteredEventMessageAdded(EventMessageAddedCallback callback, com.dortatra.wcl.URI uri)
	{
		synchronized (filteredEventMessageAddedSubscriptions)
		{
			if(filteredEventMessageAddedSubscriptions.contains(callback, uri))
				return;
			java.lang.Long subscriptionId = jniSubscribeFilteredEventMessageAdded(callback, uri);
			filteredEventMessageAddedSubscriptions.put(callback, uri, subscriptionId);
		}
	}
	public void subscribeFilteredEventMessageUpdated(EventMessageUpdatedCallback callback, com.dortatra.wcl.URI uri)
	{
		synchronized (filteredEventMessageUpdatedSubscriptions)
		{
			if(filteredEventMessageUpdatedSubscriptions.contains(callback, uri))
				return;
			java.lang.Long subscriptionId = jniSubscribeFilteredEventMessageUpdated(callback, uri);
			filteredEventMessageUpdatedSubscriptions.put(callback, uri, subscriptionId);
		}
	}
	public void subscribeFilteredEventSelfIsTyping(EventSelfIsTypingCallback callback, com.dortatra.wcl.URI uri)
	{
		synchronized (filteredEventSelfIsTypingSubscriptions)
		{
			if(filteredEventSelfIsTypingSubscriptions.contains(callback, uri))
				return;
			java.lang.Long subscriptionId = jniSubscribeFilteredEventSelfIsTyping(callback, uri);
			filteredEventSelfIsTypingSubscriptions.put(callback, uri, subscriptionId);
		}
	}
	public void subscribeFilteredEventUserIsTyping(EventUserIsTypingCallback callback, com.dortatra.wcl.URI uri)
	{
		synchronized (filteredEventUserIsTypingSubscriptions)
		{
			if(filteredEventUserIsTypingSubscriptions.contains(callback, uri))
				return;
			java.lang.Long subscriptionId = jniSubscribeFilteredEventUserIsTyping(callback, uri);
			filteredEventUserIsTypingSubscriptions.put(callback, uri, subscriptionId);
		}
	}
	public void unsubscribeEventChatStateChanged(EventChatStateChangedCallback callback)
	{
		synchronized (eventChatStateChangedSubscriptions)
		{
			// Removing first and then testing for null makes unsubscribe idempotent: a callback
			// that was never subscribed, or was already unsubscribed, returns without a native
			// call. For example, subscribe(cb) stores an id, unsubscribe(cb) removes it and passes
			// it to native code, and a second unsubscribe(cb) gets null and returns.
			java.lang.Long subscriptionId = eventChatStateChangedSubscriptions.remove(callback);
			if (subscriptionId == null)
				return;
			jniUnsubscribeEventChatStateChanged(subscriptionId);
		}
	}
	public void unsubscribeEventMessageAdded(EventMessageAddedCallback callback)
	{
		synchronized (eventMessageAddedSubscriptions)
		{
			java.lang.Long subscriptionId = eventMessageAddedSubscriptions.remove(callback);
			if (subscriptionId == null)
				return;
			jniUnsubscribeEventMessageAdded(subscriptionId);
		}
	}
	public void unsubscribeEventMessageUpdated(EventMessageUpdatedCallback callback)
	{
		synchronized (eventMessageUpdatedSubscriptions)
		{
			java.lang.Long subscriptionId = eventMessageUpdatedSubscriptions.remove(callback);
			if (subscriptionId == null)
				return;
			jniUnsubscribeEventMessageUpdated(subscriptionId);
		}
	}
	public void unsubscribeEventSelfIsTyping(EventSelfIsTypingCallback callback)
	{
		synchronized (eventSelfIsTypingSubscriptions)
		{
			java.lang.Long subscriptionId = eventSelfIsTypingSubscriptions.remove(callback);
			if (subscriptionId == null)
				return;
			jniUnsubscribeEventSelfIsTyping(subscriptionId);
		}
	}
	public void unsubscribeEventUserIsTyping(EventUserIsTypingCallback callback)
	{
		synchronized (eventUserIsTypingSubscriptions)
		{
			java.lang.Long subscriptionId = eventUserIsTypingSubscriptions.remove(callback);
			if (subscriptionId == null)
				return;
			jniUnsubscribeEventUserIsTyping(subscriptionId);
		}
	}
	public void unsubscribeFilteredEventChatStateChanged(EventChatStateChangedCallback callback)
	{
		synchronized (filteredEventChatStateChangedSubscriptions)
		{
			// The method takes no URI, so it cannot target one URI alone; each id that
			// remove(callback) yields for this callback is passed to the native unsubscribe while
			// the lock is still held.
			for (java.lang.Long subscriptionId : filteredEventChatStateChangedSubscriptions.remove(callback)) {
				jniUnsubscribeFilteredEventChatStateChanged(subscriptionId);
			}
		}
	}
	public void unsubscribeFilteredEventMessageAdded(EventMessageAddedCallback callback)
	{
		synchronized (filteredEventMessageAddedSubscriptions)
		{
			for (java.lang.Long subscriptionId : filteredEventMessageAddedSubscriptions.remove(callback)) {
				jniUnsubscribeFilteredEventMessageAdded(subscriptionId);
			}
		}
	}
	public void unsubscribeFilteredEventMessageUpdated(EventMessageUpdatedCallback callback)
	{
		synchronized (filteredEventMessageUpdatedSubscriptions)
		{
			for (java.lang.Long subscriptionId : filteredEventMessageUpdatedSubscriptions.remove(callback)) {
				jniUnsubscribeFilteredEventMessageUpdated(subscriptionId);
			}
		}
	}
	public void unsubscribeFilteredEventSelfIsTyping(EventSelfIsTypingCallback callback)
	{
		synchronized (filteredEventSelfIsTypingSubscriptions)
		{
			for (java.lang.Long subscriptionId : filteredEventSelfIsTypingSubscriptions.remove(callback)) {
				jniUnsubscribeFilteredEventSelfIsTyping(subscriptionId);
			}
		}
	}
	public void unsubscribeFilteredEventUserIsTyping(EventUserIsTypingCallback callback)
	{
		synchronized (filteredEventUserIsTypingSubscriptions)
		{
			for (java.lang.Long subscriptionId : filteredEventUserIsTypingSubscriptions.remove(callback)) {
				jniUnsubscribeFilteredEventUserIsTyping(subscriptionId);
			}
		}
	}
	/**
	 * Adds an empty disposition notification and then, through the next overload, retry false.
	 */
	public void sendMessage(final SendMessageCallback callback, com.dortatra.wcl.URI uri, byte[] messageData, com.dortatra.wcl.MediaType mediaType, int flags)
	{
		sendMessage(callback, uri, messageData, mediaType, flags, "");
	}
	/**
	 * The value named displayNotification here fills the native dispositionNotification parameter,
	 * and retry is fixed to false.
	 */
	public void sendMessage(final SendMessageCallback callback, com.dortatra.wcl.URI uri, byte[] messageData, com.dortatra.wcl.MediaType mediaType, int flags, String displayNotification)
	{
		sendMessage(callback, uri, messageData, mediaType, flags, displayNotification, false);
	}
	/**
	 * Passed to the native leaveChat and receives a single success flag when that request
	 * completes.
	 */
	public interface ChatLeaveCallback
	{
		void onChatLeft(boolean success);
	}
	/**
	 * ChatState values come from ChatDefinitions; the same callback instance can be registered
	 * both unfiltered and per URI, and it is the registry key in both cases.
	 */
	public interface EventChatStateChangedCallback
	{
		/**
		 * Reported on chat state change
		 * 
		 * @param conversationURI Conversation URI of the chat whose state is changing.
		 * @param newState New state of the chat.
		 * @param cause Cause of change.
		 * @see ChatDefinitions.ChatState
		 */
		void onEventChatStateChanged(com.dortatra.wcl.URI conversationURI, ChatDefinitions.ChatState newState, int cause);
	}
	/**
	 * Registered through subscribeEventMessageAdded or its filtered form; the callback instance is
	 * the registry key, so the same object must be passed to unsubscribe to end the native
	 * subscription.
	 */
	public interface EventMessageAddedCallback
	{
		/**
		 * Reports creation of a chat message.
		 * 
		 * @param newMessage Currently added message.
		 */
		void onEventMessageAdded(ChatMessage newMessage);
	}
	public interface EventMessageUpdatedCallback
	{
		/**
		 * Reports an update of a chat message.
		 * 
		 * @param message New state of updated message.
		 */
		void onEventMessageUpdated(ChatMessage message);
	}
	public interface EventSelfIsTypingCallback
	{
		/**
		 * Called when local typing state is changed
		 * 
		 * @param conversationURI Conversation URI of the chat where user types
		 * @param typing True if user is currently typing. False otherwise.
		 */
		void onEventSelfIsTyping(com.dortatra.wcl.URI conversationURI, boolean typing);
	}
	/**
	 * Registered through the user-typing subscribe methods, separately from
	 * EventSelfIsTypingCallback, which uses its own registries.
	 */
	public interface EventUserIsTypingCallback
	{
		/**
		 * Called when remote typing state is changed
		 * 
		 * @param conversationURI Conversation URI of the chat where user types
		 * @param typing True if user is currently typing. False otherwise.
		 */
		void onEventUserIsTyping(com.dortatra.wcl.URI conversationURI, boolean typing);
	}
	/**
	 * Receives the outcome of revokeMessage for the message id given there.
	 */
	public interface RevokeMessageCallback
	{
		void onMessageRevoked(boolean success);
	}
	/**
	 * Shared by sendMessage and deferMessage, so both report the resulting ChatMessage through the
	 * same method.
	 */
	public interface SendMessageCallback
	{
		/**
		 * Reports the sent chat message.
		 * 
		 * @param newMessage Sent message.
		 */
		void onMessageSent(ChatMessage newMessage);
	}
	/**
	 * Receives the list produced by the native loadUndeliveredMessages for the URI given there.
	 */
	public interface UndeliveredMessagesLoadedCallback
	{
		/**
		 * Reports response of request loadUndeliveredMessages().
		 * 
		 * @param list List of undelivered messages.
		 */
		void onUndeliveredMessagesLoaded(List<ChatMessage> list);
	}
};
