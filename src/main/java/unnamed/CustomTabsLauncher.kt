/*
 * Opens a URL in a Custom Tab when the fallback store's credential is exactly "customTab", and
 * otherwise hands the URL to that store. buildCustomTabsIntent assembles the intent with a share
 * item, toolbar colour, animations and, on API 22 and up, a referrer. On API 30 and up, openUrl
 * first requires a non-browser app and then retries as a plain Custom Tab. On older versions it
 * checks that the intent resolves before launching. Whenever nothing was launched, the URL is
 * saved to the fallback unless it is already stored. The constructor throws ClassCastException
 * unless the handler is a CustomTabsFallbackHandler.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.LruCache
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.utils.AppUtils

class CustomTabsLauncher(tag: String, fallbackHandler: CredentialStore) {
    val logTag = "WMCCustomTabsHelper." + tag
    val cacheTable: LruCache<String, Uri> = LruCache(20)
    var fallback: CredentialStore = fallbackHandler

    /**
     * Zero means unset: buildCustomTabsIntent then takes the colour from AttributeManager instead,
     * so a colour value of exactly 0 cannot be applied.
     */
    var toolbarColor: Int = 0
    /**
     * Passed to the builder as is; when null, the intent is built without a bound session.
     */
    var session: CustomTabsSession? = null

    init {
        val displayMode = (fallbackHandler as CustomTabsFallbackHandler).mode
        UiLog.verbose(logTag, "WMCCustomTabsHelper", "Setting_DisplayMode=$displayMode")
    }

    fun buildCustomTabsIntent(context: Context, customTabsSession: CustomTabsSession?): CustomTabsIntent {
        val intentBuilder = CustomTabsIntent.Builder(customTabsSession)
            .addDefaultShareMenuItem()

        val customTabsColor = if (toolbarColor != 0) toolbarColor else AttributeManager.INSTANCE.getData(2130971864)
        intentBuilder.setToolbarColor(customTabsColor)

        intentBuilder.setStartAnimations(context, 2130772022, 2130772023)
            .setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right)


        val customTabsIntent = intentBuilder.build()
        if (CompatUtils.isSdkAtLeast(22)) {
            @Suppress("DEPRECATION")
            customTabsIntent.intent.putExtra(Intent.EXTRA_REFERRER,
                Uri.parse("android-app://" + context.packageName))
        }
        return customTabsIntent
    }


    fun openUrl(context: Context, url: String) {
        val uri = Uri.parse(url)
        var handledByCustomTabs = false

        // A null credential or any other string skips both launch paths and goes straight to the
        // fallback save below.
        if ("customTab" == fallback.getCredential()) {
            if (CompatUtils.isSdkAtLeast(30)) {
                val customTabsIntent: CustomTabsIntent = buildCustomTabsIntent(context, session)

                // Prefer a non-browser app that handles the URL.
                customTabsIntent.intent.addCategory(Intent.CATEGORY_BROWSABLE)
                // Assigning flags replaces any flags the builder set. REQUIRE_NON_BROWSER makes
                // launchUrl throw ActivityNotFoundException when only browsers can handle the URL,
                // and that exception triggers the retry.
                customTabsIntent.intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER)
                try {
                    customTabsIntent.launchUrl(context, uri)
                    handledByCustomTabs = true
                    UiLog.debug(logTag, "handledByCustomTabsApi30", "Using DisplayMode=[EXTERNAL]")
                } catch (t: ActivityNotFoundException) {
                    // Fall back to a custom tab.
                    customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    try {
                        customTabsIntent.launchUrl(context, uri)
                        handledByCustomTabs = true
                        UiLog.debug(logTag, "handledByCustomTabsApi30", "Using DisplayMode=[CUSTOM_TABS]")
                    } catch (e: ActivityNotFoundException) {
                        UiLog.warn(logTag,
                            "handledByCustomTabsApi30",
                            "Exception while trying to launch custom tabs. Message=[${e.message}]")
                        handledByCustomTabs = false
                        UiLog.debug(logTag,
                            "handledByCustomTabsApi30",
                            "Could not open ${uri.path}. Calling onFailedToOpenCustomTab()")
                    }
                }
            } else {
                val customTabsIntent = buildCustomTabsIntent(context, session)
                // Setting the data first makes the resolve check look for an activity that handles
                // this exact URI.
                customTabsIntent.intent.data = uri
                if (!AppUtils.canResolveIntent(context, customTabsIntent.intent)) {
                    handledByCustomTabs = false
                    UiLog.debug(logTag,
                        "handledByCustomTabsLegacy",
                        "could not open $uri. Calling onFailedToOpenCustomTab()")
                } else {
                    UiLog.debug(logTag, "handledByCustomTabsLegacy", "Using DisplayMode=[CUSTOM_TABS]")
                    // Unlike the API 30 path, this launch is not wrapped in a try, so it depends
                    // on the resolve check above.
                    customTabsIntent.launchUrl(context, uri)
                    handledByCustomTabs = true
                }
            }
        } else {
            handledByCustomTabs = false
        }
        // Reached on every failed launch and in every non-customTab mode. The hasCredential check
        // keeps the same URL from being saved twice.
        if (!handledByCustomTabs) {
            if (!fallback.hasCredential(context, url)) {
                fallback.saveCredential(context, url)
            }
        }
    }
}
