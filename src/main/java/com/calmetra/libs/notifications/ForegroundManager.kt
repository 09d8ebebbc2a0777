/*
 * Routes notification create, remove and update calls to one of two IForegroundManager
 * implementations, a sticky one and an on-demand one. initialize stores the listener and both
 * managers, then activates one of them; it must run first, because every other call reads lateinit
 * fields that throw until they are set. onConfigurationUpdated asks the listener for the current
 * state, and on a change it tears down the active manager before initializing the other.
 * stickyEnabled and implementation are the shared state, changed under the object's lock.
 */
package com.calmetra.libs.notifications

import android.app.Notification
import android.content.Context

import com.calmetra.libs.notifications.logger.Logger

private const val TAG = "ForegroundManager"

/**
 * Helper class that initializes either the sticky or the on-demand [IForegroundManager], depending on
 * the current configuration.
 *
 * For it to work, call the following:
 *  - [ForegroundManager.initialize]
 *  - [ForegroundManager.onConfigurationUpdated] every time the configuration is updated.
 */
object ForegroundManager {
    /**
     * Starts false, so initialize activates the on-demand manager.
     */
    private var stickyEnabled: Boolean = false
    private lateinit var stickyManager: IForegroundManager
    private lateinit var ondemandManager: IForegroundManager
    private lateinit var implementation: IForegroundManager
    private lateinit var listener: IForegroundManagerListener

    @Synchronized
    private fun updateImplementation(context: Context, isStickyEnabled: Boolean) {
        implementation = if (isStickyEnabled) stickyManager else ondemandManager
        Logger.get().logDebug(TAG, "updateImplementation", "Initializing. isStickyEnabled=$isStickyEnabled")
        implementation.initialize(context)
    }

    fun create(context: Context, id: Int, notification: Notification) {
        implementation.create(context, id, notification)
    }

    fun initialize(
            context: Context,
            ondemandManager: IForegroundManager,
            stickyManager: IForegroundManager,
            listener: IForegroundManagerListener
    ) {
        this.listener = listener
        this.ondemandManager = ondemandManager
        this.stickyManager = stickyManager

        updateImplementation(context, stickyEnabled)
    }

    @Synchronized
    fun onConfigurationUpdated(context: Context) {
        // Sticky is chosen only when the full config is available, device support is loaded and
        // push notifications are off.
        val isStickyEnabled =
            listener.isFullConfigAvailable() && listener.isDeviceSupportLoaded() && !listener.isPushNotificationsEnabled()
        // Returns early when nothing changed, so the active manager is not torn down and
        // re-initialized on every configuration update.
        if (this.stickyEnabled == isStickyEnabled) return

        this.stickyEnabled = isStickyEnabled
        // The old implementation is torn down before updateImplementation replaces the reference,
        // since afterwards it can no longer be reached.
        implementation.tearDown(context)
        updateImplementation(context, isStickyEnabled)
    }

    fun remove(context: Context, id: Int) {
        implementation.remove(context, id)
    }

    fun update(context: Context, forceUpdate: Boolean = false) {
        return implementation.update(context, forceUpdate)
    }
}
