package sg.caltevia.tpg4gvoice.backup.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.net.Uri;
import android.widget.TextView;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;

import unnamed.SharedHelperHolder;

/** A restore from the restore screen that fails before it starts, and its notification (a process of its own, as there). */
@RunWith(RobolectricTestRunner.class)
public class RestoreFailedBeforeStartJobsTest {

    @Test
    public void aRestoreThatFailedBeforeItsStartIsRestartedFromItsNotification() throws Exception {
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        Engine engine = Engine.get();
        engine.addMessage(BackupJobsTest.ALICE, null, BackupJobsTest.ALICE, "See you at eight", new MediaType("text/plain"), true, 1, 0);
        Uri file = BackupJobsTest.backUp(null);
        byte[] whole = Files.readAllBytes(new File(file.getPath()).toPath());
        engine.remove(engine.entries(e -> true));
        // The restore screen reads the backup; the file is gone (its card taken out) before its restore button.
        Activity restore = Robolectric.buildActivity(RestoreActivity.class,
                SharedHelperHolder.getHelper().createRestoreIntent(app, file, "")).setup().get();
        String calls = app.getResources().getQuantityString(R.plurals.calllogs, 0, 0);
        SetUpApp.waitFor("the backup is not read", () -> ((TextView) restore.findViewById(R.id.title_text)).getText().toString().endsWith(calls));
        Files.delete(new File(file.getPath()).toPath());
        restore.findViewById(R.id.button).performClick();

        // The notification's Restart, with the file back, restores the chat.
        Notification.Action action = BackupNotificationsJobsTest.restartAction(app);
        Files.write(new File(file.getPath()).toPath(), whole);
        action.actionIntent.send();
        SetUpApp.waitFor("the chat is not back", () -> !engine.entries(e -> e instanceof Engine.Msg
                && "See you at eight".equals(((Engine.Msg) e).content)).isEmpty());
    }
}
