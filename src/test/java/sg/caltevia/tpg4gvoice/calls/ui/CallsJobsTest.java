package sg.caltevia.tpg4gvoice.calls.ui;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.shadows.Engine;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.Date;

import com.calmetra.libs.notifications.LibsJobsTest;
import com.calmetra.libs.notifications.NotificationForegroundService;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.calls.ui.dialer.CallsDialerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the calls: a tel: number dialled from elsewhere opens the app's dialer with the number;
 * a voice call to a number typed on the dialer's keypad ("+" by a long press on 0) reaches the engine, shows the
 * call screen (and the call's notification with its end action) and ends from the screen's end button; the calls
 * tab lists the call history, newest first, and its toolbar's menu clears it.
 */
@RunWith(RobolectricTestRunner.class)
// By name: the call runs first, while the app's singletons still hold this JVM's first engine's
// subscriptions (CapabilitiesManagerImpl hears the peer's capabilities only from that engine).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CallsJobsTest {

    @Test
    public void dialIntentOpensTheDialerWithTheNumber() throws Exception {
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15551234")).setPackage(app.getPackageName());
        ActivityInfo handler = app.getPackageManager().resolveActivity(dial, 0).activityInfo;
        assertEquals(CallsDialerActivity.class.getName(), handler.name);
        dial.setClassName(handler.packageName, handler.name);

        CallsDialerActivity dialer = Robolectric.buildActivity(CallsDialerActivity.class, dial).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView digits = dialer.findViewById(R.id.digits_edit_text);
        assertEquals("+15551234", digits.getText().toString().replaceAll("[^+0-9]", ""));
        assertTrue(dialer.findViewById(R.id.main_action_button).isShown());
    }

    @Test
    public void dialerOffersAVideoCallWhenTheAccountMayMakeThem() throws Exception {
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.allowCalls(app);
        Engine.get().config.put("/application/services/rcsipvideocallauth", "15");
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15551234")).setClassName(app, CallsDialerActivity.class.getName());
        CallsDialerActivity dialer = Robolectric.buildActivity(CallsDialerActivity.class, dial).setup().get();
        settle();
        // Beside the voice call button, the dialer offers the video call.
        assertTrue("the dialer offers no video call", dialer.findViewById(R.id.right_action_button).isShown());
    }

    @Test
    public void callFromTheDialerReachesTheEngineAndEndsFromTheScreensEndButton() throws Exception {
        // The account may make IP calls; the engine knows the peer takes them (an earlier OPTIONS exchange).
        Engine engine = Engine.get();
        URI peer = new URI.Builder("tel:+15551234567", null).build();
        Capabilities known = CallsMoreJobsTest.ipCall(peer);
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.allowCalls(app);
        SetUpApp.report(known);

        // The user types the number on the dialer's keypad, "+" by a long press on 0, and taps call.
        CallsDialerActivity dialer = Robolectric.buildActivity(CallsDialerActivity.class,
                new Intent(Intent.ACTION_DIAL).setClassName(app, CallsDialerActivity.class.getName())).setup().get();
        settle();
        for (char c : "+15551234567".toCharArray()) {
            View key = (View) SetUpApp.find(dialer.findViewById(android.R.id.content), c == '+' ? "0" : String.valueOf(c)).getParent();
            assertTrue(c == '+' ? key.performLongClick() : key.performClick());
        }
        dialer.findViewById(R.id.main_action_button).performClick();
        SetUpApp.waitFor("the engine has no call to the number", () -> engine.calls.containsKey(peer));
        assertEquals(Call.Tech.TECH_VOIP, engine.calls.get(peer).getTech());

        CallsActivity calls = callScreen(app).get();
        assertFalse("the call screen closed", calls.isFinishing());

        // The call's ongoing notification (CallsNotificationHandler) carries the end action.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        SetUpApp.waitFor("no call notification with an end action", () -> hasEndCallNotification(notifications));
        // The app keeps it in the foreground (ForegroundManager's NotificationForegroundService) while the call lasts.
        ServiceController<NotificationForegroundService> service = Robolectric.buildService(NotificationForegroundService.class).create();
        LibsJobsTest.deliver(app, service);
        assertTrue("the call's notification is not in the foreground", endsCall(shadowOf(service.get()).getLastForegroundNotification()));
        // The user taps the call screen's end button (the ongoing call controls).
        calls.findViewById(R.id.call_control_layout_end_call).performClick();
        SetUpApp.waitFor("the engine did not see the hang-up", () -> {
            settle();
            return !engine.calls.containsKey(peer);
        });
        // The ended call's notification is gone (dismissCallNotification cancels it).
        SetUpApp.waitFor("the ended call's notification is still posted", () -> !hasEndCallNotification(notifications));
        LibsJobsTest.deliver(app, service);
        assertTrue("the foreground service did not stop", shadowOf(service.get()).isStoppedBySelf());
    }

    /** Whether a posted notification carries the call's end action (once the loopers ran) */
    private static boolean hasEndCallNotification(NotificationManager notifications) {
        settle();
        return shadowOf(notifications).getAllNotifications().stream().anyMatch(CallsJobsTest::endsCall);
    }

    private static boolean endsCall(Notification n) {
        for (Notification.Action a : n == null || n.actions == null ? new Notification.Action[0] : n.actions) {
            if ("notification_voip_end_call".equals(shadowOf(a.actionIntent).getSavedIntent().getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void callLogEntryLongPressedAndDeletedLeavesTheLogAndTheHistory() throws Exception {
        SetUpApp.launch();
        Engine engine = Engine.get();
        URI kept = new URI.Builder("tel:+15550021", null).build();
        URI deleted = new URI.Builder("tel:+15550022", null).build();
        endedCall(engine, kept, System.currentTimeMillis() - 3_600_000);
        endedCall(engine, deleted, System.currentTimeMillis() - 60_000);
        CallsLogFragment log = callsTab(2);

        // The history is listed newest first. A long press on the newest row selects it; the action mode's Delete removes it.
        assertEquals(deleted, log.adapter.getEntry(0).uri);
        assertEquals(kept, log.adapter.getEntry(1).uri);
        assertTrue(log.recyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick());
        settle();
        assertTrue("no action mode", log.isActionModeActive());
        assertTrue(log.actionMode.getMenu().performIdentifierAction(R.string.delete, 0));
        SetUpApp.waitFor("the deleted call is still listed", () -> {
            settle();
            return log.adapter.getItemCount() == 1 && kept.equals(log.adapter.getEntry(0).uri);
        });
        assertFalse(log.isActionModeActive());
        assertTrue(engine.entries(e -> e.data instanceof Call && deleted.equals(((Call) e.data).getPeer())).isEmpty());
    }

    @Test
    public void callLogDetailsShowTheSubjectOfACallComposerThatCameWithoutALocation() throws Exception {
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        Engine engine = Engine.get();
        URI peer = new URI.Builder("tel:+15550041", null).build();
        // The call came with a call composer that holds only a subject: no location, no picture.
        Engine.Entry composer = new Engine.Entry();
        composer.id = new HistoryID(65536, engine.nextId());
        EnrichedCallingCallComposerFT sent = new EnrichedCallingCallComposerFT();
        sent.setSubject("Running late");
        composer.data = sent;
        endedCall(engine, peer, System.currentTimeMillis() - 60_000).enriched.add(composer);
        CallsLogFragment log = callsTab(1);

        // The row's details button opens the details screen, which lists the call with its subject.
        SetUpApp.waitFor("the call log does not show the row", () -> {
            settle();
            return log.recyclerView.findViewHolderForAdapterPosition(0) != null;
        });
        log.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.call_log_entry_button).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        while (details != null && !CallDetailsActivity.class.getName().equals(details.getComponent().getClassName())) {
            details = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the details screen was not opened", details);
        CallDetailsActivity detailsScreen = Robolectric.buildActivity(CallDetailsActivity.class, details).setup().get();
        RecyclerView calls = detailsScreen.findViewById(R.id.call_details_list);
        SetUpApp.waitFor("the details do not list the call", () -> {
            settle();
            return calls.getAdapter() != null && calls.getAdapter().getItemCount() == 1
                    && calls.findViewHolderForAdapterPosition(0) != null;
        });
        assertEquals("Running late", ((TextView) calls.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.calllog_item_title)).getText().toString());
    }

    @Test
    public void callLogClearedFromTheCallsTabsMenuLeavesTheLogAndTheHistoryEmpty() throws Exception {
        SetUpApp.launch();
        Engine engine = Engine.get();
        endedCall(engine, new URI.Builder("tel:+15550031", null).build(), System.currentTimeMillis() - 3_600_000);
        endedCall(engine, new URI.Builder("tel:+15550032", null).build(), System.currentTimeMillis() - 60_000);
        CallsLogFragment log = callsTab(2);

        // The user taps Clear call log in the calls tab's toolbar menu, then Delete in the confirmation.
        assertTrue(log.toolbar.getMenu().performIdentifierAction(R.id.menu_calls_log_clear, 0));
        SetUpApp.chooseInDialog(log.requireActivity(), log.getString(R.string.delete));
        SetUpApp.waitFor("the call log still lists calls", () -> {
            settle();
            return log.adapter.getItemCount() == 0;
        });
        assertTrue(engine.entries(e -> e.data instanceof Call).isEmpty());
    }

    /** A call that was made and ended, as the engine keeps it in the history. */
    static Engine.Entry endedCall(Engine engine, URI peer, long time) {
        Call call = new Call();
        call.setId(engine.nextId());
        call.setPeer(peer);
        call.setUserIdentity(new URI());
        call.setNetworkId("call-" + call.getId());
        call.setTech(Call.Tech.TECH_VOIP);
        call.setHasAudio(true);
        call.setAudioStatus(Call.MediaStatus.MEDIASTATUS_NONE);
        call.setVideoStatus(Call.MediaStatus.MEDIASTATUS_NONE);
        call.setStateRingingReason(Call.RingingStateReason.REASON_INVALID);
        call.setStateDisconnectedReason(Call.DisconnectedStateReason.REASON_TERMINATED_LOCALLY);
        call.setState(Call.State.STATE_DISCONNECTED);
        call.setHistoryTimestamp(new Date(time));
        call.setTimestamp(new Date(time));
        call.setDisplayed(true);
        Engine.Entry entry = new Engine.Entry();
        entry.uri = peer;
        entry.time = new Date(time);
        entry.data = call;
        return engine.add(entry, Engine.TYPE_CALL);
    }

    /** The main tabs with the Calls tab tapped, once its log lists that many rows. */
    static CallsLogFragment callsTab(int rows) throws InterruptedException {
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class).setup().get();
        settle();
        tabs.selectTab("Calls"); // what a tap on the Calls tab runs
        SetUpApp.waitFor("the call log does not list the calls", () -> {
            settle();
            CallsLogFragment shown = (CallsLogFragment) tabs.getTabFragment("Calls");
            return shown != null && shown.adapter != null && shown.adapter.getItemCount() == rows;
        });
        return (CallsLogFragment) tabs.getTabFragment("Calls");
    }

    /** The first call screen the app started (since the last taken), built as the system would. */
    static ActivityController<CallsActivity> callScreen(Application app) {
        settle();
        Intent screen = shadowOf(app).getNextStartedActivity();
        while (screen != null && !CallsActivity.class.getName().equals(screen.getComponent().getClassName())) {
            screen = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the call screen was not opened", screen);
        ActivityController<CallsActivity> calls = Robolectric.buildActivity(CallsActivity.class, screen).setup();
        settle();
        return calls;
    }

    static void settle() {
        for (int i = 0; i < 10; i++) {
            if (COMLibApp.getLooper() != null) {
                shadowOf(COMLibApp.getLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
