package com.calmetra.libs.notifications;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;
import com.dortatra.wcl.shadows.ShadowGroupChatAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.control.ControlManager;

/**
 * The group chat notifications, from the start: a new group message is posted, an invitation to a
 * group is posted. Each test starts the app's modules and COMLib anew on its own engine (static
 * singletons), as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupNotificationsJobsTest {

    private static final URI ALICE = new URI.Builder("tel:+15550001", null).build();

    @Test
    public void incomingGroupMessageIsPostedAsANotification() throws Exception {
        Application app = launch();
        GroupChatInfo made = SetUpApp.startGroup(GroupChatInfo.GroupChatType.GC_TYPE_RCS, "Team", null, ALICE);

        // Alice's message comes into the group, as the engine reports it.
        Engine.get().addMessage(made.getUri(), made, ALICE, "Pizza tonight?", new MediaType("text/plain"), true, 1, 0);
        awaitPosted(app, "Team", "Pizza tonight?");
    }

    @Test
    public void invitationToAGroupIsPostedAsANotification() throws Exception {
        Application app = launch();
        URI group = GroupChatUtils.generateGroupUri(GroupChatInfo.GroupChatType.GC_TYPE_RCS, "book-club");

        // Alice invites the user to her group, as the engine reports it.
        ShadowGroupChatAPI.invitation(group, Collections.singleton(ALICE), "Book club");
        awaitPosted(app, "Book club", app.getString(R.string.group_chat_notification_invited_message));
    }

    private static Application launch() throws Exception {
        ControlManager.instance = null;
        COMLibApp.comLibCoreInstance(null);
        SetUpApp.launch();
        return RuntimeEnvironment.getApplication();
    }

    /** Waits (up to 20 s) until a notification with that title and a text ending so is posted */
    private static void awaitPosted(Application app, String title, String text) throws InterruptedException {
        for (int i = 0; i < 400 && !isPosted(app, title, text); i++) {
            Thread.sleep(50);
        }
        assertTrue(posted(app).toString(), isPosted(app, title, text));
    }

    private static boolean isPosted(Application app, String title, String text) {
        for (String notification : posted(app)) {
            if (notification.startsWith(title + ": ") && notification.endsWith(text)) {
                return true;
            }
        }
        return false;
    }

    /** "title: text" of each posted notification, once the engine's and the main looper's work is done */
    private static List<String> posted(Application app) {
        if (COMLibApp.getLooper() != null) {
            shadowOf(COMLibApp.getLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            out.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return out;
    }
}
