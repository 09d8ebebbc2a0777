package unnamed

import android.net.TrafficStats
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * Builds the settings API on the owner, or sets it to null when either the endpoint or the own
 * number is missing, so callers never keep a previously built API after a failed rebuild.
 */
class CentralizedSettingsServiceCreator(
        val owner: CentralizedSettingsManager
) : Function0<Unit> {
    override fun invoke() {
        val endPoint = ConfigurationCache.INSTANCE.centralizedSettingsUrl
        if (endPoint.isEmpty()) {
            UiLog.debug("CentralizedSettingsManager", "createService.queue", "centralized settings url not found")
            owner.settingsApi = null
            return
        }

        val uri = AppUtils.getMyUri()
        // No own URI gives an empty msisdn, so the check below covers a missing URI as well as an
        // empty number.
        owner.msisdn = uri?.toString(1) ?: ""

        if (owner.msisdn.isNullOrEmpty()) {
            UiLog.debug("CentralizedSettingsManager", "createService.queue", "msisdn is null or empty")
            owner.settingsApi = null
            return
        }

        val username = ConfigurationCache.INSTANCE.centralizedSettingsUsername
        val password = ConfigurationCache.INSTANCE.centralizedSettingsPassword
        val clientFactory = OkHttpClientBuilderFactory
        val okHttpClientBuilder = clientFactory.createClientBuilder(
                HttpServiceInfo("CentralizedSettings", false, "", false, ""),
                ey1.a.BASIC, username, password, clientFactory.getDefaultConfig(), 10000L)

        // A trailing slash is added so relative paths resolve under the endpoint; "settings"
        // becomes "settings/" and "settings/" is kept.
        val url = if (!endPoint.endsWith("/")) "$endPoint/" else endPoint
        val builder = y94.b()
        builder.c(yj3(okHttpClientBuilder))
        builder.a(url)
        builder.d.add(tu1.c())
        builder.f = ThreadManager.getBackgroundExecutor()
        owner.settingsApi = builder.b().b(MsisdnSettingsApi::class.java)
        TrafficStats.setThreadStatsTag(-1496126747)
    }
}
