package sg.caltevia.tpg4gvoice.config

/**
 * Switches of the app that come from the service configuration.
 */
object AppConfig {

    /** Whether contacts can be reported: the report service URL is configured. */
    val isReportEnabled: Boolean
        get() = ConfigurationCache.INSTANCE.reportUrl.isNotEmpty()
}
