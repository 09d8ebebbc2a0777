package com.calmetra.libs.notifications;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.SplashScreenActivity;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.chats.ui.ChatListFragment;
import sg.caltevia.tpg4gvoice.chats.ui.SingleChatActivity;
import sg.caltevia.tpg4gvoice.control.ControlManager;

import unnamed.RingtonesUtils;

/**
 * The notifications library's jobs, from the start: an incoming chat message is posted as a notification;
 * opening its chat clears it. Each test starts the app's modules and COMLib anew (static singletons).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsJobsTest {

    @Test
    public void incomingChatMessageIsPostedAsANotification() throws Exception {
        // A provisioned app on a later run, permissions granted, started through the launcher.
        launch();
        awaitCarolsMessagePosted();
    }

    /** The user opens Carol's chat from the chat list: her message is read and its notification is cleared. */
    @Test
    public void openingTheChatClearsItsMessageNotification() throws Exception {
        SplashScreenActivity splash = launch();
        NotificationManager manager = awaitCarolsMessagePosted();
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ChatListFragment list = (ChatListFragment) tabs.getTabFragment("Chat");
        SetUpApp.waitFor("the chat list lists Carol's chat", () -> list.adapter != null && list.adapter.getItemCount() == 1);
        list.recyclerView.getChildAt(0).performClick();
        Robolectric.buildActivity(SingleChatActivity.class, shadowOf(tabs).getNextStartedActivity()).setup();
        for (int i = 0; i < 100 && !shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            settle();
        }
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    /** A new process's app (its modules and COMLib start anew on this test's engine), through the launcher */
    private static SplashScreenActivity launch() throws Exception {
        ControlManager.instance = null;
        COMLibApp.comLibCoreInstance(null);
        SplashScreenActivity splash = SetUpApp.launch();
        settle();
        return splash;
    }

    /** A message from Carol comes in; waits until it is posted as a notification */
    private static NotificationManager awaitCarolsMessagePosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user picked a ringtone for Carol's chat (as the chat's submenu does with the picker's
        // result): her conversation gets its own notification channel, the one chat messages post on.
        URI carol = new URI.Builder("tel:+15550003", null).build();
        RingtonesUtils.setCustomNotificationRingtoneUri(app, carol, Uri.parse("content://media/internal/audio/media/7"));
        // A message comes in from Carol, as the engine reports it.
        Engine.get().addMessage(carol, null, carol, "Lunch at noon?", new MediaType("text/plain"), true, 1, 0);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && texts.isEmpty(); i++) {
            settle();
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
            }
        }
        assertTrue(texts.toString(), texts.contains("Lunch at noon?"));
        return manager;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(30);
            if (COMLibApp.getLooper() != null) {
                shadowOf(COMLibApp.getLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
