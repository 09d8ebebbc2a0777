package sg.caltevia.tpg4gvoice;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.os.Looper;

import com.dortatra.wcl.COMLibApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The standby-bucket alarm (AppStandbyBucketsAlarmReceiver): set once the account registers, it tells the
 * user when the system has put the app in a restricted bucket. A class of its own: the control
 * manager hears the registration of the first engine of the JVM only.
 */
@RunWith(RobolectricTestRunner.class)
public class StandbyBucketsJobsTest {

    @Test
    public void registrationSetsTheStandbyAlarmWhichTellsOfARestrictedBucket() throws Exception {
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        SetUpApp.waitFor("no standby alarm on registration", () -> standbyAlarm(alarms) != null);
        ShadowAlarmManager.ScheduledAlarm alarm = standbyAlarm(alarms);
        assertEquals(7200000L, alarm.getIntervalMs());

        // Two hours on, the system has put the app in the rare bucket; the alarm goes off.
        shadowOf(app.getSystemService(UsageStatsManager.class)).setCurrentAppStandbyBucket(UsageStatsManager.STANDBY_BUCKET_RARE);
        alarm.operation.send();
        String text = app.getString(R.string.app_discarded_org);
        SetUpApp.waitFor("no notification of the restricted bucket", () -> {
            shadowOf(COMLibApp.getLooper()).idle();
            return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                    .anyMatch(n -> text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))));
        });
        assertNull("the alarm was not cancelled", standbyAlarm(alarms));
    }

    private static ShadowAlarmManager.ScheduledAlarm standbyAlarm(ShadowAlarmManager alarms) {
        return alarms.getScheduledAlarms().stream().filter(a -> a.operation != null && AppStandbyBucketsAlarmReceiver.class.getName()
                .equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())).findFirst().orElse(null);
    }
}
