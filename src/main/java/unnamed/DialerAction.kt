package unnamed

import androidx.annotation.StringDef

/**
 * The actions of the dialer's call buttons (CallsDialerFragment's defaultAction/currentAction).
 */
@StringDef("VIDEO_CALL", "VOICE_CALL", "CHAT", "NONE")
@Retention(AnnotationRetention.RUNTIME)
annotation class DialerAction
