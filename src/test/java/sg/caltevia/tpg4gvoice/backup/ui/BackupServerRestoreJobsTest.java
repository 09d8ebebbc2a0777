package sg.caltevia.tpg4gvoice.backup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sg.caltevia.tpg4gvoice.backup.ui.BackupJobsTest.ALICE;
import static sg.caltevia.tpg4gvoice.backup.ui.BackupJobsTest.reply;
import static sg.caltevia.tpg4gvoice.backup.ui.BackupJobsTest.request;

import android.app.Application;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.caltevia.tpg4gvoice.SetUpApp;

import unnamed.BackupConstants;

/**
 * A backup app's restore of the server's last backup, with a room list, through the app's backup receiver. (A class
 * of its own: run after BackupJobsTest's other cases in one JVM, the host at times finished its restore broadcast twice.)
 */
@RunWith(RobolectricTestRunner.class)
public class BackupServerRestoreJobsTest {

    @Test
    public void aBackupAppRestoresOnlyTheChosenRoomOfTheLastServerBackup() throws Exception {
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        Engine engine = Engine.get();
        URI bob = new URI.Builder("tel:+15550002", null).build();
        engine.addMessage(ALICE, null, ALICE, "Call me back", new MediaType("text/plain"), true, 1, 0);
        engine.addMessage(bob, null, bob, "Running late", new MediaType("text/plain"), true, 1, 0);
        app.sendBroadcast(request(BackupConstants.ACTION_REQUEST_EXPORT).putExtra(BackupConstants.EXTRA_LOCATION_TYPE, 1));
        assertTrue("the export failed", reply(BackupConstants.ACTION_FINISH_EXPORT)
                .getBooleanExtra(BackupConstants.EXTRA_RESPONSE_STATUS, false));
        engine.remove(engine.entries(e -> true));

        // The backup app restores the server's last backup, with Alice's room only.
        app.sendBroadcast(request(BackupConstants.ACTION_REQUEST_RESTORE).putExtra(BackupConstants.EXTRA_LOCATION_TYPE, 1)
                .putExtra(BackupConstants.EXTRA_ROOM_LIST, new String[] {ALICE.toString()}));
        assertTrue("the restore failed", reply(BackupConstants.ACTION_FINISH_RESTORE)
                .getBooleanExtra(BackupConstants.EXTRA_RESPONSE_STATUS, false));
        assertEquals(1, engine.entries(e -> e instanceof Engine.Msg && "Call me back".equals(((Engine.Msg) e).content)).size());
        assertTrue("a room not chosen is restored", engine.entries(e -> e instanceof Engine.Msg
                && "Running late".equals(((Engine.Msg) e).content)).isEmpty());
    }
}
