/*
 * Runs as a foreground service hosting overlay windows keyed by integer id, driven by intents.
 * Static helpers send create, update, hide and destroy intents carrying the id and optional
 * Serializable data to a concrete subclass. onStartCommand applies each action, and also show, to
 * the matching window in overlays, building windows through the subclass's createOverlay. The
 * overlays map exists only between onCreate and onDestroy, so an action that finds it null stops
 * the service. The static visibleOverlays records, per id, whether a window is shown.
 */
package sg.caltevia.tpg4gvoice.overlays.engine;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.libs.notifications.R;

import java.io.Serializable;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.themes.ThemesManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

import unnamed.ApplicationThemesManager;
import unnamed.CompatUtils;
import unnamed.LogUtils;
import unnamed.OverlayWindow;
import unnamed.UiLog;

/**
 * Foreground service that hosts overlays, each one identified by an integer id.
 */
public abstract class OverlayService extends Service {

    /**
     * Static, so shared by every subclass and keyed by overlay id. It is true after show and false
     * after hide or destroy, and subclasses clear their own id in onDestroy.
     */
    public static SparseBooleanArray visibleOverlays = new SparseBooleanArray(3);

    /**
     * Map of overlay instances we use to handle the overlay action.
     * <p>
     * A sparse map that maps the integer id associated to the overlay and the {@linkplain
     * OverlayWindow} itself.
     */
    public SparseArray<OverlayWindow> overlays;

    /**
     * Uses startForegroundService, so the service must call startForeground soon after starting;
     * onCreate does so. Data is attached only when non-null.
     */
    public static void startOverlay(Class<? extends OverlayService> klass, int id, Serializable data) {
        UiLog.debug("OverlayService", "create", "Creating a new overlay '" + klass.getSimpleName() + "' with id = " + id);

        Context c = COMLibApp.getContext();
        Intent service = new Intent(c, klass).setAction("create").putExtra("id", id);

        if (data != null) {
            service.putExtra("data", data);
        }

        ContextCompat.startForegroundService(c, service);
    }

    public static void stopOverlay(Class<? extends OverlayService> klass, int id) {
        UiLog.debug("OverlayService", "destroy", "Destroying overlay '" + klass.getSimpleName() + "' with id = " + id);

        Context c = COMLibApp.getContext();
        // When the service is not running the call returns early, so a destroy never starts a
        // fresh service only to stop it.
        if (!AppUtils.isServiceRunning(klass.getName())) {
            return;
        }

        Intent service = new Intent(c, klass).setAction("destroy").putExtra("id", id);
        ContextCompat.startForegroundService(c, service);
    }

    /**
     * Unlike stopOverlay this does not check whether the service runs, so a hide can start it;
     * onStartCommand stops it again if no overlay exists.
     */
    public static void hideOverlay(Class<? extends OverlayService> klass, int id) {
        UiLog.debug("OverlayService", "hide", "Hiding overlay '" + klass.getSimpleName() + "' with id = " + id);

        Context c = COMLibApp.getContext();
        Intent service = new Intent(c, klass).setAction("hide").putExtra("id", id);
        ContextCompat.startForegroundService(c, service);
    }

    /**
     * Data is attached even when null, and the update branch passes whatever it reads, including
     * null, to onMessage.
     */
    public static void updateOverlay(Class<? extends OverlayService> klass, int id, Serializable data) {
        UiLog.debug("OverlayService", "update", "Updating overlay '" + klass.getSimpleName() + "' with id = " + id);

        Context c = COMLibApp.getContext();
        Intent service = new Intent(c, klass).setAction("update")
                .putExtra("id", id)
                .putExtra("data", data);

        ContextCompat.startForegroundService(c, service);
    }

