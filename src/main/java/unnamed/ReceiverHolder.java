package unnamed;

import android.content.BroadcastReceiver;

/**
 * Static slots that hold a broadcast receiver and its manager; both start as null.
 */
public final class ReceiverHolder {
    @androidx.annotation.Nullable public static BroadcastReceiver receiver;
    @androidx.annotation.Nullable public static ReceiverManager manager;
}
