/*
 * Orders push data so that entries whose data map holds exactly "true" under isGcInvite come
 * before all others. Any other value, or a missing key, counts as not an invite, and two entries
 * of the same kind compare equal.
 */
package unnamed

object GcInviteComparator : Comparator<SyncPushData> {

    override fun compare(left: SyncPushData, right: SyncPushData): Int {
        val isLeftPushNotificationGcInvite = left.data["isGcInvite"] == "true"
        val isRightPushNotificationGcInvite = right.data["isGcInvite"] == "true"
        return if (isLeftPushNotificationGcInvite != isRightPushNotificationGcInvite) {
            if (isLeftPushNotificationGcInvite) -1 else 1
        } else {
            0
        }
    }

}
