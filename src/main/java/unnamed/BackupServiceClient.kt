/*
 * Builds the backup service API once, when the object is created, and keeps the set of backup
 * listeners. The init block logs the cached backup username, base URL and per-source limit. It
 * then builds an OkHttp client with digest credentials and a progress interceptor, and creates the
 * ContentApi proxy from that client. Every setting is read from ConfigurationCache, so the cache
 * must be filled before this class is created.
 */
package unnamed

import com.dortatra.wcl.Configuration
import java.util.concurrent.CopyOnWriteArrayList
import org.simpleframework.xml.core.Persister
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sg.caltevia.tpg4gvoice.config.ConfigurationCache

class BackupServiceClient {
    val backupApi: ContentApi
    /**
     * Each add or remove assigns a new list instead of changing the old one, so code already
     * iterating a list it read earlier keeps a stable snapshot.
     */
    var listeners: List<BackupListener> = CopyOnWriteArrayList()
    var backupCallback = CallbackRouter(this)

    init {
        DebugLogger.logEvent(
            String.format("username=%s", ConfigurationCache.INSTANCE.backupUsername),
            String.format(" | url_base=%s", ConfigurationCache.INSTANCE.backupBaseUrl),
            String.format(
                " | max_per_source=%s",
                if (ConfigurationCache.INSTANCE.configuration != null) {
                    // If the configuration is missing, or the key is not found, a limit of 5 is
                    // logged; this value is only logged here.
                    try {
                        ConfigurationCache.INSTANCE.configuration!!.getInt("/application/serviceproviderext/backupservice/maxbackupspersource")
                    } catch (found: Configuration.ConfigNotFound) {
                        5
                    }
                } else 5
            ),
            "RestAPI", "setupRetrofit"
        )
        val retrofit = Retrofit.Builder().apply {
            val okHttpClientBuilder = OkHttpClientBuilderFactory.createClientBuilder(
                PinningOptions("Backup", false, "", false, ""),
                userName = ConfigurationCache.INSTANCE.backupUsername,
                password = if (ConfigurationCache.INSTANCE.configuration != null) {
                    // If the configuration or the password key is absent, the client is built with
                    // an empty password.
                    try {
                        ConfigurationCache.INSTANCE.configuration!!.getString("/application/serviceproviderext/backupservice/userpwd")
                    } catch (found: Configuration.ConfigNotFound) {
                        ""
                    }
                } else "",
                auth = listOf("digest")
            )
            okHttpClientBuilder.interceptors().add(ProgressInterceptor(this@BackupServiceClient))
            client(okHttpClientBuilder.build())
            baseUrl(ConfigurationCache.INSTANCE.backupBaseUrl)
            // Retrofit callbacks run on this background executor, not the main thread, so handlers
            // must switch threads before touching views.
            callbackExecutor(ThreadManager.getBackgroundExecutor())
            // JSON (Gson) and XML (SimpleXML with a Persister) conversion are both offered through
            // one combined factory.
            addConverterFactory(
                DualConverterFactory(
                    GsonConverterFactory.create(),
                    SimpleXmlConverterFactory(
                        Persister(), true
                    )
                )
            )
        }

        backupApi = retrofit.build().create(ContentApi::class.java)
    }
    fun addListener(cb: BackupListener): Boolean {
        return if (listeners.contains(cb)) {
            false
        } else {
            listeners = listeners.plus(cb)
            false
        }
    }

    /**
     * Returns true only when the listener was present and has been removed; removing an unknown
     * listener changes nothing and returns false.
     */
    fun removeListener(cb: BackupListener): Boolean {
        return if (!listeners.contains(cb)) {
            false
        } else {
            listeners = listeners.minus(cb)
            true
        }
    }
}
