/*
 * Holds the app's settings tree and answers lookups, visibility checks and value queries over it.
 * setSettings indexes the incoming tree by id and records which leaves are bound. It then builds a
 * long list of declarations, each with a condition, a behavior and often a presenter, and merges
 * each one into the indexed nodes with the same id, replacing them in the tree by identity.
 * Configuration, preference, SIM slot and refresh events all go through rebuildAppSettings, which
 * is ignored until the first configuration arrives; after that it re-evaluates every node, lazily
 * creates the centralized sync manager and notifies subscribers. Readers get a visibility-filtered
 * copy through rootSettingsCopy and getGroupSettings, while settingsById and settingsByKey give
 * direct access to the live merged nodes.
 */
package sg.caltevia.tpg4gvoice.settings

import android.text.TextUtils
import android.util.Pair
import androidx.navigation.NavArgument
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavType
import androidx.navigation.fragment.FragmentNavigator
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.settings.AppSettingsDefinitions
import com.dortatra.wcl.api.settings.AsyncSettingKey
import com.dortatra.wcl.api.settings.Settings
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions
import com.dortatra.wcl.sdk.platform.PlatformService
import com.dortatra.wcl.sdk.platform.device.ITelephonyManager
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo
import sg.caltevia.tpg4gvoice.chats.SmsInputMode
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.control.ControlListener
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.filetransfer.ImageSize
import sg.caltevia.tpg4gvoice.locale.LocaleManager
import unnamed.*
import java.util.Arrays
import java.util.LinkedList
import java.util.Objects

/**
 * Implements the callbacks through which outside changes reach the tree. Configuration, preference
 * and SIM slot changes and refresh all call rebuildAppSettings. Control events only schedule a
 * background task, and only once the control manager reports itself initialized. Only the creation
 * of syncManager is guarded by lock; the other fields are plain mutable properties.
 */
