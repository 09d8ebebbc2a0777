/*
 * Opens a URL when a custom tab or default app cannot be used, behind a credential-style interface
 * whose credential string is the display mode. hasCredential opens the URL in an external viewer
 * only when the mode is "external" and reports whether the start succeeded. saveCredential always
 * opens the in-app web view. Its title is either marked dynamic or taken from the given string
 * resource.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Browser
import androidx.annotation.StringRes
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.utils.AppUtils

class CustomTabsFallbackHandler @JvmOverloads constructor(
    mode: String = "customTab",
    @StringRes titleResId: Int = 0,
    uri: URI? = null
) : CredentialStore {

    /**
     * Lets callers give a mode and URI without a title, leaving titleResId at 0 so the web view
     * title is dynamic.
     */
    constructor(mode: String, uri: URI?) : this(mode, 0, uri)

    @JvmField
    var mode: String = mode

    @JvmField
    var uri: URI? = uri

    @JvmField
    var titleResId: Int = titleResId

    /**
     * setUserId and getCredential only write and read the display mode.
     */
    override fun setUserId(userId: String) {
        mode = userId
    }

    override fun getCredential(): String = mode

    override fun saveCredential(
        context: Context,
        url: String
    ) {
        UiLog.debug("CustomTabsFallbackHandler", "onFailedToOpenDefaultApp", "Using DisplayMode=[WEB_VIEW]")
        // A titleResId of 0 means there is no title resource, so the intent marks the toolbar
        // title as dynamic instead.
        if (titleResId == 0) {
            val intent = SharedHelperHolder.getHelper().createWebViewIntent(context, url, true, uri)
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_WEB_VIEW_TOOLBAR_TITLE_DYNAMIC", true)
            context.startActivity(intent)
        } else {
            SharedHelperHolder.getHelper().createWebViewIntent(context, url, true, uri).apply {
                putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_WEB_VIEW_TOOLBAR_TITLE_RESOURCE", titleResId)
            }.also {
                context.startActivity(it)
            }
        }
    }

    override fun hasCredential(
        context: Context,
        url: String
    ): Boolean {
        return if (mode == "external") {
            UiLog.debug("ICustomTabsFallback", "onFailedToOpenCustomTab", "Using DisplayMode=[EXTERNAL], url=[$url], context=[$context]")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                // Tags the intent with this app's package, the standard extra a browser uses to
                // group pages opened by the same app.
                putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
            }
            return AppUtils.safeStartActivity(context, intent)
        } else {
            // Any other mode starts nothing and reports false.
            false
        }
    }
}