    /**
     * Returns the existing window for id, or builds one with createOverlay and stores it. A
     * duplicate create reuses the existing window. Returns null and stops the service when
     * overlays is null, as after onDestroy.
     */
    public final OverlayWindow getOrCreateOverlay(int id) {
        if (overlays == null) {
            stopSelf();
            return null;
        }

        OverlayWindow result = overlays.get(id);
        if (result != null) {
            LogUtils.logWithPrefix("Discarded a new create because a overlay with this id already exists. id = ", id,
                    "OverlayService", "create");
            return overlays.get(id);
        }

        Context c = COMLibApp.getContext();
        // On Android R and later the overlay is built from a visual context carrying the current
        // app theme; earlier releases use the application context directly.
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.R)) {
            ApplicationThemesManager themeManager = (ApplicationThemesManager) ThemesManager.getInstance();
            c = CompatUtils.createVisualContext(c, themeManager.getThemeResId());
        }

        result = createOverlay(c);
        overlays.put(id, result);
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (overlays == null) {
            return;
        }

        // Forwards the change to every hosted window, walking the sparse ids through keyAt.
        for (int i = 0; i < overlays.size(); i++) {
            overlays.get(overlays.keyAt(i)).onConfigurationChanged(newConfig);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Created in onCreate, before any start command is delivered, so the null checks elsewhere
        // only trip after onDestroy.
        overlays = new SparseArray<>();

        // A minimum-priority, ongoing notification on the calls channel, posted with id 1, keeps
        // the service in the foreground.
        final String channelId = NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "CALLS_NOTIFICATION_CHANNEL");
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setContentTitle(getString(R.string.ongoing_call_notification_title))
                .setContentText(String.format(getString(R.string.ongoing_call_notification_text),
                        getString(com.calmetra.libs.notifications.R.string.app_name)))
                .setSmallIcon(AttributeManager.INSTANCE.getResourceId(R.attr.notificationIcon))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setAutoCancel(false)
                .setOngoing(true)
                .setNumber(0);
        final Notification notification = builder.build();
        startForeground(1, notification);
    }

    /**
     * Factory method to create an overlay instance. Called in {@linkplain #getOrCreateOverlay(int)}.
     *
     * @param c {@linkplain Context} from which to derive the {@linkplain Resources} object needed to
     *          access the theme.
     * @return A new overlay instance respective to the one this {@linkplain OverlayService} handles.
     */
    @NonNull
    public abstract OverlayWindow createOverlay(@NonNull Context c);

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Windows are destroyed before the map is dropped; with overlays null afterwards, late
        // intents stop the service instead of touching destroyed windows.
        if (overlays != null) {
            for (int i = 0; i < overlays.size(); i++) {
                overlays.get(overlays.keyAt(i)).destroy();
            }
        }

        stopForeground(true);
        overlays = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (intent != null) {
            String action = intent.getAction();
            // A missing id reads as -1. The action branches are separate ifs, but one intent
            // carries one action, so at most one runs.
            int id = intent.getIntExtra("id", -1);

            // Create builds the window if absent and passes any attached data to onMessage; it
            // does not show the window.
            if ("create".equals(action)) {
                getOrCreateOverlay(id);

                if (intent.hasExtra("data")) {
                    // Pass data to overlay
                    Serializable data = intent.getSerializableExtra("data");
                    if (overlays == null) {
                        stopSelf();
                    } else {
                        OverlayWindow overlay = overlays.get(id);
                        if (overlay != null) {
                            overlay.onMessage(data);
                        }
                    }
                }
            }

            // Show creates the window on demand and marks the id visible only if a window was
            // obtained.
            if ("show".equals(action)) {
                if (overlays == null) {
                    stopSelf();
                } else {
                    OverlayWindow overlay = overlays.get(id);

                    if (overlay == null) {
                        overlay = getOrCreateOverlay(id);
                    }

                    if (overlay != null) {
                        overlay.show();
                        visibleOverlays.put(id, true);
                    }
                }
            }

            // Update delivers data only to an existing window; an unknown id is ignored.
            if ("update".equals(action)) {
                Serializable data = intent.getSerializableExtra("data");
                if (overlays == null) {
                    stopSelf();
                } else {
                    OverlayWindow overlay = overlays.get(id);
                    if (overlay != null) {
                        overlay.onMessage(data);
                    }
                }
            }

            // Destroy removes the id even when no window existed, marks it not visible, and stops
            // the service once no overlays remain.
            if ("destroy".equals(action)) {
                if (overlays == null) {
                    stopSelf();
                } else {
                    OverlayWindow overlay = overlays.get(id);

                    if (overlay != null) {
                        overlay.destroy();
                    }

                    overlays.remove(id);
                    visibleOverlays.put(id, false);

                    if (overlays.size() == 0) {
                        stopSelf();
                    }
                }
            }

            // Hide keeps the window in the map, so a later show reuses it.
            if ("hide".equals(action)) {
                if (overlays == null) {
                    stopSelf();
                } else {
                    OverlayWindow overlay = overlays.get(id);

                    if (overlay != null) {
                        overlay.hide();
                        visibleOverlays.put(id, false);
                    } else if (overlays.size() == 0) {
                        // A hide that started the service finds nothing to hide, so it stops again.
                        stopSelf();
                    }
                }
            }
        }

        // START_STICKY has the system restart the service after it is killed and call this method
        // with a null intent, which the check above skips.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        UiLog.debug("OverlayService", "onTaskRemoved", "action=" + rootIntent.getAction());
        // Only a removed task whose root intent is ACTION_MAIN stops the service; for any other
        // root intent super is skipped and the overlays keep running.
        if (!Intent.ACTION_MAIN.equals(rootIntent.getAction())) {
            return;
        }

        super.onTaskRemoved(rootIntent);
        this.stopSelf();
    }
}
