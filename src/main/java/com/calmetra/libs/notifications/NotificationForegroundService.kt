/*
 * A started, unbindable service that shows a notification in the foreground. A start intent
 * carries the notification, an optional PendingIntent that becomes its full-screen intent, and an
 * id. A destroy intent stops the service, and onDestroy then removes the notification. A null
 * intent or an unknown action is ignored. Every path returns START_STICKY, so the system may
 * restart the service after killing it.
 */
package com.calmetra.libs.notifications

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent

import com.calmetra.libs.notifications.logger.Logger

private const val TAG = "NotificationForegroundService"

/**
 * Callers must build their Intents with these exact action and extra keys, because the service
 * reads no others.
 */
internal const val FOREGROUND_ACTION_START = "action_start"
internal const val FOREGROUND_ACTION_DESTROY = "action_end"

internal const val FOREGROUND_EXTRA_NOTIFICATION = "extra_notification"
internal const val FOREGROUND_EXTRA_PENDING_INTENT = "extra_pending_intent"
internal const val FOREGROUND_EXTRA_ID = "extra_id"

/**
 * This service simply exists to allow notifications to be shown in the foreground indefinitely.
 */
class NotificationForegroundService : Service() {

    override fun onCreate() {
        super.onCreate()
        Logger.get().logDebug(TAG, "onCreate", "Service created")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.get().logDebug(TAG, "onDestroy", "Service destroyed")
        // Passing true also removes the foreground notification, not only the foreground state.
        stopForeground(true)
    }

    override fun onBind(intent: Intent?): Nothing? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.get().logDebug(TAG, "onStartCommand", "Received command. intent=$intent flags=$flags startId=$startId")

        when (intent?.action) {
            FOREGROUND_ACTION_START -> {
                val extras = intent.extras
                val notification: Notification =
                    extras?.getParcelable(FOREGROUND_EXTRA_NOTIFICATION) ?: return START_STICKY

                // Read as an untyped extra, so it is cast below before being attached.
                val pendingIntent = extras.get(FOREGROUND_EXTRA_PENDING_INTENT)
                // Bundle.getInt returns 0 when the id extra is absent.
                val notificationId = extras.getInt(FOREGROUND_EXTRA_ID)

                if (pendingIntent != null) {
                    notification.fullScreenIntent = pendingIntent as PendingIntent
                }

                Logger.get().logDebug(
                    TAG,
                    "onStartCommand",
                    "Starting foreground id=$notificationId notification=$notification. Added pending intent: $pendingIntent"
                )

                startForeground(notificationId, notification)
            }
            FOREGROUND_ACTION_DESTROY -> {
                Logger.get().logDebug(TAG, "onStartCommand", "Stopping foreground notification")
                // stopSelf triggers onDestroy, which removes the foreground notification.
                stopSelf()
            }
        }

        return START_STICKY
    }
}
