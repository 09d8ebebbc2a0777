/*
 * Builds the Retrofit client for the centralized settings API and stores it on the owning
 * CentralizedSettingsManager, as a no-argument function that can be queued. The endpoint and
 * credentials come from ConfigurationCache and the user's number from AppUtils. If the endpoint or
 * the number is empty, the owner's service is set to null and nothing is built. Otherwise the
 * client uses basic HTTP logging, the configured username and password, and the default auth
 * schemes, and callbacks run on the background executor.
 */
package unnamed

import android.net.TrafficStats
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.utils.AppUtils

class CentralizedSettingsServiceCreator(
        val owner: CentralizedSettingsManager
) : Function0<Unit> {
    override fun invoke() {
        val endPoint = ConfigurationCache.INSTANCE.centralizedSettingsUrl
        if (endPoint.isEmpty()) {
            UiLog.debug("CentralizedSettingsManager", "createService.queue", "centralized settings url not found")
            owner.settingsService = null
            return
        }

        val uri = AppUtils.getMyUri()
        // Also saved on the owner; a null URI leaves it empty, and the next check treats that as
        // missing.
        owner.msisdn = uri?.toString(1) ?: ""

        if (owner.msisdn.isNullOrEmpty()) {
            UiLog.debug("CentralizedSettingsManager", "createService.queue", "msisdn is null or empty")
            owner.settingsService = null
            return
        }

        val username = ConfigurationCache.INSTANCE.centralizedSettingsUsername
        val password = ConfigurationCache.INSTANCE.centralizedSettingsPassword
        val clientFactory = OkHttpClientBuilderFactory
        val okHttpClientBuilder = clientFactory.createClientBuilder(
                PinningOptions("CentralizedSettings", false, "", false, ""),
                HttpLoggingInterceptor.Level.BASIC, username, password, clientFactory.getDefaultAuthSchemes(), 10000L)

        // Retrofit rejects a base URL whose path does not end in '/', so one is appended:
        // ".../settings" becomes ".../settings/".
        val url = if (!endPoint.endsWith("/")) "$endPoint/" else endPoint
        val builder = Retrofit.Builder()
        builder.client(okHttpClientBuilder.build())
        builder.baseUrl(url)
        builder.addConverterFactory(GsonConverterFactory.create())
        builder.callbackExecutor(ThreadManager.getBackgroundExecutor())
        owner.settingsService = builder.build().create(MsisdnSettingsApi::class.java)
        // Tags later socket traffic from this thread for TrafficStats accounting.
        TrafficStats.setThreadStatsTag(-1496126747)
    }
}
