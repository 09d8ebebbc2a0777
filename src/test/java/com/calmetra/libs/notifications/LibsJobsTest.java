package com.calmetra.libs.notifications;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.ConfigAPI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

/** The libraries' jobs, from the start: the COMLib service's foreground notification. */
@RunWith(RobolectricTestRunner.class)
public class LibsJobsTest {

    @Test
    public void comLibRunsInTheForegroundWithItsStatusUntilTheConfigurationEndsIt() throws Exception {
        // A full configuration (a P-CSCF address) without push registration: the app keeps its
        // connection itself, with the session status shown by the foreground service.
        Engine engine = Engine.get();
        engine.config.put("/application/lbo_p-cscf_address/address", "10.0.0.1");
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        // The system runs the service (the manifest's) with each intent the app starts it with.
        app.getPackageManager().getServiceInfo(new ComponentName(app, NotificationForegroundService.class), 0);
        ServiceController<NotificationForegroundService> service =
                Robolectric.buildService(NotificationForegroundService.class).create();
        String registered = app.getString(R.string.foreground_sessionstatus_not_muted);
        SetUpApp.waitFor("no foreground notification for the registered session", () -> {
            deliver(app, service);
            Notification shown = shadowOf(service.get()).getLastForegroundNotification();
            return shown != null && registered.equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        });
        assertFalse(shadowOf(service.get()).isForegroundStopped());

        // The operator's next configuration gives no P-CSCF any more: the service's work ends.
        engine.config.remove("/application/lbo_p-cscf_address/address");
        engine.<ConfigAPI.ConfigChangedEventCallback>fire("config.changed", null,
                cb -> cb.onConfigChangedEvent(ConfigurationCache.INSTANCE.configuration, false));
        SetUpApp.waitFor("the foreground service did not stop", () -> {
            deliver(app, service);
            return shadowOf(service.get()).isStoppedBySelf();
        });
    }

    /** Hands the intents the app started NotificationForegroundService with to the service, in order. */
    private static void deliver(Application app, ServiceController<NotificationForegroundService> service) {
        if (COMLibApp.getLooper() != null) {
            shadowOf(COMLibApp.getLooper()).idle();
        }
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (NotificationForegroundService.class.getName().equals(i.getComponent().getClassName())) {
                service.withIntent(i).startCommand(0, 1);
            }
        }
    }
}
