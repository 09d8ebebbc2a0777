package sg.caltevia.tpg4gvoice.push

/**
 * Where the sync of the push database with the COMLib stands ([PushNotificationsManager.syncState]).
 */
enum class PushSyncState {
    IDLE,
    SYNCING,
    SYNCED
}
