package sg.caltevia.tpg4gvoice.filetransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.calmetra.wmc.imagelibrary.transformations.ui.WMCImageView;
import com.calmetra.wmc.imagelibrary.transformations.ui.overlay.CropOverlayView;
import com.dortatra.wcl.COMLibApp;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.media.preview.PhotoPreviewActivity;
import sg.caltevia.tpg4gvoice.presence.ui.MyProfileActivity;

import stubs.media.ExternalStorageDocumentsStandIn;

import unnamed.MyProfileBaseFragment;
import unnamed.SharedHelperHolder;

/**
 * The profile picture crop job, from the start (a class of its own, so the app's file roots are this test's):
 * a picture picked for My profile opens in the photo preview, is cropped there and saved as the user's picture;
 * a crop applied and then started again and cancelled stays applied.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the crop draws the picture's pixels, as on a phone
public class ProfileImageCropJobsTest {

    @Test
    public void myProfilePicturePickedFromTheGalleryIsCroppedInThePhotoPreviewAndSaved() throws Exception {
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        ExternalStorageDocumentsStandIn.register();
        File picked = new File(Environment.getExternalStorageDirectory(), "Pictures/beach.png");
        picked.getParentFile().mkdirs();
        BufferedImage beach = new BufferedImage(200, 160, BufferedImage.TYPE_INT_RGB);
        beach.getGraphics().fillRect(0, 140, 200, 20); // a white strip at the bottom, left out by the crop made below
        ImageIO.write(beach, "png", picked);

        // My profile: the user taps the picture and picks "select image" in the sheet
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class,
                SharedHelperHolder.getHelper().createMyProfileIntent(app)).setup().get();
        settle();
        profile.findViewById(R.id.my_profile_photo_layout).performClick();
        settle();
        ShadowActivity.IntentForResult pick = SetUpApp.tapSheetTile(profile, app.getString(R.string.photo_picker_select_image_label));

        // the system's picker answers with the image
        assertNotNull("no image picker", pick);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ExternalStorageDocumentsStandIn.documentUri(picked)));
        ShadowActivity.IntentForResult[] preview = new ShadowActivity.IntentForResult[1];
        SetUpApp.waitFor("the photo preview did not open", () -> {
            settleOnce();
            return preview[0] != null || (preview[0] = shadowOf(profile).getNextStartedActivityForResult()) != null;
        });

        // the photo preview opens on a copy of the picked image, with its crop tool
        assertEquals(PhotoPreviewActivity.class.getName(), preview[0].intent.getComponent().getClassName());
        assertEquals(4, preview[0].intent.getIntExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_IMAGE_PREVIEW_FEATURES", 0));
        File copy = new File(preview[0].intent.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PHOTO_PREVIEW_IMAGE_PATH"));
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(copy.toPath()));
        PhotoPreviewActivity screen = Robolectric.buildActivity(PhotoPreviewActivity.class, preview[0].intent).setup().get();
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cropTab).getVisibility());
        assertTrue(screen.findViewById(R.id.fabTab).hasOnClickListeners());

        // the crop area shows over the loaded picture; the user drags its bottom right corner a quarter inwards
        WMCImageView<?> image = screen.findViewById(R.id.imagePreviewView);
        CropOverlayView overlay = image.cropOverlayView;
        SetUpApp.waitFor("the crop area did not show", () -> {
            settleOnce();
            return overlay.getVisibility() == View.VISIBLE && !overlay.cropRect.isEmpty();
        });
        RectF area = new RectF(overlay.cropRect);
        float inwards = area.width() / 4;
        long time = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, area.right, area.bottom, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, area.right - inwards, area.bottom - inwards, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, area.right - inwards, area.bottom - inwards, 0));
        settle();
        assertEquals(area.width() - inwards, overlay.cropRect.width(), 1);

        // confirm: the preview returns the dragged area as the picture (the untouched area gives 271 pixels) to My profile
        screen.findViewById(R.id.fabTab).performClick();
        SetUpApp.waitFor("the preview did not return the cropped picture", () -> {
            settleOnce();
            return screen.isFinishing();
        });
        Intent result = shadowOf(screen).getResultIntent();
        BufferedImage cropped = ImageIO.read(new File(((Uri) result.getParcelableExtra(
                "sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE")).getPath()));
        assertEquals(Math.round(area.width() - inwards), cropped.getWidth());
        assertEquals(cropped.getWidth(), cropped.getHeight());
        shadowOf(profile).receiveResult(preview[0].intent, shadowOf(screen).getResultCode(), result);

        // My profile takes it; its save makes the cropped picture (without the white strip) the user's own in the engine
        MyProfileBaseFragment form = (MyProfileBaseFragment) profile.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof MyProfileBaseFragment).findFirst().get();
        SetUpApp.waitFor("My profile did not take the cropped picture", () -> {
            settleOnce();
            return form.getPhotoBitmap() != null;
        });
        Toolbar toolbar = profile.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_my_profile_editing_allowed, 0));
        settle();
        BufferedImage stored = ImageIO.read(new File(
                COMLibApp.comLibInstance().apis().presence().getOwnPresenceData().getPicture().getPath()));
        assertEquals(stored.getWidth(), stored.getHeight());
        assertTrue((stored.getRGB(stored.getWidth() - 1, stored.getHeight() - 1) & 0xff) < 128);
    }

    /** A crop applied, started again and cancelled leaves the applied crop, not a crop still running with its frame hidden. */
    @Test
    public void aCropCancelledAfterAnAppliedOneKeepsTheAppliedCrop() {
        WMCImageView<?> image = new WMCImageView<>(Robolectric.buildActivity(Activity.class).setup().get());
        image.startCrop();
        image.onCropStopped(false);
        image.startCrop();
        image.onCropStopped(true);
        assertEquals(2, image.getCropState());
    }

    public static void settle() {
        for (int i = 0; i < 20; i++) {
            settleOnce();
        }
    }

    public static void settleOnce() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
