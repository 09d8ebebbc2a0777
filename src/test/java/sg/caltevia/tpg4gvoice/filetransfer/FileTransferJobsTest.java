/*
 * Robolectric tests drive a video arriving from one peer through its row in a 1:1 chat, plus one
 * thumbnail-fetch check. arriving() has the shadow engine create a 1000-byte video/mp4 file in the
 * state a test asks for, opens the peer's chat and waits for the file's row. row() then polls that
 * chat fragment for the file's message item until a predicate on its binding holds. arriving()
 * sets the fields file, fragment and chat, and row() reads them, so arriving() must run first in
 * each test. playedFromItsPreview and previewPage are static so that MediaGalleryJobsTest can
 * reuse them.
 */
package sg.caltevia.tpg4gvoice.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.Predicate;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.chats.ui.SingleChatActivity;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.mediaexchange.preview.MediaExchangePreviewActivity;
import sg.caltevia.tpg4gvoice.storage.StorageManager;

import unnamed.BaseChatFragment;
import unnamed.AssetData;
import unnamed.MediaExchangePreviewVideoPageFragment;
import unnamed.SendRequest;
import unnamed.ServiceRegistry;
import unnamed.StoragePathProvider;
import unnamed.ThumbnailHandler;
import unnamed.UrlThumbData;
import unnamed.SharedHelperHolder;
import unnamed.VideoContent;

