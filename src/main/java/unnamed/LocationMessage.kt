/*
 * Group chat notification for a shared location, with notification type 16384. Its text is an icon
 * character followed by the address. Whenever the name updates, the ticker is rebuilt from a
 * string resource holding the display name.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId

class LocationMessage(
	id: Int,
	statusFlag: Int,
	syncId: String,
	timestamp: Long,
	senderPeer: PushPeer,
	gcConversationId: ConversationId,
	gcSubject: String,
	locationAddress: String
) : GroupChatNotification2(
	id,
	statusFlag,
	senderPeer,
	syncId,
	timestamp,
	gcConversationId,
	gcSubject
) {
	private val typeFlag = 16384

	init {
		this.text = " " + NotificationUtils.getIconCharacter(2130970609) +
			"  " + locationAddress
		// Runs after text is set, so any name-update handling sees the finished text.
		updateNameIfChanged()
	}

	override fun getNotificationType(): Int {
		return this.typeFlag
	}

	override fun onNameUpdated(): Boolean {
		val app = COMLibApp.getContext()
		this.ticker = app.getString(2131887592, this.displayName)
		return true
	}
}
