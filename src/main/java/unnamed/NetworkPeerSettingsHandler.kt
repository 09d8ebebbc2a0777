package unnamed

import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dortatra.wcl.URI
import java.util.Calendar
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.chats.mute.objects.ChatMute
import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager
import unnamed.MuteSettingsUtils.findMuteSettingValueByType
import unnamed.NetworkSettingsValues.conversationIdToUsername
import unnamed.NetworkSettingsValues.peerSettingToURI
import unnamed.NetworkSettingsValues.uriToNetworkFormat
import unnamed.MuteSettingsUtils.parse
import unnamed.MuteSettingsUtils.parseDate

/**
 * Translates our models of stored settings (per conversationID) to the Network's models (per peerID). And update our models
 * when changes are received from the remote peer.
 *
 * It listens to various changes for sync and used the Network value for data consolidation (settings validator) to ensure
 * that we do not cause changes over and over with the Network.
 */
class NetworkPeerSettingsHandler(
    val settingsManager: SettingsManagerImpl
) : PeerBlockedCallback, JunkPeersListener, PeerCallback, PreferencesManager.PreferenceListener {

    companion object {

        private const val PREF_SETTINGS_KEY = "PREFERENCE_CURRENT_PEER_SETTINGS_IDS"
        private const val TAG = "NetworkPeerSettingsHandler"
    }

    /**
     * Holds settings applied locally because of the Network, until the local change they cause is
     * reported back. syncSettingChange removes an entry when it matches. An entry that is never
     * matched stays in the list.
     */
    private val pendingSettingUpdates = ArrayList<UriSetting>()

    // Local hint to do initial sync or not.
    private var initialSyncPending = true
    /**
     * A snapshot taken at construction. onDisconnected compares the current value against it.
     */
    private var groupChatMuteValue = ChatMuteManager.getInstance().groupChatMuteValue
    private var notifyIfMentionedGlobal: Boolean = false
    private var currentPeerSettingsIds : Set<String>
    val lock = Object()

    init {
        (BlackListManager.getInstance() as BlackListManagerImpl).observers.add(this)
        // Listen to chat mute state changes
        ChatMuteManager.getInstance().subscribeChatMuteStateChanged(this)
        // Track the general notify if mentioned preference
        val settingDefaultValue = settingsManager.getSettingValue(SettingKey.NOTIFY_IF_MENTIONED) as Boolean
        val stringSetTypeToken = object : TypeToken<Set<String>>() {}.type
        notifyIfMentionedGlobal = PreferencesManager.getUserInstance(false).getBoolean("PREFERENCE_NOTIFY_IF_MENTIONED_GENERAL", settingDefaultValue)
        PreferencesManager.getUserInstance(false).subscribePreferenceChanges("PREFERENCE_NOTIFY_IF_MENTIONED_GENERAL", this)
        // With nothing stored, the set is empty, so every key from MuteSettingKeys counts as
        // unsynced.
        currentPeerSettingsIds = PreferencesManager.getUserInstance(false).getString(PREF_SETTINGS_KEY, null)
            ?.let { Gson().fromJson<Set<String>>(it, stringSetTypeToken) } ?: hashSetOf()
    }

    /**
     * Records the setting ids the network now holds, so the next start finds nothing unsynced.
     */
    fun updateCurrentSettingsIds(settingIds: Set<String>) {
        currentPeerSettingsIds = settingIds
        PreferencesManager.getUserInstance(false).putString(PREF_SETTINGS_KEY, Gson().toJson(settingIds))
    }

    override fun onPreferenceChanged(preference: String, value: Any?) {
        when (preference) {
            "PREFERENCE_NOTIFY_IF_MENTIONED_GENERAL" -> {
                // A null value is ignored.
                val saveUserValue = (value as Boolean?) ?: return
                // Only a real change is acted on, and only a change to false is synced.
                if (notifyIfMentionedGlobal != saveUserValue) {
                    notifyIfMentionedGlobal = saveUserValue

                    // Send an update immediately when the value is set to false.
                    if (!notifyIfMentionedGlobal) {
                        // Without a matching setting, nothing is synced.
                        val networkId = settingsManager.getFirstSetting("setting_notification_notify_if_mentioned")?.networkId ?: return
                        UiLog.d(TAG, "onGlobalNotifyIfMentionedPreferenceChanged", "Syncing global networkID = $networkId, value = $notifyIfMentionedGlobal")
                        settingsManager.syncSettings(NetworkSettingId(networkId, null))
                    }
                }
            }
        }

    }


    /**
     * Calculate which settings from MuteSettingKeys we do not yet have synced and return their ids.
     */
    fun getUnsyncedNetworkIds(): Set<String> {
        // Keys that are not part of the saved peer setting ids
        val unsyncedSettings =
            MuteSettingKeys.settingKeys().filter { settingId -> !currentPeerSettingsIds.contains(settingId) }

        // Set difference. For example, keys {settingBlocked, settingMute, settingJunk} with stored
        // {settingBlocked} give {settingMute, settingJunk}.
        return unsyncedSettings.toSet()
    }

    /**
     * Translate a set of networkSettingsIDs to a list of UriSettings for sync with the Network
     *
     */
    fun buildSettingUpdates(networkIds: Set<String>): ArrayList<UriSetting> {
        val toBeSyncedSettings = ArrayList<UriSetting>()
        for (networkSettingsID in networkIds) {
            when (networkSettingsID) {
                "settingBlocked" -> {
                    val blockedURIs = BlackListManager.getInstance().fetchBlockedPeers()
                    val blockedPeers = blockedURIs.map { UriSetting("settingBlocked", uriToNetworkFormat(it), true) }
                    toBeSyncedSettings += blockedPeers.toList()
                }
                // Junk settings produce no updates
                "settingJunk" -> toBeSyncedSettings += emptyList<UriSetting>()
                "settingMute" -> {
                    val handleMutedUrls = ChatMuteManager.getInstance().mutedUris
                    val muted = handleMutedUrls
                        .map { UriSetting("settingMute", uriToNetworkFormat(it), ChatSettingsParser.buildMuteSetting(it, true)) }
                    toBeSyncedSettings += muted.toList()
                }
                "settingMuteAllowMentions" -> {
                    // Get conversations that have a value for PREFERENCE_NOTIFY_IF_MENTIONED
                    val conversationIdswithNotifyIfMentionsSetting =
                    PeerSettingsManager.getInstance().savedConversations.filter {
                        PeerSettingsManager.getInstance().hasSetting(it, "PREFERENCE_NOTIFY_IF_MENTIONED")
                    }

                    // Keep those whose value the validator rejects
                    val conversationsToSync = conversationIdswithNotifyIfMentionsSetting.filter {
                        val settingValue = PeerSettingsManager.getInstance()
                            .getBoolean(it, "PREFERENCE_NOTIFY_IF_MENTIONED", settingsManager.getSettingValue(SettingKey.NOTIFY_IF_MENTIONED) as Boolean)
                        !SettingsValidator.isValidSetting("settingMuteAllowMentions", settingValue!!)
                    }
                    // Map each conversation to a setting update
                    val muted =
                        conversationsToSync.map {
                            UriSetting(
                                "settingMuteAllowMentions",
                                conversationIdToUsername(it),
                                // Note the inverted value between our setting and peer setting.
                                !(settingsManager.getSettingValue(SettingKey.NOTIFY_IF_MENTIONED) as Boolean)
                            )
                        }
                    toBeSyncedSettings += muted.toList()
                }
                else -> {
                    // An unknown id is logged and skipped. The remaining ids are still processed.
                    UiLog.logAssertException(IllegalArgumentException("Unexpected peer networkSettingId $networkSettingsID"))
                    continue
                }
            }
        }
        return toBeSyncedSettings
    }

    /**
     * Sync the settingChange with the network, unless it matches a pending update received from the network,
     * in which case that pending update is consumed.
     *
     * @param uri of the peer for which we should sync
     * @param settingType corresponding to the settingChange
     * @param value the value for the settingChange
     */
    fun syncSettingChange(uri: URI, settingType: String, value: Any) {
        // Matches on network-format URI, setting id and an equal value. A match means the change
        // came from the Network, so the entry is consumed and nothing is synced back. Anything
        // else is synced.
        val setting = pendingSettingUpdates.firstOrNull { it.uri == uriToNetworkFormat(uri) &&
                it.id == settingType &&
                value == it.value
        }
        if (setting == null) {
            settingsManager.syncSettings(NetworkSettingId(settingType, uri))
            return
            
        }else{
            if (setting.value != value){
                settingsManager.syncSettings(NetworkSettingId(settingType, uri))
                return
            } else {
                pendingSettingUpdates.remove(setting)
            }
        }
    }

    /**
     * Apply the new UriSetting update per peer.
     *
     * @param latestSetting to apply to its conversationUri context
     */
    @WorkerThread
    fun handleSettingUpdate(latestSetting: UriSetting) {
        UiLog.d(TAG, "handleSettingUpdate", "Handling setting update $latestSetting")

        when (latestSetting.id) {
            "settingBlocked" -> {
                val value = latestSetting.value as? Boolean
                if (value == null) {
                    UiLog.logAssertException(RuntimeException("saveBlockedSettingsUpdate, unexpected received Blocked value, value=" + latestSetting.value))
                    return
                }

                val uri = peerSettingToURI(latestSetting)
                if (uri == null) {
                    UiLog.logAssertException(RuntimeException("Cannot create conversation URI from ${latestSetting.uri}"))
                    return
                }

                // Add to pending so the resulting local change is not synced back.
                if (value && !BlackListManager.getInstance().isBlocked(uri)){
                    pendingSettingUpdates.add(latestSetting)
                    // The pending entry is added before the call, so the resulting change already
                    // finds it.
                    BlackListManager.getInstance().blockPeer2(uri, null)
                } else if (!value && BlackListManager.getInstance().isBlocked(uri)) {
                    pendingSettingUpdates.add(latestSetting)
                    BlackListManager.getInstance().unblockPeer2(uri, null)
                }
            }
            "settingJunk" -> {
                // Junk settings are not applied
            }
            "settingMute" -> {
                val peerChatState = latestSetting.value as? PeerMute
                if (peerChatState == null) {
                    UiLog.logAssertException(RuntimeException("saveMuteSettingUpdate, unexpected Global mute map values, value=" + latestSetting.value))
                    return
                }

                val uri = peerSettingToURI(latestSetting)
                if (uri == null) {
                    UiLog.logAssertException(RuntimeException("Cannot create conversation URI from $latestSetting"))
                    return
                }

                // A type equal to the local one means no local write and no pending entry.
                val currentValue = ChatMuteManager.getInstance().getChatMuteValue(uri, false)
                if ("off" == peerChatState.type) {
                    // Do not perform a save if the peer state is the same as client.
                    if (currentValue.type != peerChatState.type) {
                        pendingSettingUpdates.add(latestSetting)
                        ChatMuteManager.getInstance().unmute(uri, false)
                    }
                } else {
                    val values = parse()
                    val muteValue = findMuteSettingValueByType(values, peerChatState.type)
                    // An indefinite mute has no expiration, so only the type is compared.
                    if ("indefinitely" == peerChatState.type) {
                        if (currentValue.type != peerChatState.type) {
                            pendingSettingUpdates.add(latestSetting)
                            ChatMuteManager.getInstance().mute(uri, ChatMute(uri, muteValue))
                        }
                    } else {
                        // Every type other than off and indefinitely needs an expiration date.
                        // Without one, the update is logged and dropped.
                        val expirationDate = parseDate(peerChatState.expirationDate)
                        if (null == expirationDate) {
                            UiLog.logAssertException(IllegalStateException("Expecting a expiration date for Mute with type = " + peerChatState.type))
                            return
                        }

                        // An expired mute is applied as unmuted.
                        val now = Calendar.getInstance().time
                        if (now.after(expirationDate)) {
                            pendingSettingUpdates.add(latestSetting)
                            ChatMuteManager.getInstance().unmute(uri, false)
                            return
                        }

                        val finishTimestamp = ChatMuteManager.getInstance().getChatMuteFinishTimestamp(uri)
                        // Remaining time from now. For example, an expiration at 10:00 received at
                        // 09:30 gives 1,800,000 ms.
                        val duration = expirationDate.time - System.currentTimeMillis()
                        // Check if anything needs to be muted. Either type changed or the finish time differs.
                        if (currentValue.type != peerChatState.type || Math.abs(finishTimestamp - expirationDate.time) != 0L) {
                            pendingSettingUpdates.add(latestSetting)
                            val chatMute = ChatMute(uri, muteValue)
                            chatMute.muteDuration = duration
                            ChatMuteManager.getInstance().mute(uri, chatMute)
                        }
                    }
                }
            }
            "settingMuteAllowMentions" -> {

                val uri = peerSettingToURI(latestSetting)
                val conversationId = UriConversationUtils.toConversationId(uri)
                if (conversationId == null) {
                    UiLog.logAssertException(RuntimeException("Unexpected uri value ${latestSetting.uri} for setting PREFERENCE_NOTIFY_IF_MENTIONED"))
                    return
                }

                // The value must be a Boolean. This branch has no soft check like settingBlocked
                // has.
                val value = latestSetting.value as Boolean
                // Default value for conversations without their own value.
                val userValue = settingsManager.getSettingValue(SettingKey.NOTIFY_IF_MENTIONED) as Boolean
                val peerValue = PeerSettingsManager.getInstance().getBoolean(conversationId, "PREFERENCE_NOTIFY_IF_MENTIONED", userValue)
                // Already equal locally, so nothing is written.
                if (value == peerValue) {
                    return
                }
                PeerSettingsManager.getInstance().putBoolean(conversationId, "PREFERENCE_NOTIFY_IF_MENTIONED", value)

                if (!value) {
                    // This is the user's current value, unlike the default read above.
                    val userValue = settingsManager.getCurrentValue(SettingKey.NOTIFY_IF_MENTIONED) as Boolean
                    if (userValue) {
                        // Turn the general preference off as well.
                        PreferencesManager.getUserInstance(false).putBoolean("PREFERENCE_NOTIFY_IF_MENTIONED_GENERAL", value)
                    }
                }
            }
            else -> {
                UiLog.v(TAG, "handleSettingUpdate", "Unknown peer setting id = ${latestSetting.id}")
            }
        }
    }

    /**
     * Reconcile the state of our models with the Network. Here our data models get changed.
     */
    fun reconcileSettings(settings: List<UriSetting>) {

        // First check read the Black list and compare it with the settings received from the network.
        val handledBlockedPeers = BlackListManager.getInstance().fetchBlockedPeers()

        // return@run leaves only this block, so the mute and mention checks below still run.
        run {
            // If our list is empty, do not do any further processing of the blocked ones.
            if (handledBlockedPeers.isEmpty()) {
                return@run
            }

            // Extract list of Network blocked settings if there are any
            val blockedSettings = settings.filter { it.id == "settingBlocked" }.toList()

            // If the Network does not have any blocked users, unblock all the local ones.
            if (blockedSettings.isEmpty()) {
                // Each entry is queued before the unblock. The onUriAction(uri, false) that
                // follows then finds a matching pending entry.
                for (uri in handledBlockedPeers) {
                    val uriSetting = UriSetting("settingBlocked", uriToNetworkFormat(uri), false)
                    pendingSettingUpdates.add(uriSetting)
                    BlackListManager.getInstance().unblockPeer2(uri, null)
                }
            } else {
                // Unblock the local peers that the Network does not have blocked
                for (uri in handledBlockedPeers) {
                    val exists =
                            blockedSettings.any {
                                uriToNetworkFormat(uri) == (it.uri) }
                    if (!exists) {
                        val uriSetting = UriSetting("settingBlocked", uriToNetworkFormat(uri), false)
                        pendingSettingUpdates.add(uriSetting)
                        BlackListManager.getInstance().unblockPeer2(uri, null)
                    }
                }
            }
        }

        // Check Mutes
        val handledMuteUrls = ChatMuteManager.getInstance().mutedUris
        run {
            // If our list is empty, do not do any further processing of the muted ones.
            if (handledMuteUrls.isEmpty()) {
                return@run
            }

            // Extract list of Network mute settings if there are any
            val muteSettings = settings.filter { it.id == "settingMute" }.toList()

            // If the Network does not have any muted peers, unmute all the local ones.
            if (muteSettings.isEmpty()) {
                for (uri in handledMuteUrls) {
                    // Create server Format
                    val networkPeerSetting = PeerMute(false, false, "off", false, null)
                    val uriSetting = UriSetting("settingMute", uriToNetworkFormat(uri), networkPeerSetting)
                    pendingSettingUpdates.add(uriSetting)
                    ChatMuteManager.getInstance().unmute(uri, false)
                }
            } else {
                // Unmute the local peers that the Network does not have muted
                for (uri in handledMuteUrls) {
                    val exists =
                    muteSettings.any { uriToNetworkFormat(uri) == it.uri }
                    if (!exists) {
                        val networkPeerSetting = PeerMute(false, false, "off", false, null)
                        val uriSetting = UriSetting("settingMute", uriToNetworkFormat(uri), networkPeerSetting)
                        pendingSettingUpdates.add(uriSetting)
                        ChatMuteManager.getInstance().unmute(uri, false)
                    }
                }
            }
        }

        // Check Mute Settings
        val handledPeerSettingConversationIds = PeerSettingsManager.getInstance().savedConversations
        run {
            // If our list is empty, do not do any further processing of the mention settings.
            if (handledPeerSettingConversationIds.isEmpty()) {
                return@run
            }

            // Keep the conversations that have a value for PREFERENCE_NOTIFY_IF_MENTIONED
            val conversationsWithSetting = handledPeerSettingConversationIds.filter {
                PeerSettingsManager.getInstance().hasSetting(it, "PREFERENCE_NOTIFY_IF_MENTIONED")
            }
            // No conversation has its own value, so there is nothing to reset.
            if (conversationsWithSetting.isEmpty()) {
                return@run
            }

            val defaultValue = settingsManager.getSettingValue(SettingKey.NOTIFY_IF_MENTIONED) as Boolean
            // Keep those whose value the validator rejects
            val conversationsToSync = conversationsWithSetting.filter {
                val settingValue = PeerSettingsManager.getInstance().getBoolean(it, "PREFERENCE_NOTIFY_IF_MENTIONED", defaultValue)
                !SettingsValidator.isValidSetting("settingMuteAllowMentions", settingValue!!)
            }
            // Every stored value passes the validator, so there is nothing to reset.
            if (conversationsToSync.isEmpty()) {
                return@run
            }

            // Extract list of Network mute allow mentions settings if there are any
            val muteSettings = settings.filter { it.id == "settingMuteAllowMentions" }.toList()

            // If the Network does not have any of these settings, reset the local ones to the default value.
            if (muteSettings.isEmpty()) {
                // Here the value is the default itself. buildSettingUpdates sends the inverse of
                // the default.
                for (conversationId in conversationsToSync) {
                    // Sync the update with our server
                    val uriSetting = UriSetting("settingMuteAllowMentions", conversationIdToUsername(conversationId), defaultValue)

                    // Put the default value locally as well.
                    PeerSettingsManager.getInstance().putBoolean(conversationId, "PREFERENCE_NOTIFY_IF_MENTIONED", defaultValue)
                    peerSettingToURI(uriSetting)?.let { settingsManager.syncSettings(NetworkSettingId("settingMuteAllowMentions", it)) }
                }
            } else {
                for (conversationId in conversationsToSync) {
                    // Reset the local conversations that the Network does not have a setting for
                    val exists = muteSettings.any { conversationId.id == UriConversationUtils.toConversationId(peerSettingToURI(it))?.id }
                    if (!exists) {
                        // Sync the update with our server
                        val uriSetting = UriSetting("settingMuteAllowMentions", conversationIdToUsername(conversationId), defaultValue)

                        // Put the default value locally as well.
                        PeerSettingsManager.getInstance().putBoolean(conversationId, "PREFERENCE_NOTIFY_IF_MENTIONED", defaultValue)
                        peerSettingToURI(uriSetting)?.let { settingsManager.syncSettings(NetworkSettingId("settingMuteAllowMentions", it)) }
                    }
                }
            }
        }
    }

    /**
     * Handle PeerCallbacks for mute
     */
    @WorkerThread
    override fun onPeerStateChanged(uri: URI?, state: Boolean) {
        // A null URI is ignored.
        if (uri == null) {
            return
        }
        UiLog.d(TAG, "onChatMuteStateChanged", "uri = $uri isMuted = $state")
        val muteSetting = ChatSettingsParser.buildMuteSetting(uri, state)
        // Callbacks hold the lock while they check and consume pendingSettingUpdates.
        synchronized(lock) {
            syncSettingChange(uri, "settingMute", muteSetting)
        }
    }

    @WorkerThread
    fun syncSettings(settings: List<UriSetting>) {

        val currentSettingIds = MuteSettingKeys.settingKeys()
        // Verify if this is your application First SYNC
        if (initialSyncPending) {
            initialSyncPending = false

            // First sync with a delta in the setting ids
            if (currentPeerSettingsIds != currentSettingIds) {
                // Build a list of valid settingIDs to be persisted on the network.
                val unsyncedSettingIds = getUnsyncedNetworkIds()
                val toBeUpdatedUriSettings = buildSettingUpdates(unsyncedSettingIds)

                // Nothing local to push, so this is a plain reconcile against the Network.
                if (toBeUpdatedUriSettings.isEmpty()) {
                    reconcileSettings(settings)
                    return
                }

                // We should also do reconciliation locally based on network.
                val valuesToBeSaved = ArrayList<UriSetting>()
                // The Network's settings come first, then the locally built ones.
                // reconcileSettings only looks for an entry's presence. For example, a peer
                // blocked locally but not on the Network gets its own settingBlocked entry here,
                // so it stays blocked instead of being unblocked.
                valuesToBeSaved.addAll(settings)
                valuesToBeSaved.addAll(toBeUpdatedUriSettings)
                reconcileSettings(valuesToBeSaved)
                return
            }
        }

        reconcileSettings(settings)

    }

    @WorkerThread
    override fun onUrisUpdated(uriList: MutableSet<URI>, isJunk: Boolean) {
        // The lock is taken per URI, not across the whole loop.
        for (uri in uriList) {
            val setting = ChatSettingsParser.buildChatSettings(uri, isJunk)
            synchronized(lock) {
                syncSettingChange(uri, "settingJunk", setting)
            }
        }
    }

    @WorkerThread
    override fun onUrisAdded(uriList: MutableList<URI>) {

    }

    @WorkerThread
    override fun onUriAction(uri: URI, blocked: Boolean) {
        synchronized(lock) {
            syncSettingChange(uri, "settingBlocked", blocked)
        }
    }

    /**
     * Detect changes to global GC Mute
     */
    @WorkerThread
    override fun onDisconnected() {
        synchronized(lock) {
            val currentGlobalGCMute = ChatMuteManager.getInstance().getGroupChatMuteValue()
            if (groupChatMuteValue == currentGlobalGCMute) {
                UiLog.d("NetworkPeerSettingsHandler", "onGroupChatsMuteStateChanged.synchronized", "Ignoring -> Global GC Mute did not change")
                return
            }

            // The new value is stored before the checks below. A change that is not synced is not
            // retried on the next call.
            groupChatMuteValue = currentGlobalGCMute
            // Only a change to off is synced.
            if (!groupChatMuteValue.isOff) {
                UiLog.d("NetworkPeerSettingsHandler", "onGroupChatsMuteStateChanged.synchronized", "Ignoring -> Global GC Mute is not off")
                return
            }

            // Without a matching setting, nothing is synced.
            val networkId = settingsManager.getFirstSetting("setting_notification_mute_group_chat")?.networkId ?: return
            UiLog.d("NetworkPeerSettingsHandler", "onGroupChatsMuteStateChanged.synchronized", "Syncing global networkID = $networkId, value = ${groupChatMuteValue.type}")
            settingsManager.syncSettings(NetworkSettingId(networkId, null))
        }
    }

}
