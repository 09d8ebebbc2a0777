package unnamed

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager

/**
 * The sticker store's analytics: a tracked event goes to the app's report sink under the name it
 * carries.
 */
class StickerAnalyticsProvider private constructor() {

    fun trackEvent(event: Event<String>) {
        AnalyticsManager.getInstance().report(AnalyticsEvents.trackEvent(event.content))
    }

    companion object {
        @JvmField
        val INSTANCE = StickerAnalyticsProvider()
    }
}
