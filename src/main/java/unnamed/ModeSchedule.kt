/*
 * Pairs a discovery mode with its start and end times, as Longs.
 */
package unnamed

class ModeSchedule(
    val mode: DiscoveryMode,
    val startTime: Long,
    val endTime: Long
) {}
