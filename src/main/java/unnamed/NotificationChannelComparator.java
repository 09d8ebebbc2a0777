/*
 * Orders notification channels from oldest to newest by the timestamp NotificationChannelUtils
 * keeps for each channel id.
 */
package unnamed;

import android.app.NotificationChannel;

import java.util.Comparator;

import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;

/** Helper class to sort {@link NotificationChannel} ascending by their timestamps */
public final class NotificationChannelComparator implements Comparator<NotificationChannel> {

  /**
   * The comparator has no state, so the one shared instance can be reused anywhere.
   */
  public static final NotificationChannelComparator INSTANCE = new NotificationChannelComparator();

  @Override
  public int compare(NotificationChannel channel1, NotificationChannel channel2) {
    final long time1 = NotificationChannelUtils.getChannelTimestamp(channel1.getId());
    final long time2 = NotificationChannelUtils.getChannelTimestamp(channel2.getId());
    // Long.compare avoids the overflow a subtraction could cause. For example, 5 against 9 gives a
    // negative result, and equal timestamps give 0.
    return Long.compare(time1, time2);
  }
}
