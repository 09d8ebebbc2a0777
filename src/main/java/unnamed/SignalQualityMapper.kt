package unnamed

/**
 * Maps a Wifi signal level (WifiManager.calculateSignalLevel: 0 for none up to 4) to the
 * [SignalQuality] of that value; a level above the scale is GREAT, below it UNKNOWN.
 */
object SignalQualityMapper {

    @JvmStatic
    fun toSignalQuality(level: Int): SignalQuality {
        if (level >= SignalQuality.GREAT.value) {
            return SignalQuality.GREAT
        }
        return SignalQuality.values().firstOrNull { it.value == level } ?: SignalQuality.UNKNOWN
    }
}
