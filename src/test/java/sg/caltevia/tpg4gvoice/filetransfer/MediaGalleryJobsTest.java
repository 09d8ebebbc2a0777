/*
 * Robolectric tests of a group MMS conversation's media gallery. openGalleryOfGroupMmsWith builds
 * the whole setup: it starts a group MMS with two peers and has the shadow engine receive a small
 * PNG from one of them under the given name and type. It then opens the group chat, picks
 * show-media from its toolbar menu, builds the gallery from the intent the chat started, and polls
 * the grid until the received file's row is laid out. A Gallery holds the received file, the
 * screen, its fragment and the row. The tests tap the row to get a preview intent, follow a video
 * on to the phone's player through FileTransferJobsTest, or delete the file through the action
 * mode and its confirmation.
 */
package sg.caltevia.tpg4gvoice.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static sg.caltevia.tpg4gvoice.SetUpApp.find;
import static sg.caltevia.tpg4gvoice.filetransfer.MediaJobsTest.launch;
import static sg.caltevia.tpg4gvoice.filetransfer.MediaJobsTest.next;
import static sg.caltevia.tpg4gvoice.filetransfer.MediaJobsTest.settle;
import static sg.caltevia.tpg4gvoice.filetransfer.MediaJobsTest.settleOnce;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.dialogs.ui.WMCDialogFragment;
import com.calmetra.wmc.uicomponents.SelectableFrameLayout;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.chats.ui.GroupMmsActivity;
import sg.caltevia.tpg4gvoice.mediaexchange.MediaExchangeActivity;
import sg.caltevia.tpg4gvoice.mediaexchange.preview.MediaExchangePreviewActivity;

import unnamed.GroupChatInfoCache;
import unnamed.GroupMmsChatFragment;
import unnamed.MediaExchangeFragment;
import unnamed.MediaExchangeItem;
import unnamed.SharedHelperHolder;

/** The media gallery of a conversation, from the start: its media listed, one opened into its preview, one deleted. */
@RunWith(RobolectricTestRunner.class)
public class MediaGalleryJobsTest {

    @Test
    public void groupMmsMediaGalleryListsTheReceivedImageAndOpensIt() throws Exception {
        Gallery gallery = openGalleryOfGroupMmsWith("group.png", "image/png");
        // The user taps the photo: its preview opens on that entry.
        assertTrue(gallery.row.performClick());
        settle();
        Intent open = next(gallery.screen);
        assertNotNull("nothing was opened", open);
        assertEquals(MediaExchangePreviewActivity.class.getName(), open.getComponent().getClassName());
        // getIntExtra falls back to -1 when the extra is missing, so this passes only if the
        // preview was given the received entry's id.
        assertEquals(gallery.received.getId(), open.getIntExtra("media_exchanged_preview_current_item_id", -1));
    }

    @Test
    public void groupMmsMediaGalleryListsTheReceivedVideoAndPlaysIt() throws Exception {
        Gallery gallery = openGalleryOfGroupMmsWith("clip.mp4", "video/mp4");
        assertTrue(gallery.row.findViewById(R.id.frame_layout) instanceof SelectableFrameLayout);
        // The user taps the video: its preview opens on it, and from there it plays in the phone's player.
        assertTrue(gallery.row.performClick());
        settle();
        Intent open = next(gallery.screen);
        assertEquals(gallery.received.getId(), open.getIntExtra("media_exchanged_preview_current_item_id", -1));
        // The preview then plays the video the same way the 1:1 chat's preview does.
        Intent play = FileTransferJobsTest.playedFromItsPreview(open);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
    }

