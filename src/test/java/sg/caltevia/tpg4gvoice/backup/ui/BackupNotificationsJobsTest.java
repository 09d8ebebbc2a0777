package sg.caltevia.tpg4gvoice.backup.ui;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.api.backup.RestoreInfo;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.backup.BackupManager;
import sg.caltevia.tpg4gvoice.backup.entities.Backup;

import unnamed.BackupConstants;
import unnamed.RestoreEventAdapter;

/**
 * The backup notifications, on the backup channel that the app creates at its start (a process of
 * its own: the notification channels are made once per process).
 */
@RunWith(RobolectricTestRunner.class)
public class BackupNotificationsJobsTest {

    @Test
    public void aFailedRestoreIsRestartedFromItsNotification() throws Exception {
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        Engine engine = Engine.get();
        engine.addMessage(BackupJobsTest.ALICE, null, BackupJobsTest.ALICE, "Call me back", new MediaType("text/plain"), true, 1, 0);
        Uri file = BackupJobsTest.backUp(null);
        byte[] whole = Files.readAllBytes(new File(file.getPath()).toPath());
        engine.remove(engine.entries(e -> true));
        // The backup file is damaged as the restore starts reading it (its card is taken out).
        BackupManager.INSTANCE.registerRestoreListener(new RestoreEventAdapter() {
            @Override
            public void onRestoreInfoReceived(Backup backup, RestoreInfo info) {
                BackupManager.INSTANCE.unregisterRestoreListener(this);
                try {
                    Files.write(new File(file.getPath()).toPath(), new byte[0]);
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            }
        });
        app.sendBroadcast(BackupJobsTest.request(BackupConstants.ACTION_REQUEST_RESTORE).putExtra(BackupConstants.EXTRA_URI_RESTORE_FILE, file));
        assertFalse(BackupJobsTest.reply(BackupConstants.ACTION_FINISH_RESTORE).getBooleanExtra(BackupConstants.EXTRA_RESPONSE_STATUS, true));

        // The failed restore's notification offers to restart it; with the file back, it restores the chat.
        Notification.Action action = restartAction(app);
        // (the restore's task has ended: it stores the request once the restore has started)
        BackupManager.INSTANCE.getExecutor().submit(() -> { }).get();
        Files.write(new File(file.getPath()).toPath(), whole);
        action.actionIntent.send();
        SetUpApp.waitFor("the chat is not back", () -> !engine.entries(e -> e instanceof Engine.Msg
                && "Call me back".equals(((Engine.Msg) e).content)).isEmpty());
    }

    /** The "Restart restore" action of the failed restore's notification, once it is posted. */
    static Notification.Action restartAction(Application app) throws InterruptedException {
        String restart = app.getString(R.string.backup_notification_restart_restore);
        Notification.Action[] action = new Notification.Action[1];
        SetUpApp.waitFor("no notification of the failed restore", () -> {
            for (Notification shown : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                for (int i = 0; shown.actions != null && i < shown.actions.length; i++) {
                    action[0] = restart.contentEquals(shown.actions[i].title) ? shown.actions[i] : action[0];
                }
            }
            return action[0] != null;
        });
        return action[0];
    }
}
