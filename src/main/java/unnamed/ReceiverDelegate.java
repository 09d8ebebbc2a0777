/*
 * Declares BroadcastReceiver's onReceive and goAsync as an interface another object can implement.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public interface ReceiverDelegate {
    void onReceive(Context context, Intent intent);

    BroadcastReceiver.PendingResult goAsync();
}
