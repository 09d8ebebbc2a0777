package com.calmetra.libs.notifications

/**
 * The app's state that [ForegroundManager] reads to choose the sticky or the on-demand [IForegroundManager].
 */
interface IForegroundManagerListener {

    fun isFullConfigAvailable(): Boolean

    fun isDeviceSupportLoaded(): Boolean

    fun isPushNotificationsEnabled(): Boolean
}
