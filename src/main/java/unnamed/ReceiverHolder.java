package unnamed;

import android.content.BroadcastReceiver;

/**
 * Static slots for one receiver and its manager; either may be null.
 */
public final class ReceiverHolder {
    @Nullable2 public static BroadcastReceiver receiver;
    @Nullable2 public static ReceiverManager manager;
}
