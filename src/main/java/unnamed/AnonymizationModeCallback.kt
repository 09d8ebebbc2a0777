package unnamed

import com.dortatra.wcl.URI
import com.dortatra.wcl.api.ChatbotAPI

/**
 * The result of the conversation request of ChatbotsManagerImpl.startAnonymizationModeChange. The
 * change of serviceId is no longer pending once the request is done. Status 4 is success, as for
 * linkToken: the new mode then arrives with the token status event. On any other status listeners
 * are told the mode the chatbot still has.
 */
class AnonymizationModeCallback(
    val manager: ChatbotsManagerImpl,
    val uri: URI,
    val serviceId: String,
    val userInitiated: Boolean
) : ChatbotAPI.ChatbotOperationCallback {

    override fun onChatbotOperationFinished(status: Int) {
        manager.anonymizationChangeServiceIds.remove(serviceId)
        if (status != 4) {
            UiLog.warn("ChatbotsManagerImpl", "startAnonymizationModeChange.requestConversation",
                "Anonymization mode change failed. ServiceId: $serviceId | uri: $uri")
            manager.notifyAnonymizationChanged(serviceId, manager.getAnonymizationModeByServiceId(serviceId), false, userInitiated)
        }
    }
}
