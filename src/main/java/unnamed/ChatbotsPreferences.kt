package unnamed

/**
 * The chatbot store's new-content state, kept in the volatile user preferences: the time of the
 * last base catalog request and the newest service id seen then (ChatbotsManagerImpl writes both
 * on each base catalog response), and the "new content" flag that hasNewContentOnPreferences reads.
 */
object ChatbotsPreferences {
    private const val KEY_LAST_REQUEST = "chatbot_last_base_catalog_request"
    private const val KEY_LAST_KNOWN_NEW_SERVICE_ID = "chatbot_last_known_new_service_id"
    private const val KEY_HAS_NEW_CONTENT = "chatbot_has_new_content"

    /** 0 until a base catalog request has been answered. */
    @JvmStatic
    fun getLastRequestTime(): Long = PreferencesManager.getUserInstance(true).getLong(KEY_LAST_REQUEST, 0L)

    /** Empty until a base catalog with chatbots has been received. */
    @JvmStatic
    fun getLastKnownNewServiceId(): String =
            PreferencesManager.getUserInstance(true).getString(KEY_LAST_KNOWN_NEW_SERVICE_ID, "") ?: ""

    @JvmStatic
    fun setNewContentFlag(hasNewContent: Boolean) {
        UiLog.debug("ChatbotsPreferences", "setNewContentFlag", "hasNewContent=$hasNewContent")
        PreferencesManager.getUserInstance(true).putBoolean(KEY_HAS_NEW_CONTENT, hasNewContent)
    }
}
