/*
 * Keeps one chat colour theme per conversation and tells subscribed listeners when it changes.
 * Themes are built from the app's primary colour attributes, or, for chatbots, from a colour
 * carried Base64-encoded in the chatbot's website field. The themes live in a concurrent cache,
 * and each entry is written before its conversation's listeners are notified. App theme changes
 * rebuild the non-custom entries, and chatbot updates replace an entry only when the newly loaded
 * theme differs.
 */
package unnamed

import android.graphics.Color
import android.text.TextUtils
import android.util.Base64
import androidx.annotation.ColorRes
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import com.airbnb.lottie.R
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.ConversationId
import java.util.concurrent.ConcurrentHashMap
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.themes.ThemesManager

object ChatThemeManager : ConfigurationCache.ConfigChangeListener, ChatbotStateCallback, ThemeChangeListener {
    /**
     * The key under which the fallback default theme is built.
     */
    val DEFAULT_CONVERSATION_ID: ConversationId = ConversationId("00000000000000")
    /**
     * Holds the cached theme for each conversation. Listeners look their theme up here, so an
     * entry must exist before notifyChatThemeListeners runs for that id.
     */
    val chatThemeByConversationId = ConcurrentHashMap<ConversationId, ChatTheme>()
    val chatThemeListeners = ListMultiMap<ConversationId, ChatThemeListener>(true)
    /**
     * These colour resource ids are resolved from theme attributes in init and again in refresh.
     * buildChatTheme turns them into colour values on each call.
     */
    @ColorRes
    var primaryColorRes = 0
    @ColorRes
    var primaryDarkColorRes = 0
    var defaultChatTheme: ChatTheme? = null

    /**
     * Registers as a theme listener and a configuration listener, so later changes reach refresh
     * and onConfigChanged once this object has been accessed.
     */
    init {
        val attributeManager = AttributeManager.INSTANCE
        primaryColorRes = attributeManager.getResourceId(R.attr.colorPrimary)
        primaryDarkColorRes = attributeManager.getResourceId(R.attr.colorPrimaryDark)
        ThemesManager.getInstance().addThemeListener(this)
        val configCache = ConfigurationCache.INSTANCE
        configCache.listeners.add(this)
        val config = configCache.configuration
        if (config != null) {
            try {
                // The value read here is not used
                config.getBoolean("/application/serviceproviderext/chatbot/allowthemecolour")
            } catch (e: Configuration.ConfigNotFound) {
            }
        }
    }

    /**
     * Does no work on the calling thread: it wraps the reaction in a named task and hands it to
     * ThreadManager.
     */
    override fun onConfigChanged(config: Configuration, isBackground: Boolean) {
        val taskName = "ChatThemeManager.onConfigurationUpdated"
        val builder = WmcTask.Builder(taskName)
        val runnable = DispatchRunnable3(this)
        builder.setRunnable(runnable)
        ThreadManager.execute2(builder.build())
    }

    /**
     * Builds a non-custom theme from the current primary and primary-dark colours. The id only
     * labels the theme.
     */
    fun buildChatTheme(id: ConversationId): ChatTheme {
        val debugMode = WmcApplication.debugMode
        val resources = COMLibApp.getContext()
        val primaryColor = ContextCompat.getColor(resources, this.primaryColorRes)
        val primaryDarkerColor = ContextCompat.getColor(resources, this.primaryDarkColorRes)

        return ChatTheme(id, primaryColor, primaryDarkerColor, false)
    }

    /**
     * Kotlin's getOrPut on a ConcurrentMap stores the value with putIfAbsent, so racing first
     * calls may each build a theme, but all receive the first one stored.
     */
    fun getChatTheme(conversationId: ConversationId) =
        chatThemeByConversationId.getOrPut(conversationId) {
            buildChatTheme(conversationId)
        }

    /**
     * Built on first access and cached. refresh clears it, so the next read picks up the new app
     * colours.
     */
    val defaultTheme: ChatTheme
        get() = defaultChatTheme ?: buildChatTheme(DEFAULT_CONVERSATION_ID).also {
            defaultChatTheme = it
        }