/**
 * An incoming file's row in a 1:1 chat: its progress while it arrives, its cancel, accept and resume
 * actions, and a received video played.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferJobsTest {

    /**
     * Set by arriving(); row() finds the message item by its id, and the tests read its state
     * after the clicks.
     */
    private FileTransferInfo file;
    /**
     * Set by arriving() to the chat's current fragment; row() looks the file's message item up in
     * it.
     */
    private BaseChatFragment fragment;
    private SingleChatActivity chat;

    @Test
    public void arrivingFileShowsItsProgressInItsRow() throws Exception {
        // Progress is reported in bytes against the 1000-byte file that arriving() creates.
        arriving(FileTransferInfo.State.FT_STATE_TRANSFERRING);
        Engine.get().fileProgress(file, 500);
        // 500 of 1000 bytes is half, so the determinate wheel must stand at half of 360 degrees,
        // which is 180.
        row("the row does not show half of the file in", r -> visible(r.progressWheel)
                && !r.progressWheel.indeterminate && r.progressWheel.progressAngle == 180);
        // 1000 bytes is the whole file, so the wheel must go away.
        Engine.get().fileProgress(file, 1000);
        row("the row still shows a progress once the file is in", r -> !visible(r.progressWheel));
    }

    @Test
    public void arrivingFileIsCancelledFromItsRow() throws Exception {
        VideoContent row = arriving(FileTransferInfo.State.FT_STATE_TRANSFERRING);
        assertTrue(visible(row.cancelButton));
        // After the cancel, the row must swap its progress wheel for the retry button, and the
        // engine must hold the file as cancelled locally.
        row.cancelButton.performClick();
        row("the cancelled file offers no retry", r -> visible(r.retryButton) && !visible(r.progressWheel));
        assertEquals(FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY, file.getState());
    }

    @Test
    public void offeredFileIsAcceptedFromItsRow() throws Exception {
        // In the pending-accept state the row offers an accept button instead of a progress.
        VideoContent row = arriving(FileTransferInfo.State.FT_STATE_PENDING_ACCEPT);
        // The operator's configuration warns before files above 1 MB are taken in over mobile data.
        Engine.get().config.put("/application/im/ftwarnsize", "1024");
        assertTrue(visible(row.acceptButton));
        // The accepted file moves to transferring, so the row swaps accept for cancel plus a
        // progress wheel.
        row.acceptButton.performClick();
        row("the accepted file does not arrive", r -> !visible(r.acceptButton) && visible(r.cancelButton)
                && visible(r.progressWheel));
        assertEquals(FileTransferInfo.State.FT_STATE_TRANSFERRING, file.getState());
    }

    @Test
    public void failedFileIsResumedFromItsRow() throws Exception {
        VideoContent row = arriving(FileTransferInfo.State.FT_STATE_FAILED);
        assertTrue(visible(row.retryButton));
        // The resumed file completes, so the row drops retry and its thumbnail takes clicks.
        row.retryButton.performClick();
        row("the resumed file is not shown in", r -> !visible(r.retryButton) && r.thumbnail.hasOnClickListeners());
        assertEquals(FileTransferInfo.State.FT_STATE_TRANSFERRED, file.getState());
    }

    @Test
    public void receivedVideoOpensInItsPlayer() throws Exception {
        arriving(FileTransferInfo.State.FT_STATE_TRANSFERRING);
        // The full size completes the transfer, which is what makes the thumbnail clickable.
        Engine.get().fileProgress(file, 1000);
        row("the received video does not open", r -> r.thumbnail.hasOnClickListeners()).thumbnail.performClick();
        // next(chat) takes the intent that the chat started for the tapped thumbnail, and that
        // intent opens the preview.
        MediaJobsTest.settle();
        Intent play = playedFromItsPreview(MediaJobsTest.next(chat));
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
    }

    @Test
    public void missingLocalThumbnailIsFetchedIntoTheAppsFiles() throws Exception {
        SetUpApp.prepare();
        // A shared photo whose thumbnail is not on the phone: its address is fetched.
        File thumb = File.createTempFile("thumb", ".jpg");
        Files.write(thumb.toPath(), new byte[]{1, 2, 3});
        // The same file: URI string fills every address field of the thumbnail data.
        String address = thumb.toURI().toString();
        SendRequest photo = new SendRequest(null, new UrlThumbData("photo.jpg", "image/jpeg", address, new URL(address),
                address, "image/jpeg", false), new ArrayList<>(), null);
        // The first registered provider whose canHandle accepts the request is used; get() throws
        // if none does.
        ThumbnailHandler handler = ServiceRegistry.providers.stream().filter(h -> h.canHandle(photo)).findFirst().get();
        AssetData got = handler.getThumbnail(photo, 1000);
        File saved = new File(FileTransferUtils.getFilePath(got));
        assertEquals(3, saved.length());
        // Canonical paths are compared so that relative or linked path forms of the same folder
        // still match.
        assertEquals(new File(((StoragePathProvider) StorageManager.getInstance()).getMiscPath()).getCanonicalPath(),
                saved.getParentFile().getCanonicalPath());
    }

    /** The preview a video was opened into: its page once shown, its still frame tapped; what that opened. */
    static Intent playedFromItsPreview(Intent open) throws Exception {
        // The page counts as ready only once its still-frame view exists and has a click listener.
        MediaExchangePreviewVideoPageFragment page = previewPage(open, MediaExchangePreviewVideoPageFragment.class,
                p -> p.imageView != null && p.imageView.hasOnClickListeners());
        // The user taps the video's still frame: it plays in the phone's video player.
        SetUpApp.installApp("org.example.player", "org.example.player.PlayerActivity", Intent.ACTION_VIEW, "video/*");
        page.imageView.performClick();
        // next() reads the intent that the preview's activity started after the tap.
        return MediaJobsTest.next(page.requireActivity());
    }

    /** The preview opened with the intent given; its page of the type given, once it shows what the test asks. */
    static <T extends Fragment> T previewPage(Intent open, Class<T> type, Predicate<T> ready) throws Exception {
        MediaExchangePreviewActivity preview = Robolectric.buildActivity(MediaExchangePreviewActivity.class, open).setup().get();
        // A one-element array lets the polling lambda store the page, since it can only capture
        // effectively final locals.
        Object[] page = new Object[1];
        SetUpApp.waitFor("the preview shows no " + type.getSimpleName(), () -> {
            MediaJobsTest.settleOnce();
            // The preview's top fragment sits in android.R.id.content; its child fragment manager
            // holds the pages.
            Fragment shown = preview.getSupportFragmentManager().findFragmentById(android.R.id.content);
            for (Fragment f : shown.getChildFragmentManager().getFragments()) {
                // The last matching child wins, and a page found on an earlier poll is kept when
                // no child matches this time.
                page[0] = type.isInstance(f) && ready.test(type.cast(f)) ? f : page[0];
            }
            return page[0] != null;
        });
        return type.cast(page[0]);
    }

    /** Alice's video that the engine takes in, in the state given; her chat opened; its row once shown. */
    private VideoContent arriving(FileTransferInfo.State state) throws Exception {
        Application app = MediaJobsTest.launch();
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100, 100, 100); // the phone has room for files
        URI alice = new URI.Builder("tel:+15550001", null).build();
        // The file is 1000 zero bytes, which is the total that the progress steps in the tests
        // refer to.
        file = Engine.get().incomingFile(alice, null, "clip.mp4", new byte[1000], new MediaType("video/mp4"), state);
        chat = Robolectric.buildActivity(SingleChatActivity.class,
                SharedHelperHolder.getHelper().createChatIntent(app, alice)).setup().get();
        fragment = (BaseChatFragment) chat.getCurrentFragment();
        // The predicate accepts any row, so this returns as soon as the file's row is bound.
        return row("the chat does not show the file", r -> true);
    }

    /** The file's row, once it shows what the test asks. */
    private VideoContent row(String message, Predicate<VideoContent> shows) throws InterruptedException {
        VideoContent[] row = new VideoContent[1];
        SetUpApp.waitFor(message, () -> {
            MediaJobsTest.settleOnce();
            // The item is fetched again on every poll because the list may rebind it; while it is
            // absent, row[0] stays null.
            BaseMessageItem item = SetUpApp.messageItem(fragment, Engine.TYPE_FILE_TRANSFER, file.getId());
            // The binding is cast to VideoContent because the file is always created as video/mp4.
            row[0] = item == null ? null : (VideoContent) item.binding;
            return row[0] != null && shows.test(row[0]);
        });
        return row[0];
    }

    private static boolean visible(View view) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
        return view.getVisibility() == View.VISIBLE;
    }
}
