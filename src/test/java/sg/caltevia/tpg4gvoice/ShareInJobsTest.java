package sg.caltevia.tpg4gvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import sg.caltevia.tpg4gvoice.chats.ui.SingleChatActivity;
import sg.caltevia.tpg4gvoice.external.ExternalIntentReceiverActivity;
import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity;

import stubs.media.ExternalStorageDocumentsStandIn;

/** Sharing into the app from another app. */
@RunWith(RobolectricTestRunner.class)
public class ShareInJobsTest {

    /**
     * Another app shares a photo (ACTION_SEND image/png): the user picks a contact without the app's chat in the
     * share screen's Composer tab and taps send: the photo goes out to him as an MMS (the recipient's tech settings
     * give MMS, sent over the engine's XMS tech).
     */
    @Test
    public void photoSharedFromAnotherAppGoesOutAsMmsToTheContactPickedOnTheShareScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.seedContacts("Bob Brown", "+15551230002");
        SetUpApp.launch();
        // the gallery app shares a photo of the phone's storage
        ExternalStorageDocumentsStandIn.register();
        File photo = new File(Environment.getExternalStorageDirectory(), "Pictures/photo.png");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        ShareWithActionActivity share = shareScreen(app, new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, ExternalStorageDocumentsStandIn.documentUri(photo))).get();
        sendTo(share, "Bob Brown");
        SetUpApp.waitFor("the photo does not go out to Bob", () -> {
            for (Engine.Entry e : Engine.get().history) {
                if (e.data instanceof FileTransferInfo && "+15551230002".equals(e.uri.getUsername())) {
                    return FileTransferInfo.Tech.FT_TECH_XMS == ((FileTransferInfo) e.data).getTech();
                }
            }
            return false;
        });
    }

    /**
     * Another app shares a text (the share sheet's ACTION_SEND text/plain): the app's receiver opens the share
     * screen; the user switches to another app and back (nothing thrown on any thread), picks a contact in its Composer
     * tab and taps send: that chat opens with the text in its input.
     */
    @Test
    public void textSharedFromAnotherAppGoesIntoTheInputOfTheChatPickedOnTheShareScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.seedContacts("Bob Brown", "+15551230002");
        SetUpApp.launch();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Meet at the station");
        ResolveInfo target = app.getPackageManager().resolveActivity(new Intent(send).setPackage(app.getPackageName()), 0);
        assertEquals(ExternalIntentReceiverActivity.class.getName(), target.activityInfo.name);
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        ActivityController<ShareWithActionActivity> screen = shareScreen(app, send).pause().stop();
        Thread.sleep(500); // in the other app a moment
        sendTo(screen.restart().resume().get(), "Bob Brown");
        SetUpApp.waitFor("no chat opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), open.getComponent().getClassName());
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, open).setup().get();
        TextView input = chat.findViewById(R.id.chat_input_message);
        SetUpApp.waitFor("the shared text is not in the chat's input", () -> "Meet at the station".contentEquals(input.getText()));
        assertTrue("uncaught: " + uncaught, uncaught.isEmpty());
    }

    /** The share screen that the app's receiver opens for the share. */
    private static ActivityController<ShareWithActionActivity> shareScreen(Application app, Intent send) throws InterruptedException {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started before
        }
        Robolectric.buildActivity(ExternalIntentReceiverActivity.class, send).setup();
        SetUpApp.waitFor("no share screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ShareWithActionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** Picks the contact in the share screen's Composer tab and taps send. */
    private static void sendTo(ShareWithActionActivity share, String name) throws InterruptedException {
        ((TabLayout) share.findViewById(R.id.tab_layout)).getTabAt(0).view.performClick();
        SetUpApp.waitFor("the Composer tab does not list " + name, () -> SetUpApp.find(share.getWindow().getDecorView(), name) != null);
        View row = SetUpApp.find(share.getWindow().getDecorView(), name);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Toolbar toolbar = share.findViewById(R.id.toolbar);
        assertTrue("send is not enabled", toolbar.getMenu().performIdentifierAction(R.id.menu_item_chat_composer_send, 0));
    }
}
