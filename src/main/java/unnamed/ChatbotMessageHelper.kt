/*
 * Maps chatbot suggestion items to icons, decides whether a suggestion is disabled, runs the
 * action behind a tapped suggestion, and fills the text views of a chatbot card. The icon lookup
 * and the action dispatch both key on the item's integer type, where 0 is calendar, 1 call, 2
 * device model, 3 compose, 4 map, 5 settings and 6 URL. For most types the item is then cast to
 * the matching subtype, so the type and the class must agree or the cast throws. An action ends in
 * a dialog, a started activity, a toast or a settings write. When an intent has no handler or a
 * needed field is missing, the code falls back to openUrl or a toast, and openUrl and
 * isIntentUnhandled are the shared fallbacks the other methods call.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.annotation.UiThread

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.settings.Settings
import com.calmetra.wmc.uicomponents.font.FontTextView

import java.util.Date

import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager
import sg.caltevia.tpg4gvoice.utils.AppUtils

object ChatbotMessageHelper {
    /**
     * Returns true when no installed activity resolves the intent. Without a context it returns
     * false, so callers go on to start the intent instead of taking their fallback.
     */
    @JvmStatic
    fun isIntentUnhandled(host: BaseFragment, intent: Intent): Boolean {
        if (host.context == null) return false
        return intent.resolveActivity(host.context!!.packageManager) == null
    }

    /**
     * Resolves the icon attribute for an action through AttributeManager. Types 1, 3 and 4 choose
     * the attribute from a sub-field of the cast subtype. An unknown sub-value is logged and
     * returns 0 from the inner when, so it never reaches the outer log below. For example, a call
     * item with code 2 gets the audio phone icon, and a compose item with kind 2 gets the camera
     * icon, the same as kind 1.
     */
    @DrawableRes
    @JvmStatic
    fun getChatbotActionIcon(parcelableItem: BaseParcelableItem): Int {
        when (parcelableItem.type) {
            0 -> {
                return AttributeManager.INSTANCE.getResourceId(R.attr.chatbotActionCalendar)
            }
            1 -> {
                return when (val type = (parcelableItem as StoredMessageDetails).code) {
                    0 -> {
                        AttributeManager.INSTANCE.getResourceId(R.attr.chatbotActionPhoneLine)
                    }
                    1 -> {
                        AttributeManager.INSTANCE.getResourceId(R.attr.chatbotActionPhoneRich)
                    }
                    2 -> {
                        AttributeManager.INSTANCE.getResourceId(R.attr.chatbotActionPhoneAudio)
                    }
                    else -> {
                        UiLog.logAssertException(
                            IllegalArgumentException(
                                "Unsupported Dialer Type value: $type"
                            )
                        )
                        0
                    }
                }
            }
            3 -> {
                return when (val type = (parcelableItem as ParcelableLabelInfo).kind) {
                    0 ->
                        AttributeManager.INSTANCE.getResourceId(R.attr.chatbotActionChatUserPlus)
                    1, 2 ->
                        AttributeManager.INSTANCE.getResourceId(R.attr.chatbotActionCamera)
                    else -> {
                        UiLog.logAssertException(
                            IllegalArgumentException(
                                "Unsupported Compose Type value: $type"
                            )
                        )
                        0
                    }
                }
            }
            4 -> {
                return when (val type = (parcelableItem as LocationCard).getPriority2()) {
                    0 -> {
                        AttributeManager.INSTANCE.getResourceId(R.attr.chatbotActionMapPin)
                    }
                    1 -> {
                        AttributeManager.INSTANCE.getResourceId(R.attr.chatbotActionMapGrid)
                    }
                    else -> {
                        UiLog.logAssertException(
                            IllegalArgumentException(
                                "Unsupported Map Type value: $type"
                            )
                        )
                        0
                    }
                }
            }
            2, 5 -> {
                // Types 2 and 5 share one attribute, which is passed as a literal resource id
                // rather than an R.attr name.
                return AttributeManager.INSTANCE.getResourceId(2130969202)
            }
            6 -> {
                return AttributeManager.INSTANCE.getResourceId(R.attr.chatbotActionUrl)
            }
        }
        // Reached only for a type outside 0 to 6. The caller gets 0, the value Android treats as
        // no resource.
        val type = parcelableItem.type
        UiLog.logAssertException(
            IllegalArgumentException(
                "Unsupported Chatbot Action type: $type"
            )
        )
        return 0
    }

    /**
     * Returns true for a null or empty list, or as soon as one Tech has nonzero reasons. It
     * returns false only when every element's reasons is 0. For example, reasons of 0 then 4 give
     * true at the second element, while 0 and 0 give false.
     */
    @JvmStatic
    fun hasNoPendingFlags(techList: List<Tech>?): Boolean {
        if (CollectionUtils2.isEmptyCollection(techList)) return true
        techList!!
        val iterator = techList.iterator()
        while (iterator.hasNext()) {
            var reasons = iterator.next().reasons
            // the mask list holds only 0, so no reason flag is cleared
            val ignoredFlags = arrayOf(0)
            for (flag in ignoredFlags) {
                reasons = reasons and flag.inv()
            }
            if (reasons != 0) return true
        }
        return false
    }

    /**
     * Dispatches on action.type and casts to the subtype that type carries. An unknown type, or an
     * unknown sub-code within types 1, 3, 4 or 5, does nothing. serviceId is used only by types 2
     * and 5 to find the chatbot, and useVoip is only passed on to the VoIP call runnable.
     */
    @UiThread
    @JvmStatic
    fun triggerChatbotAction(
        hostedFragment: BaseChatFragment,
        serviceId: String,
        action: BaseParcelableItem,
        useVoip: Boolean
    ) {
        when (action.type) {
            0 -> {
                val calendarAction = action as CalendarAction
                // A null parse result for either the start or the end falls back to the current
                // time, so the dialog title always has a date to format.
                var startDate: Date? = AppUtils.parseIso8601Date(calendarAction.startTime)
                if (null == startDate) {
                    startDate = Date()
                }
                var endDate: Date? = AppUtils.parseIso8601Date(calendarAction.endTime)
                if (null == endDate) {
                    endDate = Date()
                }
                UiLog.debug(
                    "ChatbotChatMessageHelper",
                    "triggerCalendarEvent",
                    "start date: $startDate; end date: $endDate"
                )
                val dateString = DateTimeUtils.formatDateLabel(hostedFragment.requireContext(), startDate)
                // Both dialog options carry this same bundle, so whichever one is picked, its data
                // holds the calendar action under the CHATBOT_CALENDAR_ACTION key.
                val args = BundleParcel.createEmpty()
                args.putParcelable("sg.caltevia.tpg4gvoice.CHATBOT_CALENDAR_ACTION", calendarAction)
                val dialog = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHATBOT_CALENDAR_ACTION")
                dialog.setTitle(dateString)
                dialog.addOption(
                    DialogOption.createWithId("sg.caltevia.tpg4gvoice.CALENDAR_CREATE_AN_EVENT")
                        .apply {
                            setTitleRes(R.string.chatbot_create_event)
                            setData(args)
                        }
                )
                dialog.addOption(
                    DialogOption.createWithId("sg.caltevia.tpg4gvoice.CALENDAR_SHOW_IN_CALENDAR")
                        .apply {
                            setTitleRes(R.string.chatbot_show_in_calendar)
                            setData(args)
                        }
                )
                unnamed.showDialog(hostedFragment, dialog.build())
            }
            1 -> {
                val callAction = action as StoredMessageDetails
                // The primary text is normalized into a URI string. If that string is not a valid
                // chatbot URI, no call is attempted and the secondary text is opened as a URL
                // instead.
                val uri = TextNormalizer.normalize(callAction.primaryText, 1)
                if (ChatbotUtils.isInvalidChatbotUri(uri)) {
                    openUrl(hostedFragment, callAction.secondaryText)
                    return
                }
                val uriBuilder = COMLibApp.uri().builder(uri)
                when (callAction.code) {
                    0 -> {
                        val uri2 = uriBuilder.build()
                        val voiceCallAction = VoiceCallActionManager.getVoiceCallActionForUri(uri2)
                        // The VoIP runnable is used only when the configured IP voice auth is
                        // nonzero and the target's call type is neither 1 nor 3. Every other case
                        // logs and falls back to opening the secondary text.
                        if (ConfigurationCache.INSTANCE.rcsIpVoiceCallAuth != 0 &&
                            voiceCallAction.voiceCallType != 1 &&
                            voiceCallAction.voiceCallType != 3
                        ) {
                            hostedFragment.runOnUiThread(
                                ChatbotCallActionRunnable(uri2, hostedFragment, callAction, useVoip, 0)
                            )
                        } else {
                            UiLog.debug(
                                "ChatbotChatMessageHelper",
                                "startVoiceCallAction",
                                "Voip call is not available or not the default on config. Starting CS call if possible."
                            )
                            UiLog.debug(
                                "ChatbotChatMessageHelper",
                                "startVoiceCSCallAction",
                                "CS call not available."
                            )
                            openUrl(hostedFragment, callAction.secondaryText)
                        }
                    }
                    // Codes 1 and 2 build the URI but always end by opening the secondary text as
                    // a URL.
                    1 -> {
                        val uri3 = uriBuilder.build()
                        CallSettings.isEnrichedCallEnabled()
                        UiLog.debug(
                            "ChatbotChatMessageHelper",
                            "startEnrichedCallAction",
                            "Enriched call is not available."
                        )
                        openUrl(hostedFragment, callAction.secondaryText)
                    }
                    2 -> {
                        val uri4 = uriBuilder.build()
                        openUrl(hostedFragment, callAction.secondaryText)
                    }
                }
            }
            2 -> {
                // The chatbot must be known for serviceId, because a null lookup throws here. Its
                // name is embedded in the dialog message.
                val name = ChatbotUtils.getChatbotById(serviceId)!!.name
                val dialogBuilder =
                    WmcDialog.builder("sg.caltevia.tpg4gvoice.CHATBOT_DEVICE_MODEL").apply {
                        setTitle(R.string.chatbot_device_model_dialog_title)
                        setMessage(hostedFragment.getString(R.string.chatbot_device_model_dialog_msg, name))
                        addAction(DialogAction.positive().apply { setTitleRes(R.string.ok) })
                        addAction(DialogAction.negative().apply { setTitleRes(R.string.abc_cancel) })
                    }
                unnamed.showDialog(hostedFragment, dialogBuilder.build())
            }
            3 -> {
                val composeAction = action as ParcelableLabelInfo
                // detail must be non-null or this throws. If the normalized URI is invalid, a
                // toast is shown and nothing is started.
                val uri5 = TextNormalizer.normalize(composeAction.detail!!, 1)
                if (ChatbotUtils.isInvalidChatbotUri(uri5)) {
                    Toast.makeText(hostedFragment.context, R.string.toast_invalid_number, Toast.LENGTH_SHORT).show()
                    return
                }
                val uriBuilder2 = COMLibApp.uri().builder(uri5)
                var intent: Intent? = null
                // Kinds 0 and 1 build an intent that is started below. Kind 2 opens the camera
                // directly and leaves intent null.
                when (composeAction.kind) {
                    0 -> {
                        val uri6 = uriBuilder2.build()
                        intent = SharedHelperHolder
                            .getHelper()
                            .createChatIntent(
                                hostedFragment.requireContext(),
                                uri6,
                                composeAction.label,
                                false
                            )
                    }
                    1 -> {
                        val uri7 = uriBuilder2.build()
                        intent = SharedHelperHolder.getHelper()
                            .createChatIntent(hostedFragment.requireContext(), uri7)
                        // Kind 1 opens the same chat intent as kind 0, without the label, but adds
                        // the share-action extra with the value AUDIO_FILE.
                        intent!!.putExtra(
                            "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_OPEN_SHARE_ACTION",
                            "AUDIO_FILE"
                        )
                    }
                    2 -> {
                        val uri8 = uriBuilder2.build()
                        hostedFragment.openShareCamera(
                            "sg.caltevia.tpg4gvoice.intent.extra.CAMERA_VIDEO",
                            uri8
                        )
                    }
                }
                // An unknown kind also leaves intent null, so nothing is started.
                intent?.let { hostedFragment.startActivity(it) }
            }
            4 -> {
                val mapAction = action as LocationCard
                when (mapAction.getPriority2()) {
                    0 -> {
                        val intent2: Intent
                        // Non-empty notes take priority and are passed to the map intent on their
                        // own. Coordinates are used only when there are no notes, and both must be
                        // present or a toast is shown instead.
                        if (TextUtils.isEmpty(mapAction.notes)) {
                            if (mapAction.latitude == null || mapAction.longitude == null) {
                                Toast.makeText(hostedFragment.context, 2131887125, Toast.LENGTH_SHORT).show()
                                return
                            }
                            intent2 = SharedHelperHolder.getHelper().createMapIntent(
                                    mapAction.address,
                                    mapAction.latitude!!,
                                    mapAction.longitude!!
                                )
                        } else {
                            intent2 = SharedHelperHolder.getHelper().createMapIntent(mapAction.notes)
                        }
                        // If no app can handle the map intent, the item's label is opened as a URL
                        // instead.
                        if (isIntentUnhandled(hostedFragment, intent2)) {
                            openUrl(hostedFragment, mapAction.label)
                            return
                        }
                        hostedFragment.startActivity(intent2)
                        return
                    }
                    1 -> {
                        // Mode 1 starts the location preview for the current conversation and
                        // waits for its result under request code 14. If no activity handles it, a
                        // toast is shown.
                        val chatUri = hostedFragment.chatUri
                        val conversationId = UriConversationUtils.toConversationId(chatUri)
                        val intent3 = SharedHelperHolder.getHelper()
                            .createLocationPreviewIntent(hostedFragment.requireContext(), conversationId)
                        if (isIntentUnhandled(hostedFragment, intent3)) {
                            Toast.makeText(hostedFragment.context, 2131887116, Toast.LENGTH_SHORT).show()
                            return
                        }
                        hostedFragment.startActivityForResult(intent3, 14)
                        return
                    }
                }
            }
            6 -> {
                val webLinkAction = action as UrlAction
                UiLog.debug(
                    "ChatbotChatMessageHelper",
                    "triggerUrlEvent",
                    "Triggering URL event. URL=" + webLinkAction.url
                )
                // An empty URL goes to the in-app web view intent, with the primary text as the
                // toolbar title. A non-empty URL is parsed and routed by its displayMode query
                // parameter.
                if (webLinkAction.url.isEmpty()) {
                    val http = SharedHelperHolder.getHelper()
                    val context: Context = hostedFragment.requireContext()
                    val url = webLinkAction.url
                    val title = webLinkAction.primaryText
                    val intent2 = http.createWebViewIntent(context, url, true, null)
                    intent2.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_WEB_VIEW_TOOLBAR_TITLE", title)
                    hostedFragment.startActivity(intent2)
                    return
                } else {
                    val uri9 = Uri.parse(webLinkAction.url)
                    val displayMode = uri9.getQueryParameter("displayMode")
                    val applicationTitle = webLinkAction.application
                    UiLog.debug(
                        "ChatbotChatMessageHelper",
                        "triggerUrlEvent",
                        "Display Mode=" + displayMode + " | Application=" + applicationTitle
                    )
                    val isExternal = "external" == displayMode
                    // Opens through a plain view intent when displayMode is external, when
                    // AppUtils.isOwnDeepLinking accepts the URI, or when the application value is
                    // 0. For example, a link ending in ?displayMode=external goes this way. Any
                    // other link goes through the fragment's link opener after its fallback user
                    // id is set to webView.
                    if (isExternal || AppUtils.isOwnDeepLinking(uri9) || applicationTitle == 0) {
                        val intent2 = SharedHelperHolder.getHelper().createViewIntent(uri9)
                        AppUtils.safeStartFragmentActivity(hostedFragment, intent2)
                        return
                    }
                    hostedFragment.getLinkOpener().fallback.setUserId("webView")
                    hostedFragment.getLinkOpener().openUrl(
                        hostedFragment.requireContext(),
                        webLinkAction.url
                    )
                    return
                }
            }
            5 -> {
                // Setting 0 shows the share-identity dialog for the chatbot's name. Setting 1
                // stores true for chatbot_send_read_notification under the chatbot's conversation
                // id, which must be non-null or this throws, and then notifies the app settings of
                // the change for that URI.
                when ((action as ChatbotSettingsAction).settingType) {
                    0 -> {
                        val serviceNumber = ChatbotUtils.getChatbotName(serviceId)
                        ChatbotUtils.showShareIdentityDialog(
                            hostedFragment.requireContext(),
                            hostedFragment,
                            serviceNumber
                        )
                    }
                    1 -> {
                        val uriForService = ChatbotsConverter.serviceIdToUri(serviceId)
                        PeerSettingsManager.getInstance().putBoolean(
                            UriConversationUtils.toConversationId(uriForService)!!,
                            "chatbot_send_read_notification",
                            true
                        )
                        COMLibApp.getAppSettings().notifySettingChanged(
                            Settings.APPSETTINGS_SENDIMDISPLAYNOTIFICATIONENABLED,
                            uriForService,
                            true
                        )
                    }
                }
            }
        }
    }

    /**
     * Text of up to 25 characters is shown whole, and longer text is cut to its first 24
     * characters. For example, a 30-character string shows characters 0 to 23, while a
     * 25-character string is kept as it is.
     */
    @UiThread
    @JvmStatic
    fun setShortenedText(chatbotCardTextView: FontTextView, text: String) {
        if (text.length <= 25) {
            chatbotCardTextView.text = text
        } else {
            chatbotCardTextView.text = text.substring(0, 24)
        }
    }

    /**
     * Shows the value of getThemeBackgroundImage as the text, and hides the view when that value
     * is null or empty.
     */
    @UiThread
    @JvmStatic
    fun bindTitle(view: FontTextView, chatbot: Chatbot) {
        if (TextUtils.isEmpty(chatbot.getThemeBackgroundImage())) {
            view.visibility = View.GONE
        } else {
            view.text = chatbot.getThemeBackgroundImage()
            view.visibility = View.VISIBLE
        }
    }

    /**
     * The name falls back in order: the chatbot's own name, then the display name for its service
     * URI, then the user part of that URI. A null chatbot or a null URI gives an empty name. The
     * passed icon goes on the left side.
     */
    @UiThread
    @JvmStatic
    fun bindNameAndIcon(
        nameTextView: FontTextView,
        chatbot: Chatbot?,
        @DrawableRes icon: Int
    ) {
        val chatbotName =
            if (chatbot != null && !TextUtils.isEmpty(chatbot.getName())) {
                chatbot.getName()
            } else {
                val chatbotUri = if (chatbot == null) null
                else ChatbotsConverter.serviceIdToUri(chatbot.getServiceId())
                if (chatbotUri == null) {
                    ""
                } else {
                    var name = ChatUtils2.getDisplayName(chatbotUri)
                    if (name.isEmpty()) {
                        name = UriUtils3.getUserPart(chatbotUri)
                    }
                    name
                }
            }
        nameTextView.text = chatbotName
        // A null chatbot gets no stamp. A value of 0 leaves the right side
        // without a drawable.
        val rightIcon =
            if (chatbot?.isVerified() == true) AttributeManager.INSTANCE.getResourceId(
                R.attr.chatbotStampVerified
            )
            else 0
        nameTextView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, rightIcon, 0)
    }

    /**
     * Uses the same show-or-hide pattern as bindTitle, with the nickname as the text.
     */
    @UiThread
    @JvmStatic
    fun bindSubtitle(view: FontTextView, chatbot: Chatbot) {
        if (TextUtils.isEmpty(chatbot.getNickname())) view.visibility =
            View.GONE else {
            view.text = chatbot.getNickname()
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Uses the same show-or-hide pattern, with the first message as the text.
     */
    @UiThread
    @JvmStatic
    fun bindDescription(view: FontTextView, chatbot: Chatbot) {
        if (TextUtils.isEmpty(chatbot.getFirstMessage())) {
            view.visibility = View.GONE
        } else {
            view.text = chatbot.getFirstMessage()
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Subscribers are shown only when present and ChatbotUtils.isChatbotActionAllowed returns
     * false. When actions are allowed, the view stays hidden even if a value exists.
     */
    @UiThread
    @JvmStatic
    fun bindSubtext(view: FontTextView, chatbot: Chatbot) {
        if (TextUtils.isEmpty(chatbot.getSubscribers())) {
            view.visibility = View.GONE
        } else if (ChatbotUtils.isChatbotActionAllowed(chatbot)) {
            view.visibility = View.GONE
        } else {
            view.text = chatbot.getSubscribers()
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Returns true to disable the suggestion. A missing or dead fragment, or a chat in neither the
     * default nor the alternative mode, disables it at once. Otherwise the tech list checked
     * depends on getMaxSelectableCount: 1 uses the chatbot's techs, 3 uses the group chat's, and
     * any other value is logged and treated as if hasNoPendingFlags returned true.
     */
    @JvmStatic
    fun shouldDisableSuggestion(
        hostedFragment: BaseChatFragment?,
        chatbotUri: URI,
        action: PriorityProvider
    ): Boolean {
        return if (hostedFragment == null || !CompatUtils.isFragmentAlive(
                hostedFragment
            )
        ) {
            UiLog.debug(
                "ChatbotChatMessageHelper",
                "shouldDisableSuggestionForChat",
                "Should disable. Chat fragment is not available"
            )
            true
        } else if (!hostedFragment.isDefaultChatMode() && !hostedFragment.isAlternativeChatMode()) {
            UiLog.debug(
                "ChatbotChatMessageHelper",
                "shouldDisableSuggestionForChat",
                "Should disable. Chat mode is READ_ONLY or SPAM"
            )
            true
        } else {
            val hasNoTypes: Boolean =
                when (hostedFragment.getMaxSelectableCount()) {
                    1 -> {
                        hasNoPendingFlags(
                            TechUtils.getChatbotTechs(chatbotUri, false)
                        )
                    }
                    // A count of 3 assumes the fragment is a GroupChatFragment, and any other
                    // class makes this cast throw.
                    3 -> {
                        hasNoPendingFlags(
                            TechUtils.getGroupChatTechs(
                                (hostedFragment as GroupChatFragment).groupChatInfo
                            )
                        )
                    }
                    else -> {
                        UiLog.logAssertException(
                            RuntimeException(
                                "No chatbot suggestions for " + hostedFragment.getMaxSelectableCount()
                            )
                        )
                        true
                    }
                }

            // A false result from hasNoPendingFlags keeps the suggestion enabled, and only a true
            // result goes on to the priority checks below.
            if (!hasNoTypes) {
                false
            } else {
                // Priority 0 always disables. Priority 1 disables types 2 and 5, and map items
                // whose mode is anything but 0, so a map item in mode 0 stays enabled. Every other
                // type and priority stays enabled.
                val priority = action.getPriority()
                when {
                    priority == 0 -> {
                        UiLog.debug(
                            "ChatbotChatMessageHelper",
                            "shouldDisableSuggestionForChat",
                            "Should disable. No tech for sending replies."
                        )
                        true
                    }
                    priority == 1 -> {
                        when ((action as BaseParcelableItem).type) {
                            2, 5 -> {
                                true
                            }
                            4 -> {
                                val locationCard = action as LocationCard
                                when (locationCard.getPriority2()) {
                                    0 -> {
                                        false
                                    }
                                    1 -> {
                                        UiLog.debug(
                                            "ChatbotChatMessageHelper",
                                            "shouldDisableSuggestionForChat",
                                            "Should disable. No tech for sending locations."
                                        )
                                        true
                                    }
                                    else -> {
                                        true
                                    }
                                }
                            }
                            else -> {
                                false
                            }
                        }
                    }
                    else -> {
                        false
                    }
                }
            }
        }
    }

    /**
     * A null or empty url, or one that no activity can view, shows the same toast instead of
     * starting anything. Because isIntentUnhandled returns false without a context, the activity
     * is started in that case.
     */
    @UiThread
    @JvmStatic
    fun openUrl(fragment: BaseFragment, url: String?) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(fragment.context, 2131887116, Toast.LENGTH_SHORT).show()
            return
        }
        val parsedUri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, parsedUri)
        intent.action = Intent.ACTION_VIEW
        if (isIntentUnhandled(fragment, intent)) {
            Toast.makeText(fragment.context, 2131887116, Toast.LENGTH_SHORT).show()
        } else {
            fragment.startActivity(intent)
        }
    }
}
