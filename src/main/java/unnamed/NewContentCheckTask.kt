package unnamed

import java.util.TimerTask

/**
 * The periodic new-content check of the chatbot store (ChatbotsManagerImpl.scheduleNewContentTask
 * schedules it every base catalog ttl): asks the base catalog again with checkNewContent set, and
 * the manager's onDataReceived compares its newest chatbot with the last one known. Only that first
 * chatbot is read, so one item is asked, and the catalog already shown is kept.
 */
class NewContentCheckTask(val manager: ChatbotsManagerImpl) : TimerTask() {
    override fun run() {
        UiLog.debug("ChatbotsManagerImpl", "NewContentCheckTask", "Checking for new chatbots")
        manager.chatbotsRepository.downloadBaseCatalog(1, false, true)
    }
}
