/*
 * Keeps a started, sticky service and marks its running state in a static AtomicBoolean that other
 * code can read. onStartCommand sets the flag on every start, but only the first start after
 * onCreate hands a TaskDispatcher bound to this service to ThreadManager; later starts return
 * START_STICKY at once. onDestroy clears the flag. When the task is removed with an ACTION_MAIN
 * root intent, it dismisses a fixed set of notification types and ends all calls; on KitKat it
 * also schedules the service to restart after 1000 ms.
 */
package sg.caltevia.tpg4gvoice;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.dortatra.wcl.COMLibApp;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;

import unnamed.CallUtils;
import unnamed.CompatUtils;
import unnamed.TaskDispatcher;
import unnamed.ThreadManager;
import unnamed.UiLog;
import unnamed.WmcTask;

/**
 * The main Service of the application
 */
public class JoynService extends Service {

    /** whether the service is running */
    public static AtomicBoolean serviceRunning = new AtomicBoolean(false);

    /** first start id received by the service */
    public int mStartId;

    /**
     * The binder declares no members of its own; every bind gets this same instance.
     */
    public final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        UiLog.debug("JoynService", "onBind", "Binding...");
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UiLog.debug("JoynService", "onCreate", "Creating Service");

        // -1 marks that no start command has been handled yet; since onCreate sets it, a recreated
        // service initializes again on its first start.
        mStartId = -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UiLog.debug("JoynService", "onDestroy", "Destroying Service");

        // Release service control
        serviceRunning.set(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UiLog.debug("JoynService", "onStartCommand", "flags=" + flags + " | startId=" + startId + " | mStartId=" + mStartId + " | isCOMLibLoaded=" + COMLibApp.isCOMLibLoaded());

        // Update service control
        serviceRunning.set(true);

        // Example: start ids 1 then 2 in one lifetime; id 1 is stored and the task dispatched,
        // while id 2 only refreshes the running flag and returns.
        if (mStartId != -1) {
            return START_STICKY;
        }

        // The start id is stored before the task is built, so a start arriving after this point
        // takes the early return.
        mStartId = startId;

        // Initialize
        WmcTask.Builder builder = new WmcTask.Builder("JoynService.onStartCommand");
        builder.priority = 10;
        builder.setRunnable(new TaskDispatcher(this));
        WmcTask t = new WmcTask(builder);
        ThreadManager.execute(t);

        //START_STICKY is used for services that are explicitly started and stopped as needed
        return START_STICKY;
    }

    @Override
    @SuppressLint({"NewApi", "MissingPermission"})
    public void onTaskRemoved(final Intent rootIntent) {
        UiLog.debug("JoynService", "onTaskRemoved", "action=" + rootIntent.getAction());

        // Other root intents return here without reaching super.onTaskRemoved.
        if (!Intent.ACTION_MAIN.equals(rootIntent.getAction())) {
            return;
        }
        // The types dismissed are 0, 1, 3, 4 and 8 through 28; types 2, 5, 6 and 7 are left in
        // place.
        NotificationHelper.getController().dismissTypeNotification(0);
        NotificationHelper.getController().dismissTypeNotification(1);
        NotificationHelper.getController().dismissTypeNotification(3);
        NotificationHelper.getController().dismissTypeNotification(4);
        NotificationHelper.getController().dismissTypeNotification(8);
        NotificationHelper.getController().dismissTypeNotification(9);
        NotificationHelper.getController().dismissTypeNotification(10);
        NotificationHelper.getController().dismissTypeNotification(11);
        NotificationHelper.getController().dismissTypeNotification(12);
        NotificationHelper.getController().dismissTypeNotification(13);
        NotificationHelper.getController().dismissTypeNotification(14);
        NotificationHelper.getController().dismissTypeNotification(15);
        NotificationHelper.getController().dismissTypeNotification(16);
        NotificationHelper.getController().dismissTypeNotification(17);
        NotificationHelper.getController().dismissTypeNotification(18);
        NotificationHelper.getController().dismissTypeNotification(19);
        NotificationHelper.getController().dismissTypeNotification(20);
        NotificationHelper.getController().dismissTypeNotification(21);
        NotificationHelper.getController().dismissTypeNotification(22);
        NotificationHelper.getController().dismissTypeNotification(23);
        NotificationHelper.getController().dismissTypeNotification(24);
        NotificationHelper.getController().dismissTypeNotification(25);
        NotificationHelper.getController().dismissTypeNotification(26);
        NotificationHelper.getController().dismissTypeNotification(27);
        NotificationHelper.getController().dismissTypeNotification(28);
        // Calls are ended after the notifications are dismissed.
        CallUtils.terminateAllCalls();

        // The restart branch runs only when the SDK equals KitKat exactly, not on later versions.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // On KitKat, schedule a restart of the service
            UiLog.info("JoynService", "onTaskRemoved", "Kit-kat version. Service will be restarted in 1000 ms");
            Intent restartService = new Intent(getApplicationContext(),
                    this.getClass());
            // Setting the package limits the intent to this app.
            restartService.setPackage(getPackageName());

            int pendingFlags = CompatUtils.applyFlags(PendingIntent.FLAG_ONE_SHOT, false);
            // Request code 1 with FLAG_ONE_SHOT gives a PendingIntent that can be sent only once.
            PendingIntent restartServicePI = PendingIntent.getService(
                    getApplicationContext(), 1, restartService,
                    pendingFlags);
            AlarmManager mgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            // ELAPSED_REALTIME counts from boot and does not wake the device, so the restart is
            // due 1000 ms after now but may be delayed while the device sleeps.
            mgr.setExact(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePI);
        }
        super.onTaskRemoved(rootIntent);
    }

}
