package sg.caltevia.tpg4gvoice.config

/**
 * Switches of the app that come from the service configuration.
 */
object AppConfig {

    /** Whether contacts can be reported: the report service URL is configured. */
    val isReportEnabled: Boolean
        get() = ConfigurationCache.INSTANCE.reportUrl.isNotEmpty()

    /**
     * Whether the chats hide their attachments (1) or show them (0): attachments go as file
     * transfers, so they are hidden while the configuration allows no file of any size
     * (maxsizefiletr 0).
     */
    fun getHideAttachments(): Int = if (ConfigurationCache.INSTANCE.maxFileTransferSize == 0L) 1 else 0
}
