package com.dortatra.wcl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

/**
 * Records notable activity happening in a conversation that is kept in the conversation history.
 */
public class ConversationAction
{ 
	/**  
	 * Defines the constants used as values of the action type.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface ActionType
	{
		/**
		 * ChatBot alias and token status changes both use 0, which is also the type a new
		 * ConversationAction starts with.
		 */
		public static final int CHATBOT_ALIAS_CHANGED = 0; //!< ChatBot alias has been changed
		public static final int CHATBOT_TOKENSTATUS_CHANGED = 0; //!< ChatBot token status has changed
		public static final int GROUPCHAT_PARTICIPANT_ADDED = 1; //!< A chat room participant has been added
		public static final int GROUPCHAT_PARTICIPANT_INVITED = 2; //!< A chat room user has been invited
		public static final int GROUPCHAT_PARTICIPANT_LEFT = 3; //!< A chat room user has left
		public static final int GROUPCHAT_REINVITED_BACK = 4; //!< A chat room user has been reinvited back
		public static final int GROUPCHAT_PARTICIPANT_CHANGED_SUBJECT = 5; //!< A chat room subject has been changed
		public static final int GROUPCHAT_PARTICIPANT_CHANGED_PICTURE =  6; //!< A chat room picture has been changed
		public static final int GROUPCHAT_PARTICIPANT_CHANGED_BOTH  = 7; //!< A chat room subject and picture have been changed
		public static final int GROUPCHAT_PARTICIPANT_REMOVED = 8; //!< A chat room participant has been removed
		public static final int GROUPCHAT_PARTICIPANT_ADMIN_ADDED = 9; //!< A chat room admin has been added
		public static final int GROUPCHAT_PARTICIPANT_ADMIN_REMOVED = 10; //!< A chat room admin has been removed
	};
	
	public int id; //!< Database id of this action item
	public int accId; //!< Database id of the account that owns this action item
	public String actionParams; //!< Properties of the action as defined by the action type
	public Date historyTimestamp; //!< Timestamp of when this action was stored
	/**
	 * ActionType keeps only source retention and is not applied here, so any int is accepted;
	 * callers must keep to the listed constants.
	 */
	public int actionType; //!< Action type, which is mapped to ActionType
	public ConversationId conversationId; //!< conversation ID linking to this session history 

	/**
	 * Every field starts non-null, so the getters return values rather than null until a field is
	 * reassigned.
	 */
	private ConversationAction() {
		this.id = 0;
		this.accId = 0;
		this.actionParams = new String();
		// This default is the time of construction, not the time of storage, until the stored
		// timestamp is assigned.
		this.historyTimestamp = new Date();
		this.actionType = 0;
		// An empty conversation id compares equal to every other empty id.
		this.conversationId = new ConversationId();
	}
	
	/**  
	 * Returns the database id of the account that owns this action
	 * 
	 * @return The database id of the account that owns this action
	 */
	public int getAccId() { return accId; }

	/**  
	 * Returns the properties of the action as defined by the action type.
	 * 
	 * @return The properties of the action as defined by the action type
	 */
	public String getActionParams() { return actionParams; }

	/**  
	 * Returns the action type
	 * 
	 * @return The action type
	 */
	public int getActionType() { return actionType; }

	/**  
	 * The Conversation Id of this action
	 * 
	 * @return The Conversation Id of this action
	 */
	public ConversationId getConversationId() { return conversationId; }

	/**  
	 * The timestamp of when this action was stored
	 * 
	 * @return The timestamp of when this action was stored
	 */
	public Date getHistoryTimestamp() { return historyTimestamp; }

	/**  
	 * Returns the action database id
	 * 
	 * @return The action database id  
	 */
	public int getId() { return id; }
}
