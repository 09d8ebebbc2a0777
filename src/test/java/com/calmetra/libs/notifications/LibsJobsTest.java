package com.calmetra.libs.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.Toolbar;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.ConfigAPI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.chats.ui.NewGroupChatActivity;
import sg.caltevia.tpg4gvoice.chats.ui.composer.GroupChatComposerActivity;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

import unnamed.CodingStateModel;
import unnamed.GroupChatComposerFragment;
import unnamed.NewGroupChatFragment;
import unnamed.PhoneNumber;
import unnamed.SharedHelperHolder;
import unnamed.SymbolDecoder;

/** The libraries' jobs, from the start: the COMLib service's foreground notification; a field's character limit; the charset detector's ISO-2022-KR model. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the foreground service's test needs COMLib's first start in the JVM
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

    @Test
    public void theIso2022KrStateModelFindsItsDesignatorEscape() {
        // ESC $ ) C designates KS C 5601 in ISO-2022-KR: the model's decoder ends on 2, found.
        SymbolDecoder decoder = new SymbolDecoder(new CodingStateModel());
        int state = -1;
        for (byte b : new byte[] {0x1B, '$', ')', 'C'}) {
            state = decoder.decode(b);
        }
        assertEquals(2, state);
    }

    @Test
    public void typingANewGroupsSubjectStopsAtItsCharacterLimit() throws Exception {
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        GroupChatComposerActivity composerActivity = Robolectric.buildActivity(GroupChatComposerActivity.class,
                SharedHelperHolder.getHelper().createGroupComposerIntent(app, 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GroupChatComposerFragment composer = (GroupChatComposerFragment) composerActivity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        composer.onEntryUpdated(0, new PhoneNumber("+15550001"));
        composer.onEntryUpdated(0, new PhoneNumber("+15550002"));
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) composerActivity.findViewById(sg.caltevia.tpg4gvoice.R.id.chat_container_fragment_goa_toolbar))
                .getMenu().performIdentifierAction(sg.caltevia.tpg4gvoice.R.id.next, 0);
        NewGroupChatActivity newGroup = Robolectric.buildActivity(NewGroupChatActivity.class,
                shadowOf(composerActivity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NewGroupChatFragment form = (NewGroupChatFragment) newGroup.getSupportFragmentManager().findFragmentById(android.R.id.content);

        // The keyboard types one character more than the subject takes (50): the last one is refused, with the limit message.
        InputConnection keyboard = form.subjectInput.onCreateInputConnection(new EditorInfo());
        for (int i = 0; i <= 50; i++) {
            keyboard.commitText(String.valueOf((char) ('a' + i % 26)), 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, form.subjectInput.getText().length());
        assertEquals(app.getString(sg.caltevia.tpg4gvoice.R.string.new_group_chat_subject_input_limit_characters),
                ShadowToast.getTextOfLatestToast());
        // The subject's CustomTextInputLayout counts what was typed against the limit.
        assertNotNull("no 50/50 counter", SetUpApp.find(form.subjectLayout, "50/50"));
    }

    /** Hands the intents the app started NotificationForegroundService with to the service, in order. */
    public static void deliver(Application app, ServiceController<NotificationForegroundService> service) {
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
