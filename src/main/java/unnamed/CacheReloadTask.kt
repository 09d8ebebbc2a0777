/*
 * Fills in-memory caches, choosing the work by kind. Kind 0 reads every call action and call
 * number from the database into VoiceCallActionManager's maps, logs the counts, then signals that
 * actions changed and queues ContactRemovalTask on the notifyVoiceCallTag strand. Any other kind
 * only reloads the hidden-conversation snapshot. The companion holds one shared instance for each
 * kind.
 */
package unnamed

import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager
import sg.caltevia.tpg4gvoice.db.WmcDatabase

/**
 * Contains operations for loading caches to memory.
 */
class CacheReloadTask(@JvmField val kind: Int) : Runnable {
    override fun run() {
        // Only 0 takes the first branch, so kind 1 and every other value reach the else branch.
        when (kind) { 0 ->  {
            // Load existing entities into memory
            val callActionDao = WmcDatabase.getInstance().peerSettingsDao

            val voiceCallActions = callActionDao.getAllCallActions()

            UiLog.debug("VoiceCallActionManager", "loadAllActions",
                    "voiceCallActions size=${voiceCallActions.size}")

            for (action in voiceCallActions) {
                // Keyed by peer, so when two rows share a peer the later row wins.
                VoiceCallActionManager.callActionByUri.put(action.peer, action)
            }

            val callNumberDao = WmcDatabase.getInstance().profileDao

            val voiceCallNumbers = callNumberDao.getAllCallNumbers()

            UiLog.debug("VoiceCallActionManager", "loadAllActions",
                    "voiceCallNumbers size=${voiceCallNumbers.size}")

            for (number in voiceCallNumbers) {
                VoiceCallActionManager.numberByContactId.put(number.contactId, number)
            }

            // These are map sizes, not list sizes, so they can differ from the counts logged above
            // when keys repeat.
            UiLog.debug("VoiceCallActionManager", "loadAllActions",
                    "Cache values actions=${VoiceCallActionManager.callActionByUri.size} " +
                            "numbers=${VoiceCallActionManager.numberByContactId.size}")

            // Notify that the voice call actions changed
            VoiceCallActionManager.notifyGeneralVoiceCallActionChanged()

            // notify any listeners that the cached data has been updated
            ThreadManager.execute2(WmcTask.Builder("VoiceCallActionManager. notifyGeneralVoiceCallNumberChanged")
                    .setStrand(VoiceCallActionManager.notifyVoiceCallTag)
                    .setRunnable(ContactRemovalTask)
                    .build())
        }
        else ->  {
            HiddenConversationsManager.reloadCachedSnapshot()
        }}
    }

    /**
     * Shared instances with fixed kinds, so callers can pass the same Runnable to an executor
     * again and again.
     */
    companion object {
        // Load voice call actions and numbers
        @JvmField
        val voiceCallLoader: CacheReloadTask = CacheReloadTask(0)

        // Load hidden conversations
        @JvmField
        val hiddenConversationsLoader: CacheReloadTask = CacheReloadTask(1)
    }
}
