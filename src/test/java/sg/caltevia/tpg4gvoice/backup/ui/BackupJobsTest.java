/*
 * Robolectric tests that drive the app's backup and restore paths end to end, with the message
 * history kept in the Engine shadow and the server played by BackupServer. The screen paths start
 * activities by hand from the intents a host recorded: asked and started pull those intents off a
 * host's queue, and answer hands a result back. The backup-app paths send request broadcasts and
 * read the reply broadcasts the app sends back, through request and reply. Results are observed
 * through the singletons BackupManager.INSTANCE and BackupNotificationManager.INSTANCE, so a test
 * clears the last result code before an operation whose end it then waits for.
 */
package sg.caltevia.tpg4gvoice.backup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.backup.BackupConfig;
import com.dortatra.wcl.api.backup.BackupEstimates;
import com.dortatra.wcl.shadows.Engine;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.backup.BackupManager;
import sg.caltevia.tpg4gvoice.backup.api.receiver.ExternalIntentBackupReceiverActivity;
import sg.caltevia.tpg4gvoice.backup.notifications.BackupService;
import sg.caltevia.tpg4gvoice.backup.ui.passcode.BackupPasscodeActivity;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

import unnamed.BackupConstants;
import unnamed.BackupUtils;
import unnamed.BackupNotificationManager;
import unnamed.ChatBackupFragment;
import unnamed.ChatUtils2;
import unnamed.PreferencesManager;
import unnamed.RestoreProgressHandler;
import unnamed.SharedHelperHolder;
import unnamed.TransferData;
import unnamed.TransferResultCodes;

import stubs.backup.BackupServer;

