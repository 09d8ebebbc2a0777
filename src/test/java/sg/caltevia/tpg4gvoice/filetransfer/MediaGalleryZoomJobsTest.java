package sg.caltevia.tpg4gvoice.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sg.caltevia.tpg4gvoice.filetransfer.MediaGalleryJobsTest.openGalleryOfGroupMmsWith;
import static sg.caltevia.tpg4gvoice.filetransfer.MediaJobsTest.next;
import static sg.caltevia.tpg4gvoice.filetransfer.MediaJobsTest.settle;
import static sg.caltevia.tpg4gvoice.filetransfer.MediaJobsTest.settleOnce;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.caltevia.tpg4gvoice.SetUpApp;

import unnamed.MediaExchangePreviewImageFragment;

/**
 * The media gallery's photo preview zooms the photo (photoview). A class of its own: after another gallery test in the same JVM
 * the photo page never got its picture loaded (state outlives one test's app).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaGalleryZoomJobsTest {

    @Test
    public void galleryPreviewZoomsThePhotoOnADoubleTap() throws Exception {
        MediaGalleryJobsTest.Gallery gallery = openGalleryOfGroupMmsWith("group.png", "image/png");
        assertTrue(gallery.row.performClick());
        settle();
        MediaExchangePreviewImageFragment page = FileTransferJobsTest.previewPage(next(gallery.screen),
                MediaExchangePreviewImageFragment.class, p -> p.photoAttacher != null);
        assertEquals(1f, page.photoAttacher.getScale(), 0.01f);
        // The user double taps the photo: it zooms in.
        float x = page.imageView.getWidth() / 2f, y = page.imageView.getHeight() / 2f;
        for (long at : new long[] {0, 100}) {
            page.imageView.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
            page.imageView.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, x, y, 0));
        }
        SetUpApp.waitFor("the photo was not zoomed", () -> {
            settleOnce();
            return page.photoAttacher.getScale() > 1.5f;
        });
    }
}
