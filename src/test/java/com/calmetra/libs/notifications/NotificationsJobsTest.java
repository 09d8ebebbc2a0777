package com.calmetra.libs.notifications;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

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
import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.SplashScreenActivity;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.chats.ui.ChatListFragment;
import sg.caltevia.tpg4gvoice.chats.ui.SingleChatActivity;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;

import unnamed.ChatNotification;
import unnamed.SharedHelperHolder;

/**
 * The notifications library's jobs, from the start: an incoming chat message is posted as a notification;
 * a second message in the chat updates it; a message read elsewhere leaves it, opening its chat clears it. Each test starts the app's modules and COMLib anew (static singletons).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsJobsTest {

    @Test
    public void incomingChatMessageIsPostedAsANotification() throws Exception {
        // A provisioned app on a later run, permissions granted, started through the launcher.
        launch();
        awaitPostedFromCarol("Lunch at noon?");
    }

    /** A second message from Carol updates her chat's notification: the same one (tag and id) now shows it. */
    @Test
    public void secondMessageInTheChatUpdatesItsNotification() throws Exception {
        launch();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        awaitPostedFromCarol("Lunch at noon?");
        StatusBarNotification first = manager.getActiveNotifications()[0];
        awaitPostedFromCarol("Or at one?");
        StatusBarNotification[] now = manager.getActiveNotifications();
        assertTrue(shown().toString(), now.length == 1 && now[0].getId() == first.getId() && Objects.equals(now[0].getTag(), first.getTag()));
    }

    /**
     * Carol's two messages are in her chat's notification. The engine reports the first one read (on the user's
     * other device): the notification is updated to the other one. The user opens her chat from the chat list:
     * the notification is cleared.
     */
    @Test
    public void readMessagesLeaveTheChatsNotificationAndOpeningTheChatClearsIt() throws Exception {
        SplashScreenActivity splash = launch();
        Engine.Msg lunch = awaitPostedFromCarol("Lunch at noon?");
        awaitPostedFromCarol("Or at one?");
        assertTrue(shown().toString(), shown().contains("Lunch at noon?"));
        Engine.get().setDisplayed(lunch);
        for (int i = 0; i < 100 && shown().contains("Lunch at noon?"); i++) {
            settle();
        }
        assertTrue(shown().toString(), !shown().contains("Lunch at noon?") && shown().contains("Or at one?"));

        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ChatListFragment list = (ChatListFragment) tabs.getTabFragment("Chat");
        SetUpApp.waitFor("the chat list lists Carol's chat", () -> list.adapter != null && list.adapter.getItemCount() == 1);
        list.recyclerView.getChildAt(0).performClick();
        Robolectric.buildActivity(SingleChatActivity.class, shadowOf(tabs).getNextStartedActivity()).setup();
        for (int i = 0; i < 100 && !shown().isEmpty(); i++) {
            settle();
        }
        assertTrue(shown().toString(), shown().isEmpty());
    }

    /**
     * A notification whose work is already done when it is shown (its onResume) dismisses itself: it is not left
     * showing. The one shown after it tells that the controller got past the dismissal.
     */
    @Test
    public void aNotificationThatDismissesItselfWhenShownIsNotLeftShowing() throws Exception {
        launch();
        NotificationController controller = NotificationHelper.getController();
        controller.createNotification(general(1001, "Backup finished", true));
        controller.createNotification(general(1002, "Welcome back", false));
        for (int i = 0; i < 100 && !shown().contains("Welcome back"); i++) {
            settle();
        }
        assertTrue(shown().toString(), shown().contains("Welcome back") && !shown().contains("Backup finished"));
    }

    /** A general notification with the text, which dismisses itself when shown if doneWhenShown */
    private static ChatNotification general(int id, String text, boolean doneWhenShown) {
        Application app = RuntimeEnvironment.getApplication();
        ChatNotification notification = new ChatNotification(0, id,
                NotificationChannelUtils.getChannelIdForType(app, "GENERAL_NOTIFICATION_CHANNEL")) {
            @Override
            public void onResume() {
                if (doneWhenShown) {
                    dismissNotification();
                }
            }
        };
        notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(R.attr.notificationIcon));
        notification.setTitle(app.getString(R.string.app_name));
        notification.setText(text);
        notification.contentIntent = SharedHelperHolder.getHelper().createMainIntent(app);
        return notification;
    }

    /** A new process's app (its modules and COMLib start anew on this test's engine), through the launcher */
    private static SplashScreenActivity launch() throws Exception {
        ControlManager.instance = null;
        COMLibApp.comLibCoreInstance(null);
        SplashScreenActivity splash = SetUpApp.launch();
        settle();
        return splash;
    }

    /** A message from Carol comes in, as the engine reports it; waits until a notification shows it */
    private static Engine.Msg awaitPostedFromCarol(String text) throws Exception {
        // Her chat has no ringtone of its own: its messages post on the messages channel.
        URI carol = new URI.Builder("tel:+15550003", null).build();
        Engine.Msg message = Engine.get().addMessage(carol, null, carol, text, new MediaType("text/plain"), true, 1, 0);
        for (int i = 0; i < 100 && !shown().contains(text); i++) {
            settle();
        }
        assertTrue(shown().toString(), shown().contains(text));
        return message;
    }

    /** The texts the posted notifications show: each one's text and the messages of its conversation */
    private static List<String> shown() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
            NotificationCompat.MessagingStyle style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(n);
            for (NotificationCompat.MessagingStyle.Message m : style == null ? new ArrayList<NotificationCompat.MessagingStyle.Message>() : style.getMessages()) {
                texts.add(String.valueOf(m.getText()));
            }
        }
        return texts;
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