/**
 * The backup jobs: the chats backed up into a file from the backup screen (with a passcode), and
 * restored from the backup list; a backup app's room-list request, answered through the backup data provider;
 * a backup app's backup to the operator's backup server (stubs/backup/BackupServer), listed and restored from it.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {

    /**
     * The tel URI that the tests pass as both first and third argument of addMessage for every
     * seeded message, and that later lookups match against.
     */
    static final URI ALICE = new URI.Builder("tel:+15550001", null).build();

    /**
     * Ordered so that a digit's value is its index, letting type map a character straight to its
     * keypad button.
     */
    private static final int[] KEYS = {R.id.pin_btn_0, R.id.pin_btn_1, R.id.pin_btn_2, R.id.pin_btn_3, R.id.pin_btn_4,
            R.id.pin_btn_5, R.id.pin_btn_6, R.id.pin_btn_7, R.id.pin_btn_8, R.id.pin_btn_9};

    /** Types the digits on the passcode screen's keypad. */
    private static void type(Activity passcode, String digits) {
        for (char digit : digits.toCharArray()) {
            // A digit character minus '0' gives its index, so '7' presses pin_btn_7; any non-digit
            // character gives an index outside 0 to 9 and throws ArrayIndexOutOfBoundsException.
            passcode.findViewById(KEYS[digit - '0']).performClick();
            // Moves the main looper's clock 300 ms past each press so that work the keypad posts
            // with a delay runs before the next digit is pressed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    /** What the activity asked of the target activity with startActivityForResult (a dialog may come first). */
    private static ShadowActivity.IntentForResult asked(Activity host, Class<?> target) throws InterruptedException {
        // One-element array so the lambda, which can only capture effectively final locals, can
        // still store what it finds.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        SetUpApp.waitFor("nothing asked of " + target.getSimpleName(), () -> {
            // Each check of the condition drains the host's queued for-result starts until the
            // target appears; starts to other activities are consumed and dropped, and those
            // queued after the match are left for later calls.
            for (ShadowActivity.IntentForResult next; found[0] == null
                    && (next = shadowOf(host).getNextStartedActivityForResult()) != null; ) {
                // Implicit requests such as ACTION_CREATE_DOCUMENT carry no component, so they are
                // skipped instead of throwing a NullPointerException.
                if (next.intent.getComponent() != null && target.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Hands the result that the activity it started gave back to the activity that asked for it. */
    private static void answer(Activity host, ShadowActivity.IntentForResult asked, int code, Intent data) {
        // Passing back the recorded intent lets the shadow find the request code it was started
        // with and deliver the result to onActivityResult.
        shadowOf(host).receiveResult(asked.intent, code, data);
        // Runs whatever the result handler posted to the main thread, so the caller sees its
        // effects right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A set-up app, whose operator configuration names the backup server (SetUpApp.prepare). */
    private static void launch() throws Exception {
        SetUpApp.launch();
    }

    /** The activity of the class that the activity started, once it did. */
    private static Intent started(Activity host, Class<?> target) throws InterruptedException {
        Intent[] found = new Intent[1];
        SetUpApp.waitFor(host.getClass().getSimpleName() + " opens no " + target.getSimpleName(), () -> {
            // Works like asked but on plain starts; a non-matching intent writes null, which is
            // harmless because the loop ends as soon as a match is stored.
            for (Intent next; found[0] == null && (next = shadowOf(host).getNextStartedActivity()) != null; ) {
                found[0] = next.getComponent() != null && target.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A backup of the history into a file of the backups folder, with the passcode (null: none), once written. */
    static Uri backUp(String passcode) throws InterruptedException {
        // All five flags of the config are set to true; the passcode is then set or left null on
        // the object before it is handed to doBackup.
        BackupConfig config = BackupUtils.BackupUtils.newBackupConfigInstance(true, true, true, true, true);
        config.password = passcode;
        // The same backups-folder URI is used as the target here and later read back by the tests
        // that call this method.
        Uri file = BackupUtils.BackupUtils.getBackupFileUri();
        // its end is reported to the backup listeners (COMLib's start may reset the operation state before)
        BackupNotificationManager.INSTANCE.setLastResultCode(null);
        BackupManager.INSTANCE.doBackup(file, config, 0, new BackupEstimates(),
                RuntimeEnvironment.getApplication().getPackageName(), false, 0);
        // The reset above guarantees a non-null code comes from this backup, not from an earlier
        // operation in the same test.
        SetUpApp.waitFor("the backup did not end", () -> BackupNotificationManager.INSTANCE.getLastResultCode() != null);
        return file;
    }

    /** A backup app's request (the whitelist's one entry is the app's own package). */
    static Intent request(String action) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The package makes the broadcast reach only the app's own receivers, and the extra names
        // the asking package, which must be the whitelisted one for the app to answer.
        return new Intent(action).setPackage(pkg).putExtra(BackupConstants.EXTRA_PACKAGE_NAME, pkg);
    }

    /** The last broadcast of the action that the app sent the backup app, once sent. */
    static Intent reply(String action) throws InterruptedException {
        Intent[] found = new Intent[1];
        SetUpApp.waitFor("no " + action, () -> {
            // Scans every recorded broadcast and keeps the last one with the action, so an earlier
            // reply of the same action would satisfy the wait unless the caller clears the
            // recorded broadcasts first.
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                found[0] = action.equals(sent.getAction()) ? sent : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void backupScreenBacksTheChatsUpWithAPasscode() throws Exception {
        launch();
        // A single text message to ALICE, which the estimate below counts as one thread.
        Engine.get().addMessage(ALICE, null, ALICE, "Lunch at noon?", new MediaType("text/plain"), true, 1, 0);

        // The settings' backup row opens BackupActivity; the screen estimates the backup.
        ActivityController<BackupActivity> screen = Robolectric.buildActivity(BackupActivity.class).setup();
        BackupActivity activity = screen.get();
        ChatBackupFragment fragment = (ChatBackupFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // The estimate is computed after the screen opens, so the test waits until it reports the
        // one seeded thread.
        SetUpApp.waitFor("no estimate of the chats", () -> fragment.getBackupEstimates().numThreads() == 1);
        assertTrue("media is left out", fragment.getBinding().switchEnabled.isChecked());

        // Passcode on, then the button: the passcode is set twice, then the file is chosen.
        fragment.getBinding().switchPreview.performClick();
        // Each entry of the passcode takes the full sequence of four digits: the first run sets
        // it, the second confirms it.
        fragment.getBinding().rowSixth.performClick();
        ShadowActivity.IntentForResult askPasscode = asked(activity, BackupPasscodeActivity.class);
        Activity passcode = Robolectric.buildActivity(BackupPasscodeActivity.class, askPasscode.intent).setup().get();
        type(passcode, "1234");
        type(passcode, "1234");
        // The screen only finishes when both entries match; its result code and intent are then
        // forwarded to BackupActivity.
        assertTrue("the passcode screen stays", passcode.isFinishing());
        answer(activity, askPasscode, shadowOf(passcode).getResultCode(), shadowOf(passcode).getResultIntent());
        // Taken without waiting, so the file request must already be queued by the time answer has
        // idled the main looper.
        ShadowActivity.IntentForResult askFile = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, askFile.intent.getAction());
        Uri file = BackupUtils.BackupUtils.getBackupFileUri();
        // Answering with the backups-folder URI stands for the user choosing that file in the
        // document picker.
        answer(activity, askFile, Activity.RESULT_OK, new Intent().setData(file));

        // The backup service shows the backup going on and stops once it ends.
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.waitFor("the backup service was not started", () -> shadowOf(app).peekNextStartedService() != null);
        Intent show = shadowOf(app).getNextStartedService();
        assertEquals(BackupService.class.getName(), show.getComponent().getClassName());
        // Waiting for the manager to go idle before checking the last result code makes SUCCESS
        // refer to this backup's end.
        SetUpApp.waitFor("the backup did not end", () -> BackupManager.INSTANCE.isIdle());
        assertEquals(TransferResultCodes.SUCCESS, BackupNotificationManager.INSTANCE.getLastResultCode());
        // The service is built from the intent the app started it with so its foreground
        // notification can be inspected; as the backup has already ended, the service is expected
        // to stop itself after showing it.
        BackupService service = Robolectric.buildService(BackupService.class, show).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.backup_in_progress), shown.extras.getString(Notification.EXTRA_TITLE));
        assertTrue("the backup service runs on", shadowOf(service).isStoppedBySelf());

        // The URI is a file URI, so its path can be read straight from disk.
        byte[] written = Files.readAllBytes(new File(file.getPath()).toPath());
        // new String with offset 0 and length 12 throws if the file holds fewer than 12 bytes, so
        // a truncated file fails here with an exception rather than the assertion message.
        assertTrue("not an encrypted backup", new String(written, 0, 12).equals("WCLBACKUP1 E"));
        // Tears the screen down through its lifecycle so it leaves nothing running for the rest of
        // the test.
        screen.pause().stop().destroy();
    }

    @Test
    public void backupListRestoresTheChatsOfABackup() throws Exception {
        launch();
        Engine engine = Engine.get();
        engine.addMessage(ALICE, null, ALICE, "See you at eight", new MediaType("text/plain"), true, 1, 0);
        // A backup made with passcode 1234 in the backups folder; then the history is lost.
        backUp("1234");
        // A predicate that accepts every entry, so the whole history, the seeded message included,
        // is removed before the restore.
        engine.remove(engine.entries(e -> true));

        // The backup list finds the backup; a tap asks for its passcode, which opens the restore.
        BackupListActivity list = Robolectric.buildActivity(BackupListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        SetUpApp.waitFor("the backup is not listed", () -> rows.getAdapter().getItemCount() == 1);
        // Without a measure and layout pass the RecyclerView creates no child views and
        // getChildAt(0) would be null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).performClick();
        Activity passcode = Robolectric.buildActivity(BackupPasscodeActivity.class,
                asked(list, BackupPasscodeActivity.class).intent).setup().get();
        type(passcode, "1234");
        Activity restore = Robolectric.buildActivity(RestoreActivity.class, started(passcode, RestoreActivity.class)).setup().get();
        // Either the footer becoming visible or the title getting text is taken as the sign that
        // the backup file was read.
        SetUpApp.waitFor("the backup is not read", () -> restore.findViewById(R.id.footer_layout).getVisibility() == View.VISIBLE
                || ((TextView) restore.findViewById(R.id.title_text)).getText().length() > 0);
        restore.findViewById(R.id.button).performClick();

        // The restore opens its progress screen, which shows the restore to its end.
        Intent progress = started(restore, ProgressActivity.class);
        // The progress screen is told by this extra which operation it follows; here it must be
        // the restore.
        assertEquals("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_PROGRESS_RESTORE_ACTION",
                progress.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_PROGRESS"));
        Activity shown = Robolectric.buildActivity(ProgressActivity.class, progress).setup().get();
        // Matching on both content and URI shows the message came back into ALICE's conversation,
        // not just anywhere.
        SetUpApp.waitFor("the chat is not back", () -> !engine.entries(e -> e instanceof Engine.Msg
                && "See you at eight".equals(((Engine.Msg) e).content) && ALICE.equals(e.uri)).isEmpty());
        SetUpApp.waitFor("the restore did not end", () -> BackupManager.INSTANCE.isIdle());
        String completed = restore.getString(R.string.restore_progress_completed);
        SetUpApp.waitFor("the progress screen shows no end", () -> SetUpApp.texts(shown).contains(completed));
    }

    @Test
    public void aBackupToTheServerIsListedAndRestoredFromIt() throws Exception {
        launch();
        Application app = RuntimeEnvironment.getApplication();
        Engine engine = Engine.get();
        // A backup app has the chats backed up to the server location twice, the second with one more chat;
        // then the history is lost.
        for (String text : new String[] {"Back up to the server", "And once more"}) {
            engine.addMessage(ALICE, null, ALICE, text, new MediaType("text/plain"), true, 1, 0);
            // Cleared on each round because reply keeps the last matching broadcast, and the first
            // round's FINISH_EXPORT would otherwise satisfy the second round's wait.
            shadowOf(app).clearBroadcastIntents();
            app.sendBroadcast(request(BackupConstants.ACTION_REQUEST_EXPORT).putExtra(BackupConstants.EXTRA_LOCATION_TYPE, 1));
            assertTrue("the export failed", reply(BackupConstants.ACTION_FINISH_EXPORT)
                    .getBooleanExtra(BackupConstants.EXTRA_RESPONSE_STATUS, false));
        }
        engine.remove(engine.entries(e -> true));

        // On Wi-Fi, the backup list lists the server's backups, newest first; a tap downloads it, showing the download.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        ActivityController<BackupListActivity> list = Robolectric.buildActivity(BackupListActivity.class).setup();
        RecyclerView rows = list.get().findViewById(R.id.recycler_view);
        // Two rows, one for each export made above.
        SetUpApp.waitFor("the server's backups are not listed", () -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // With the list newest first, the first row is the second export.
        rows.getChildAt(0).performClick();
        Intent progress = started(list.get(), ProgressActivity.class);
        // The list is paused and stopped as it would be once the progress screen comes to the
        // front.
        list.pause().stop();
        Activity download = Robolectric.buildActivity(ProgressActivity.class, progress).setup().get();

        // Downloaded, the backup opens in the restore screen, which restores its chats.
        Activity restore = Robolectric.buildActivity(RestoreActivity.class, started(download, RestoreActivity.class)).setup().get();
        SetUpApp.waitFor("the backup is not read", () -> ((TextView) restore.findViewById(R.id.title_text)).getText().length() > 0);
        restore.findViewById(R.id.button).performClick();
        // Only the second backup holds this text, so its return shows the newest backup was the
        // one restored.
        SetUpApp.waitFor("the newest backup's chat is not back", () -> !engine.entries(e -> e instanceof Engine.Msg
                && "And once more".equals(((Engine.Msg) e).content)).isEmpty());
    }

    @Test
    public void aServerThatRefusesThePasswordFailsTheBackup() throws Exception {
        launch();
        Engine.get().addMessage(ALICE, null, ALICE, "Call me back", new MediaType("text/plain"), true, 1, 0);
        // The account's password on the server is no longer the one of the operator's configuration.
        BackupServer.get().password = "changed";
        RuntimeEnvironment.getApplication().sendBroadcast(request(BackupConstants.ACTION_REQUEST_EXPORT)
                .putExtra(BackupConstants.EXTRA_LOCATION_TYPE, 1));
        Intent done = reply(BackupConstants.ACTION_FINISH_EXPORT);
        assertFalse(done.getBooleanExtra(BackupConstants.EXTRA_RESPONSE_STATUS, true));
        // The reply carries the message half of the UNAUTHORIZED pair, while the code half is not
        // checked here.
        assertEquals(TransferResultCodes.UNAUTHORIZED.getSecond(), done.getStringExtra(BackupConstants.EXTRA_RESPONSE_ERROR_MSG));
    }

    /**
     * The upload to the server that a stopped process left behind (the ongoing upload that the app records)
     * is resumed, as the app's start does; the server refuses the account's password when asked how much it
     * holds, and the backup ends in a server error, not in a cancelled upload.
     */
    @Test
    public void aResumedUploadRefusedByTheServerEndsInAServerError() throws Exception {
        launch();
        Engine.get().addMessage(ALICE, null, ALICE, "Call me back", new MediaType("text/plain"), true, 1, 0);
        Uri file = backUp(null);
        // The pending upload is recorded as TransferData serialized to JSON with Gson, pointing at
        // the backup file just written and naming the app's own package.
        String upload = new Gson().toJson(new TransferData("upload_action", file.toString(), "",
                RuntimeEnvironment.getApplication().getPackageName()));
        PreferencesManager.getUserInstance(true).putString("preferences_ongoing_upload_data", upload);
        BackupServer.get().password = "changed";
        // Cleared again because backUp above left its own result code, which would otherwise end
        // the wait at once.
        BackupNotificationManager.INSTANCE.setLastResultCode(null);
        BackupManager.INSTANCE.resumePendingActions();
        SetUpApp.waitFor("the upload did not end", () -> BackupNotificationManager.INSTANCE.getLastResultCode() != null);
        // The test expects a server error here rather than the code for a cancelled upload.
        assertEquals(TransferResultCodes.DEFAULT_SERVER_ERROR, BackupNotificationManager.INSTANCE.getLastResultCode());
    }

    @Test
    public void aBackupAppIsRefusedTheServerLocationWithoutABackupServer() throws Exception {
        launch();
        Engine engine = Engine.get();
        // The key is removed while holding the engine's monitor, so code that takes the same lock
        // sees the config either before or after the removal.
        synchronized (engine) {
            engine.config.remove("/application/serviceproviderext/backupservice/baseurl");
        }
        RuntimeEnvironment.getApplication().sendBroadcast(request(BackupConstants.ACTION_REQUEST_EXPORT)
                .putExtra(BackupConstants.EXTRA_LOCATION_TYPE, 1));
        // The int cast unboxes the pair's first value so assertEquals(long, long) is picked, not
        // assertEquals(Object, Object), which would compare an Integer with an int boxed
        // differently; the refusal comes as a RESPONSE_EXPORT broadcast, not as FINISH_EXPORT.
        assertEquals((int) TransferResultCodes.SERVER_NOT_AVAILABLE.getFirst(), reply(BackupConstants.ACTION_RESPONSE_EXPORT)
                .getIntExtra(BackupConstants.EXTRA_RESPONSE_ERROR_CODE, 0));
    }

    @Test
    public void aBackupAppGetsTheRoomListFromTheDataProvider() throws Exception {
        launch();
        Engine.get().addMessage(ALICE, null, ALICE, "Call me back", new MediaType("text/plain"), true, 1, 0);
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();

        // The backup app (the whitelist's one entry: the app's own package) asks for the room list.
        app.sendBroadcast(request(BackupConstants.ACTION_GET_ROOM_LIST));
        Intent answer = reply(BackupConstants.ACTION_RESPONSE_ROOM_LIST);
        // One seeded message to one contact gives one thread.
        assertEquals(1, answer.getIntExtra(BackupConstants.EXTRA_TOTAL_THREADS, 0));

        // It reads the rooms from the data provider at the uri it was given.
        Uri rooms = answer.getParcelableExtra(BackupConstants.EXTRA_URI_ROOM_LIST);
        // try-with-resources closes the cursor even when an assertion inside fails; moveToFirst
        // returns false on an empty cursor.
        try (Cursor cursor = app.getContentResolver().query(rooms, null, null, null, null)) {
            assertTrue("no room in the provider", cursor.moveToFirst());
            assertEquals(1, cursor.getCount());
            // The single room holds the single seeded message.
            assertEquals(1, cursor.getInt(cursor.getColumnIndexOrThrow("thread_total_messages")));
        }
    }

    @Test
    public void restoreScreenOpensTheBackupsChatsToChooseFrom() throws Exception {
        launch();
        Application app = RuntimeEnvironment.getApplication();
        Engine.get().addMessage(ALICE, null, ALICE, "See you at eight", new MediaType("text/plain"), true, 1, 0);
        // The restore intent is built for a backup written without a passcode.
        Intent open = SharedHelperHolder.getHelper().createRestoreIntent(app, backUp(null), "");
        Activity restore = Robolectric.buildActivity(RestoreActivity.class, open).setup().get();
        // Only a text message was seeded, so the backup's title is expected to end with the plural
        // text for zero call logs.
        String calls = app.getResources().getQuantityString(R.plurals.calllogs, 0, 0);
        SetUpApp.waitFor("the backup is not read", () -> ((TextView) restore.findViewById(R.id.title_text)).getText().toString().endsWith(calls));

        // A tap on the choice opens the backup's chats; one is chosen and taken back to the restore screen.
        restore.findViewById(R.id.content_layout).performClick();
        // Tapping the content row asks ThreadsActivity for a result, which is handed back below
        // once chats are chosen.
        ShadowActivity.IntentForResult choose = asked(restore, ThreadsActivity.class);
        ThreadsActivity threads = Robolectric.buildActivity(ThreadsActivity.class, choose.intent).setup().get();
        RecyclerView rows = threads.findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(1, rows.getAdapter().getItemCount());
        // On failure the message lists every text of the screen to show what was there instead.
        assertTrue(SetUpApp.texts(threads).toString(), SetUpApp.texts(rows.getChildAt(0)).contains(ChatUtils2.getDisplayNameFormatted(ALICE, false)));
        rows.getChildAt(0).performClick();
        CustomToolbar bar = threads.findViewById(R.id.empty_view);
        // Selecting the one row sets the toolbar's title to the selected count, here 1.
        assertEquals(app.getString(R.string.file_backup_import_threads_selected, 1), bar.getTitle().toString());
        bar.getMenu().performIdentifierAction(R.id.action_restore_backup, 0);
        // The restore action finishes the chooser and sets the result that answer passes back to
        // the restore screen.
        assertTrue("the chats stay open", threads.isFinishing());
        answer(restore, choose, shadowOf(threads).getResultCode(), shadowOf(threads).getResultIntent());
        // The restore screen's subtitle repeats the selected count it got back from the chooser.
        assertEquals(app.getString(R.string.backup_threads_selected, 1),
                ((TextView) restore.findViewById(R.id.subtitle_text)).getText().toString());
    }

    @Test
    public void aBackupAppIsToldTheRcsStatus() throws Exception {
        launch();
        // A method reference serves as the wait condition, since the RCS status is only expected
        // once the app has registered.
        SetUpApp.waitFor("the app is not registered", ((ControlManagerImpl) ControlManager.getInstance())::isRegistered);
        RuntimeEnvironment.getApplication().sendBroadcast(request(BackupConstants.ACTION_GET_RCS_STATUS));
        // The default of 0 makes a reply without the extra fail the comparison.
        assertEquals(BackupConstants.CODE_2000, reply(BackupConstants.ACTION_RESPONSE_RCS_STATUS)
                .getIntExtra(BackupConstants.EXTRA_RCS_STATUS, 0));
    }

    @Test
    public void aBackupAppExportsTheChatsIntoABackupFile() throws Exception {
        launch();
        Engine.get().addMessage(ALICE, null, ALICE, "Call me back", new MediaType("text/plain"), true, 1, 0);
        RuntimeEnvironment.getApplication().sendBroadcast(request(BackupConstants.ACTION_REQUEST_EXPORT));
        Intent done = reply(BackupConstants.ACTION_FINISH_EXPORT);
        assertTrue("the export failed", done.getBooleanExtra(BackupConstants.EXTRA_RESPONSE_STATUS, false));
        // The export reply names the file it wrote, which is a file URI read straight from disk.
        Uri file = done.getParcelableExtra(BackupConstants.EXTRA_URI_EXPORT_FILE);
        // Only the header's start is checked, as this backup is made without a passcode.
        assertTrue("not a backup", new String(Files.readAllBytes(new File(file.getPath()).toPath())).startsWith("WCLBACKUP1"));
    }

    @Test
    public void aBackupAppRestoresABackupFile() throws Exception {
        launch();
        Engine engine = Engine.get();
        engine.addMessage(ALICE, null, ALICE, "Call me back", new MediaType("text/plain"), true, 1, 0);
        Uri file = backUp(null);
        engine.remove(engine.entries(e -> true));
        // The restore progress screen's handler, started as the screen starts it, follows the restore's progress.
        RestoreProgressHandler shown = new RestoreProgressHandler();
        shown.onStart();
        RuntimeEnvironment.getApplication().sendBroadcast(request(BackupConstants.ACTION_REQUEST_RESTORE)
                .putExtra(BackupConstants.EXTRA_URI_RESTORE_FILE, file));
        assertTrue("the restore failed", reply(BackupConstants.ACTION_FINISH_RESTORE)
                .getBooleanExtra(BackupConstants.EXTRA_RESPONSE_STATUS, false));
        // Exactly one copy of the message must come back, so a restore that duplicates entries
        // also fails.
        assertEquals(1, engine.entries(e -> e instanceof Engine.Msg && "Call me back".equals(((Engine.Msg) e).content)).size());
        // Stopped before its progress is read, so the value checked is the one it reached during
        // the restore.
        shown.onStop();
        assertTrue("the restore's progress bar did not move", shown.getProgress() > 0);
    }

    @Test
    public void aBackupAppStartsTheBackupService() throws Exception {
        launch();
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(BackupConstants.ACTION_START_BACKUP_SERVICE).setPackage(app.getPackageName())
                .putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_SERVICE_ACTION", "show_restore_notification")
                .putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PCKG_NAME", app.getPackageName());
        // Resolving the intent checks that the manifest routes this action to the backup receiver
        // activity.
        assertEquals(ExternalIntentBackupReceiverActivity.class.getName(),
                app.getPackageManager().resolveActivity(start, 0).activityInfo.name);
        Activity receiver = Robolectric.buildActivity(ExternalIntentBackupReceiverActivity.class, start).setup().get();
        Intent[] service = new Intent[1];
        SetUpApp.waitFor("the backup service was not started", () -> {
            // Other started services are consumed and skipped until BackupService's start is
            // found.
            for (Intent next; service[0] == null && (next = shadowOf(app).getNextStartedService()) != null; ) {
                service[0] = BackupService.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return service[0] != null;
        });
        // The receiver passes the requested service action on as the service intent's action.
        assertEquals("show_restore_notification", service[0].getAction());
        // The receiver is expected to finish itself once it has started the service.
        assertTrue(receiver.isFinishing());
    }

    @Test
    public void aBackupAppAskedToOpenTheBackupListOpensIt() throws Exception {
        launch();
        Application app = RuntimeEnvironment.getApplication();
        // A restore with the app's screens, which the backup app starts itself: the app answers with the screen to start.
        app.sendBroadcast(request(BackupConstants.ACTION_REQUEST_RESTORE).putExtra(BackupConstants.EXTRA_LAUNCH_ACTIVITY, true)
                .putExtra(BackupConstants.EXTRA_SUPPORTS_START_ACTIVITY, true));
        Intent asked = reply(BackupConstants.ACTION_RESPONSE_START_ACTIVITY);
        // The backup app builds the start intent from the action and extras bundle in the app's
        // reply.
        Intent start = new Intent(asked.getStringExtra(BackupConstants.EXTRA_START_ACTIVITY_ACTION)).setPackage(app.getPackageName())
                .putExtras(asked.getBundleExtra(BackupConstants.EXTRA_START_ACTIVITY_EXTRAS));
        // The implicit intent is resolved to its receiver class so it can be built as an explicit
        // activity.
        start.setClassName(app, app.getPackageManager().resolveActivity(start, 0).activityInfo.name);
        // Starts left from the app's launch are drained so the next start seen comes from the
        // receiver.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started before
        }
        Activity receiver = Robolectric.buildActivity(ExternalIntentBackupReceiverActivity.class, start).setup().get();
        SetUpApp.waitFor("the backup list is not opened", () -> shadowOf(receiver).peekNextStartedActivity() != null);
        // The receiver is expected to hand the request on by opening the backup list.
        assertEquals(BackupListActivity.class.getName(), shadowOf(receiver).getNextStartedActivity().getComponent().getClassName());
    }
}
