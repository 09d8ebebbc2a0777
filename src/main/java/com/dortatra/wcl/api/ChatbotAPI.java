package com.dortatra.wcl.api;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.HistoryID;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Java front for the native chatbot functions. Unlike ChatAPI, this class keeps no subscription
 * bookkeeping. Each native subscribe returns an EventSubscription, and the caller must keep it and
 * pass it to unsubscribe.
 */
public class ChatbotAPI
{
	/**
	 * Delete chatbot token
	 * 
	 * @param callback callback will be notified of deletion of chatbot token when task finished.
	 * @param uri the chatbotURI to delete
	 */
	public native void deleteToken(ChatbotOperationCallback callback, @NonNull com.dortatra.wcl.URI uri);
	/**
	 * Filter an input chatbot list against the blacklist
	 * 
	 * @param uris Chatbot URI list to filter
	 * @return Filtered chatbot URI list
	 */
	public native List<com.dortatra.wcl.URI> filterBlacklistedChatbot(List<com.dortatra.wcl.URI> uris);
	public native List<com.dortatra.wcl.URI> filterCriticalChatbot(List<com.dortatra.wcl.URI> uris);
	/**
	 * Get the state of the chatbot alias function
	 */
	public native void getAliasFunctionState(AliasFunctionResultCallback callback, com.dortatra.wcl.URI chatbotURI);
	/**
	 * Get the last time the alias state has been changed
	 * 
	 * @param callback called when finished
	 * @param conversationId conversationId of the bot
	 */
	@Deprecated
	public native void getLastTimeAliasChanged(LastTimeAliasChangedCallback callback, ConversationId conversationId);
	public native void getLastTimeTokenStatusChanged(@NonNull LastTimeTokenStatusChangedCallback callback, @NonNull ConversationId conversationId);
	public native void getTokenStatus(@NonNull ChatbotTokenStatusCallback callback, @NonNull com.dortatra.wcl.URI uri);
	/**
	 * Called to know if the Chatbot is in the blacklist provided by the server
	 * 
	 * @param chatbotURI Bot UID to check
	 * @return true if the Chatbot is in blacklist, false otherwise
	 */
	public native boolean isBlacklistedChatbot(com.dortatra.wcl.URI chatbotURI);
	public native boolean isCriticalChatbot(com.dortatra.wcl.URI uri);
	public native void linkToken(ChatbotOperationCallback callback, @NonNull com.dortatra.wcl.URI uri);
	/**
	 * Report a chatbot
	 * 
	 * @param callback called when finished
	 * @param chatbotURI Chatbot URI to report
	 * @param reason Reason of the report
	 * @param historyIDs List of elements composing the History (messages)
	 * @param comment The comment attached to the report
	 */
	public native void reportBot(ChatbotOperationCallback callback, com.dortatra.wcl.URI chatbotURI, int reason, List<HistoryID> historyIDs, String comment);
	public native void requestConversation(ChatbotOperationCallback callback, @NonNull com.dortatra.wcl.URI uri, boolean directMessage);
	/**
	 * Set the state of the chatbot alias function
	 */
	@Deprecated
	public native void setAliasFunctionState(ChatbotOperationCallback callback, com.dortatra.wcl.URI chatbotURI, int state);
	/**
	 * Call the callback when the alias function state is updated. Returns a subscription to unsubscribe.
	 */
	@Deprecated
	public native EventSubscription subscribeBotAliasFunctionUpdated(EventChatbotAliasFunctionUpdatedCallback callback);
	/**
	 * Keep the returned object, since it is the only handle that unsubscribe accepts. Losing it
	 * leaves the callback registered.
	 */
	public native EventSubscription subscribeBotTokenStatusChanged(@NonNull EventBotTokenStatusChangedCallback callback);
	public native EventSubscription subscribeChatbotListChanged(EventChatbotListChangedCallback callback);
	/**
	 * Takes an EventSubscription returned by one of the subscribe methods of this class.
	 */
	public native void unsubscribe(EventSubscription subscription);
	private COMLib m_comlib;
	public ChatbotAPI(COMLib comlib)
	{
		m_comlib = comlib;
	}
	/**
	 * Kept for older callers. It gives the same result as isBlacklistedChatbot.
	 */
	@Deprecated
	public boolean verifyIfBotIsInRemoteBlacklist(com.dortatra.wcl.URI chatbotURI)
	{
		return isBlacklistedChatbot(chatbotURI);
	}
	/**
	 * Report a chatbot without a comment
	 * 
	 * @param callback called when finished
	 * @param chatbotURI Chatbot URI to report
	 * @param reason Reason of the report
	 * @param historyIDs List of elements composing the History (messages)
	 */
	public void reportBot(ChatbotOperationCallback callback, com.dortatra.wcl.URI chatbotURI, int reason, List<HistoryID> historyIDs)
	{
		// A missing comment is passed as null, not as an empty string.
		reportBot(callback, chatbotURI, reason, historyIDs, null);
	}
	public void reportBot(final ChatbotOperationCallback callback, com.dortatra.wcl.URI chatbotURI, int reason)
	{
		// No history is sent as an empty list rather than null, while the comment is still null.
		reportBot(callback, chatbotURI, reason, new ArrayList<HistoryID>(), null);
	}
	@Deprecated
	public interface AliasFunctionResultCallback
	{
		/**
		 * Called when receiving the result of a getAliasFunctionState
		 * 
		 * @param function State of the alias function
		 * @param timestamp Time of the last alias state change
		 */
		void onAliasFunctionResult(int function, int timestamp);
	}
	public interface ChatbotOperationCallback
	{
		/**
		 * Called when a chatbot operation finished.
		 * 
		 * @param status Status of operation
		 */
		void onChatbotOperationFinished(int status);
	}
	public interface ChatbotTokenStatusCallback
	{
		/**
		 * Called when receiving the response of getTokenStatus method
		 * 
		 * @param tokenStatus Status of the token
		 */
		@WorkerThread
		void onTokenStatus(int tokenStatus);
	}
	@Deprecated
	public interface EventChatbotAliasFunctionUpdatedCallback
	{
		/**
		 * Called when the state of Chatbot Alias is updated.
		 */
		void onEventChatbotAliasFunctionUpdated(com.dortatra.wcl.URI chatbotURI, int function);
	}
	public interface EventBotTokenStatusChangedCallback
	{
		/**
		 * Called when the state of the token is changed.
		 */
		@WorkerThread
		void onEventBotTokenStatusChanged(com.dortatra.wcl.URI uri, int tokenStatus);
	}
	public interface EventChatbotListChangedCallback
	{
		void onChatbotListChanged();
	}
	@Deprecated
	public interface LastTimeAliasChangedCallback
	{
		/**
		 * Called when receiving the result of a getLastTimeAliasChanged method with the date of the last time the Chatbot Alias was changed
		 * 
		 * @param result True if date is valid. False otherwise.
		 * @param date Date of the last change
		 */
		void onGetLastTimeAliasChangedFinished(boolean result, Date date);
	}
	public interface LastTimeTokenStatusChangedCallback
	{
		/**
		 * Called when receiving the result of a getLastTimeTokenStatusChanged method.
		 */
		@WorkerThread
		void onGetLastTimeTokenStatusChanged(boolean success, @NonNull Date date);
	}
};
