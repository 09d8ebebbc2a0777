package unnamed

import android.text.TextUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.COMLibURICtx
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager
import sg.caltevia.tpg4gvoice.control.ControlListener
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * Provides APIs to convert between URIs, serviceIds and clean URIs.
 */
internal object ChatbotsConverter : ControlListener,
        COMLibURICtx.ContextValidationChangeEventCallback, ChatbotUpdateCallback, CacheLoadedCallback {
    /**
     * Each cache holds at most 100 entries. uriCache is keyed by the schema-prefixed serviceId
     * string, and uriServiceIdCache is keyed by the URI username.
     */
    val uriCache: NullValueLruCache<String, URI> = NullValueLruCache<String, URI>(100)
    val uriServiceIdCache: NullValueLruCache<String, String> = NullValueLruCache<String, String>(100)
    /**
     * Maps a clean URI string to its serviceId. It is an unbounded HashMap, and entries are only
     * added or overwritten, never removed.
     */
    val fallbackServiceIds: MutableMap<String, String> = java.util.Collections.synchronizedMap(HashMap())

    /**
     * Volatile so a value written by the validation callback is seen by threads calling
     * serviceIdToUri.
     */
    @field:Volatile
    private var contextValid = false

    /**
     * Converts a serviceId to its sip URI and caches the result.
     *
     * @return the URI for the provided `serviceId`, or null when no valid sip URI can be built
     */
    fun serviceIdToUri(serviceId: String): URI? {
        if (serviceId.isEmpty()) {
            return null
        }
        // A cache hit returns before the context check, so cached URIs are still returned while
        // the context is invalid.
        if (uriCache.containsKey(serviceId)) {
            return uriCache.get(serviceId)
        }
        // Return immediately if there is no context valid
        if (!contextValid) {
            UiLog.warn(TAG, "serviceIdToUri", "URI config is not valid.")
            return null
        }
        val uriStr = ChatbotUtils.toSipUri(serviceId)
        val uriBuilder = COMLibApp.uri().builder(uriStr)
        if (!uriBuilder.isValid) {
            UiLog.error(TAG, "serviceIdToUri", "Invalid uri from serviceId: " + uriStr)
            return null
        }
        val uri = uriBuilder.build()
        // Only sip URIs are accepted. Any other scheme returns null and nothing is cached.
        if (!TextUtils.equals(uri.scheme, "sip")) {
            UiLog.warn(TAG, "serviceIdToUri", "URI ($uri) must have sip scheme to be a valid service id.")
            return null
        }
        val username = uri.username
        // Also stores the clean form in the fallback map, so uriToServiceId can later resolve the
        // host-less version of this URI.
        uriCache.put(uriStr, uri)
        uriServiceIdCache.put(username, serviceId)
        val cleanUri = uri.toString(URI.URIConversion.CONV_CLEAN)
        fallbackServiceIds[cleanUri] = serviceId
        UiLog.trace(TAG, "serviceIdToUri", "Cache missed. Saving (serviceId: " + uriStr + "; username: " + username + " | cleanUri: " + cleanUri + ")")
        return uri
    }

    /**
     * Converts a URI to its serviceId and caches the result.
     *
     * @return the serviceId for the provided `uri`
     */
    fun uriToServiceId(uri: URI): String {
        // Without a host, no "username@host" can be formed, so the clean-URI fallback map is used
        // instead. The result is "" when there is no mapping.
        if (TextUtils.isEmpty(uri.host)) {
            return getFallbackServiceId(uri.toString(URI.URIConversion.CONV_CLEAN))
        }
        val username = uri.username
        if (uriServiceIdCache.containsKey(username)) {
            return uriServiceIdCache.get(username)
        }
        val serviceId = "$username@${uri.host}"
        uriCache.put(serviceId, uri)
        uriServiceIdCache.put(username, serviceId)
        UiLog.trace(TAG, "uriToServiceId", "Cache missed. Saving (uri username: " + username + " | serviceId: " + serviceId + ")")
        return serviceId
    }

    /** Returns the serviceId mapped to the given clean uri, or an empty string when there is none */
    fun getFallbackServiceId(uri: String): String {
        // check if URI format is configured
        if (!(PhoneHelperHolder.getUriHelper() as UriBuilderProvider).isConfigured()) {
            UiLog.warn(TAG, "getFallbackServiceId", "URI config is not valid.")
            return ""
        }

        // populate fallback serviceId cache
        if (fallbackServiceIds.isEmpty()) {
            populateFallbackIds()
        }
        return fallbackServiceIds[uri] ?: ""
    }

    /** Populates the fallback serviceIds with the known chatbots */
    fun populateFallbackIds() {
        val botsRepo = (ChatbotsManager.getInstance() as ChatbotsManagerImpl).chatbotsRepository
        val chatbotsFromDB = botsRepo.allChatbots
        // An empty chatbot list leaves the existing entries untouched.
        if (chatbotsFromDB.isEmpty()) {
            return
        }
        UiLog.debug(TAG, "initCleanURIsCache", "Populating fallback service ids with known chatbots.")
        for (chatbot in chatbotsFromDB) {
            // check if chatbot serviceId is valid, since sometimes chatbots are created with a sip serviceId
            val uriBuilder = (PhoneHelperHolder.getUriHelper() as UriBuilderProvider).newUriBuilder(chatbot.serviceId)
            // An invalid serviceId skips only that chatbot, not the rest of the list.
            if (!uriBuilder.isValid) {
                continue
            }
            val uri = uriBuilder.build()
            val cleanUri = uri.toString(URI.URIConversion.CONV_CLEAN)
            // map clean uri to serviceId for a fallback
            fallbackServiceIds[cleanUri] = chatbot.serviceId
        }
    }

    /** Repopulates the fallback serviceIds when the chatbots change */
    override fun onBackground() {
        // populate fallback ids after a chatbots update
        populateFallbackIds()
    }

    /** Adds the clean uri of an updated chatbot to the fallback serviceIds */
    override fun onResult2(chatbot: Chatbot) {
        // check if chatbot serviceId is valid, since sometimes chatbots are created with a sip serviceId
        val uriBuilder = (PhoneHelperHolder.getUriHelper() as UriBuilderProvider).newUriBuilder(chatbot.serviceId)
        if (!uriBuilder.isValid) {
            return
        }
        val uri = uriBuilder.build()
        val cleanUri = uri.toString(URI.URIConversion.CONV_CLEAN)
        // map clean uri to serviceId for a fallback
        fallbackServiceIds[cleanUri] = chatbot.serviceId
    }

    /** Stores whether the uri context is valid when its validation changes */
    override fun onCtxValidationChanged(isValid: Boolean) {
        UiLog.trace(TAG, "onCtxValidationChanged", "URI config has changed. isValid: $isValid")
        contextValid = isValid
    }

    /** ComLib life cycle listener to track when the lib starts */
    override fun onControlEvent(state: ControlManagerImpl.ComLibState) {
        // Schedule the listener registration once the lib is initialized
        if (!(ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
            return
        }
        val task: WmcTask = WmcTask.Builder("ChatbotsConverter.onStateChanged")
                .apply {
                    duplicatedPolicy = 1
                    priority = 1
                    setRunnable(ActionRunnable10(this@ChatbotsConverter))
                }.build()
        ThreadManager.execute(task)
    }

    /**
     * Register all necessary listeners
     */
    fun registerListeners() {
        COMLibApp.comLibInstance().uri().subscribeContextValidationChangeEvent(this)

        // register bots life cycle listener
        val botsRepo = (ChatbotsManager.getInstance() as ChatbotsManagerImpl).chatbotsRepository
        botsRepo.addCacheLoadedListener(this)
        botsRepo.addChatbotUpdateListener(this)

        // Read after subscribing, so the stored flag reflects the current state rather than one
        // from before the subscription.
        contextValid = AppUtils.hasValidUriContext()
    }

    private const val TAG = "ChatbotsConverter"

    // If ComLib is already initialized, register right away instead of waiting for a state change
    init {
        (ControlManager.getInstance() as ControlManagerImpl).listeners.add(this)
        // Without this check the object would wait for a state change that has already happened.
        // The listener is removed so registration runs from here only once.
        if ((ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
            (ControlManager.getInstance() as ControlManagerImpl).listeners.remove(this)
            registerListeners()
        }
    }
}
