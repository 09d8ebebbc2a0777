package sg.caltevia.tpg4gvoice.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.chats.ui.SingleChatActivity;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.mediaexchange.preview.MediaExchangePreviewActivity;

import unnamed.BaseChatFragment;
import unnamed.ByteRangeCopier;
import unnamed.ChatMessageAudioIncomingBinding;
import unnamed.IncomingAudioMessageItem;
import unnamed.MediaManagerImpl;
import unnamed.SharedHelperHolder;
import unnamed.VideoContent;

/** The media jobs, from the start: a file received in a 1:1 chat shows in the chat and opens. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    @Test
    public void receivedImageShowsInTheChatAndOpens() throws Exception {
        Application app = launch();
        URI alice = new URI.Builder("tel:+15550001", null).build();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // Alice sends a photo; the engine takes it in and reports it.
        FileTransferInfo received = Engine.get().receiveFile(alice, "photo.png", png.toByteArray(), new MediaType("image/png"));

        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class,
                SharedHelperHolder.getHelper().createChatIntent(app, alice)).setup().get();
        BaseChatFragment fragment = (BaseChatFragment) chat.getCurrentFragment();
        SetUpApp.waitFor("the chat does not show the received file", () -> {
            settleOnce();
            BaseMessageItem item = fileItem(fragment, received.getId());
            return item != null && item.binding != null;
        });
        // The user taps the photo: the media preview opens on it.
        ((VideoContent) fileItem(fragment, received.getId()).binding).thumbnail.performClick();
        settle();
        Intent open = next(chat);
        assertNotNull("nothing was opened", open);
        assertEquals(MediaExchangePreviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(received.getId(), open.getIntExtra("media_exchanged_preview_current_item_id", -1));
    }

    @Test
    public void receivedAudioShowsInTheChatAndPlays() throws Exception {
        Application app = launch();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        URI bob = new URI.Builder("tel:+15550002", null).build();
        // Bob sends a voice note; the engine takes it in and reports it.
        FileTransferInfo received = Engine.get().receiveFile(bob, "note.mp3", new byte[] {1, 2, 3}, new MediaType("audio/mpeg"));

        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class,
                SharedHelperHolder.getHelper().createChatIntent(app, bob)).setup().get();
        BaseChatFragment fragment = (BaseChatFragment) chat.getCurrentFragment();
        SetUpApp.waitFor("the chat does not show the received audio", () -> {
            settleOnce();
            BaseMessageItem item = fileItem(fragment, received.getId());
            return item instanceof IncomingAudioMessageItem && item.binding != null;
        });
        // The user taps play: the app's audio player is prepared on that file and started.
        ((ChatMessageAudioIncomingBinding) fileItem(fragment, received.getId()).binding).playButton.performClick();
        MediaManagerImpl player = (MediaManagerImpl) ByteRangeCopier.getInstance();
        SetUpApp.waitFor("the audio player did not start", () -> {
            settleOnce();
            return player.player != null && shadowOf(player.player).getState() == ShadowMediaPlayer.State.STARTED;
        });
        assertTrue(player.isAudioFileInMediaPlayer(received.getId()));
        assertEquals(FileStore.fullpath(received.getFilePath()), player.currentState.filePath);
    }

    /** The set-up app, up to its main tabs (the screens it started are taken off the started list). */
    static Application launch() throws Exception {
        SetUpApp.launch();
        settle();
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main tabs the splash screen opened
        }
        return app;
    }

    private static BaseMessageItem fileItem(BaseChatFragment fragment, int id) {
        return SetUpApp.messageItem(fragment, Engine.TYPE_FILE_TRANSFER, id);
    }

    /** Lets the task threads, the engine's looper and the main looper run what they have queued. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            settleOnce();
        }
    }

    static void settleOnce() {
        if (COMLibApp.getLooper() != null) {
            shadowOf(COMLibApp.getLooper()).idle();
        }
        // 20 ms, so that the screens' frames (layout of the message list) come too
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    static Intent next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