    /**
     * The colour switch defaults to true when the configuration or the key is absent. The website
     * field is decoded as Base64 into a colour string that Color.parseColor accepts, such as
     * #FF0000. Any decoding or parsing error is logged and leaves the colour at 0.
     */
    fun loadChatbotTheme(id: ConversationId, chatbot: Chatbot): ChatTheme {

        val configuration = ConfigurationCache.INSTANCE.configuration
        var allowThemeColour: Boolean
        if (configuration != null) {
            try {
                allowThemeColour = configuration.getBoolean("/application/serviceproviderext/chatbot/allowthemecolour")
            } catch (e: Configuration.ConfigNotFound) {
                allowThemeColour = true
            }
        } else {
            allowThemeColour = true
        }
        // Here 0 means no chatbot colour. A colour that parses to 0, such as #00000000, is treated
        // the same way.
        var color = 0
        if (allowThemeColour) {
            val website = chatbot.website
            if (!TextUtils.isEmpty(website)) {
                try {
                    // Parse color
                    val bytes = Base64.decode(website, 0)
                    val encodedColor = String(bytes)
                    val trimmedColor = encodedColor.trim()
                    if (!TextUtils.isEmpty(trimmedColor)) {
                        color = Color.parseColor(trimmedColor)
                    }
                } catch (e: Exception) {
                    UiLog.error("ChatbotsUtils", "parseChatbotThemeColor", "Error parsing color" + ": " + e)
                }
            }
        }

        val currentTheme = chatThemeByConversationId[id]
        // Returning the cached instance makes onResult see an equal theme and skip notifying
        // listeners.
        if (currentTheme != null && color == currentTheme.primaryColor) {
            DebugLogger.logEvent("Chatbot color = current chat color =  [#", Integer.toHexString(color), "]. Returning cached chatTheme.", "ChatThemeManager", "loadChatbotTheme")
            return currentTheme
        }

        // Without a chatbot color the default theme is used
        if (color == 0) {
            UiLog.debug("ChatThemeManager", "loadChatbotTheme", "Chatbot has no theme color. Loading chat default theme color.")
            return buildChatTheme(id)
        }
        UiLog.debug("ChatThemeManager", "createChatbotThemeColors", "Creating chat custom theme color [#" + Integer.toHexString(color) + "]")
        // The parsed colour is blended with opaque black (0xFF000000) at ratio 0.5, and the result
        // is used as the custom theme's second colour.
        val lightness = ColorStateListUtils.blendColors(color, -16777216, 0.5f)
        return ChatTheme(id, color, lightness, true)
    }

    /**
     * Returns early when the conversation has no listeners. The !! requires that a theme was
     * stored for idx first; both callers store one before calling.
     */
    fun notifyChatThemeListeners(idx: ConversationId) {
        val listeners = chatThemeListeners.entries[idx]
        if (CollectionUtils2.isEmptyCollection(listeners)) {
            UiLog.debug("ChatThemeManager", "notifyChatThemeListenersForConversationId", "No chat theme listeners for $idx. Discarding event.")
            return
        }
        val theme = chatThemeByConversationId[idx]!!

        UiLog.debug("ChatThemeManager", "notifyChatThemeListenersForConversationId", "Notifying listeners of a new $theme")
        // Listeners run on whatever thread called this method.
        listeners!!.forEach { listener ->
            listener.onChatThemeChanged(theme)
        }
    }

    fun subscribeChatThemeUpdates(conversationId: ConversationId, listener: ChatThemeListener) {
        UiLog.debug("ChatThemeManager", "subscribeEventChatThemeUpdated", "$listener -> $conversationId")
        chatThemeListeners.addValue(conversationId, listener)
    }

    fun unsubscribeChatThemeUpdates(conversationId: ConversationId, listener: ChatThemeListener) {
        chatThemeListeners.removeValue(conversationId, listener)
        UiLog.debug("ChatThemeManager", "unsubscribeEventChatThemeUpdated", "$listener -> $conversationId")
    }

    override fun refresh() {
        UiLog.debug("ChatThemeManager", "onThemeChanged", "New theme detected. Clearing cache...")
        AttributeManager.INSTANCE.let { attributeManager ->
            primaryColorRes = attributeManager.getResourceId(R.attr.colorPrimary)
            primaryDarkColorRes = attributeManager.getResourceId(R.attr.colorPrimaryDark)
        }
        defaultChatTheme = null

        // Matching entries are collected first, so the rebuild loop writes to the cache only after
        // the scan is complete. Custom chatbot themes are kept untouched.
        val themes = chatThemeByConversationId
        var resultMap = LinkedHashMap<ConversationId, ChatTheme>()
        for (themeEntry in themes) {
            val isCustomTheme = themeEntry.value.isCustomTheme
            if (!isCustomTheme) {
                resultMap[themeEntry.key] = themeEntry.value
            }
        }
        for (pair in resultMap) {
            val theme = buildChatTheme(pair.key)
            chatThemeByConversationId[pair.key] = theme
            notifyChatThemeListeners(pair.key)
        }
    }

    /**
     * Handles a chatbot update. Service ids that convert to no URI are dropped, and for the rest
     * the !! assumes the URI always yields a conversation id.
     */
    override fun onResult(chatbot: Chatbot) {
        val serviceId = chatbot.serviceId
        val uri = ChatbotsConverter.serviceIdToUri(serviceId)
        if (uri == null) {
            UiLog.debug("ChatThemeManager", "onChatbotChanged", "Received chatbot with invalid URI. Discarding event.")
            return
        }
        val id = uri.toConversationId()!!
        DebugLogger.logEvent("Received chatbot ", chatbot.serviceId, ". Checking for theme color changes...", "ChatThemeManager", "onChatbotChanged")

        // Build theme
        val newTheme = loadChatbotTheme(id, chatbot)

        val currentTheme = chatThemeByConversationId[id]
        // The comparison uses equals, so an unchanged theme neither replaces the cache entry nor
        // triggers notification.
        if (currentTheme != newTheme) {
            chatThemeByConversationId[id] = newTheme
            notifyChatThemeListeners(id)
        } else {
            UiLog.debug("ChatThemeManager", "onChatbotChanged", "Chat theme remained the same. Discarding duplicated event. ")
        }
    }

    override fun onStatusChanged(serviceId: String, connectionStatus: Int, logoutRequired: Boolean) = Unit

    interface ChatThemeListener {
        @WorkerThread
        fun onChatThemeChanged(newTheme: ChatTheme)
    }

}
