/*
 * Builds the chat notification for a location push once its message text is ready, then hands it
 * to the deferred result. A push with group info becomes a LocationMessage for the group. One
 * without group info becomes a prompt message for the sending peer and its bot. Both branches set
 * the same icon, count, click intent, sound mode and actions, and can attach a location preview
 * map.
 */
package unnamed

import com.dortatra.wcl.ConversationId
import sg.caltevia.tpg4gvoice.AttributeManager

class ShowNotificationAction(@JvmField val sourceContext: PushMessage.LocationPush,
							 @JvmField val helper: PushNotificationHandler,
							 @JvmField val conversationContext: LocationCoordinates,
							 @JvmField val resultCallback: DeferredValue<BaseChatNotification>) : (String) -> Unit {
	override fun invoke(message: String) {
		val li: BaseChatNotification
		val group = sourceContext.groupInfo
		if (group != null) {
			val convClean = group.convClean
			val peer = sourceContext.senderPeer
			val groupName = group.subject
			val msgId = sourceContext.id
			val time = sourceContext.timestamp
			// The id passed here is the hash of the group's convClean, so pushes for the same
			// group get the same id.
			li = LocationMessage(5, convClean.hashCode(),
				msgId, time, peer, ConversationId(convClean), groupName, message)
			li.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130968705))
			li.setNumber(1)
			li.contentIntent = helper.createClickIntent(li)
			li.soundMode = NotificationUtils.getSoundBehavior()
			helper.addNotificationActions(li)
			if (PushNotificationConfigCache.displayPreviewInNotification) { // Load location preview map
				NotificationUtils.loadLocationMapIntoNotification(conversationContext, li)
			}
		} else {// Prompt message
			val peer = sourceContext.senderPeer
			val botInfo = sourceContext.botInfo
			val msgId = sourceContext.id
			val time = sourceContext.timestamp
			li = CallABotPromptMessage(5, peer.convClean.hashCode(),
				peer, botInfo.isDirectType, msgId, time, getAliasPrefix(botInfo), message)
			li.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130968705))
			li.setNumber(1)
			li.contentIntent = helper.createClickIntent(li)
			li.soundMode = NotificationUtils.getSoundBehavior()
			helper.addNotificationActions(li)
			if (PushNotificationConfigCache.displayPreviewInNotification) { // Load location preview map
				NotificationUtils.loadLocationMapIntoNotification(conversationContext, li)
			}
		}
		// The result is set only after every setup step above has been called, including the
		// optional map load.
		resultCallback.setValue(li)
	}
}
