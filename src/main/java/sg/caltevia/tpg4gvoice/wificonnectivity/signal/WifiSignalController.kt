/*
 * Turns Wifi RSSI broadcasts into a SignalQuality level and watches for it falling to or below the
 * low-audio threshold from the cached configuration. Each broadcast that carries a new RSSI is
 * compared with lastSignalLevel, the only state kept between broadcasts, and then becomes the new
 * lastSignalLevel. On a downward crossing, a task holding this controller and the new level is
 * submitted to ThreadManager instead of being handled inside the receiver.
 */
package sg.caltevia.tpg4gvoice.wificonnectivity.signal

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build

import com.dortatra.wcl.Configuration

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver
import sg.caltevia.tpg4gvoice.config.ConfigurationCache

import unnamed.CompatUtils
import unnamed.ObfuscatedCacheKey
import unnamed.SignalBelowThresholdRunnable
import unnamed.SignalListener
import unnamed.SignalQuality
import unnamed.SignalQualityMapper
import unnamed.ThreadManager
import unnamed.ToStringUtils
import unnamed.UiLog
import unnamed.WmcTask

/**
 * Receiver that follows Wifi RSSI changes and schedules a task when the signal level
 * drops from above to at or below the configured low audio signal threshold.
 */
open class WifiSignalController(
    var context: Context,
    var listener: SignalListener
) :
    SafeBroadcastReceiver() {

    /**
     * Starts at GREAT so that the first low reading already counts as a crossing.
     */
    var lastSignalLevel: SignalQuality = SignalQuality.GREAT

    /**
     * Implementation of [SafeBroadcastReceiver.handleIntent]
     */
    override fun handleIntent(context: Context?, intent: Intent) {
        UiLog.debug(
            TAG,
            "onValidIntentReceived",
            ToStringUtils.describeIntent(intent)
        )
        // Intents without a new RSSI leave lastSignalLevel unchanged.
        if (!intent.hasExtra(WifiManager.EXTRA_NEW_RSSI)) {
            return
        }
        val rssi = intent.getIntExtra(
            WifiManager.EXTRA_NEW_RSSI,
            -100
        )
        // From API R the WifiManager instance picks its own bucket count. Older versions ask for
        // one bucket per SignalQuality value, so with n values the levels run from 0 to n-1. A
        // null broadcast context falls back to the constructor context.
        val level = if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.R)) {
            ((context ?: this.context).applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
                .calculateSignalLevel(rssi)
        } else {
            WifiManager.calculateSignalLevel(rssi, SignalQuality.values().size)
        }
        val signalLevel = SignalQualityMapper.toSignalQuality(level)
        val config = ConfigurationCache.INSTANCE.configuration
        // A missing configuration or entry means a threshold of 0
        val lowAudioSignalThreshold = try {
            config?.getInt("/application/serviceproviderext/vowifi/lowwifiaudiosignalthreshold") ?: 0
        } catch (found: Configuration.ConfigNotFound) {
            0
        }
        // Fires only on a downward crossing. With a threshold of 2, a drop from 3 to 2 submits a
        // task, a drop from 2 to 1 does not, and the level must rise above 2 again before another
        // task can be submitted.
        if (lastSignalLevel.value > lowAudioSignalThreshold &&
            signalLevel.value <= lowAudioSignalThreshold
        ) {
            UiLog.debug(
                TAG,
                "onValidIntentReceived",
                "Rssi: $rssi level:  $signalLevel"
            )
            // The task id and the strand key are both built from TASK_ID plus a suffix; the task
            // runs at priority 6.
            val builder = WmcTask.Builder(TASK_ID + TASK_SUFFIX_SIGNAL).apply {
                priority = 6
                setStrand(ObfuscatedCacheKey.getOrCreate("$TASK_ID$TASK_DELIVERY_QUEUE_SUFFIX"))
                setRunnable(SignalBelowThresholdRunnable(this@WifiSignalController, signalLevel))
            }
            ThreadManager.submit(WmcTask(builder))
        }
        // Updated whether or not a task was submitted, so the next broadcast compares against this
        // reading.
        lastSignalLevel = signalLevel
    }

    companion object {
        private const val TAG = "WifiSignalController"
        private const val TASK_ID = "WifiSignalController"
        private const val TASK_SUFFIX_SIGNAL = ".SignalBelowThreshold"
        private const val TASK_DELIVERY_QUEUE_SUFFIX = ".delivery"
    }
}
