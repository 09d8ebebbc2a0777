package com.calmetra.libs.notifications

import android.app.Notification
import android.content.Context

/**
 * Simple interface defined to allow different foreground notification implementations.
 */
interface IForegroundManager {

    /**
     * Initialize the foreground manager.
     *
     * @param context Context of the application
     */
    fun initialize(context: Context)

    /**
     * When this method is called, the [IForegroundManager] implementation should eventually start a
     * foreground notification with the provided [id] and [notification].
     */
    fun create(context: Context, id: Int, notification: Notification)

    /**
     * When this method is called, the [IForegroundManager] implementation should eventually stop the foreground
     * notification if it corresponds to an existing foreground service.
     *
     * @param context Context of the application
     * @param id Notification id, used to check against the current foreground service, in cases of multiple foreground
     * notifications, so we don't stop the last one unintentionally.
     */
    fun remove(context: Context, id: Int)

    /**
     * This method should update the current active foreground notification, according to the implementation.
     *
     * @param context Context of the application
     * @param forceUpdate Flag indicating if the update should occur, disregarding the current implementation's rules
     */
    fun update(context: Context, forceUpdate: Boolean = false)

    /**
     * When this method is called, the [IForegroundManager] implementation should eventually clean up all the resources.
     */
    fun tearDown(context: Context)
}
