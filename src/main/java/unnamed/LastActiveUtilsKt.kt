/*
 * Produces a peer's presence text from cached capability data, gated by a server configuration
 * flag and a user preference. getOnlineStatusMessage returns an empty string when the feature is
 * off, the uri is null or the peer is blocked. Otherwise it turns the minutes since the capability
 * expiry date into "active now" or a "last active" phrase. getLastActiveText picks either that
 * text or an SMS/MMS label for message-type requests.
 */
@file:JvmName("LastActiveUtilsKt")

package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.URI
import java.util.Date
import java.util.concurrent.TimeUnit
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.settings.SettingsManager

fun URI?.getOnlineStatusMessage(): String {
    var onlineStatusMessage = ""
    if (this == null || !isLastActiveEnabled)
        return onlineStatusMessage

    //don't show last active, if peer is blocked
    if (BlackListManager.getInstance().isBlocked(this))
        return onlineStatusMessage
    // The cached capabilities of the peer: running = online, expiry date = last active (CapabilitiesWrapper).
    val pci: TransferInfo? = CapabilitiesManager.getInstance().getEntry(this)
    val isOnline = pci?.isRunning ?: false
    // mins is -1 when there is no cached entry or it has no expiry date.
    val mins = pci?.expiryDate?.let { TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - it.time).toInt() } ?: -1

    val context = COMLibApp.getContext()

    // Online with 0 or unknown minutes shows "active now". Online with more minutes falls through
    // to the last-active text, and offline with 0 or -1 minutes leaves the result empty.
    if (isOnline && (mins == 0 || mins == -1)) {
        onlineStatusMessage = context.getString(R.string.last_used_state_active_now)
    } else if (mins > 0) {
        val lastActiveString = context.getString(R.string.last_active_last_active)
        val last = mins

        // Example: 135 minutes gives hh 2 and mm 15, so "2 hours 15 minutes"; 120 gives hh 2 and
        // mm 0, so an hours-ago phrase; 45 gives minutes only.
        val hh = TimeUnit.MINUTES.toHours(last.toLong()).toInt()
        val mm = last % 60
        UiLog.debug("LastActiveUtils", "getFormattedLastActiveText",
                "hours: " + hh + ", minutes: " + mm)
        val format: String

        // From 5 hours up (300 minutes or more), a date label replaces the relative text.
        if (hh >= 5) {
            // The time is rebuilt as now minus whole minutes, so the seconds part is lost.
            val fmtLastActiveLater = DateTimeUtils.formatDateLabel(context, Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(last.toLong())))
            format = fmtLastActiveLater;
        } else if (hh == 0) {
            val fmtLastActive = context.resources.getQuantityString(R.plurals.elapsed_minutes_ago_placeholder, mm, mm)
            format = fmtLastActive
        } else if (mm == 0) {
            val fmtLastActive = context.resources.getQuantityString(R.plurals.elapsed_hours_ago_placeholder, hh, hh)
            format = fmtLastActive
        } else { // some hours and minutes
            val fmtLastActiveHour = context.resources.getQuantityString(R.plurals.last_active_hour, hh, hh)
            val fmtLastActiveMin = context.resources.getQuantityString(R.plurals.elapsed_minutes_ago_placeholder, mm, mm)
            format = fmtLastActiveHour + " " + fmtLastActiveMin
        }
        // The "last active" prefix and the elapsed phrase are joined by one space.
        onlineStatusMessage = "$lastActiveString $format"
    }
    UiLog.debug("LastActiveUtils", "getPeerLastActiveMessage",
            "uri: ${getUsername()} last active minutes: $mins; isOnline: $isOnline; onlineStatusMessage: $onlineStatusMessage")
    return onlineStatusMessage
}

/**
 * Gets last active text for the peer.
 * @param uri Peer uri.
 * @param isMsgTd Type of Last active requested text.
 * @param isMms Whether the text is for an MMS.
 *
 * @return Returns formatted last active text.
 *
 */
@JvmOverloads fun getLastActiveText(uri: URI, isMsgTd: Boolean = false, isMms: Boolean = false): String {
    val lastActive: String
    // The uri is not used when message-type text is requested.
    if (isMsgTd) {
        if (ChatUtils2.isJoynMsgTdEnabled()) {
            // isMms only matters when this path is enabled; otherwise the result is empty.
            val description = if (isMms) R.string.chat_status_mms else R.string.composer_sms
            lastActive = COMLibApp.getContext().getString(description)
        } else {
            lastActive = ""
        }
    } else {
        lastActive = uri.getOnlineStatusMessage()
    }
    return lastActive
}

val isLastActiveEnabled: Boolean
    get() {
        var isLastActiveEnabled = false
        val config = ConfigurationCache.INSTANCE.configuration
        try {
            if (config != null) {
                // A missing configuration entry throws ConfigNotFound, which is caught and treated
                // as disabled.
                isLastActiveEnabled = config.getBoolean("/application/capdiscovery/ext/joyn/lastseenactive")
            }
        } catch (e: Configuration.ConfigNotFound) {
            // a missing entry counts as disabled
        }
        // When the server flag is off, the user setting is never read.
        if (!isLastActiveEnabled) return false
        val preferencesManager = PreferencesManager.getUserInstance(false)

        //read setting option
        return preferencesManager.getPreferences().getBoolean("setting_show_last_active",
                SettingsManager.getInstance().getSettingValue(SettingKey.SHOW_LAST_ACTIVE) as Boolean)
    }
