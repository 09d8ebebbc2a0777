/*
 * Runs a task once the device has stayed unplugged for five minutes. BatteryReceiver reads the
 * plug state from each ACTION_BATTERY_CHANGED broadcast and posts the update to handler. As a
 * result, onBattery and the pending task are changed only on the handler's thread. The posted step
 * does anything only while registered is true. stop() clears everything queued on the handler and
 * unregisters the receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.text.format.DateUtils;

/**
 * Runs a task once the device has been running on battery for a period of time.
 */
public final class BatteryPowerMonitor {

    public final Context context;
    public final BroadcastReceiver receiver;

    public Handler handler;

    public boolean onBattery;

    public boolean registered = false;

    public Runnable delayedTask;


    public BatteryPowerMonitor(Context context, Runnable task) {
        this.context = context;
        this.delayedTask = task;
        receiver = new BatteryReceiver();
        // The no-argument Handler binds to the looper of the thread running this constructor, so
        // that thread must already have a Looper.
        handler = new Handler();
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        // Checking the flag stops a second stop() call from unregistering a receiver that is no
        // longer registered, which Context.unregisterReceiver rejects with an exception.
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public final class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // battery state changed, the plug state may have changed
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int plugState = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                // EXTRA_PLUGGED is 0 when no charger is attached, and the -1 default for a missing
                // extra also counts as being on battery.
                final boolean currentOnBattery = plugState <= 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onBattery = currentOnBattery;
                        if (registered) {
                            // Clearing first means every broadcast received on battery restarts
                            // the five-minute countdown, and a plugged-in update cancels it
                            // without scheduling anything.
                            handler.removeCallbacksAndMessages(null);
                            if (!onBattery) {
                                return;
                            }
                            handler.postDelayed(delayedTask, 5 * DateUtils.MINUTE_IN_MILLIS);
                        }
                    }
                });
            }
        }
    }
}
