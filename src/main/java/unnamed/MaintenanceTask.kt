/*
 * Groups three maintenance jobs as enum constants that run directly as Runnables.
 * CLEAR_INVALID_ACCOUNTS deletes peer settings rows whose phone account id is no longer among the
 * listed phone accounts, and it keeps the in-memory callActionByUri map in step.
 * RESTORE_HIDDEN_CONVERSATIONS reconciles the local hidden-conversation snapshot with the hidden
 * history list from the peer API. DELETE_BACKUP_IMPORT only requests an initial database import
 * under a fixed key.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager
import sg.caltevia.tpg4gvoice.db.WmcDatabase

enum class MaintenanceTask: Runnable {
    CLEAR_INVALID_ACCOUNTS{
        override fun run() {
            val validPhoneAccountIds = ArrayList<String>()
            // Only the first value of each pair, the phone account id, is collected into the list
            // of valid ids.
            for (phoneAccount in InCallUtils.getPhoneAccountsData(WmcApplication.getContext(), false)) {
                validPhoneAccountIds.add(phoneAccount.first)
                UiLog.v(
                    "VoiceCallActionManager",
                    "clearVoiceCallForInvalidPhoneAccounts.Runnable.forEach",
                    "Valid phone account id=" + phoneAccount.first
                )
            }
            // The rows are queried before the delete so they are still available afterwards for
            // clearing the map and for logging.
            val invalidVoiceCalls = WmcDatabase.getInstance().getPeerSettingsDao()
                .findExcludingPhoneAccountIds(validPhoneAccountIds)
            WmcDatabase.getInstance().getPeerSettingsDao().delete(invalidVoiceCalls)
            for (voiceCall in invalidVoiceCalls) {
                // Keeps VoiceCallActionManager.callActionByUri in step with the rows just deleted.
                VoiceCallActionManager.callActionByUri.remove(voiceCall.peer)
                UiLog.v(
                    "VoiceCallActionManager",
                    "clearVoiceCallForInvalidPhoneAccounts.Runnable.forEach",
                    "Removed voice call for uri=" + voiceCall.peer + " and lineIdentity=" + voiceCall.phoneAccountId
                )
            }
            // Listeners are notified once, after all removals, even when no rows were deleted.
            VoiceCallActionManager.notifyGeneralVoiceCallActionChanged()
        }
    },
    RESTORE_HIDDEN_CONVERSATIONS {
        override fun run() {
            val newHiddenURIs: List<URI> = COMLibApp.comLibCoreInstance().apis().peer().historyGetAllHidden()
            // An empty hidden list means nothing is hidden any more, so the local snapshot is
            // cleared in place.
            if (newHiddenURIs.isEmpty()) {
                val snapshot = HiddenConversationsManager.hiddenConversations
                UiLog.v(
                    "HiddenConversationsManager",
                    "onHiddenConversationsRestored",
                    "No hidden conversations. Clearing snapshot. Previous snapshot count = " + snapshot.size
                )
                snapshot.clear()
            } else {
                val snapshot = HiddenConversationsManager.hiddenConversations
                // When there is no previous snapshot, every retrieved URI is passed to
                // onHistoryHidden.
                if (snapshot.isEmpty()) {
                    UiLog.v(
                        "HiddenConversationsManager",
                        "onHiddenConversationsRestored",
                        "Previous snapshot was empty. Marking all retrieved conversations as hidden"
                    )
                    HiddenConversationsManager.onHistoryHidden(newHiddenURIs, true)
                } else {
                    // Only the result of filterNewUris is marked as hidden; URIs that drop out of
                    // the retrieved list are not unhidden by this task.
                    val changedURIs = UriConversationUtils.filterNewUris(newHiddenURIs, snapshot)
                    if (changedURIs.isEmpty()) {
                        UiLog.v(
                            "HiddenConversationsManager",
                            "onHiddenConversationsRestored",
                            "No hidden conversations change."
                        )
                    } else {
                        UiLog.v(
                            "HiddenConversationsManager",
                            "onHiddenConversationsRestored",
                            "Hidden conversations changed. Marking only new conversations as hidden"
                        )
                        HiddenConversationsManager.onHistoryHidden(changedURIs, true)
                    }
                }
            }
        }
    },
    DELETE_BACKUP_IMPORT {
        override fun run() {
            BackupManager.requestInitialDbImport("db_import_action_request_key")
        }
    }
}