    @Test
    public void galleryDeleteRemovesTheSelectedImage() throws Exception {
        Gallery gallery = openGalleryOfGroupMmsWith("group.png", "image/png");
        // A long press selects the photo; the action mode offers Delete, which asks first.
        assertTrue(gallery.row.performLongClick());
        settle();
        assertTrue(gallery.media.isSelectionMode());
        find(gallery.screen.getWindow().getDecorView(), "Delete").performClick();
        settle();
        // The confirmation is searched among the screen's fragments, and the last dialog fragment
        // found is kept.
        WMCDialogFragment ask = null;
        for (Fragment f : gallery.screen.getSupportFragmentManager().getFragments()) {
            ask = f instanceof WMCDialogFragment ? (WMCDialogFragment) f : ask;
        }
        assertNotNull("no confirmation was asked", ask);
        // This Delete is the one inside the dialog's own window, not the action mode's Delete
        // tapped before.
        find(ask.getDialog().getWindow().getDecorView(), "Delete").performClick();
        // The id is read into a local before the polling and the engine check.
        int id = gallery.received.getId();
        SetUpApp.waitFor("the photo is still listed", () -> {
            settleOnce();
            // Only one file was received, so the delete is done once the adapter holds no
            // MediaExchangeItem at all.
            return gallery.media.adapter.items.stream().noneMatch(i -> i instanceof MediaExchangeItem);
        });
        // No engine entry with that id may remain, so the file left the store and not just the
        // list.
        assertTrue(Engine.get().entries(e -> e.id.getEntryId() == id).isEmpty());
        assertFalse(gallery.media.isSelectionMode());
    }

    /**
     * Filled in this order by openGalleryOfGroupMmsWith: the received file, the gallery screen,
     * its fragment, then the file's row.
     */
    static final class Gallery {
        FileTransferInfo received;
        MediaExchangeActivity screen;
        MediaExchangeFragment media;
        View row;
    }

    /**
     * Bob sends a file (a photo, a video) to a group MMS; the user opens the group's chat and picks "Show media" in
     * its menu: the gallery, with the file's row laid out.
     */
    static Gallery openGalleryOfGroupMmsWith(String name, String type) throws Exception {
        Application app = launch();
        URI bob = new URI.Builder("tel:+15550012", null).build();
        URI carol = new URI.Builder("tel:+15550013", null).build();
        GroupChatInfo made = SetUpApp.startGroup(GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS, "", null, bob, carol);
        Gallery g = new Gallery();
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // A blank 120x120 RGB image is encoded as PNG; the same bytes are sent even when the name
        // and type say video.
        ImageIO.write(new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB), "png", picture);
        g.received = Engine.get().receiveFile(bob, made, name, picture.toByteArray(), new MediaType(type));

        // The chat intent is built from the group info that the cache derives from the created
        // group.
        GroupMmsActivity chat = Robolectric.buildActivity(GroupMmsActivity.class, SharedHelperHolder.getHelper()
                .createGroupChatIntent(app, GroupChatInfoCache.getInstance().buildInfo(made))).setup().get();
        GroupMmsChatFragment fragment = (GroupMmsChatFragment) chat.getCurrentFragment();
        // The menu item is looked for only once the fragment has its group info and the item
        // exists.
        SetUpApp.waitFor("the group MMS has no show-media item", () ->
                fragment.groupChatInfo != null && fragment.toolbar.getMenu().findItem(R.id.action_show_media) != null);
        // performIdentifierAction runs the menu item as if the user had picked it.
        fragment.toolbar.getMenu().performIdentifierAction(R.id.action_show_media, 0);
        settle();
        Intent open = next(chat);
        assertNotNull("the gallery was not opened", open);
        assertEquals(MediaExchangeActivity.class.getName(), open.getComponent().getClassName());
        g.screen = Robolectric.buildActivity(MediaExchangeActivity.class, open).setup().get();
        g.media = (MediaExchangeFragment) g.screen.getChatFragment();
        SetUpApp.waitFor("the gallery does not show the received photo", () -> {
            settleOnce();
            // Only the grid's laid-out child views are scanned; getChildAdapterPosition maps each
            // one back to its adapter item.
            for (int i = 0; i < g.media.binding.gridView.getChildCount(); i++) {
                View child = g.media.binding.gridView.getChildAt(i);
                Object item = g.media.adapter.getItem(g.media.binding.gridView.getChildAdapterPosition(child));
                // Rows are matched by their item's history entry id against the engine's id for
                // the received file.
                if (item instanceof MediaExchangeItem && ((MediaExchangeItem) item).historyId.getEntryId() == g.received.getId()) {
                    g.row = child;
                }
            }
            // A height above zero means the row has been measured, so the clicks the tests send
            // land on a laid-out view.
            return g.row != null && g.row.getHeight() > 0;
        });
        return g;
    }
}
