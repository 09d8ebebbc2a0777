/*
 * Stateless chatbot helpers for the chat UI: they check whether a URI or service id is
 * blacklisted, critical, restricted or enriched, build and send chatbot replies, show chatbot
 * dialogs, and resolve names and labels. Most lookups turn a service id into a URI through
 * ChatbotsConverter, or the reverse. They then ask either the COMLib chatbot API or the chatbots
 * repository held by ChatbotsManagerImpl, so those singletons must exist before any call. Outgoing
 * responses all funnel into sendMessageToChatbot, which picks the group chat or the one-to-one
 * conversation API from the recipient URI. hasLocaleChanged also stores the last seen locale
 * language in default preferences.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import androidx.annotation.UiThread
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.ReplyMessage
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils
import com.dortatra.wcl.api.ConversationAPI
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager
import sg.caltevia.tpg4gvoice.chats.ChatManager
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.locale.LocaleManager
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.ConfigUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

object ChatbotUtils {

    @JvmStatic
    fun isBlacklistedChatbot2(uri: URI?): Boolean {
        // A null URI is logged and reported as not blacklisted, so callers can pass unchecked URIs
        // without guarding first.
        if (uri == null) {
            UiLog.w("ChatbotsUtils", "isBlacklistedChatbot", "Invalid uri")
            return false
        }

        return COMLibApp.comLibInstance().apis().chatbot().isBlacklistedChatbot(uri)
    }

    @JvmStatic
    fun isBlacklistedChatbotUri(serviceId: String): Boolean {
        // A service id that cannot be turned into a URI counts as not blacklisted, because the &&
        // stops before the blacklist query.
        val uri = ChatbotsConverter.serviceIdToUri(serviceId)
        return uri != null && isBlacklistedChatbot2(uri)
    }

    @JvmStatic
    fun isBotNotPeer(message: ChatbotMessage): Boolean {
        // Returns true when URIUtils.compare reports that the message's botUri and its peer
        // differ.
        return !URIUtils.compare(message.botUri, message.peer)
    }

    @JvmStatic
    fun isCriticalChatbot2(uri: URI?): Boolean {
        // Same null handling as isBlacklistedChatbot2: a null URI is logged and treated as not
        // critical.
        if (uri == null) {
            UiLog.w("ChatbotsUtils", "isChatbotCritical", "Invalid uri")
            return false
        }

        return COMLibApp.comLibInstance().apis().chatbot().isCriticalChatbot(uri)
    }

    @JvmStatic
    fun isChatbotHost(uri: Uri): Boolean {
        // The expected host comes from the app's manifest meta-data. If the entry is missing or
        // empty, no link counts as a chatbot link.
        val hostUrl = AppUtils.getMetaDataString("sg.caltevia.tpg4gvoice.CHATBOT_HOST")
        if (TextUtils.isEmpty(hostUrl)) {
            UiLog.w("ChatbotsUtils", "isChatbotHost", "No chatbot host provided")
            return false
        }

        // Plain string comparison, so case differences or a null uri.host both make the check
        // fail.
        if (hostUrl != uri.host) {
            UiLog.w("ChatbotsUtils", "isChatbotHost", "Invalid chatbot host given. hostUrl = $hostUrl | uri = ${uri.host}")
            return false
        }

        return true
    }

    @JvmStatic
    fun isChatbotInteractionDisabled(uri: URI): Boolean {
        // The result depends only on the global chatbots flag in ConfigurationCache; the uri
        // argument is not read.
        if (ConfigurationCache.INSTANCE.isChatbotsEnabled) {
            return false
        }
        UiLog.t("ChatbotsUtils", "isChatbotInteractionDisable", "Chatbot manager is not enable")
        return true
    }

    @JvmStatic
    fun isChatbotMediaType(type: MediaType): Boolean {
        // True when the type matches any one of the three bot media type families: bot message,
        // suggestion, or shared client data.
        return MediaTypes.isBotMessageType(type) || MediaTypes.isBotSuggestionType(type) || MediaTypes.isBotSharedClientDataType(type)
    }

    @JvmStatic
    fun hasChatbotInfo(chatbot: Chatbot): Boolean {
        // Both the full configuration and a non-null feature list for the service id are required.
        // getChatbotCapabilities throws on a null service id.
        return ConfigurationCache.INSTANCE.hasFullConfig && getChatbotCapabilities(chatbot.serviceId) != null
    }

    @JvmStatic
    fun isChatbotAvailable(chatbot: Chatbot): Boolean {
        // A service id that cannot be converted to a URI makes the bot unavailable straight away.
        val uri = ChatbotsConverter.serviceIdToUri(chatbot.serviceId) ?: return false

        Collections.singletonList(uri)
        return !CollectionUtils2.isEmptyCollection(null)
    }

    @JvmStatic
    fun isChatbotActive(chatbot: Chatbot): Boolean {
        // Same URI guard as isChatbotAvailable: no derivable URI means not active.
        val uri = ChatbotsConverter.serviceIdToUri(chatbot.serviceId) ?: return false

        Collections.singletonList(uri)
        return !CollectionUtils2.isEmptyCollection(null)
    }

    /**
     * Whether the user shares their identity with chatbots: the "chatbot_share_my_identity"
     * setting (off by default), which applies to every chatbot, uri among them.
     */
    @JvmStatic
    fun isShareMyIdentity(uri: URI): Boolean {
        return PreferencesManager.getUserInstance(true).getBoolean("chatbot_share_my_identity", false)
    }

    @JvmStatic
    fun isEnrichedChatbotSearchEnabled(): Boolean {
        val config = ConfigurationCache.INSTANCE.configuration

        // -1 marks "no server value": either there is no configuration or the path is absent,
        // which Configuration.ConfigNotFound signals.
        val value = if (config != null) {
            try {
                config.getInt("/application/serviceproviderext/joyn/ux/allowenrichedchatbotsearchdefault")
            } catch (e: Configuration.ConfigNotFound) {
                -1
            }
        } else {
            -1
        }

        // Without a server value, the local contact-discovery identity setting decides. Otherwise
        // only a configured 1 enables the feature; for example, 0 or 2 both give false.
        return if (value == -1) {
            (SettingsManager.getInstance() as SettingsManagerImpl).getSettingValue(SettingKey.CHATBOT_SHARE_MY_IDENTITY_USING_CONTACT_DISCOVERY) as Boolean
        } else {
            value == 1
        }
    }

    @JvmStatic
    fun isInvalidChatbotUri(chatbotId: String?): Boolean {
        // Rejected early when null or when it fails the phone-number check, before any COMLib URI
        // is built.
        if (chatbotId == null || !unnamed.isValidPhoneNumber(chatbotId)) {
            return true
        }

        // Even a string that passes the phone-number check can still be rejected if the COMLib
        // builder marks the resulting URI invalid.
        val uri = COMLibApp.uri().builder(chatbotId)
        return !uri.isValid
    }

    @JvmStatic
    fun isChatbotRestricted(chatbot: Chatbot): Boolean {
        // A bot that allows operator messaging but not subscribers is restricted outright.
        // Otherwise the answer comes from whether its URI belongs to an operator account.
        if (!chatbot.allowsSubscribers() && chatbot.allowsOperatorMessaging()) {
            return true
        }

        val botUri = ChatbotsConverter.serviceIdToUri(chatbot.serviceId)
        // No derivable URI means not restricted.
        return if (botUri != null) ChatAccountsManager.isOperatorAccount(botUri) else false
    }

    @JvmStatic
    fun isChatbotActionAllowed(chatbot: Chatbot): Boolean {
        // A restricted bot returns true here without the authorization check below.
        val restrictedAccounts = isChatbotRestricted(chatbot)
        if (restrictedAccounts) {
            return true
        }

        // Only bots allowing subscribers or operator messaging need an authorized account. For
        // example, a bot allowing neither is allowed at once, while one allowing subscribers needs
        // a URI that ChatAccountsManager authorizes.
        val operationIsAllowed = if (chatbot.allowsSubscribers() || chatbot.allowsOperatorMessaging()) {
            val botUri = ChatbotsConverter.serviceIdToUri(chatbot.serviceId)
            botUri != null && ChatAccountsManager.isAuthorizedAccount(botUri)
        } else {
            true
        }

        return operationIsAllowed
    }

    /**
     * Forwards to the repository fetch. Note that the repository takes localizeSuggestions before
     * localizeItems, the reverse of this method's parameter order.
     */
    @JvmStatic
    fun sendChatbotRequest(
        chatbotId: String,
        localizeItems: Boolean,
        localizeSuggestions: Boolean,
        callback: ChatbotRequestListener
    ) {
        (ChatbotsManager.getInstance() as ChatbotsManagerImpl).chatbotsRepository.fetchChatbotInternal(
            chatbotId,
            localizeSuggestions,
            localizeItems,
            callback
        )
    }

    @JvmStatic
    fun sendActionResponseMessage(
        action: BaseParcelableItem,
        chatbotUri: URI,
        actionUri: URI?,
        conversationId: HistoryID?
    ) {
        // Blacklisted bots get nothing sent; the event is dropped after logging.
        if (isBlacklistedChatbot2(chatbotUri)) {
            UiLog.w("ChatbotsUtils", "sendActionResponseMessage", "Chatbot is blacklisted. Discarding event.")
            return
        }
        val json: String
        // When the action names a different URI from the bot, only the action's primaryText goes
        // out as plain text. A null actionUri, or one equal to chatbotUri, sends the JSON
        // suggestion response instead. Both paths pass disableChatbot = true.
        if (actionUri != null && !chatbotUri.equals(actionUri)) {
            UiLog.t("ChatbotsUtils", "sendActionResponseMessage", "Chatbot not valid. Sending only display text.")
            json = action.primaryText
            sendMessageToChatbot(chatbotUri, json, ChatUtils2.createPlainTextMediaType(), true, conversationId, null)
        } else {
            UiLog.t("ChatbotsUtils", "sendActionResponseMessage", "No call a bot. Sending only json.")
            json = ChatbotFactory.buildActionResponse(action)
            sendMessageToChatbot(chatbotUri, json, MediaTypes.botSuggestionResponseType(), true, conversationId, null)
        }
    }

    @JvmStatic
    fun sendChatbotMessage(
        callback: ConversationAPI.MessageCallback?,
        uri: URI?,
        message: String,
        mediaType: MediaType,
        disableChatbot: Boolean
    ) {
        // Thin pass-through to the one-to-one conversation API, with fixed values 0 and "" for the
        // two extra arguments.
        COMLibApp.comLibInstance().apis().conversation().sendMessage(callback, uri, message, mediaType, 0, "", disableChatbot)
    }

    @JvmStatic
    fun sendClientDataMessage(uri: URI) {
        // Reads entries 0, 1 and 3 of the core config constants array, which must therefore hold
        // at least four elements.
        val configConstants = COMLibApp.comLibCoreInstance().configConstants
        val msisdn = configConstants[0]
        val osVersion = configConstants[1]
        val manufacturer = ConfigUtils.getClientVendorForModule("{'\\\\d+':'WITS'}")
        val model = configConstants[3]
        val batteryRemaining: Int
        // The remaining-battery estimate is only read on API 29 or newer. Older devices, or a
        // missing setting, report -1.
        if (CompatUtils.isSdkAtLeast(29)) {
            val contentResolver: ContentResolver = COMLibApp.getContext().contentResolver
            batteryRemaining = try {
                val remainingMillis = Settings.Global.getLong(contentResolver, "time_remaining_estimate_millis")
                // Milliseconds are truncated to whole minutes. For example, 5,459,999 ms becomes
                // 90.
                TimeUnit.MILLISECONDS.toMinutes(remainingMillis).toInt()
            } catch (e: Settings.SettingNotFoundException) {
                UiLog.w("DeviceUtils", "getBatteryRemainingMinutes", "${e.message}")
                -1
            }
        } else {
            batteryRemaining = -1
        }
        val shareData = SharedDataInput(msisdn, osVersion, manufacturer, model, batteryRemaining)
        val clientData = ChatbotFactory.getSharedDataMessage(shareData)

        // Builds the media type application/vnd.gsma.botsharedclientdata.v1.0+json for the
        // shared-data JSON from ChatbotFactory.
        val builder = MediaType.Builder()
        builder.setMajorType("application")
        builder.setMinorType("vnd.gsma.botsharedclientdata.v1.0+json")
        ChatUtils2.sendTextMessage(uri, clientData, builder.build(), null)
    }

    @JvmStatic
    fun sendReplyResponseMessage(
        reply: StringPairParcelable,
        chatbotUri: URI,
        replyUri: URI,
        conversationId: HistoryID?,
        completion: ConversationAPI.MessageCallback?
    ) {
        val json: String
        // Data-class style equality chooses the path. A match sends the JSON command response;
        // otherwise only reply.key goes out as plain text. Both send with disableChatbot = false,
        // and no blacklist check is made here.
        if (chatbotUri == replyUri) {
            UiLog.t("ChatbotsUtils", "sendReplyResponseMessage", "No call a bot. Sending only json.")
            json = ChatbotFactory.buildCommandResponse(reply)
            sendMessageToChatbot(
                chatbotUri,
                json,
                MediaTypes.botSuggestionResponseType(),
                false,
                conversationId,
                completion
            )
        } else {
            UiLog.t("ChatbotsUtils", "sendReplyResponseMessage", "Chatbot not valid. Sending only display text.")
            sendMessageToChatbot(
                chatbotUri,
                reply.key,
                ChatUtils2.createPlainTextMediaType(),
                false,
                conversationId,
                completion
            )
        }
    }

    @JvmStatic
    fun sendMessageToChatbot(
        recipient: URI?,
        json: String,
        mediaType: MediaType,
        disableChatbot: Boolean,
        conversationId: HistoryID?,
        completion: ConversationAPI.MessageCallback?
    ) {
        // A non-null conversation id is wrapped as the message being replied to, with an empty
        // second argument. A null id sends the message without reply context.
        val replyMessage = conversationId?.let { ReplyMessage(it, "") }
        // Group chat recipients use the group chat API, which takes the payload as bytes;
        // String.toByteArray encodes as UTF-8. The completion is wrapped in CallbackDispatcher2
        // for that API, while the one-to-one path passes the completion and String unchanged.
        if (GroupChatUtils.isGroupChatURI(recipient)) {
            val callback = CallbackDispatcher2(completion)
            GroupChatApiHolder.groupChatApi().sendMessage(
                callback,
                recipient,
                json.toByteArray(),
                mediaType,
                0,
                "",
                disableChatbot,
                null,
                replyMessage
            )
        } else {
            COMLibApp.comLibInstance().apis().conversation().sendMessage(
                completion,
                recipient,
                json,
                mediaType,
                0,
                "",
                disableChatbot,
                replyMessage
            )
        }
    }

    @JvmStatic
    fun isActionRequiringResponse(action: BaseParcelableItem): Boolean {
        // Types 0, 1, 3 and 6 never need a response, and type 4 needs one only when its
        // LocationCard priority2 is 1. Every other value, including unknown ones, returns true.
        return when (action.type) {
            0, 1, 3, 6 -> false
            4 -> (action as LocationCard).priority2 == 1
            else -> true
        }
    }

    @JvmStatic
    @UiThread
    fun showUnsubscribeResultDialog(context: MessageCallback3, errorCode: Int) {
        // An errorCode of 0 picks one message resource, and any other value picks the other; the
        // title and button are the same in both cases.
        val dialogBuilder = ConfirmDialogFactory.create(
            "sg.caltevia.tpg4gvoice.CHATBOT_UNSUBSCRIBE_FAIL",
            2131886746,
            if (errorCode == 0) 2131886745 else 2131886747
        )
        val action = DialogAction.positive()
        action.setTitleRes(2131886962)
        dialogBuilder.addAction(action)
        unnamed.showDialog(context, dialogBuilder.build())
    }

    @JvmStatic
    @UiThread
    fun showBlacklistedDialog(context: MessageCallback3) {
        // Single-button informational dialog, shown through the given MessageCallback3.
        val dialogBuilder = ConfirmDialogFactory.create(
            "sg.caltevia.tpg4gvoice.CHATBOT_BLACKLISTED",
            2131887025,
            2131886753
        )
        val action = DialogAction.positive()
        action.setTitleRes(2131886962)
        dialogBuilder.addAction(action)
        unnamed.showDialog(context, dialogBuilder.build())
    }

    @JvmStatic
    @UiThread
    fun showDownloadFailedDialog(context: MessageCallback3) {
        // Same single-button layout as showBlacklistedDialog, using the download-failure dialog
        // tag and texts.
        val dialogBuilder = ConfirmDialogFactory.create(
            "sg.caltevia.tpg4gvoice.CHATBOT_DOWNLOAD_FAILED",
            2131886582,
            2131886581
        )
        val action = DialogAction.positive()
        action.setTitleRes(2131886962)
        dialogBuilder.addAction(action)
        unnamed.showDialog(context, dialogBuilder.build())
    }

    @JvmStatic
    fun showNotAvailableDialog(context: Context, botName: String) {
        val dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHATBOT_NOT_AVAILABLE")
        dialogBuilder.setTitle(2131886759)
        // The context is cast to MessageCallback3 when shown, so passing any other Context throws
        // ClassCastException.
        dialogBuilder.cancelable = false
        // The bot name is formatted into the message resource using the caller's context.
        val message = context.getString(2131886758, botName)
        dialogBuilder.setMessage(message)
        val action = DialogAction.positive()
        action.setTitleRes(2131886962)
        dialogBuilder.addAction(action)

        unnamed.showDialog(context as MessageCallback3, dialogBuilder.build())
    }

    @JvmStatic
    fun showShareErrorDialog(context: Context) {
        // Unlike showNotAvailableDialog, this one can be cancelled.
        val dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHATBOT_SHARE_ERROR")
        dialogBuilder.setTitle(2131886967)
        dialogBuilder.cancelable = true
        val message = context.getString(2131887138)
        dialogBuilder.setMessage(message)
        val action = DialogAction.positive()
        action.setTitleRes(2131886962)
        dialogBuilder.addAction(action)

        // Same cast as in showNotAvailableDialog: the caller must pass a MessageCallback3.
        unnamed.showDialog(context as MessageCallback3, dialogBuilder.build())
    }

    @JvmStatic
    fun toSipUri(input: String): String {
        // The prefix check is case-insensitive and uses the app's LocaleManager locale. For
        // example, "SIP:123" is returned unchanged, while "123" becomes "sip:123".
        return if (input.lowercase((LocaleManager.getInstance() as LocaleManagerImpl).locale).startsWith("sip:")) {
            input
        } else {
            "sip:$input"
        }
    }

    @JvmStatic
    fun showInvalidLinkDialog(context: Context, chatContext: MessageCallback3, chatbotId: String?) {
        // A non-empty, blacklisted id shows the not-available dialog, which casts context to
        // MessageCallback3. Every other case, null id included, shows the invalid-link dialog
        // through chatContext.
        if (chatbotId != null && !TextUtils.isEmpty(chatbotId) && isBlacklistedChatbotUri(chatbotId)) {
            ChatbotUtils.showNotAvailableDialog(context, ChatbotUtils.getChatbotName(chatbotId))
        } else {
            val dialogBuilder = ConfirmDialogFactory.create(
                "sg.caltevia.tpg4gvoice.CHATBOT_INVALID_LINK",
                2131886938,
                2131886937
            )
            val action = DialogAction.neutral()
            action.setTitleRes(2131886962)

            dialogBuilder.addAction(action)

            unnamed.showDialog(chatContext, dialogBuilder.build())
        }
    }

    @JvmStatic
    fun mapTokenStatus(status: Int): Int {
        // Statuses 0 and 2 both map to 0, and 1 stays 1. Any other value is logged as an exception
        // and maps to 1; for example, 5 gives 1.
        return when (status) {
            0 -> 0
            1 -> 1
            2 -> 0
            else -> {
                UiLog.l(RuntimeException("unexpected token status: $status"))
                1
            }
        }
    }

    @JvmStatic
    @UiThread
    fun showLinkMessagesDialog(context: MessageCallback3) {
        val dialogBuilder = ConfirmDialogFactory.create(
            "sg.caltevia.tpg4gvoice.CHATBOT_LINK_MESSAGES",
            2131886757,
            2131886756
        )
        // Non-cancelable, so the user must choose one of the two actions added below: negative
        // first, then positive.
        dialogBuilder.cancelable = false

        val neutralAction = DialogAction.negative()
        neutralAction.setTitleRes(2131887007)
        dialogBuilder.addAction(neutralAction)

        val action = DialogAction.positive()
        action.setTitleRes(2131887076)
        dialogBuilder.addAction(action)

        unnamed.showDialog(context, dialogBuilder.build())
    }

    @JvmStatic
    @UiThread
    fun buildUnsubscribeConfirmDialog(serviceId: String?): WmcDialog {
        // Name resolution mirrors getChatbotName: the catalog name, then the contact display name,
        // then the URI user part. It falls back to "" when serviceId is null or gives no URI.
        val chatbot = if (serviceId != null) getChatbotById(serviceId) else null
        val name = if (chatbot != null && !TextUtils.isEmpty(chatbot.name)) {
            chatbot.name
        } else {
            val chatbotUri = if (serviceId != null) ChatbotsConverter.serviceIdToUri(serviceId) else null
            if (chatbotUri == null) {
                ""
            } else {
                val displayName = ChatUtils2.getDisplayName(chatbotUri)
                if (displayName.isNotEmpty()) { displayName } else { ChatManager.getUserPart(chatbotUri) }
            }
        }

        // The service id, which may be null, is attached as data to the positive action only,
        // under the CHAT_BOT_SERVICE_ID key, so whoever handles the confirm click can read which
        // bot to unsubscribe.
        val data = BundleParcel.createEmpty()
        data.putSerializable("sg.caltevia.tpg4gvoice.CHAT_BOT_SERVICE_ID", serviceId)
        val dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHATBOT_UNSUBSCRIBE_CONFIRMATION")
        // The resolved name is formatted into both the title and the message through the
        // application context, so this needs no Activity context.
        dialogBuilder.setTitle(COMLibApp.getContext().getString(2131887414, name))
        dialogBuilder.setMessage(COMLibApp.getContext().getString(2131887412, name))
        val negativeAction = DialogAction.negative()
        negativeAction.setTitleRes(2131887411)
        dialogBuilder.addAction(negativeAction)

        val action = DialogAction.positive()
        action.setTitleRes(2131887413)
        action.setData(data)
        dialogBuilder.addAction(action)

        return dialogBuilder.build()
    }

    @JvmStatic
    @UiThread
    fun showShareIdentityDialog(context: Context, chatContext: MessageCallback3, botName: String) {
        // Texts are resolved with context, but the dialog is shown through chatContext. It is
        // non-cancelable and has negative and positive actions.
        val dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHATBOT_SHARE_IDENTITY")
        dialogBuilder.setTitle(2131886770)
        dialogBuilder.setMessage(context.getString(2131886769, botName))
        dialogBuilder.cancelable = false

        val negativeAction = DialogAction.negative()
        negativeAction.setTitleRes(2131887007)
        dialogBuilder.addAction(negativeAction)

        val action = DialogAction.positive()
        action.setTitleRes(2131887076)
        dialogBuilder.addAction(action)

        unnamed.showDialog(chatContext, dialogBuilder.build())
    }

    @JvmStatic
    fun filterBlacklistedChatbots(chatbots: List<Chatbot>): List<Chatbot> {
        // Returns a new list in the input order; the input list is not changed. Bots whose service
        // id yields no URI are kept, since they do not count as blacklisted.
        val filteredChatbots = ArrayList<Chatbot>()
        for (chatbot in chatbots) {
            if (!isBlacklistedChatbotUri(chatbot.serviceId)) {
                filteredChatbots.add(chatbot)
            }
        }

        return filteredChatbots
    }

    @JvmStatic
    @UiThread
    fun showUnsubscribeErrorDialog(context: MessageCallback3, serviceId: String) {
        val dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHATBOT_UNSUBSCRIBE_FAIL")
        val chatbot = getChatbotById(serviceId)
        // Same name fallback chain as getChatbotName; the resolved name becomes the dialog title.
        val name = if (chatbot != null && !TextUtils.isEmpty(chatbot.name)) {
            chatbot.name
        } else {
            val chatbotUri = ChatbotsConverter.serviceIdToUri(serviceId)
            if (chatbotUri == null) {
                ""
            } else {
                val displayName = ChatUtils2.getDisplayName(chatbotUri)
                if (displayName.isNotEmpty()) { displayName } else { ChatManager.getUserPart(chatbotUri) }
            }
        }
        dialogBuilder.setTitle(name)
        dialogBuilder.setMessage(2131886315)

        val action = DialogAction.positive()
        action.setTitleRes(2131886962)
        dialogBuilder.addAction(action)

        unnamed.showDialog(context, dialogBuilder.build())
    }

    @JvmStatic
    fun toIdentityTypeName(identity: Int): String {
        // Unknown values come back as their number in text form; for example, 7 gives "7".
        return when (identity) {
            -1 -> "UNKNOWN"
            0 -> "PUBLIC"
            1 -> "ANONYMOUS"
            else -> identity.toString()
        }
    }

    @JvmStatic
    fun verifyDialerActionCapabilities(action: BaseParcelableItem, requestListener: CallbackListener): Boolean {
        var isCapable: Boolean

        when (action.type) {
            // Non-dialer action types need no capability check and are treated as capable
            // immediately.
            0, 2, 3, 4, 5, 6 -> return true
            1 -> {
                // The dialer number is normalized before a URI is built. If no URI can be built,
                // the result stays false.
                val phoneNumber = TextNormalizer.normalize((action as StoredMessageDetails).primaryText2, 1)
                val actionUri = ChatManager.makePhoneNumberUri(phoneNumber)
                isCapable = false
                if (actionUri == null) {
                    DebugLogger.logEvent("URI created from dialer action phoneNumber=[", phoneNumber, "] is null.", "ChatbotsUtils", "verifyDialerActionCapabilities")
                } else {
                    val capabilities = CapabilitiesManager.getInstance().getEntry(actionUri)
                    // With no capability entry, a request is started only if nothing was fetched
                    // before. In both sub-cases this call returns false; any later answer arrives
                    // through requestListener.
                    if (capabilities == null) {
                        if (CapabilitiesManager.getInstance().isCached(actionUri)) {
                            UiLog.debug("ChatbotsUtils", "verifyDialerActionCapabilities", "Already fetched capabilities for actionUri=" + actionUri)
                        } else {
                            UiLog.d("ChatbotsUtils", "verifyDialerActionCapabilities", "Retrieved null capabilities for actionUri=" + actionUri.toString() + ". Fetching capabilities...")
                            CapabilitiesManager.getInstance().request(actionUri, requestListener)
                        }
                    } else {
                        UiLog.d("ChatbotsUtils", "verifyDialerActionCapabilities", "Received capabilities for actionUri=" + actionUri.toString())
                        // Code 0 leaves isCapable false. Codes 1 and 2 set it from the emptiness
                        // check, and any other code is logged with isCapable left false.
                        when (action.code) {
                            0 -> {}
                            1 -> {
                                Collections.singletonList(actionUri)
                                CallSettings.isEnrichedCallEnabled()
                                isCapable = !CollectionUtils2.isEmptyCollection(null)
                            }
                            2 -> {
                                Collections.singletonList(actionUri)
                                isCapable = !CollectionUtils2.isEmptyCollection(null)
                            }
                            else -> {
                                val exception = IllegalArgumentException("Unsupported DialerType value: " + action.code)
                                UiLog.l(exception)
                            }
                        }
                        // This block only builds and logs a debug line; it does not change the
                        // result.
                        val UriLog = StringBuilder()
                            .append("ActionUri=")
                            .append(actionUri)
                            .append(" ")
                            .append(
                                when (action.code) {
                                    0 -> "VOICE_CALL"
                                    1 -> "ENRICHED_CALL"
                                    2 -> "VIDEO_CALL"
                                    else -> {
                                        val exception = IllegalArgumentException("Unsupported DialerType value: " + action.code)
                                        UiLog.l(exception)
                                        action.code.toString()
                                    }
                                }
                            )
                            .append(" capability is ")
                            .append(isCapable)
                            .toString()
                        UiLog.d("ChatbotsUtils", "verifyDialerActionCapabilities", UriLog)
                    }
                }
            }
            else -> {
                // Unknown action types are logged as exceptions and reported as not capable.
                val exception = IllegalArgumentException("Unsupported Action type value: " + action.type)
                UiLog.l(exception)
                return false
            }
        }

        return isCapable
    }

    @JvmStatic
    fun validateMessageText(csText: String?, text2: MediaType?): String {
        // Null or empty input gives "". Otherwise the text is returned as is; the media type
        // argument is not read.
        if (csText == null || TextUtils.isEmpty(csText)) {
            return ""
        }

        if (!TextUtils.isEmpty(null)) {
            throw NullPointerException()
        }

        return csText
    }

    @JvmStatic
    fun isTokenEnabled(botUri: URI): Boolean {
        val tokenEnabledParam = botUri.getExtraParameter("tk")
        // Only the "tk" extra parameter decides, matched case-insensitively: "ON" is true, while
        // "off" or a missing parameter is false.
        return !TextUtils.isEmpty(tokenEnabledParam) && tokenEnabledParam.equals("on", ignoreCase = true)
    }

    @JvmStatic
    fun getChatbotByConversationId(conversationId: ConversationId): Chatbot? {
        // The conversation id is turned into a fallback service id before the catalog lookup.
        val chatbotId = conversationId.id
        return getChatbotById(ChatbotsConverter.getFallbackServiceId(chatbotId))
    }

    @JvmStatic
    fun getChatbot(chatbotUri: URI?): Chatbot? {
        return getChatbotWithFlag(chatbotUri, false)
    }

    /** A URI is a chatbot when the chatbot catalog knows it. */
    @JvmStatic
    fun isChatbot(uri: URI?): Boolean {
        // A null URI is never a chatbot; otherwise the URI is turned into a service id and checked
        // against the repository cache.
        return uri != null && (ChatbotsManager.getInstance() as ChatbotsManagerImpl).chatbotsRepository
            .isChatbotCached(ChatbotsConverter.uriToServiceId(uri))
    }

    @JvmStatic
    fun getChatbotWithFlag(chatbotUri: URI?, localizeDescription: Boolean): Chatbot? {
        // A null URI is passed on as an empty service id instead of null.
        return fetchChatbot(
            if (chatbotUri == null) "" else ChatbotsConverter.uriToServiceId(chatbotUri),
            localizeDescription
        )
    }

    @JvmStatic
    fun getChatbotById(serviceId: String?): Chatbot? {
        return fetchChatbot(serviceId, false)
    }

    @JvmStatic
    fun fetchChatbot(serviceId: String?, localizeDescription: Boolean): Chatbot? {
        // Every chatbot lookup in this object ends here, in the repository held by
        // ChatbotsManagerImpl.
        return (ChatbotsManager.getInstance() as ChatbotsManagerImpl).chatbotsRepository.getChatbot(serviceId, localizeDescription)
    }

    @JvmStatic
    fun getActionText(actionItem: BaseParcelableItem): String? {
        // Each type is cast to a fixed class. An item whose type does not match its class throws
        // ClassCastException. Types 2, 3, 5 and 6 carry no text.
        when (actionItem.type) {
            0 -> return (actionItem as CalendarAction).fallbackUrl
            1 -> return (actionItem as StoredMessageDetails).secondaryText2
            2,
            3,
            5,
            6 -> return null
            4 -> return (actionItem as LocationCard).label
            else -> {
                UiLog.l(IllegalArgumentException("Unsupported Action type value: " + actionItem.type))
                return null
            }
        }
    }

    @JvmStatic
    fun getChatbotDisplayName(serviceId: String): String {
        // Uses the first item of the cached general card: its altText first, then its text, then a
        // resource string. The card must have at least one item, and that item must be a
        // ContentMetadata.
        val altText = (ChatbotChatMessageCache.getInstance().getGeneralCard(serviceId).items[0] as ContentMetadata).altText
        if (!altText.isNullOrEmpty()) {
            return altText
        }

        val text = (ChatbotChatMessageCache.getInstance().getGeneralCard(serviceId).items[0] as ContentMetadata).text
        if (!text.isNullOrEmpty()) {
            return text
        }

        return WmcApplication.instance.resources.getString(2131886754)
    }

    @JvmStatic
    fun getChatbotName(serviceId: String): String {
        val chatbot = getChatbotById(serviceId)
        val name = if (chatbot != null && !TextUtils.isEmpty(chatbot.name)) {
            chatbot.name
        } else {
            // The URI is derived from the service id, and the name is an empty string only when no
            // URI can be derived.
            val chatbotUri = ChatbotsConverter.serviceIdToUri(serviceId)
            if (chatbotUri == null) {
                ""
            } else {
                val displayName = ChatUtils2.getDisplayName(chatbotUri)
                if (displayName.isNotEmpty()) displayName else ChatManager.getUserPart(chatbotUri)
            }
        }
        return name
    }

    @JvmStatic
    fun getChatbotLabel(chatbot: Chatbot): String {
        val nickname = chatbot.nickname
        // A missing or empty nickname falls back to the "@username" label built from the service
        // id.
        return if (nickname.isNullOrEmpty()) {
            getChatbotUsernameLabel(chatbot.serviceId)
        } else {
            nickname
        }
    }

    @JvmStatic
    fun getChatbotLabelByUri(uri: URI): String {
        // The bot must be known to the catalog; an unknown URI makes the !! throw
        // NullPointerException.
        val chatbot = getChatbot(uri)!!
        val nickname = chatbot.nickname
        return if (nickname.isNullOrEmpty()) {
            getChatbotUsernameLabel(chatbot.serviceId)
        } else {
            nickname
        }
    }

    @JvmStatic
    fun getChatbotUsernameLabel(serviceId: String): String {
        // Default: use Chatbot username for label
        val chatbotUri = ChatbotsConverter.serviceIdToUri(serviceId)
        // When no URI can be derived, the raw service id is used; for example, an id "abc" gives
        // "@abc".
        val username = if (chatbotUri != null) chatbotUri.username else serviceId

        return "@$username"
    }

    @JvmStatic
    fun getChatbotDisplayLabel(chatbot: Chatbot): String {
        val nickname = chatbot.nickname
        val firstMessage = chatbot.firstMessage
        // Nickname first, then the first message, then "". No username fallback is used here,
        // unlike getChatbotLabel.
        return if (!nickname.isNullOrEmpty()) {
            nickname
        } else {
            if (!firstMessage.isNullOrEmpty()) {
                firstMessage
            } else {
                ""
            }
        }
    }

    @JvmStatic
    fun getChatbotTitle(context: Context, chatbot: Chatbot): String {
        // Enriched bots, those whose anonymization mode is 1, get the display label followed by "
        // - " and an extra resource string.
        if (isEnrichedChatbotString(chatbot.serviceId)) {
            return getChatbotDisplayLabel(chatbot).plus(" - ")
                .plus(context.getString(2131886748))
        }

        return getChatbotDisplayLabel(chatbot)
    }

    @JvmStatic
    fun getChatbotTextReplies(message: ChatbotMessage): List<String> {
        // A null suggestion list gives an empty list. Otherwise only suggestions with priority 0
        // are kept, in order, and each is cast to StringPairParcelable for its key.
        val suggestions = ChatbotChatMessageCache.getInstance().getSuggestions(message)
        if (suggestions == null) {
            return ArrayList(0)
        }

        val textReplies = ArrayList<String>()
        for (suggestion in suggestions) {
            if (suggestion.priority == 0) {
                textReplies.add((suggestion as StringPairParcelable).key)
            }
        }

        return textReplies
    }

    @JvmStatic
    fun getChatbotCapabilities(botId: String?): List<ChatbotSuggestion>? {
        // The !! means a null botId throws NullPointerException before the repository is asked.
        return (ChatbotsManager.getInstance() as ChatbotsManagerImpl).chatbotsRepository.getChatbotFeatures(botId!!)
    }

    @JvmStatic
    fun getSubscriptionStatusName(status: Int): String {
        // Unknown statuses come back as their number in text form, as in toIdentityTypeName.
        return when (status) {
            -1 -> "NONE"
            0 -> "SUBSCRIBED"
            1 -> "SUBSCRIBING"
            2 -> "UNSUBSCRIBED"
            3 -> "UNSUBSCRIBING"
            else -> status.toString()
        }
    }

    @JvmStatic
    fun getChatbotSearchLanguages(): List<LanguageItem> {
        // The languages are stored as a JSON array in user preferences. An empty or missing value
        // gives an empty list without calling Gson.
        val preferences = PreferencesManager.getUserInstance(false).preferences
        val languages = preferences.getString("chatbots_search_languages", "")
        if (TextUtils.isEmpty(languages)) {
            return ArrayList(0)
        }

        val converter = Gson()
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // LanguageItem objects instead of generic maps.
        val listType = object : TypeToken<ArrayList<LanguageItem>>() {}.type
        val list = converter.fromJson<List<LanguageItem>>(languages, listType)
        return if (CollectionUtils2.isEmptyCollection(list)) {
            ArrayList(0)
        } else {
            list
        }
    }

    @JvmStatic
    fun hasLocaleChanged(): Boolean {
        // Any failure while reading the system locale is logged and treated as no change, with
        // nothing stored.
        val locale: Locale? = try {
            DeviceUtils.getSystemLocale()
        } catch (e: Exception) {
            UiLog.w("DeviceUtils", "getDeviceLocaleSafely", "Error retrieving current locale: $e")
            null
        }
        if (locale == null) {
            return false
        }

        val oldLocale = PreferencesManager.getDefaultInstance().getString("chatbot_current_locale", "")
        // The first call only records the current language and reports no change.
        if (oldLocale.isEmpty()) {
            val newLocale = locale.language
            PreferencesHelper.savePreference(PreferencesManager.getDefaultInstance(), "chatbot_current_locale", newLocale, "chatbot_current_locale", newLocale)
            return false
        }

        // Only the language code is compared. For example, en-US after en-GB is no change, while
        // fr after en is a change.
        val newLocale = locale.language
        if (oldLocale == newLocale) {
            UiLog.d("ChatbotsUtils", "hasLocaleChanged", "locale didn't change")
            return false
        }

        // The new language is written asynchronously with apply, and listeners are told directly.
        // After a change from "en" to "fr", the next call sees "fr" stored and returns false.
        val prefs = PreferencesManager.getDefaultInstance()
        val editor: SharedPreferences.Editor = prefs.editor
        editor.putString("chatbot_current_locale", newLocale)
        editor.apply()
        prefs.notifyListeners("chatbot_current_locale", newLocale)

        val description = StringBuilder()
        description.append("new locale (").append(newLocale).append(") is different from old (")
            .append(oldLocale).append(")")
        UiLog.d("ChatbotsUtils", "hasLocaleChanged", description.toString())

        return true
    }

    @JvmStatic
    fun isEnrichedChatbotUri(chatbotUri: URI): Boolean {
        // A bot counts as enriched only when its anonymization mode is exactly 1;
        // isEnrichedChatbotString applies the same rule by service id.
        return (1 == (ChatbotsManager.getInstance() as ChatbotsManagerImpl).getAnonymizationMode(chatbotUri))
    }

    @JvmStatic
    fun isEnrichedChatbotString(input: String): Boolean {
        return (1 == (ChatbotsManager.getInstance() as ChatbotsManagerImpl).getAnonymizationModeByServiceId(input))
    }
}
