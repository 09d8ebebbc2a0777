package unnamed

import android.content.Context
import android.os.Bundle
import com.dortatra.wcl.Configuration
import java.net.URLDecoder
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * Provides the [HashMap]s containing the query parameters and headers that will be sent to the
 * "youtube" endpoint.<br></br>
 * When a saved state [Bundle] is given, the package name, signature and API key are read from it.
 * Otherwise, the app's own package name, signature and API key are used.<br></br>
 *
 * The chart query parameters are always completed with the "chart=mostPopular" query part, or with
 * the one specified on the configuration key "/application/serviceproviderext/youtube/defaultquerypart".<br></br>
 */
class YouTubeQueryParams(metaData: Bundle?, context: Context) {
    val videoParams: HashMap<String, String> = HashMap()
    val chartParams: HashMap<String, String> = HashMap()
    val headers: HashMap<String, String> = HashMap()

    init {
        if (metaData != null) {
            // The three `!!` calls throw if any key is missing, so a non-null bundle must carry
            // all three values.
            val appPackageName = metaData.getString("BUNDLE_KEY_APP_PACKAGE_NAME")!!
            val appSignature = metaData.getString("BUNDLE_KEY_APP_SIGNATURE")!!
            val apiKey = metaData.getString("BUNDLE_KEY_API_KEY")!!
            populateParams(appPackageName, appSignature, apiKey)
        } else {
            val appPackageName = context.packageName
            val appSignature = AppUtils.getAppSha1(context)
            val apiKey = AppUtils.getMetaDataString("com.google.youtube.v3.API_KEY")!!
            populateParams(appPackageName, appSignature, apiKey)
        }
    }

    /**
     * Populates the [HashMap]s with the necessary parameters
     *
     * @param appPackageName The app's or service provider app's package name
     * @param appSignature   The app's or service provider app's signature (must be SHA1)
     * @param apiKey         The YouTube API key
     */
    fun populateParams(appPackageName: String, appSignature: String, apiKey: String) {
        headers["X-Android-Package"] = appPackageName
        headers["X-Android-Cert"] = appSignature
        videoParams["part"] = "snippet"
        videoParams["type"] = "video"
        videoParams["maxResults"] = "25"
        videoParams["key"] = apiKey
        chartParams["part"] = "snippet"
        // This default chart may be replaced below by the configured query part.
        chartParams["chart"] = "mostPopular"
        chartParams["maxResults"] = "25"
        chartParams["key"] = apiKey
        val config =
            ConfigurationCache.INSTANCE.configuration
        // Used when there is no configuration or the key is not found. The default gives the same
        // "chart" value already set above.
        var queryPart: String = "&chart=mostPopular" // If this key doesn't get returned by the config, use this one
        if (config != null) {
            try {
                queryPart = config.getString("/application/serviceproviderext/youtube/defaultquerypart")
            } catch (ignore: Configuration.ConfigNotFound) {
            }
        }
        // Decoding comes before the query is split, so an encoded "&" or "=" in the configured
        // value acts as a separator.
        queryPart = URLDecoder.decode(queryPart, "UTF-8")
        YouTubeHelper.queryParamsToMap(queryPart).let {
            for ((key, value) in it) {
                // Configured entries overwrite the defaults of the same key, e.g. "chart" or
                // "maxResults". Only chartParams is affected; videoParams keeps its fixed values.
                chartParams[key] = value
            }
        }
    }
}