class SettingsManagerImpl : SettingsProvider, Refreshable, ConfigurationCache.ConfigChangeListener,
        PreferencesManager.PreferenceListener, ITelephonyManager.SIMSlotChangedListener, ControlListener,
        CentralizedSettingsManager.SettingsListener {
    /**
     * The settings tree as handed to setSettings. Its nodes are replaced in place by merged
     * declarations, so after setSettings it holds the merged objects rather than the ones passed
     * in.
     */
    var rootSettings: MutableList<BaseSetting> = ArrayList()
    /**
     * Maps every node id, groups included, to all nodes carrying it, in depth-first pre-order, so
     * an id used in two groups has two entries. Most lookups use entry 0, and
     * applySettingDeclaration overwrites each entry with its merged copy.
     */
    var settingsById: MutableMap<String, MutableList<BaseSetting>> = HashMap()
    /**
     * Maps networkId to a merged setting. Only merged settings that are enabled and have a
     * non-empty networkId get an entry, and a later merge with the same networkId overwrites an
     * earlier one.
     */
    var settingsByKey: MutableMap<String, BaseSetting> = HashMap()
    /**
     * Receivers of runInBackground after each accepted rebuild. Because this is a set, subscribing
     * the same listener twice keeps a single entry.
     */
    var settingsListeners: MutableSet<SettingsUpdatedCallback> = CollectionUtils2.newConcurrentSet()
    var eventListeners: MutableSet<SettingsEventListener> = CollectionUtils2.newConcurrentSet()
    /**
     * Filled and emptied only through subscribePeerSettingsUpdated and
     * unsubscribePeerSettingsUpdated; as a set it holds each listener once.
     */
    var peerSettingsListeners: MutableSet<PeerSettingsListener> = CollectionUtils2.newConcurrentSet()
    /**
     * Incremented once per rebuild that passes the configReady gate and never reset here.
     */
    var updateCount = 0
    /**
     * Set before the SIM slot listener is added, so registerSimSlotListener adds it at most once
     * per instance.
     */
    var simSlotListenerRegistered = false
    /**
     * Gate for rebuildAppSettings. It is false until the first onConfigChanged and never set back
     * to false, so every preference, SIM or refresh trigger before that point is dropped rather
     * than queued.
     */
    var configReady = false
    /**
     * Ids of leaves that bindSetting accepted, held without duplicates. isSettingVisible requires
     * a non-group setting's id to be here, so an unbound leaf is missing from filtered copies and
     * reports its default value in getCurrentValue.
     */
    var boundSettingIds: MutableList<String> = ArrayList()

    /**
     * Created lazily inside rebuildAppSettings under lock. It is volatile so that the null test
     * outside the lock sees a fully published instance. Until it exists, syncSettings does
     * nothing.
     */
    @Volatile
    @JvmField
    var syncManager: CentralizedSettingsManager? = null
    /**
     * Monitor used only while creating syncManager.
     */
    val lock = Any()
    /**
     * Created on demand by ensureSettingsObserver and passed to PeerSettingsResolver when
     * syncManager is built.
     */
    @Volatile
    var settingsObserver: NetworkPeerSettingsHandler? = null

    /**
     * Installs a new settings tree and merges every built-in declaration into it. Order matters:
     * listeners are registered first, then the tree is pruned, indexed and bound, and only then
     * are declarations built and applied. setListener and applySettingDeclaration look ids up in
     * settingsById and find nothing before indexSettings has run. Calling this again replaces the
     * tree and clears both id maps.
     */
    fun setSettings(
        settings: MutableList<BaseSetting>
    ) {
        (LocaleManager.getInstance() as LocaleManagerImpl).addListener(this)
        ConfigurationCache.INSTANCE.listeners.add(this)
        val controlManager = ControlManager.getInstance() as ControlManagerImpl
        // Registers for control events only when not already present, so repeated calls keep a
        // single registration.
        if (!controlManager.listeners.contains(this)) {
            controlManager.listeners.add(this)
        }
        // If the control manager is already initialized, no control event is needed to finish
        // setup. This instance deregisters from control events and does the initialized-state work
        // at once: it registers for SIM slot changes and creates the settings observer. Otherwise
        // it stays registered, and onControlEvent takes over once initialization is reported.
        if ((ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
            val initializedManager = ControlManager.getInstance() as ControlManagerImpl
            if (initializedManager.listeners.contains(this)) {
                initializedManager.listeners.remove(this)
            }
            registerSimSlotListener()
            ensureSettingsObserver()
        }
        // Changes to the "sims_msisdns" preference come back through onPreferenceChanged, which
        // rebuilds the settings.
        PreferencesManager.getDefaultInstance().subscribePreferenceChanges("sims_msisdns", this)
        rootSettings = settings
        // Both maps are cleared before indexing so that ids from a previous tree do not survive;
        // afterwards every entry points into the new tree only.
        settingsById.clear()
        settingsByKey.clear()
        // Pruning runs before indexing, so removed empty groups never get an id entry and cannot
        // be found by setListener or applySettingDeclaration.
        removeEmptyGroups(settings)
        indexSettings(rootSettings)
        // Binding depends on the index just built, because bindSetting looks each id up in
        // settingsById.
        bindAllSettings(rootSettings)
        // Taken after indexing and binding, so the logged time covers only obtaining the
        // initializer and building and applying the declarations.
        val startTime = System.currentTimeMillis()
        // Double-checked creation of the shared initializer. The second null test runs while
        // holding the SettingsInitializer class monitor, so concurrent first calls create only one
        // instance.
        if (ServiceHolder.instance == null) {
            synchronized(SettingsInitializer::class.java) {
                if (ServiceHolder.instance == null) {
                    ServiceHolder.instance = SettingsInitializer()
                }
            }
        }
        val settingsInitializer = ServiceHolder.instance!!
        Objects.requireNonNull(settingsInitializer)

        // The declarations collected here do not form a tree. Each one only names an id that must
        // already exist in the indexed tree, and the loop at the end merges it into every node
        // carrying that id.
        val buildList = ArrayList<BaseSetting>()
        // Most declarations follow this shape: condition receives an ..._AVAILABLE constant,
        // behavior a class built around the initializer, and presenter an ..._ENABLED constant.
        // The node is only added to buildList and is never placed in the tree directly.
        val displayedChat: BaseSetting = ForwardingToggleSetting("setting_notification_displayed_chat")
        displayedChat.condition = DisplayedChatAvailability.DISPLAYED_CHAT_AVAILABLE
        displayedChat.behavior = SendDisplayNotificationSetting(settingsInitializer)
        displayedChat.presenter = VideoSettingConditions.DISPLAYED_CHAT_ENABLED
        buildList.add(displayedChat)
        val convertOptions = ArrayList<Int>()
        // The same options list object is passed to the factory and then assigned to items, so
        // items refers to that one list.
        val convertSmsToMms = ListSettingFactory.create(0, convertOptions, 1, 2, "setting_convert_sms_to_mms")
        convertSmsToMms.condition = MmsSettingConditions.CONVERT_SMS_TO_MMS_AVAILABLE
        convertSmsToMms.items = convertOptions
        convertSmsToMms.behavior = ConvertSmsToMmsOption(settingsInitializer)
        convertSmsToMms.presenter = MmsSettingEnabledConditions.CONVERT_SMS_TO_MMS_ENABLED
        buildList.add(convertSmsToMms)
        val latchingOptions = ArrayList<Int>()
        val smsLatchingMode = ListSettingFactory.create(0, latchingOptions, 1, 2, "setting_sms_latching_mode")
        smsLatchingMode.condition = SmsLatchingConditions.SMS_LATCHING_MODE_AVAILABLE
        smsLatchingMode.items = latchingOptions
        smsLatchingMode.behavior = SmsLatchingModeBehavior(settingsInitializer)
        smsLatchingMode.presenter = SmsLatchingEnabledConditions.SMS_LATCHING_MODE_ENABLED
        buildList.add(smsLatchingMode)
        // The capacity of 3 only sizes the backing array; the list still starts empty.
        val serviceLostOptions = ArrayList<Int>(3)
        val smsServiceLost = ListSettingFactory.create(0, serviceLostOptions, 1, 2, "setting_switch_sms_service_lost_option")
        smsServiceLost.condition = SmsServiceLostConditions.SMS_SERVICE_LOST_AVAILABLE
        smsServiceLost.items = serviceLostOptions
        smsServiceLost.titleResId = 2131888037
        smsServiceLost.behavior = SwitchSmsServiceLostOption(settingsInitializer)
        smsServiceLost.presenter = SmsServiceLostEnabledConditions.SMS_SERVICE_LOST_ENABLED
        buildList.add(smsServiceLost)
        val revokeTypeOptions = ArrayList<Int>()
        val revokeType = ListSettingFactory.create(0, revokeTypeOptions, 1, 2, "setting_revoke_type_option")
        revokeType.condition = RevokeTypeConditions.REVOKE_TYPE_AVAILABLE
        revokeType.items = revokeTypeOptions
        revokeType.behavior = RevokeTypeSettingOption(settingsInitializer)
        revokeType.presenter = RevokeTypeEnabledConditions.REVOKE_TYPE_ENABLED
        buildList.add(revokeType)
        // setListener on the shared SettingsManager instance attaches a callback carrying the
        // revoke-file-type id to the revoke-type setting. It can only find its target if that id
        // has been indexed, which on this instance happened above.
        val revokeTypeManager = SettingsManager.getInstance()
        val revokeFileTypeListener = FragmentCallback(settingsInitializer, "setting_revoke_file_type_option")
        (revokeTypeManager as SettingsManagerImpl).setListener("setting_revoke_type_option", revokeFileTypeListener)
        val revokeFileTypeOptions = ArrayList<Int>()
        val revokeFileType = ListSettingFactory.create(0, revokeFileTypeOptions, 1, 2, "setting_revoke_file_type_option")
        revokeFileType.condition = RevokeFileTypeConditions.REVOKE_FILE_TYPE_AVAILABLE
        revokeFileType.items = revokeFileTypeOptions
        revokeFileType.behavior = RevokeTypeOption(settingsInitializer)
        revokeFileType.presenter = RevokeFileTypeEnabledConditions.REVOKE_FILE_TYPE_ENABLED
        buildList.add(revokeFileType)
        // This toggle is not added to buildList directly. It is passed to addAndCreate together
        // with buildList, which returns the next toggle in the chain. The same chained pattern
        // recurs for several toggles below, and only the last toggle of each chain is added with
        // an explicit add.
        val mmsAutoRetrieve = ForwardingToggleSetting("setting_mms_auto_retrieve")
        mmsAutoRetrieve.condition = MmsAutoRetrieveConditions.MMS_AUTO_RETRIEVE_AVAILABLE
        mmsAutoRetrieve.behavior = MmsAutoRetrieveItem(settingsInitializer)
        mmsAutoRetrieve.presenter = MmsAutoRetrieveEnabledConditions.MMS_AUTO_RETRIEVE_ENABLED
        val roamingMmsAutoRetrieve: BaseSetting =
            ToggleSettingFactory.addAndCreate(buildList, mmsAutoRetrieve, "setting_roaming_mms_auto_retrieve")
        roamingMmsAutoRetrieve.condition = RoamingMmsConditions.ROAMING_MMS_AUTO_RETRIEVE_AVAILABLE
        roamingMmsAutoRetrieve.behavior = RoamingMmsAutoRetrieveBehavior(settingsInitializer)
        roamingMmsAutoRetrieve.presenter = RoamingMmsEnabledConditions.ROAMING_MMS_AUTO_RETRIEVE_ENABLED
        buildList.add(roamingMmsAutoRetrieve)
        val notificationGeneralManager = SettingsManager.getInstance()
        // The callback carrying the display-preview id is attached to
        // setting_notification_general, not to the display-preview setting itself.
        val displayPreviewListener = FragmentCallback(settingsInitializer, "setting_display_preview_in_notification")
        (notificationGeneralManager as SettingsManagerImpl).setListener("setting_notification_general", displayPreviewListener)
        val displayPreview = ForwardingToggleSetting("setting_display_preview_in_notification")
        displayPreview.condition = MmsSettingEnabledConditions.DISPLAY_PREVIEW_AVAILABLE
        displayPreview.behavior = NotificationPreviewSetting(settingsInitializer)
        displayPreview.presenter = RevokeFileTypeConditions.DISPLAY_PREVIEW_ENABLED
        val returnKey = ToggleSettingFactory.addAndCreate(buildList, displayPreview, "setting_send_message_with_return_key")
        returnKey.condition = ReturnKeyConditions.RETURN_KEY_AVAILABLE
        returnKey.behavior = SendWithReturnKeySetting(settingsInitializer)
        returnKey.presenter = ReturnKeyEnabledConditions.RETURN_KEY_ENABLED
        // markAsReadAlert gets a behavior and a presenter but no condition.
        val markAsReadAlert = ToggleSettingFactory.addAndCreate(buildList, returnKey, "setting_alert_me_on_mark_as_read")
        markAsReadAlert.behavior = MarkAsReadAlertSetting(settingsInitializer)
        markAsReadAlert.presenter = MarkAsReadConditions.MARK_AS_READ_ALERT_ENABLED
        val smsDeliveryReport = ToggleSettingFactory.addAndCreate(buildList, markAsReadAlert, "setting_sms_delivery_report_req")
        smsDeliveryReport.condition = DeliveryReportConditions.SMS_DELIVERY_REPORT_AVAILABLE
        smsDeliveryReport.behavior = SmsDeliveryReportSetting(settingsInitializer)
        smsDeliveryReport.presenter = DeliveryReportEnabledConditions.SMS_DELIVERY_REPORT_ENABLED
        val mmsDeliveryReport = ToggleSettingFactory.addAndCreate(buildList, smsDeliveryReport, "setting_mms_delivery_report_req")
        mmsDeliveryReport.condition = MmsDeliveryReportConditions.MMS_DELIVERY_REPORT_AVAILABLE
        mmsDeliveryReport.behavior = MmsDeliveryReportSetting(settingsInitializer)
        mmsDeliveryReport.presenter = RoamingMmsConditions.MMS_DELIVERY_REPORT_ENABLED
        val mmsReadReportRequest = ToggleSettingFactory.addAndCreate(buildList, mmsDeliveryReport, "setting_mms_read_report_req")
        mmsReadReportRequest.condition = ReturnKeyEnabledConditions.MMS_READ_REPORT_REQUEST_AVAILABLE
        mmsReadReportRequest.behavior = MmsReadReportRequestBehavior(settingsInitializer)
        mmsReadReportRequest.presenter = ReadReportConditions.MMS_READ_REPORT_REQUEST_ENABLED
        val mmsReadReportResponse: BaseSetting =
            ToggleSettingFactory.addAndCreate(buildList, mmsReadReportRequest, "setting_mms_read_report_res")
        mmsReadReportResponse.condition = ReadReportConditions.MMS_READ_REPORT_RESPONSE_AVAILABLE
        mmsReadReportResponse.behavior = MmsReadReportResponseBehavior(settingsInitializer)
        mmsReadReportResponse.presenter = ReadReportEnabledConditions.MMS_READ_REPORT_RESPONSE_ENABLED
        buildList.add(mmsReadReportResponse)
        // ActionHost entries here get a condition and a behavior but no presenter.
        val backupChats: BaseSetting = ActionHost("setting_backup_chats")
        backupChats.condition = BackupChatsConditions.BACKUP_CHATS_AVAILABLE
        backupChats.behavior = BackupChatsBehavior(settingsInitializer)
        buildList.add(backupChats)
        val scheduledMessages: BaseSetting = ActionHost("setting_scheduled_messages")
        scheduledMessages.condition = ScheduledMessagesConditions.SCHEDULED_MESSAGES_AVAILABLE
        scheduledMessages.behavior = ScheduledMessagesBehavior(settingsInitializer)
        buildList.add(scheduledMessages)
        val hiddenChats: BaseSetting = ActionHost("setting_hidden_chats")
        hiddenChats.behavior = HiddenChatsBehavior(settingsInitializer)
        buildList.add(hiddenChats)
        // Item order fixes the index mapping. With no default-index provider and no sourceId,
        // getDefaultValue takes index 0, which here is GSM.
        val smsInputModes = ArrayList<SmsInputMode>()
        smsInputModes.add(SmsInputMode.GSM)
        smsInputModes.add(SmsInputMode.AUTOMATIC)
        val smsInputMode = SectionListItem<SmsInputMode>("setting_sms_inputmode")
        smsInputMode.condition = SmsInputModeConditions.SMS_INPUT_MODE_AVAILABLE
        smsInputMode.items = smsInputModes
        smsInputMode.behavior = SmsInputModePreference(settingsInitializer)
        smsInputMode.presenter = SmsInputModeEnabledConditions.SMS_INPUT_MODE_ENABLED
        buildList.add(smsInputMode)
        val typingNotification = ForwardingToggleSetting("setting_send_typing_notification")
        typingNotification.condition = TypingNotificationConditions.TYPING_NOTIFICATION_AVAILABLE
        typingNotification.behavior = TypingNotificationSetting(settingsInitializer)
        typingNotification.presenter = SmsLatchingConditions.TYPING_NOTIFICATION_ENABLED
        val smsConcatenation = ToggleSettingFactory.addAndCreate(buildList, typingNotification, "setting_allow_sms_concatenation")
        smsConcatenation.behavior = SmsConcatenationSetting(settingsInitializer)
        smsConcatenation.presenter = SmsConcatenationConditions.SMS_CONCATENATION_ENABLED
        val allowSendingMms: BaseSetting =
            ToggleSettingFactory.addAndCreate(buildList, smsConcatenation, "setting_allow_sending_mms")
        allowSendingMms.condition = MmsSettingConditions.ALLOW_SENDING_MMS_AVAILABLE
        allowSendingMms.behavior = AllowMmsSetting(settingsInitializer)
        allowSendingMms.presenter = MmsSettingEnabledConditions.ALLOW_SENDING_MMS_ENABLED
        buildList.add(allowSendingMms)
        val allowSendingMmsManager = SettingsManager.getInstance()
        // Attaches a callback carrying the MMS-subject id to setting_allow_sending_mms.
        val mmsSubjectListener = FragmentCallback(settingsInitializer, "setting_include_mms_subject")
        (allowSendingMmsManager as SettingsManagerImpl).setListener("setting_allow_sending_mms", mmsSubjectListener)
        val mmsSubject = ForwardingToggleSetting("setting_include_mms_subject")
        mmsSubject.condition = MmsSubjectConditions.MMS_SUBJECT_AVAILABLE
        mmsSubject.behavior = MmsSubjectBehavior(settingsInitializer)
        mmsSubject.presenter = MmsSubjectEnabledConditions.MMS_SUBJECT_ENABLED
        val filterUnknownSender = ToggleSettingFactory.addAndCreate(buildList, mmsSubject, "setting_filter_unknown_sender")
        filterUnknownSender.behavior = FilterUnknownSenderSetting(settingsInitializer)
        filterUnknownSender.presenter = UnknownSenderConditions.FILTER_UNKNOWN_SENDER_ENABLED
        val smsFallback: BaseSetting =
            ToggleSettingFactory.addAndCreate(buildList, filterUnknownSender, "setting_network_sms_fallback")
        smsFallback.condition = SmsFallbackConditions.SMS_FALLBACK_AVAILABLE
        smsFallback.behavior = SmsFallbackSetting(settingsInitializer)
        smsFallback.presenter = SmsFallbackEnabledConditions.SMS_FALLBACK_ENABLED
        buildList.add(smsFallback)
        // The initializer builds this entry from the messages group key, its reset key and a
        // resource id. The same call shape recurs below for the media and privacy groups.
        buildList.add(
            settingsInitializer.buildSettingItemWithDefaults(
                SettingKey.MESSAGES_SETTINGS, SettingKey.RESET_MESSAGES_SETTINGS, 2131887953
            )
        )
        val stickerLanguages: BaseSetting = ActionHost("setting_stickers_use_languages_on_search")
        stickerLanguages.condition = StickerLanguageConditions.STICKER_LANGUAGES_AVAILABLE
        stickerLanguages.behavior = SearchLanguagesSetting(settingsInitializer)
        stickerLanguages.presenter = StickerLanguageEnabledConditions.STICKER_LANGUAGES_ENABLED
        buildList.add(stickerLanguages)
        val fullScreenStickers = ForwardingToggleSetting("setting_display_full_screen_stickers")
        fullScreenStickers.condition = MmsAutoRetrieveEnabledConditions.FULL_SCREEN_STICKERS_AVAILABLE
        fullScreenStickers.behavior = StickerSettingsPreference(settingsInitializer)
        fullScreenStickers.presenter = FullScreenStickersConditions.FULL_SCREEN_STICKERS_ENABLED
        val stickerPreview = ToggleSettingFactory.addAndCreate(buildList, fullScreenStickers, "setting_preview_stickers_on_tap")
        stickerPreview.condition = StickerPreviewConditions.STICKER_PREVIEW_AVAILABLE
        stickerPreview.behavior = StickerPreviewSetting(settingsInitializer)
        stickerPreview.presenter = StickerPreviewEnabledConditions.STICKER_PREVIEW_ENABLED
        val autoAcceptWifi = ToggleSettingFactory.addAndCreate(buildList, stickerPreview, "setting_ft_auto_accept_wifi")
        autoAcceptWifi.condition = AutoAcceptWifiConditions.AUTO_ACCEPT_WIFI_AVAILABLE
        autoAcceptWifi.behavior = AutoAcceptWifiBehavior(settingsInitializer)
        autoAcceptWifi.presenter = AutoAcceptWifiEnabledConditions.AUTO_ACCEPT_WIFI_ENABLED
        val autoAcceptNetwork: BaseSetting =
            ToggleSettingFactory.addAndCreate(buildList, autoAcceptWifi, "setting_ft_auto_accept_network")
        autoAcceptNetwork.condition = SmsLatchingConditions.AUTO_ACCEPT_NETWORK_AVAILABLE
        autoAcceptNetwork.behavior = AutoDownloadMediaSetting(settingsInitializer)
        autoAcceptNetwork.presenter = SmsLatchingEnabledConditions.AUTO_ACCEPT_NETWORK_ENABLED
        buildList.add(autoAcceptNetwork)
        val autoAcceptNetworkManager = SettingsManager.getInstance()
        val autoAcceptRoamingListener = FragmentCallback(settingsInitializer, "setting_ft_auto_accept_roaming")
        (autoAcceptNetworkManager as SettingsManagerImpl).setListener("setting_ft_auto_accept_network", autoAcceptRoamingListener)
        val autoAcceptRoaming: BaseSetting = ForwardingToggleSetting("setting_ft_auto_accept_roaming")
        autoAcceptRoaming.condition = AutoAcceptRoamingConditions.AUTO_ACCEPT_ROAMING_AVAILABLE
        autoAcceptRoaming.behavior = AutoAcceptRoamingBehavior(settingsInitializer)
        autoAcceptRoaming.presenter = AutoAcceptRoamingEnabledConditions.AUTO_ACCEPT_ROAMING_ENABLED
        buildList.add(autoAcceptRoaming)
        val webPreviewOptions = ArrayList<Int>()
        val webPreviews = ListSettingFactory.create(0, webPreviewOptions, 1, 2, "setting_show_web_previews")
        webPreviews.condition = WebPreviewConditions.WEB_PREVIEWS_AVAILABLE
        webPreviews.items = webPreviewOptions
        webPreviews.titleResId = 2131888024
        webPreviews.behavior = ShowWebPreviewsSetting(settingsInitializer)
        webPreviews.presenter = WebPreviewEnabledConditions.WEB_PREVIEWS_ENABLED
        buildList.add(webPreviews)
        val autoSaveMedia: BaseSetting = ForwardingToggleSetting("setting_auto_save_media")
        autoSaveMedia.condition = AutoSaveMediaConditions.AUTO_SAVE_MEDIA_AVAILABLE
        autoSaveMedia.behavior = AutoSaveMediaBehavior(settingsInitializer)
        autoSaveMedia.presenter = WebPreviewConditions.AUTO_SAVE_MEDIA_ENABLED
        buildList.add(autoSaveMedia)
        // Items come from ImageSize.values(), so their order is the enum's declaration order. The
        // same list is handed to the behavior, so items and behavior index the same sequence.
        val imageSizes = Arrays.asList(*ImageSize.values())
        val imageResize = SectionListItem<ImageSize>("setting_resize_size")
        imageResize.condition = AutoAcceptRoamingConditions.IMAGE_RESIZE_AVAILABLE
        imageResize.items = imageSizes
        imageResize.behavior = ResizeOptionsAdapter(settingsInitializer, imageSizes)
        imageResize.presenter = AutoAcceptRoamingEnabledConditions.IMAGE_RESIZE_ENABLED
        buildList.add(imageResize)
        // A separate list built from the same enum values, so image and video resize never share
        // one list object.
        val videoSizes = Arrays.asList(*ImageSize.values())
        val videoResize = SectionListItem<ImageSize>("setting_video_resize_size")
        videoResize.condition = VideoSettingConditions.VIDEO_RESIZE_AVAILABLE
        videoResize.items = videoSizes
        videoResize.behavior = VideoResizeOptionPreference(settingsInitializer, videoSizes)
        videoResize.presenter = VideoResizeEnabledConditions.VIDEO_RESIZE_ENABLED
        buildList.add(videoResize)
        val ftToNonRcsOptions = ArrayList<Int>()
        // Items for this list are the two Int values 0 and 1, in that order.
        ftToNonRcsOptions.add(0)
        ftToNonRcsOptions.add(1)
        val ftToNonRcs = SectionListItem<Int>("setting_ft_to_non_rcs_users")
        ftToNonRcs.condition = NonRcsTransferConditions.NON_RCS_TRANSFER_AVAILABLE
        ftToNonRcs.items = ftToNonRcsOptions
        ftToNonRcs.behavior = NonRcsTransferBehavior(settingsInitializer)
        ftToNonRcs.presenter = NonRcsTransferEnabledConditions.NON_RCS_TRANSFER_ENABLED
        buildList.add(ftToNonRcs)
        val quickShareSettings: BaseSetting = CollectionItem("quick_share_settings")
        quickShareSettings.condition = ReadReportEnabledConditions.QUICK_SHARE_SETTINGS_AVAILABLE
        quickShareSettings.behavior = QuickShareSettingsBehavior(settingsInitializer)
        buildList.add(quickShareSettings)
        val quickShareAudio = ForwardingToggleSetting("setting_quick_share_audio")
        quickShareAudio.condition = MmsAutoRetrieveEnabledConditions.QUICK_SHARE_AUDIO_AVAILABLE
        quickShareAudio.behavior = QuickShareAudioPolicy(settingsInitializer)
        quickShareAudio.presenter = FullScreenStickersConditions.QUICK_SHARE_AUDIO_ENABLED
        val quickSharePhoto: BaseSetting =
            ToggleSettingFactory.addAndCreate(buildList, quickShareAudio, "setting_quick_share_photo")
        quickSharePhoto.condition = QuickSharePhotoConditions.QUICK_SHARE_PHOTO_AVAILABLE
        quickSharePhoto.behavior = QuickSharePhotoSetting(settingsInitializer)
        quickSharePhoto.presenter = QuickSharePhotoEnabledConditions.QUICK_SHARE_PHOTO_ENABLED
        buildList.add(quickSharePhoto)
        // This list holds the Int values 1 and 2, and the same list is assigned as items.
        val cameraOptions = Arrays.asList(1, 2)
        val quickShareCamera = SectionListItem<Int>("setting_select_quick_share_photo_camera")
        quickShareCamera.condition = QuickShareCameraConditions.QUICK_SHARE_CAMERA_AVAILABLE
        quickShareCamera.items = cameraOptions
        quickShareCamera.behavior = QuickShareCameraBehavior(settingsInitializer)
        quickShareCamera.presenter = QuickShareCameraEnabledConditions.QUICK_SHARE_CAMERA_ENABLED
        buildList.add(quickShareCamera)
        val quickShareLocation = ForwardingToggleSetting("setting_quick_share_current_location")
        quickShareLocation.condition = QuickShareLocationConditions.QUICK_SHARE_LOCATION_AVAILABLE
        quickShareLocation.behavior = QuickShareLocationBehavior(settingsInitializer)
        quickShareLocation.presenter = MmsSettingConditions.QUICK_SHARE_LOCATION_ENABLED
        val quickShareStickers: BaseSetting =
            ToggleSettingFactory.addAndCreate(buildList, quickShareLocation, "setting_quick_share_favourite_stickers")
        quickShareStickers.condition = DeliveryReportConditions.QUICK_SHARE_STICKERS_AVAILABLE
        quickShareStickers.behavior = QuickShareFavouriteSetting(settingsInitializer)
        quickShareStickers.presenter = DeliveryReportEnabledConditions.QUICK_SHARE_STICKERS_ENABLED
        buildList.add(quickShareStickers)
        // params starts empty and is passed to StickerPickerAction as it is.
        val params = HashMap<String, Any>()
        val favouriteStickers: BaseSetting = ActionHost("setting_select_favourite_stickers")
        favouriteStickers.condition = MmsSubjectConditions.FAVOURITE_STICKERS_AVAILABLE
        favouriteStickers.behavior = StickerPickerAction(settingsInitializer, params)
        favouriteStickers.presenter = MmsSubjectEnabledConditions.FAVOURITE_STICKERS_ENABLED
        buildList.add(favouriteStickers)
        buildList.add(
            settingsInitializer.buildSettingItemWithDefaults(
                SettingKey.MEDIA_SETTINGS, SettingKey.RESET_MEDIA_SETTINGS, 2131887952
            )
        )
        // Restriction options come straight from the OIROverride enum, and the behavior receives
        // the same list that becomes items; TIROverride below follows the same pattern.
        val oirOptions = Arrays.asList(*AppSettingsDefinitions.OIROverride.values())
        val callerIdRestriction = SectionListItem<AppSettingsDefinitions.OIROverride>("setting_caller_id_restriction")
        callerIdRestriction.condition = RoamingMmsEnabledConditions.CALLER_ID_RESTRICTION_AVAILABLE
        callerIdRestriction.items = oirOptions
        callerIdRestriction.behavior = CallerIdRestrictionBehavior(settingsInitializer, oirOptions)
        callerIdRestriction.presenter = MarkAsReadConditions.CALLER_ID_RESTRICTION_ENABLED
        buildList.add(callerIdRestriction)
        val tirOptions = Arrays.asList(*AppSettingsDefinitions.TIROverride.values())
        val terminatingRestriction = SectionListItem<AppSettingsDefinitions.TIROverride>("setting_terminating_restriction_id")
        terminatingRestriction.condition = SmsConcatenationConditions.TERMINATING_RESTRICTION_AVAILABLE
        terminatingRestriction.items = tirOptions
        terminatingRestriction.behavior = TerminatingRestrictionBehavior(settingsInitializer, tirOptions)
        terminatingRestriction.presenter = TerminatingRestrictionConditions.TERMINATING_RESTRICTION_ENABLED
        buildList.add(terminatingRestriction)
        val callerIdTid: BaseSetting = ForwardingToggleSetting("setting_caller_id_tid")
        callerIdTid.condition = WebPreviewConditions.CALLER_ID_TID_AVAILABLE
        callerIdTid.behavior = TipSettingItem(settingsInitializer)
        callerIdTid.presenter = WebPreviewEnabledConditions.CALLER_ID_TID_ENABLED
        buildList.add(callerIdTid)
        // Sharpen levels follow the declaration order of PriorityLevel, and the behavior gets the
        // same list as items.
        val sharpenLevels = Arrays.asList(*PriorityLevel.values())
        val imageSharpen = SectionListItem<PriorityLevel>("setting_image_sharpen")
        imageSharpen.condition = ImageSharpenConditions.IMAGE_SHARPEN_AVAILABLE
        imageSharpen.items = sharpenLevels
        imageSharpen.behavior = ImageSharpenOption(settingsInitializer, sharpenLevels)
        imageSharpen.presenter = ImageSharpenEnabledConditions.IMAGE_SHARPEN_ENABLED
        buildList.add(imageSharpen)
        // Cellular and wideband quality each build their own list from VideoQuality.values() and
        // pass it to different behavior classes.
        val cellularQualities = Arrays.asList(*AppSettingsDefinitions.VideoQuality.values())
        val cellularQuality = SectionListItem<AppSettingsDefinitions.VideoQuality>("video_quality_cellular")
        cellularQuality.condition = VideoQualityCellularConditions.VIDEO_QUALITY_CELLULAR_AVAILABLE
        cellularQuality.items = cellularQualities
        cellularQuality.behavior = VideoQualityAdapter(settingsInitializer, cellularQualities)
        cellularQuality.presenter = VideoQualityCellularEnabledConditions.VIDEO_QUALITY_CELLULAR_ENABLED
        buildList.add(cellularQuality)
        val widebandQualities = Arrays.asList(*AppSettingsDefinitions.VideoQuality.values())
        val widebandQuality = SectionListItem<AppSettingsDefinitions.VideoQuality>("video_quality_wideband")
        widebandQuality.condition = VideoSettingConditions.VIDEO_QUALITY_WIDEBAND_AVAILABLE
        widebandQuality.items = widebandQualities
        widebandQuality.behavior = VideoQualityOptions(settingsInitializer, widebandQualities)
        widebandQuality.presenter = VideoResizeEnabledConditions.VIDEO_QUALITY_WIDEBAND_ENABLED
        buildList.add(widebandQuality)
        val callWaiting = ForwardingToggleSetting("setting_call_waiting_enable")
        callWaiting.condition = SmsInputModeConditions.CALL_WAITING_AVAILABLE
        callWaiting.behavior = CallWaitingPreference(settingsInitializer)
        callWaiting.presenter = SmsInputModeEnabledConditions.CALL_WAITING_ENABLED
        val showCallerId = ToggleSettingFactory.addAndCreate(buildList, callWaiting, "setting_show_my_caller_id")
        showCallerId.condition = AutoAcceptRoamingConditions.SHOW_CALLER_ID_AVAILABLE
        showCallerId.behavior = ShowCallerIdSetting(settingsInitializer)
        showCallerId.presenter = AutoAcceptRoamingEnabledConditions.SHOW_CALLER_ID_ENABLED
        val callLogMessages = ToggleSettingFactory.addAndCreate(buildList, showCallerId, "setting_call_log_messages")
        callLogMessages.condition = FullScreenStickersConditions.CALL_LOG_MESSAGES_AVAILABLE
        callLogMessages.behavior = CallLogSettingItem(settingsInitializer)
        callLogMessages.presenter = CallLogMessagesConditions.CALL_LOG_MESSAGES_ENABLED
        val postCall = ToggleSettingFactory.addAndCreate(buildList, callLogMessages, "setting_cs_calls_post_call")
        postCall.condition = SmsConcatenationConditions.POST_CALL_AVAILABLE
        postCall.behavior = PostCallSetting(settingsInitializer)
        postCall.presenter = TerminatingRestrictionConditions.POST_CALL_ENABLED
        val composerVideo = ToggleSettingFactory.addAndCreate(buildList, postCall, "setting_call_composer_video_calls")
        composerVideo.condition = MmsDeliveryReportConditions.CALL_COMPOSER_VIDEO_AVAILABLE
        composerVideo.behavior = CallComposerVideoBehavior(settingsInitializer)
        composerVideo.presenter = RoamingMmsConditions.CALL_COMPOSER_VIDEO_ENABLED
        val callTypeChoice: BaseSetting =
            ToggleSettingFactory.addAndCreate(buildList, composerVideo, "setting_call_tap_choose_call_type")
        callTypeChoice.condition = RevokeFileTypeConditions.CALL_TYPE_CHOICE_AVAILABLE
        callTypeChoice.behavior = CallTypeChoiceBehavior(settingsInitializer)
        callTypeChoice.presenter = RevokeFileTypeEnabledConditions.CALL_TYPE_CHOICE_ENABLED
        buildList.add(callTypeChoice)
        // Everything about these entries comes from SettingsInitializer; this method only adds
        // them in order.
        buildList.add(settingsInitializer.createOpenUriSetting())
        buildList.add(settingsInitializer.createRcsRoamingSetting())
        buildList.add(settingsInitializer.createWelcomeWizardSetting())
        buildList.add(settingsInitializer.createReportIssueSetting())
        buildList.add(settingsInitializer.createMyNumberSetting())
        buildList.add(settingsInitializer.createServiceStatusSetting())
        val callSettings: BaseSetting = ActionHost("setting_call_settings")
        callSettings.condition = NonRcsTransferConditions.CALL_SETTINGS_AVAILABLE
        callSettings.behavior = CallSettingsBehavior(settingsInitializer)
        buildList.add(callSettings)
        // Unlike the other group entries, this one is built with an explicit availability
        // condition, CALLS_GROUP_AVAILABLE.
        buildList.add(
            settingsInitializer.buildSettingItem(
                SettingKey.CALLS_SETTINGS, SettingKey.RESET_CALLS_SETTINGS,
                2131887864, SmsInputModeConditions.CALLS_GROUP_AVAILABLE
            )
        )
        val defaultCallApps = ArrayList<Int>()
        val defaultCallApp = ListSettingFactory.create(0, defaultCallApps, 1, 2, "setting_default_call_app")
        defaultCallApp.items = defaultCallApps
        defaultCallApp.condition = QuickSharePhotoConditions.DEFAULT_CALL_APP_AVAILABLE
        defaultCallApp.behavior = DefaultCallAppSetting(settingsInitializer)
        defaultCallApp.presenter = QuickSharePhotoEnabledConditions.DEFAULT_CALL_APP_ENABLED
        buildList.add(defaultCallApp)
        // Each call barring toggle passes its own Boolean SettingKey to its behavior. None of
        // these toggles gets a presenter.
        val incomingBarringKey: SettingKey<Boolean> = SettingKey.CALL_BARRING_INCOMING_ALL_VALUE
        val incomingBarring: BaseSetting = ForwardingToggleSetting("settings_call_barring_incoming_enabled")
        incomingBarring.condition = ReturnKeyConditions.BARRING_INCOMING_AVAILABLE
        incomingBarring.behavior = CallBarringItem(settingsInitializer, incomingBarringKey)
        buildList.add(incomingBarring)
        val incomingUnconditionalKey: SettingKey<Boolean> = SettingKey.CALL_BARRING_INCOMING_ALL_CONDITIONAL
        val incomingUnconditional: BaseSetting = ForwardingToggleSetting("settings_call_barring_incoming_unconditional")
        incomingUnconditional.condition = ImageSharpenConditions.BARRING_INCOMING_UNCONDITIONAL_AVAILABLE
        incomingUnconditional.behavior = CallBarringUnconditionalItem(settingsInitializer, incomingUnconditionalKey)
        buildList.add(incomingUnconditional)
        val incomingRoamingKey: SettingKey<Boolean> = SettingKey.CALL_BARRING_INCOMING_WHEN_ROAMING
        val incomingRoaming: BaseSetting = ForwardingToggleSetting("settings_call_barring_incoming_roaming")
        incomingRoaming.condition = WebPreviewEnabledConditions.BARRING_INCOMING_ROAMING_AVAILABLE
        incomingRoaming.behavior = RoamingCallBarringItem(settingsInitializer, incomingRoamingKey)
        buildList.add(incomingRoaming)
        val outgoingBarringKey: SettingKey<Boolean> = SettingKey.CALL_BARRING_OUTGOING_ALL_VALUE
        val outgoingBarring: BaseSetting = ForwardingToggleSetting("settings_call_barring_outgoing_enabled")
        outgoingBarring.condition = MmsDeliveryReportConditions.BARRING_OUTGOING_AVAILABLE
        outgoingBarring.behavior = OutgoingCallBarringItem(settingsInitializer, outgoingBarringKey)
        buildList.add(outgoingBarring)
        val outgoingUnconditionalKey: SettingKey<Boolean> = SettingKey.CALL_BARRING_OUTGOING_ALL_CONDITIONAL
        val outgoingUnconditional: BaseSetting = ForwardingToggleSetting("settings_call_barring_outgoing_unconditional")
        outgoingUnconditional.condition = AutoAcceptWifiConditions.BARRING_OUTGOING_UNCONDITIONAL_AVAILABLE
        outgoingUnconditional.behavior = CallBarringPresenter(settingsInitializer, outgoingUnconditionalKey)
        buildList.add(outgoingUnconditional)
        val outgoingInternationalKey: SettingKey<Boolean> = SettingKey.CALL_BARRING_OUTGOING_INTERNATIONAL
        val outgoingInternational: BaseSetting = ForwardingToggleSetting("settings_call_barring_outgoing_international")
        outgoingInternational.condition = MmsSettingConditions.BARRING_OUTGOING_INTERNATIONAL_AVAILABLE
        outgoingInternational.behavior = OutgoingInternationalCallBarringItem(settingsInitializer, outgoingInternationalKey)
        buildList.add(outgoingInternational)
        val outgoingInternationalExhcKey: SettingKey<Boolean> = SettingKey.CALL_BARRING_OUTGOING_INTERNATIONAL_EXCEPT_HOME
        val outgoingInternationalExhc: BaseSetting =
            ForwardingToggleSetting("settings_call_barring_outgoing_international_exhc")
        outgoingInternationalExhc.condition = InternationalBarringConditions.BARRING_OUTGOING_INTERNATIONAL_EXHC_AVAILABLE
        outgoingInternationalExhc.behavior =
            CallBarringViewHolder(settingsInitializer, outgoingInternationalExhcKey)
        buildList.add(outgoingInternationalExhc)
        val forwardingEnabledKey: SettingKey<Boolean> = SettingKey.CALL_FORWARDING_ALL_VALUE
        val forwardingEnabled: BaseSetting = ForwardingToggleSetting("settings_call_forwarding_enabled")
        forwardingEnabled.condition = DeliveryReportConditions.CALL_FORWARDING_AVAILABLE
        forwardingEnabled.behavior = CallForwardingItem(settingsInitializer, forwardingEnabledKey)
        buildList.add(forwardingEnabled)
        val noReplyTimeKey: SettingKey<String> = SettingKey.CALL_FORWARDING_NO_REPLY_TIME
        // Editable text field whose inputType 3 is Android's InputType.TYPE_CLASS_PHONE. The hint
        // is a formatted string resource that takes 5 and 180 as format arguments.
        val forwardNoReplyTime = TextSetting("settings_call_forwarding_no_reply_time")
        forwardNoReplyTime.editable = true
        forwardNoReplyTime.hint = COMLibApp.getContext().getString(2131886491, 5, 180)
        forwardNoReplyTime.inputType = 3
        forwardNoReplyTime.condition = NoReplyTimeConditions.NO_REPLY_TIME_AVAILABLE
        forwardNoReplyTime.behavior = CallForwardNoReplyTimeAction(settingsInitializer, noReplyTimeKey)
        buildList.add(forwardNoReplyTime)

        // Call forwarding is declared as a pair for each case: unconditional, not reachable, not
        // registered, busy and no answer. The status toggle's ForwardAction gets its own key, the
        // paired target key, the async forwarding-type key for the case and a media type. The
        // target text field's ForwardTextSetting gets its own key and the paired status key, so
        // each side refers to the other's key.
        val voiceUnconditionalStatusKey: SettingKey<Boolean> = SettingKey.CALL_FORWARDING_VOICE_STATUS_UNCONDITIONAL
        val voiceUnconditionalStatus: BaseSetting =
            ForwardingToggleSetting("settings_call_forwarding_voice_status_unconditional")
        voiceUnconditionalStatus.condition = UnconditionalForwardingConditions.VOICE_UNCONDITIONAL_STATUS_AVAILABLE
        val voiceUnconditionalTargetKey: SettingKey<String> = SettingKey.CALL_FORWARDING_VOICE_TARGET_UNCONDITIONAL
        val unconditionalType: AsyncSettingKey<Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void> =
            Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_UNCONDITIONAL
        // audioType is shared by all five voice status toggles; the video toggles below use
        // videoType with the same five async keys.
        val audioType = SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_AUDIO
        voiceUnconditionalStatus.behavior = ForwardingToggleSetting.ForwardAction(
            voiceUnconditionalStatusKey, voiceUnconditionalTargetKey, unconditionalType, audioType
        )
        buildList.add(voiceUnconditionalStatus)
        val voiceUnconditionalTarget = TextSetting("settings_call_forwarding_voice_target_unconditional")
        voiceUnconditionalTarget.editable = true
        voiceUnconditionalTarget.hint = COMLibApp.getContext().getString(2131886492)
        voiceUnconditionalTarget.condition = QuickShareCameraEnabledConditions.VOICE_UNCONDITIONAL_TARGET_AVAILABLE
        voiceUnconditionalTarget.behavior =
            TextSetting.ForwardTextSetting(voiceUnconditionalTargetKey, voiceUnconditionalStatusKey)
        buildList.add(voiceUnconditionalTarget)

        val voiceNotReachableStatusKey: SettingKey<Boolean> = SettingKey.CALL_FORWARDING_VOICE_STATUS_NOT_REACHABLE
        val voiceNotReachableStatus: BaseSetting =
            ForwardingToggleSetting("settings_call_forwarding_voice_status_not_reachable")
        voiceNotReachableStatus.condition = SmsServiceLostEnabledConditions.VOICE_NOT_REACHABLE_STATUS_AVAILABLE
        val voiceNotReachableTargetKey: SettingKey<String> = SettingKey.CALL_FORWARDING_VOICE_TARGET_NOT_REACHABLE
        val notReachableType: AsyncSettingKey<Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void> =
            Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REACHABLE
        voiceNotReachableStatus.behavior = ForwardingToggleSetting.ForwardAction(
            voiceNotReachableStatusKey, voiceNotReachableTargetKey, notReachableType, audioType
        )
        buildList.add(voiceNotReachableStatus)
        val voiceNotReachableTarget = TextSetting("settings_call_forwarding_voice_target_not_reachable")
        voiceNotReachableTarget.editable = true
        voiceNotReachableTarget.hint = COMLibApp.getContext().getString(2131886492)
        voiceNotReachableTarget.condition = NotReachableTargetConditions.VOICE_NOT_REACHABLE_TARGET_AVAILABLE
        voiceNotReachableTarget.behavior =
            TextSetting.ForwardTextSetting(voiceNotReachableTargetKey, voiceNotReachableStatusKey)
        buildList.add(voiceNotReachableTarget)

        val voiceNotRegisteredStatusKey: SettingKey<Boolean> = SettingKey.CALL_FORWARDING_VOICE_STATUS_NOT_REGISTERED
        val voiceNotRegisteredStatus: BaseSetting =
            ForwardingToggleSetting("settings_call_forwarding_voice_status_not_registered")
        voiceNotRegisteredStatus.condition = SmsFallbackEnabledConditions.VOICE_NOT_REGISTERED_STATUS_AVAILABLE
        val voiceNotRegisteredTargetKey: SettingKey<String> = SettingKey.CALL_FORWARDING_VOICE_TARGET_NOT_REGISTERED
        val notRegisteredType: AsyncSettingKey<Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void> =
            Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REGISTERED
        voiceNotRegisteredStatus.behavior = ForwardingToggleSetting.ForwardAction(
            voiceNotRegisteredStatusKey, voiceNotRegisteredTargetKey, notRegisteredType, audioType
        )
        buildList.add(voiceNotRegisteredStatus)
        val voiceNotRegisteredTarget = TextSetting("settings_call_forwarding_voice_target_not_registered")
        voiceNotRegisteredTarget.editable = true
        voiceNotRegisteredTarget.hint = COMLibApp.getContext().getString(2131886492)
        voiceNotRegisteredTarget.condition = NonRcsTransferEnabledConditions.VOICE_NOT_REGISTERED_TARGET_AVAILABLE
        voiceNotRegisteredTarget.behavior =
            TextSetting.ForwardTextSetting(voiceNotRegisteredTargetKey, voiceNotRegisteredStatusKey)
        buildList.add(voiceNotRegisteredTarget)

        val voiceBusyStatusKey: SettingKey<Boolean> = SettingKey.CALL_FORWARDING_VOICE_STATUS_BUSY
        val voiceBusyStatus: BaseSetting = ForwardingToggleSetting("settings_call_forwarding_voice_status_busy")
        voiceBusyStatus.condition = MmsAutoRetrieveConditions.VOICE_BUSY_STATUS_AVAILABLE
        val voiceBusyTargetKey: SettingKey<String> = SettingKey.CALL_FORWARDING_VOICE_TARGET_BUSY
        val busyType: AsyncSettingKey<Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void> =
            Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_BUSY
        voiceBusyStatus.behavior =
            ForwardingToggleSetting.ForwardAction(voiceBusyStatusKey, voiceBusyTargetKey, busyType, audioType)
        buildList.add(voiceBusyStatus)
        val voiceBusyTarget = TextSetting("settings_call_forwarding_voice_target_busy")
        voiceBusyTarget.editable = true
        voiceBusyTarget.hint = COMLibApp.getContext().getString(2131886492)
        voiceBusyTarget.condition = NoReplyTimeConditions.VOICE_BUSY_TARGET_AVAILABLE
        voiceBusyTarget.behavior = TextSetting.ForwardTextSetting(voiceBusyTargetKey, voiceBusyStatusKey)
        buildList.add(voiceBusyTarget)

        val voiceNoAnswerStatusKey: SettingKey<Boolean> = SettingKey.CALL_FORWARDING_VOICE_STATUS_NO_ANSWER
        val voiceNoAnswerStatus: BaseSetting = ForwardingToggleSetting("settings_call_forwarding_voice_status_no_answer")
        voiceNoAnswerStatus.condition = NoAnswerForwardingConditions.VOICE_NO_ANSWER_STATUS_AVAILABLE
        val voiceNoAnswerTargetKey: SettingKey<String> = SettingKey.CALL_FORWARDING_VOICE_TARGET_NO_ANSWER
        val noAnswerType: AsyncSettingKey<Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void> =
            Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NO_ANSWER
        voiceNoAnswerStatus.behavior =
            ForwardingToggleSetting.ForwardAction(voiceNoAnswerStatusKey, voiceNoAnswerTargetKey, noAnswerType, audioType)
        buildList.add(voiceNoAnswerStatus)
        val voiceNoAnswerTarget = TextSetting("settings_call_forwarding_voice_target_no_answer")
        voiceNoAnswerTarget.editable = true
        voiceNoAnswerTarget.hint = COMLibApp.getContext().getString(2131886492)
        voiceNoAnswerTarget.condition = AutoAcceptWifiEnabledConditions.VOICE_NO_ANSWER_TARGET_AVAILABLE
        voiceNoAnswerTarget.behavior = TextSetting.ForwardTextSetting(voiceNoAnswerTargetKey, voiceNoAnswerStatusKey)
        buildList.add(voiceNoAnswerTarget)

        // Video pairs reuse the async forwarding-type keys declared for the voice pairs; only the
        // SettingKeys and the media type differ.
        val videoUnconditionalStatusKey: SettingKey<Boolean> = SettingKey.CALL_FORWARDING_VIDEO_STATUS_UNCONDITIONAL
        val videoUnconditionalStatus: BaseSetting =
            ForwardingToggleSetting("settings_call_forwarding_video_status_unconditional")
        videoUnconditionalStatus.condition = TerminatingRestrictionConditions.VIDEO_UNCONDITIONAL_STATUS_AVAILABLE
        val videoUnconditionalTargetKey: SettingKey<String> = SettingKey.CALL_FORWARDING_VIDEO_TARGET_UNCONDITIONAL
        val videoType = SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_VIDEO
        videoUnconditionalStatus.behavior = ForwardingToggleSetting.ForwardAction(
            videoUnconditionalStatusKey, videoUnconditionalTargetKey, unconditionalType, videoType
        )
        buildList.add(videoUnconditionalStatus)
        val videoUnconditionalTarget = TextSetting("settings_call_forwarding_video_target_unconditional")
        videoUnconditionalTarget.editable = true
        videoUnconditionalTarget.hint = COMLibApp.getContext().getString(2131886492)
        videoUnconditionalTarget.condition = RevokeTypeConditions.VIDEO_UNCONDITIONAL_TARGET_AVAILABLE
        videoUnconditionalTarget.behavior =
            TextSetting.ForwardTextSetting(videoUnconditionalTargetKey, videoUnconditionalStatusKey)
        buildList.add(videoUnconditionalTarget)

        val videoNotReachableStatusKey: SettingKey<Boolean> = SettingKey.CALL_FORWARDING_VIDEO_STATUS_NOT_REACHABLE
        val videoNotReachableStatus: BaseSetting =
            ForwardingToggleSetting("settings_call_forwarding_video_status_not_reachable")
        videoNotReachableStatus.condition = VideoNotReachableConditions.VIDEO_NOT_REACHABLE_STATUS_AVAILABLE
        val videoNotReachableTargetKey: SettingKey<String> = SettingKey.CALL_FORWARDING_VIDEO_TARGET_NOT_REACHABLE
        videoNotReachableStatus.behavior = ForwardingToggleSetting.ForwardAction(
            videoNotReachableStatusKey, videoNotReachableTargetKey, notReachableType, videoType
        )
        buildList.add(videoNotReachableStatus)
        val videoNotReachableTarget = TextSetting("settings_call_forwarding_video_target_not_reachable")
        videoNotReachableTarget.editable = true
        videoNotReachableTarget.hint = COMLibApp.getContext().getString(2131886492)
        videoNotReachableTarget.condition = MmsSubjectConditions.VIDEO_NOT_REACHABLE_TARGET_AVAILABLE
        videoNotReachableTarget.behavior =
            TextSetting.ForwardTextSetting(videoNotReachableTargetKey, videoNotReachableStatusKey)
        buildList.add(videoNotReachableTarget)

        val videoNotRegisteredStatusKey: SettingKey<Boolean> = SettingKey.CALL_FORWARDING_VIDEO_STATUS_NOT_REGISTERED
        val videoNotRegisteredStatus: BaseSetting =
            ForwardingToggleSetting("settings_call_forwarding_video_status_not_registered")
        videoNotRegisteredStatus.condition = SmsServiceLostConditions.VIDEO_NOT_REGISTERED_STATUS_AVAILABLE
        val videoNotRegisteredTargetKey: SettingKey<String> = SettingKey.CALL_FORWARDING_VIDEO_TARGET_NOT_REGISTERED
        videoNotRegisteredStatus.behavior = ForwardingToggleSetting.ForwardAction(
            videoNotRegisteredStatusKey, videoNotRegisteredTargetKey, notRegisteredType, videoType
        )
        buildList.add(videoNotRegisteredStatus)
        val videoNotRegisteredTarget = TextSetting("settings_call_forwarding_video_target_not_registered")
        videoNotRegisteredTarget.editable = true
        videoNotRegisteredTarget.hint = COMLibApp.getContext().getString(2131886492)
        videoNotRegisteredTarget.condition = UnconditionalForwardingConditions.VIDEO_NOT_REGISTERED_TARGET_AVAILABLE
        videoNotRegisteredTarget.behavior =
            TextSetting.ForwardTextSetting(videoNotRegisteredTargetKey, videoNotRegisteredStatusKey)
        buildList.add(videoNotRegisteredTarget)

        val videoBusyStatusKey: SettingKey<Boolean> = SettingKey.CALL_FORWARDING_VIDEO_STATUS_BUSY
        val videoBusyStatus: BaseSetting = ForwardingToggleSetting("settings_call_forwarding_video_status_busy")
        videoBusyStatus.condition = MarkAsReadConditions.VIDEO_BUSY_STATUS_AVAILABLE
        val videoBusyTargetKey: SettingKey<String> = SettingKey.CALL_FORWARDING_VIDEO_TARGET_BUSY
        videoBusyStatus.behavior =
            ForwardingToggleSetting.ForwardAction(videoBusyStatusKey, videoBusyTargetKey, busyType, videoType)
        buildList.add(videoBusyStatus)
        val videoBusyTarget = TextSetting("settings_call_forwarding_video_target_busy")
        videoBusyTarget.editable = true
        videoBusyTarget.hint = COMLibApp.getContext().getString(2131886492)
        videoBusyTarget.condition = VideoBusyTargetConditions.VIDEO_BUSY_TARGET_AVAILABLE
        videoBusyTarget.behavior = TextSetting.ForwardTextSetting(videoBusyTargetKey, videoBusyStatusKey)
        buildList.add(videoBusyTarget)

        val videoNoAnswerStatusKey: SettingKey<Boolean> = SettingKey.CALL_FORWARDING_VIDEO_STATUS_NO_ANSWER
        val videoNoAnswerStatus: BaseSetting = ForwardingToggleSetting("settings_call_forwarding_video_status_no_answer")
        videoNoAnswerStatus.condition = VideoSettingConditions.VIDEO_NO_ANSWER_STATUS_AVAILABLE
        val videoNoAnswerTargetKey: SettingKey<String> = SettingKey.CALL_FORWARDING_VIDEO_TARGET_NO_ANSWER
        videoNoAnswerStatus.behavior =
            ForwardingToggleSetting.ForwardAction(videoNoAnswerStatusKey, videoNoAnswerTargetKey, noAnswerType, videoType)
        buildList.add(videoNoAnswerStatus)
        // The video no-answer target is the only pair member not built inline; it comes from the
        // initializer.
        buildList.add(settingsInitializer.createVideoNoAnswerTargetSetting())
        // DialSetting entries set availability through setAvailableCriteria rather than by
        // assigning condition.
        val checkStatusDial = DialSetting("call_forwarding_sscode_unconditional_check_status")
        checkStatusDial.setAvailableCriteria(AutoAcceptWifiEnabledConditions.UNCONDITIONAL_CHECK_STATUS_AVAILABLE)
        buildList.add(checkStatusDial)
        val registerDial = DialSetting("call_forwarding_sscode_unconditional_register")
        registerDial.setAvailableCriteria(RevokeFileTypeEnabledConditions.UNCONDITIONAL_REGISTER_AVAILABLE)
        buildList.add(registerDial)
        buildList.add(settingsInitializer.createAliasSetting())
        buildList.add(settingsInitializer.createBusyDeregisterSetting())
        buildList.add(settingsInitializer.createBusyRegisterSetting())
        buildList.add(settingsInitializer.createBusyForwardingSetting())
        buildList.add(settingsInitializer.createNoReplyDeregisterSetting())
        buildList.add(settingsInitializer.createNoReplyRegisterSetting())
        buildList.add(settingsInitializer.createNoReplyForwardingSetting())
        buildList.add(settingsInitializer.createNotReachableDeregisterSetting())
        buildList.add(settingsInitializer.createNotReachableRegisterSetting())
        buildList.add(settingsInitializer.createNotReachableForwardingSetting())
        buildList.add(settingsInitializer.createUnconditionalDeregisterSetting())
        buildList.add(settingsInitializer.createUnconditionalRegisterSetting())
        buildList.add(settingsInitializer.createUnconditionalForwardingSetting())
        buildList.add(settingsInitializer.createIncomingBarringActivateSetting())
        buildList.add(settingsInitializer.createIncomingBarringDeactivateSetting())
        buildList.add(settingsInitializer.createIncomingBarringStatusSetting())
        buildList.add(settingsInitializer.createOutgoingBarringActivateSetting())
        buildList.add(settingsInitializer.createOutgoingBarringDeactivateSetting())
        buildList.add(settingsInitializer.createOutgoingBarringStatusSetting())
        buildList.add(settingsInitializer.createInternationalBarringActivateSetting())
        buildList.add(settingsInitializer.createInternationalBarringDeactivateSetting())
        buildList.add(settingsInitializer.createInternationalBarringStatusSetting())
        buildList.add(settingsInitializer.createShowMyNameSetting())
        buildList.add(settingsInitializer.createArchivingUpdateSetting())
        buildList.add(settingsInitializer.createArchivingDownloadSetting())
        buildList.add(settingsInitializer.createRcsServiceSetting())
        buildList.add(settingsInitializer.createSpamFolderSetting())
        buildList.add(settingsInitializer.createChangePasscodeSetting())
        buildList.add(settingsInitializer.createEnablePasscodeSetting())
        buildList.add(settingsInitializer.createChatBackgroundSetting())
        buildList.add(settingsInitializer.createAppPermissionsSetting())
        buildList.add(settingsInitializer.createUserThemeSetting())
        buildList.add(settingsInitializer.createExternalBrowserSetting())
        buildList.add(settingsInitializer.createChatbotLanguagesSetting())
        buildList.add(settingsInitializer.createChatbotShareIdentitySetting())
        buildList.add(
            settingsInitializer.buildSettingItemWithDefaults(
                SettingKey.PRIVACY_SETTINGS, SettingKey.RESET_PRIVACY_SETTINGS, 2131887938
            )
        )
        buildList.add(settingsInitializer.createNotificationGeneralSetting())
        buildList.add(settingsInitializer.createNotificationRingtoneSetting())
        buildList.add(settingsInitializer.createNotificationVibrateSetting())
        buildList.add(settingsInitializer.createNotificationLightSetting())
        buildList.add(settingsInitializer.createInChatSoundSetting())
        buildList.add(settingsInitializer.createMentionNotificationSetting())
        buildList.add(settingsInitializer.createGroupNotificationSetting())
        buildList.add(settingsInitializer.createGroupRingtoneSetting())
        buildList.add(settingsInitializer.createGroupVibrateSetting())
        buildList.add(settingsInitializer.createGroupLightSetting())
        buildList.add(settingsInitializer.createCallNotificationSetting())
        buildList.add(settingsInitializer.createCallRingtoneSetting())
        buildList.add(settingsInitializer.createCallVibrateSetting())
        buildList.add(settingsInitializer.createMissedCallNotificationSetting())
        buildList.add(settingsInitializer.createVoicemailNotificationSetting())
        buildList.add(settingsInitializer.createChatbotNotificationSetting())
        buildList.add(settingsInitializer.createPopupNotificationSetting())
        buildList.add(settingsInitializer.createLockScreenNotificationSetting())
        buildList.add(settingsInitializer.createNotificationPrioritySetting())
        buildList.add(settingsInitializer.createNotificationChannelsSetting())
        // The notifications reset entry is built inline with ResetSettingsItem rather than through
        // buildSettingItemWithDefaults.
        val resetNotificationsKey: SettingKey<Void> = SettingKey.NOTIFICATIONS_SETTINGS
        val resetNotifications: BaseSetting = ActionHost("setting_reset_notifications")
        resetNotifications.behavior =
            ResetSettingsItem(0, 2131887998, 2131887997, resetNotificationsKey)
        buildList.add(resetNotifications)
        buildList.add(settingsInitializer.createVowifiSetting())
        buildList.add(settingsInitializer.createVowifiHomeNetworkSetting())
        buildList.add(settingsInitializer.createVowifiRoamingSetting())
        buildList.add(settingsInitializer.createVowifiKnownNetworksSetting())
        buildList.add(settingsInitializer.createVowifiCellularPreferredSetting())
        buildList.add(settingsInitializer.createVowifiSimMappingSetting())
        buildList.add(settingsInitializer.createBlockedNumbersSetting())
        buildList.add(settingsInitializer.createLinesManagementSetting())
        buildList.add(settingsInitializer.createAccountsManagementSetting())
        buildList.add(settingsInitializer.createManageSimCardsSetting())
        buildList.add(settingsInitializer.createDataImportSetting())
        buildList.add(settingsInitializer.createNameDisplayOrderSetting())
        buildList.add(settingsInitializer.createAddressDisplayOrderSetting())
        buildList.add(settingsInitializer.createSyncContactsSetting())
        buildList.add(settingsInitializer.createViewContactsSetting())
        buildList.add(settingsInitializer.createContactsDisplaySetting())
        buildList.add(settingsInitializer.createGroupListDisplaySetting())
        buildList.add(settingsInitializer.createImportExportSetting())
        buildList.add(settingsInitializer.createBackupSetting())
        buildList.add(settingsInitializer.createShareDisplayNameSetting())
        buildList.add(settingsInitializer.createShareProfileInfoSetting())
        buildList.add(settingsInitializer.createAllowCsCallSetting())
        buildList.add(settingsInitializer.createAndroidAutoSetting())
        buildList.add(settingsInitializer.createBlockingActionSetting())
        buildList.add(settingsInitializer.createTrustedOnlySetting())
        buildList.add(settingsInitializer.createCallForwardingFunctionSetting())
        buildList.add(settingsInitializer.createCallWaitingFunctionSetting())
        buildList.add(settingsInitializer.createCallHoldFunctionSetting())
        // One SIM card entry per slot index, 0 and 1.
        buildList.add(settingsInitializer.createSimCardSetting(0))
        buildList.add(settingsInitializer.createSimCardSetting(1))
        buildList.add(settingsInitializer.createScreenCaptureSetting())
        buildList.add(settingsInitializer.createDiagnosticsSetting())
        buildList.add(settingsInitializer.createLogLevelSetting())
        buildList.add(settingsInitializer.createExportLogsSetting())
        buildList.add(settingsInitializer.createAboutSetting())
        buildList.add(settingsInitializer.createLicensesSetting())
        buildList.add(settingsInitializer.createVersionSetting())
        buildList.add(settingsInitializer.createTermsSetting())
        buildList.add(settingsInitializer.createPrivacyPolicySetting())
        buildList.add(settingsInitializer.createHelpSetting())
        // Applies each declaration in buildList order. A declaration whose id is not in the tree
        // is logged through logAssertException and skipped, so it changes nothing in the tree.
        for (declaration in buildList) {
            if (declaration.condition == null) {
                declaration.isAvailable()
            }
            applySettingDeclaration(declaration)
        }
        UiLog.d(
            "SettingsManager", "setSettings",
            "rebuildAppSettings time=" + (System.currentTimeMillis() - startTime) + "ms"
        )
    }

    /**
     * Adds the SIM slot listener once per instance, guarded by simSlotListenerRegistered.
     * setSettings calls it when the control manager is already initialized.
     */
    fun registerSimSlotListener() {
        if (simSlotListenerRegistered) {
            return
        }
        simSlotListenerRegistered = true
        PlatformService.getInstance().deviceController().telephonyManager
            .addSIMSlotChangedListener(this)
    }

    fun subscribePeerSettingsUpdated(listener: PeerSettingsListener) {
        UiLog.d("SettingsManager", "subscribePeerSettingsUpdated", "listener=$listener")
        peerSettingsListeners.add(listener)
    }

    fun unsubscribePeerSettingsUpdated(listener: PeerSettingsListener) {
        UiLog.d("SettingsManager", "unsubscribePeerSettingsUpdated", "listener=$listener")
        peerSettingsListeners.remove(listener)
    }

    /**
     * Subscribers are only called on rebuilds that pass the configReady gate. Subscribing does not
     * trigger a call for the current state.
     */
    fun subscribeSettingsUpdated(listener: SettingsUpdatedCallback) {
        UiLog.d("SettingsManager", "subscribeSettingsUpdated", "listener=$listener")
        settingsListeners.add(listener)
    }

    /**
     * Queues a SyncPendingSettingsAction carrying the given ids on the sync manager. Calls made
     * before the first accepted rebuild has created syncManager are dropped without being queued.
     */
    fun syncSettings(vararg settingsNetworkIds: NetworkSettingId) {
        UiLog.d(
            "SettingsManager",
            "syncSettings",
            StringBuilderUtils.builderOf("settingsNetworkIds= ").append(Arrays.toString(settingsNetworkIds)).toString()
        )
        // syncManager is never reset to null in this class, so once this check passes the !! read
        // below cannot fail.
        if (this.syncManager != null) {
            val manager = this.syncManager!!
            // The spread into arrayOf builds a new array, so the action keeps its own array rather
            // than the caller's.
            manager.enqueue(function = SyncPendingSettingsAction(arrayOf(*settingsNetworkIds), manager))
        }
    }

    /**
     * Appends every enabled leaf under list to outputList, in order. Collapsible groups are never
     * added themselves; their children are inlined recursively regardless of the group's own
     * isEnabled. Example: [A, G[B disabled, C]] with A and C enabled gives [A, C].
     */
    fun flattenSettings(
        outputList: MutableList<BaseSetting>,
        list: List<BaseSetting>
    ) {
        val it = list.iterator()
        while (it.hasNext()) {
            val setting = it.next()
            // Groups are recognised by type.collapsible and then cast to ChainedTask, so a
            // collapsible type that is not a ChainedTask would throw ClassCastException here.
            if (setting.type.collapsible) {
                flattenSettings(outputList, (setting as ChainedTask).subTasks)
                continue
            }
            if (setting.isEnabled) {
                outputList.add(setting)
            }
        }
    }

    /**
     * Merges one declaration into every indexed node that shares its id. For each node of the same
     * type, a fresh copy of the declaration takes in the node's data through mergeFrom. The copy
     * then replaces the node in settingsById and in the root tree, and is registered by networkId
     * if enabled. Each node gets its own copy, so an id used in two groups yields two independent
     * merged objects.
     */
    fun applySettingDeclaration(declaration: BaseSetting) {
        val id = declaration.settingId
        // Empty ids are reported and skipped before any lookup.
        if (TextUtils.isEmpty(id)) {
            ErrorReporter.reportError("Setting ID must not be empty")
            return
        }
        // An id with no tree node is logged as missing from app_settings, and the declaration is
        // dropped.
        if (!settingsById.containsKey(id)) {
            UiLog.logAssertException(
                CustomRuntimeException(StringConcat5.concat("A setting declaration is missing on app_settings: ", id))
            )
            return
        }
        val settings = settingsById[id]!!
        if (settings.isEmpty()) {
            UiLog.logAssertException(CustomRuntimeException(StringConcat5.concat("Setting not found: ", id)))
            return
        }
        for (i in 0 until settings.size) {
            val base = settings[i]
            // A type mismatch is logged and that node is left unchanged; other nodes with the same
            // id are still merged.
            if (base.type != declaration.type) {
                UiLog.logAssertException(
                    InvalidSettingException(
                        "Invalid setting: Different type of settings found (" + base + " versus " + declaration + ")"
                    )
                )
            } else {
                // The declaration is copied first, so the object in buildList is never mutated and
                // can be merged into several nodes.
                val merged = declaration.copy()
                merged.mergeFrom(base)
                // Only enabled merged settings with a networkId become reachable through
                // getSettingByKey.
                if (merged.isEnabled && !TextUtils.isEmpty(merged.networkId)) {
                    settingsByKey[merged.networkId] = merged
                }
                // The list entry is overwritten by index while looping by index, which leaves the
                // loop's size and order intact.
                settings[i] = merged
                // replaceSetting matches by identity, so it replaces exactly this node in the tree
                // even when other nodes share its id.
                replaceSetting(rootSettings, base, merged)
            }
        }
    }

    /**
     * The first call opens the configReady gate permanently. Every configuration change then
     * triggers a full rebuild, whatever the value of updated.
     */
    override fun onConfigChanged(configuration: Configuration, updated: Boolean) {
        configReady = true
        rebuildAppSettings()
    }

    /**
     * Does nothing until the control manager reports itself initialized. After that it schedules a
     * StateChangeTask through ThreadManager instead of working on the caller's thread. The task
     * builder is given priority 1 and duplicatedPolicy 1.
     */
    override fun onControlEvent(state: ControlManagerImpl.ComLibState) {
        UiLog.d("SettingsManager", "onStateChanged", "State=$state")
        if (!(ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
            return
        }
        val builder = WmcTask.Builder("SettingsManager.onStateChanged")
        builder.priority = 1
        builder.duplicatedPolicy = 1
        builder.setRunnable(StateChangeTask(this))
        ThreadManager.execute(builder.build())
    }

    /**
     * Any subscribed preference change rebuilds, whatever the key or value. Before the first
     * configuration the rebuild is ignored.
     */
    override fun onPreferenceChanged(key: String, value: Any?) {
        rebuildAppSettings()
    }

    /**
     * Groups are recognised here by being a ChainedTask, and elsewhere by type.collapsible. Groups
     * themselves are never bound, only their leaves.
     */
    fun bindAllSettings(list: List<BaseSetting>) {
        val it = list.iterator()
        while (it.hasNext()) {
            val setting = it.next()
            if (setting is ChainedTask) {
                bindAllSettings(setting.subTasks)
                continue
            }
            // Only leaves that are visible and enabled at setSettings time enter boundSettingIds.
            // getCurrentValue and rootSettingsCopy check that set, so a leaf that fails this test
            // stays unbound until bindSetting is called for it.
            if (setting.isVisible && setting.isEnabled) {
                bindSetting(setting.settingId)
            }
        }
    }

    /**
     * Marks an id as bound after checking that it names a non-group node, using the first node
     * indexed under the id. The id is stored only once, however often it is bound.
     */
    fun bindSetting(settingId: String) {
        // logAndCheckEmpty logs the bind attempt and also decides the empty-id case. When it
        // returns true, the id is reported and nothing is bound.
        if (LogUtils.logAndCheckEmpty("Binding setting: ", settingId, "SettingsManager", "bindSetting", settingId)) {
            ErrorReporter.reportError("Setting ID must not be empty")
            return
        }
        val list = settingsById[settingId]
        val setting = if (list != null && !list.isEmpty()) list[0] else null
        if (setting == null) {
            UiLog.logAssertException(CustomRuntimeException(StringConcat5.concat("Setting not found: ", settingId)))
            return
        }
        if (setting.type.collapsible) {
            UiLog.logAssertException(InvalidSettingException("Invalid setting: Group settings should not be bound"))
            return
        }
        if (!boundSettingIds.contains(settingId)) {
            boundSettingIds.add(settingId)
        }
    }

    /**
     * Builds settingsById in depth-first pre-order: a group is appended under its own id before
     * its children are indexed. Entries are appended rather than replaced, so repeated ids
     * accumulate. Example: id x at the root and again inside group g gives settingsById[x] = [root
     * x, g's x], and getFirstSetting returns the root one.
     */
    fun indexSettings(list: List<BaseSetting>) {
        val it = list.iterator()
        while (it.hasNext()) {
            val setting = it.next()
            val id = setting.settingId
            var settings = settingsById[id]
            if (settings == null) {
                settings = ArrayList<BaseSetting>(1)
                settingsById[id] = settings
            }
            settings.add(setting)
            // Groups recognised by type.collapsible are cast to ChainedTask to reach their
            // children.
            if (setting.type.collapsible) {
                indexSettings((setting as ChainedTask).subTasks)
            }
        }
    }

    /**
     * Creates the observer only when the field is still null. rebuildAppSettings calls it while
     * holding lock, and setSettings calls it without the lock.
     */
    fun ensureSettingsObserver() {
        if (settingsObserver == null) {
            settingsObserver = NetworkPeerSettingsHandler(this)
        }
    }

    /**
     * Returns the group that directly contains the first node with settingId, in depth-first
     * order. A match at the top level returns the parent argument, which is null on the first
     * call, so a null result means either not found or top-level.
     */
    fun findGroupContaining(
        list: List<BaseSetting>,
        settingId: String,
        parent: ChainedTask?
    ): ChainedTask? {
        val it = list.iterator()
        while (it.hasNext()) {
            val setting = it.next()
            // The current node is checked before descending, so a group whose own id matches
            // returns its parent, not itself.
            if (setting.settingId == settingId) return parent
            if (setting.type.collapsible) {
                val group = setting as ChainedTask
                val found = findGroupContaining(group.subTasks, settingId, group)
                if (found != null) return found
            }
        }
        return null
    }

    /**
     * Depth-first pre-order search that returns the first node with the id, groups included, or
     * null if there is none.
     */
    fun findSettingById(list: List<BaseSetting>, settingId: String): BaseSetting? {
        for (setting in list) {
            if (setting.settingId == settingId) {
                return setting
            }
            if (setting.type.collapsible) {
                val nested = findSettingById((setting as ChainedTask).subTasks, settingId)
                if (nested != null) return nested
            }
        }
        return null
    }

    /**
     * Each read builds a new LinkedList of top-level copies and filters it for visibility with
     * selectable-only rules. Callers can add to or remove from the result without changing
     * rootSettings' own top-level list. The copy and filter are repeated on every call, and
     * resolveSettingId, hasSetting and getGroupSettings each read it.
     */
    val rootSettingsCopy: MutableList<BaseSetting>
        get() {
            val settings = rootSettings
            val copy = LinkedList<BaseSetting>()
            for (setting in settings) {
                copy.add(setting.copy())
            }
            filterVisibleSettings(copy)
            return copy
        }

    /**
     * Returns the enabled leaves under the first node with parentId, with nested groups flattened
     * away. It reads the live tree, not rootSettingsCopy, so the bound, active and selectable
     * checks are not applied; flattenSettings only drops disabled leaves. An unknown id or a node
     * that is not a ChainedTask gives an empty list.
     */
    fun getGroupChildren(parentId: String): MutableList<BaseSetting> {
        val result = ArrayList<BaseSetting>()
        val parentSettings = settingsById[parentId]
        if (CollectionUtils2.isEmptyCollection(parentSettings)) return result
        val group = parentSettings!![0]
        if (group is ChainedTask) {
            val subTasks = group.subTasks
            if (!CollectionUtils2.isEmptyCollection(subTasks)) {
                flattenSettings(result, subTasks)
            }
        }
        return result
    }

    /**
     * Returns the default value, never the current one. It throws CustomRuntimeException when no
     * node carries key.key, and getDefaultValue throws InvalidSettingException for types without a
     * default.
     */
    @Throws(CustomRuntimeException::class)
    override fun <T> getSettingValue(key: SettingKey<T>): T {
        val setting = getFirstSetting(key.key)
            ?: throw CustomRuntimeException("Setting not found: $key")
        return getDefaultValue(key, setting)
    }

    // Dispatches on SettingsItemType ordinals: 2 is a toggle, 3 a list setting
    fun <T> getDefaultValue(key: SettingKey<T>, setting: BaseSetting): T {
        // The when keys on SettingsItemType ordinals, so reordering that enum changes which branch
        // each type takes.
        return when (setting.type.ordinal) {
            // Only ordinals 2 and 3 produce a value. Every other listed ordinal throws
            // InvalidSettingException, and any ordinal above 11 falls through to
            // UnsupportedOperationException.
            0, 1, 4, 5, 6, 7, 8, 9, 10, 11 ->
                throw InvalidSettingException("Setting does not have default value: $key")
            2 -> {
                val toggle = setting as ForwardingToggleSetting
                val provider = toggle.defaultValueProvider
                // Without a provider, the declared enabledValue is used, and null becomes false;
                // for example, a null enabledValue and no provider gives false. A provider's
                // result is cast to Boolean? and may itself be null.
                val result: Boolean? = if (provider == null) {
                    toggle.enabledValue ?: false
                } else {
                    provider.get() as Boolean?
                }
                result as T
            }
            3 -> {
                val listSetting = setting as SectionListItem<*>
                val provider = listSetting.defaultIndexProvider
                // The index comes from the provider if one is set, otherwise from sourceId,
                // otherwise 0. With items [GSM, AUTOMATIC] and sourceId 1 the default is
                // AUTOMATIC. An index outside items throws from the list access.
                val result: Any? = if (provider == null) {
                    val index = listSetting.sourceId ?: 0
                    listSetting.items[index]
                } else {
                    listSetting.items[provider.get() as Int]
                }
                // The cast to T is unchecked because of erasure, so a wrong T shows up as
                // ClassCastException where the caller uses the value.
                result as T
            }
            else -> throw UnsupportedOperationException(
                StringBuilderUtils.builderOf("Unsupported setting type=").append(setting.type).toString()
            )
        }
    }

    /**
     * Turns a tree of ChainedTask nodes into navigation destinations in pre-order. Only COLLECTION
     * nodes yield a destination of their own: a SettingsListFragment keyed by viewId and labelled
     * with the node's id. Other ChainedTask nodes only pass up their descendants' destinations,
     * and leaves that are not ChainedTask add nothing.
     */
    fun buildNavDestinations(
        navController: NavController,
        tree: ChainedTask
    ): MutableList<NavDestination> {
        val destinations = ArrayList<NavDestination>()
        val groupDest: FragmentNavigator.Destination?
        if (tree.type == SettingsItemType.COLLECTION) {
            groupDest = navController.navigatorProvider
                .getNavigator(FragmentNavigator::class.java)
                .createDestination()
            groupDest.id = (tree as CollectionItem).viewId
            groupDest.setClassName(SettingsListFragment::class.java.name)
            groupDest.label = tree.settingId
            // The fragment receives the group's id as the default parent-id argument and a Boolean
            // argument that defaults to true.
            groupDest.addArgument(
                "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SETTINGS_PARENT_ID",
                NavArgument.Builder().setType(NavType.StringType).setDefaultValue(tree.settingId).build()
            )
            groupDest.addArgument(
                "sg.caltevia.tpg4gvoiceintent.extra.FROM_NAV_CONTROLLER",
                NavArgument.Builder().setType(NavType.BoolType).setDefaultValue(java.lang.Boolean.TRUE).build()
            )
        } else {
            groupDest = null
        }
        // Children are detected with is ChainedTask rather than type.collapsible, unlike most
        // methods in this class.
        for (setting in tree.subTasks) {
            if (setting is ChainedTask) {
                val children = buildNavDestinations(navController, setting)
                destinations.addAll(children)
                // Each child subtree with at least one destination gives the parent an action
                // whose id and target are the subtree's first destination. Example: COLLECTION A
                // containing COLLECTION B containing COLLECTION C yields [A, B, C]; A gets an
                // action from B.id to B, and B gets one from C.id to C.
                if (groupDest != null) {
                    if (!children.isEmpty()) {
                        val id = children[0].id
                        groupDest.putAction(id, id)
                    }
                }
            }
        }
        // Inserted at index 0 after the loop, so the group's own destination comes before all of
        // its descendants.
        if (groupDest != null) {
            destinations.add(0, groupDest)
        }
        return destinations
    }

    /**
     * Takes the same path as configuration, SIM and preference changes, so it is dropped until
     * configReady is set.
     */
    override fun refresh() {
        rebuildAppSettings()
    }

    /**
     * Returns the id of the visible group that directly contains key, or null when key is at the
     * top level, hidden or absent.
     */
    fun resolveSettingId(key: String): String? {
        val group = findGroupContaining(rootSettingsCopy, key, null)
        return group?.settingId
    }

    /**
     * Returns entry 0 of the id's list, which is the first node in pre-order, or null for an
     * unknown id or an empty list.
     */
    fun getFirstSetting(settingId: String): BaseSetting? {
        val list = settingsById[settingId]
        return if (list != null && !list.isEmpty()) list[0] else null
    }

    /**
     * Only finds settings registered during applySettingDeclaration. Nodes that were never merged,
     * or were disabled at merge time, are not here.
     */
    fun getSettingByKey(networkId: String): BaseSetting? {
        return settingsByKey[networkId]
    }

    /**
     * Any SIM slot change, including one with null info, triggers a rebuild.
     */
    override fun onSIMSlotChanged(info: SIMSlotInfo?) {
        rebuildAppSettings()
    }

    /**
     * Returns the visible children of a group from a fresh filtered copy, or the whole filtered
     * root list for an empty id. The id is checked against the full index first. An existing but
     * hidden group therefore returns an empty list without logging, while an unknown id is logged
     * and also returns empty.
     */
    @Throws(CustomRuntimeException::class, InvalidSettingException::class)
    fun getGroupSettings(groupSettingId: String): MutableList<BaseSetting> {
        if (TextUtils.isEmpty(groupSettingId)) {
            return this.rootSettingsCopy
        }
        if (!settingsById.containsKey(groupSettingId)) {
            UiLog.logAssertException(CustomRuntimeException(StringConcat5.concat("Setting not found: ", groupSettingId)))
            return ArrayList<BaseSetting>(0)
        }
        val setting = findSettingById(this.rootSettingsCopy, groupSettingId)
            ?: return ArrayList<BaseSetting>(0)
        if (!setting.type.collapsible) {
            UiLog.logAssertException(
                InvalidSettingException(
                    StringBuilderUtils.builderOf("Invalid setting: Expected a group setting. SettingsItemType found: ")
                        .append(setting.type).toString()
                )
            )
            return ArrayList<BaseSetting>(0)
        }
        // These are the copy's already-filtered subTasks, not the live ones.
        return (setting as ChainedTask).subTasks
    }

    // Dispatches on SettingsItemType ordinals: 2 is a toggle, 3 a list, 4 a text setting
    @Throws(CustomRuntimeException::class)
    override fun <T> getCurrentValue(key: SettingKey<T>): T {
        // Current values come only from visible settings. If the node is unbound or inactive, the
        // default is returned without asking the behavior.
        val setting = getFirstSetting(key.key)
            ?: throw CustomRuntimeException("Setting not found: $key")
        if (!isSettingVisible(setting, false)) {
            return getDefaultValue(key, setting)
        }
        // Unlike getDefaultValue, ordinal 4 is supported here and reads text from the behavior.
        // Each branch casts the behavior to the matching action type, so a behavior of another
        // class throws ClassCastException.
        val result: Any? = when (setting.type.ordinal) {
            0, 1, 5, 6, 7, 8, 9, 10, 11 ->
                throw InvalidSettingException("Setting does not have default value: $key")
            2 -> ((setting as ForwardingToggleSetting).behavior as ForwardingToggleSetting.ToggleActionBase).getValue()
            3 -> ((setting as SectionListItem<*>).behavior as SectionListItem.ListItemBinder<*>).getItemValue()
            4 -> ((setting as TextSetting).behavior as TextSetting.TextSettingAction).getText()
            else -> throw UnsupportedOperationException(
                StringBuilderUtils.builderOf("Unsupported setting type=").append(setting.type).toString()
            )
        }
        return result as T
    }

    /**
     * A setting counts as visible when it is non-null, is either a collapsible group or a bound
     * leaf, and is active. When selectableOnly is set, its behavior must also be selectable.
     * Groups skip the bound check because bindSetting refuses to bind them.
     */
    fun isSettingVisible(setting: BaseSetting?, selectableOnly: Boolean): Boolean {
        return setting != null &&
            (setting.type.collapsible || boundSettingIds.contains(setting.settingId)) &&
            setting.isActive() &&
            (!selectableOnly || setting.getBehavior().isSelectable())
    }

    /**
     * Uses selectableOnly false, so a visible setting whose behavior is not selectable still
     * counts as active.
     */
    fun isSettingActive(key: SettingKey<*>): Boolean {
        return isSettingVisible(getFirstSetting(key.key), false)
    }

    /**
     * Checks only the top level of the visible copy; an id nested in a group, or a hidden one,
     * returns false.
     */
    fun hasSetting(key: String): Boolean {
        for (setting in this.rootSettingsCopy) {
            if (setting.settingId == key) {
                return true
            }
        }
        return false
    }

    /**
     * Refreshes every node's condition and behavior, then lazily builds the sync manager and
     * notifies subscribers. All of this is skipped before the first configuration.
     */
    fun rebuildAppSettings() {
        if (!configReady) {
            UiLog.d("SettingsManager", "rebuildAppSettings", "Ignoring update, we still don't have a comlib config")
            return
        }
        // Bindings are refreshed before listeners are told, so listeners see the updated
        // conditions.
        updateBindings(rootSettings)
        // Checked twice, the second time under lock, so only one manager is created. The observer
        // is ensured first because PeerSettingsResolver takes it with !!.
        if (syncManager == null) {
            synchronized(lock) {
                if (syncManager == null) {
                    ensureSettingsObserver()
                    syncManager = CentralizedSettingsManager(PeerSettingsResolver(this, settingsObserver!!))
                    syncManager!!.setSettingsListener(this)
                }
            }
        }
        updateCount++
        for (listener in settingsListeners) {
            // Every subscriber is told through runInBackground on each accepted rebuild.
            listener.runInBackground()
        }
    }

    /**
     * Walks nodes in pre-order. For each one, toggleCondition runs first; then, if the node is
     * enabled and available and has a behavior, onCheckedChanged receives its current isActive.
     * Groups get this treatment themselves before their children are walked.
     */
    fun updateBindings(list: List<BaseSetting>) {
        for (setting in list) {
            setting.toggleCondition()
            if (setting.isEnabled && setting.isAvailable() && setting.getBehavior() != null) {
                setting.getBehavior().onCheckedChanged(setting.isActive())
            }
            if (setting.type.collapsible) {
                updateBindings((setting as ChainedTask).subTasks)
            }
        }
    }

    /**
     * Removes in place, through the iterator, every group whose subTasks list is empty, and
     * recurses into the others.
     */
    fun removeEmptyGroups(list: MutableList<BaseSetting>) {
        val it = list.iterator()
        while (it.hasNext()) {
            val setting = it.next()
            if (setting.type.collapsible) {
                val group = setting as ChainedTask
                if (group.subTasks.isEmpty()) {
                    it.remove()
                    continue
                }
                removeEmptyGroups(group.subTasks)
            }
        }
    }

    /**
     * Removes nodes that fail isSettingVisible with selectableOnly true, recurses into the
     * surviving groups, then prunes groups left empty at this level. Example: a group G whose only
     * child is unbound loses that child in the recursion. The removeEmptyGroups call on G's parent
     * list then removes G.
     */
    fun filterVisibleSettings(list: MutableList<BaseSetting>) {
        val it = list.iterator()
        while (it.hasNext()) {
            val setting = it.next()
            if (!isSettingVisible(setting, true)) {
                it.remove()
            } else if (setting.type.collapsible) {
                filterVisibleSettings((setting as ChainedTask).subTasks)
            }
        }
        removeEmptyGroups(list)
    }

    /**
     * Replaces the first node identical (===) to oldSetting in a depth-first walk and returns
     * true. If none is found it returns false and leaves the list unchanged. Equality is not used,
     * so an equal but distinct node is never replaced.
     */
    fun replaceSetting(
        list: MutableList<BaseSetting>,
        oldSetting: BaseSetting,
        newSetting: BaseSetting
    ): Boolean {
        for (i in list.indices) {
            val setting = list[i]
            if (setting === oldSetting) {
                list[i] = newSetting
                return true
            }
            if (setting.type.collapsible &&
                replaceSetting((setting as ChainedTask).subTasks, oldSetting, newSetting)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Adds listener to every enabled node indexed under settingId that is neither a group nor
     * CUSTOM. Disabled nodes are skipped without logging; groups and CUSTOM settings are logged
     * and skipped.
     */
    @Throws(IllegalArgumentException::class, CustomRuntimeException::class, InvalidSettingException::class)
    override fun setListener(settingId: String, listener: FragmentEntry) {
        if (LogUtils.logAndCheckEmpty("Adding a listener to setting: ", settingId, "SettingsManager", "setListener", settingId)) {
            ErrorReporter.reportError("Setting ID must not be empty")
            return
        }
        val settings = settingsById[settingId]
        // An unknown id is logged rather than thrown, so a listener set before setSettings has
        // indexed the tree is not attached anywhere.
        if (settings == null || settings.isEmpty()) {
            UiLog.logAssertException(CustomRuntimeException(StringConcat5.concat("Setting not found: ", settingId)))
            return
        }
        for (setting in settings) {
            val type = setting.type
            if (!type.collapsible && type != SettingsItemType.CUSTOM) {
                if (!setting.isEnabled) {
                    continue
                }
                // Added to each enabled node with the id, so an id shared by several nodes gets
                // the listener on each of them.
                setting.listeners.add(listener)
                continue
            }
            UiLog.logAssertException(InvalidSettingException("Invalid setting: Group settings and CustomSetting have no listeners"))
        }
    }
}
