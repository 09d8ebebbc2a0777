package sg.caltevia.tpg4gvoice.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.fragment.app.FragmentActivity;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.chats.ui.chatdetails.GroupChatDetailsActivity;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ProfileImagePreviewActivity;
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoFragment;
import sg.caltevia.tpg4gvoice.media.camera.CameraPreview;
import sg.caltevia.tpg4gvoice.media.camera.CameraRecorderActivity;
import sg.caltevia.tpg4gvoice.presence.ui.MyProfileActivity;


import unnamed.CompositeDrawable;
import unnamed.GroupChatDetailsFragment;
import unnamed.GroupChatInfoCache;
import unnamed.ImageShareFragment;
import unnamed.MyProfileBaseFragment;
import unnamed.SharedHelperHolder;

/**
 * The profile picture jobs, from the start (the crop job is in ProfileImageCropJobsTest):
 * a group's picture opens in the profile image preview; My profile's "take photo" opens the camera screen, whose
 * picture My profile takes; a picture taken on a chat's camera goes to the analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileImageJobsTest {

    @Test
    public void groupPictureOpensInTheProfileImagePreview() throws Exception {
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getFilesDir(), "team.png");
        ImageIO.write(new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB), "png", picture);
        GroupChatInfo made = SetUpApp.startGroup(GroupChatInfo.GroupChatType.GC_TYPE_RCS, "Team", new FileStorePath(picture.getAbsolutePath()),
                new URI.Builder("tel:+15550001", null).build(), new URI.Builder("tel:+15550002", null).build());

        // the group's details: the user taps its picture
        Intent open = SharedHelperHolder.getHelper().createGroupDetailsIntent(app, GroupChatInfoCache.getInstance().buildInfo(made), 3, 0);
        FragmentActivity details = Robolectric.buildActivity(GroupChatDetailsActivity.class, open).setup().get();
        ProfileImageCropJobsTest.settle();
        GroupChatDetailsFragment fragment = (GroupChatDetailsFragment) details.getSupportFragmentManager().findFragmentById(android.R.id.content);
        while (shadowOf(details).getNextStartedActivity() != null) {
            // the screens started before (the main tabs)
        }
        fragment.backgroundImage.performClick();
        Intent preview = shadowOf(details).getNextStartedActivity();
        assertNotNull("the preview did not open", preview);
        assertEquals(ProfileImagePreviewActivity.class.getName(), preview.getComponent().getClassName());

        // the preview shows the group's picture (one layer: the picture, not the participants' avatars) and its name
        FragmentActivity screen = Robolectric.buildActivity(ProfileImagePreviewActivity.class, preview).setup().get();
        ImageShareFragment shown = (ImageShareFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        SetUpApp.waitFor("the preview does not show the group's picture", () -> {
            ProfileImageCropJobsTest.settleOnce();
            return !shown.placeholder;
        });
        assertEquals(1, ((CompositeDrawable) shown.avatarView.getDrawable()).items.size());
        assertTrue(SetUpApp.texts(screen).contains("Team"));
    }

    @Test
    public void myProfilesTakePhotoTakesAPictureOnTheFrontCameraThatMyProfileTakes() throws Exception {
        SetUpApp.launch();
        Camera device = openTheCameraAndPressTheShutter(null, 1);
        CameraPhotoFragment shooter = screen.videoFragment;
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        ReflectionHelpers.<Camera.PictureCallback>getField(device, "mJpegCallback").onPictureTaken(jpeg.toByteArray(), device);

        // the picture shows in the camera's preview with its crop area; the user confirms it and the camera returns it
        SetUpApp.waitFor("the picture taken is not shown", () -> {
            ProfileImageCropJobsTest.settleOnce();
            return shooter.previewFragment != null && shooter.previewFragment.previewImageView.cropOverlayView.isShown();
        });
        shooter.previewFragment.fabButton.performClick();
        SetUpApp.waitFor("the camera did not return the picture", () -> {
            ProfileImageCropJobsTest.settleOnce();
            return screen.isFinishing();
        });
        MyProfileBaseFragment form = (MyProfileBaseFragment) profile.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof MyProfileBaseFragment).findFirst().get();
        assertNull(form.getPhotoBitmap());
        shadowOf(profile).receiveResult(camera.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        // My profile takes it as the user's picture
        SetUpApp.waitFor("My profile did not take the picture", () -> {
            ProfileImageCropJobsTest.settleOnce();
            return form.getPhotoBitmap() != null;
        });
    }

    @Test
    public void thePictureTakenIsReportedToTheAnalytics() throws Exception {
        SetUpApp.launch();
        // the operator's configuration names a report server: the app's analytics (made anew, as in a new process) take reports
        Engine.get().config.put("/application/serviceproviderext/wcas-profile/report/url", "https://report.example.com");
        AnalyticsManager.sInstance = null;
        // the camera a chat's camera button opens, on the back camera
        openTheCameraAndPressTheShutter(SharedHelperHolder.getHelper().createCameraFabIntent(RuntimeEnvironment.getApplication()), 0);
        assertTrue("the picture taken was not reported", ShadowLog.getLogsForTag("UiAndroid.AnalyticsManagerImpl").stream()
                .anyMatch(log -> log.msg.contains("ReportGenericData{ux-share-photo-taken, {camera=back")));
    }

    private MyProfileActivity profile;
    private ShadowActivity.IntentForResult camera;
    private CameraRecorderActivity screen;

    /**
     * The camera screen opens (without an intent, from My profile's "take photo") on the camera of that id (0 back, 1 front);
     * once it is ready the user presses the shutter.
     */
    private Camera openTheCameraAndPressTheShutter(Intent cameraIntent, int cameraId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        for (int facing = 0; facing < 2; facing++) { // a back (0) and a front (1) camera
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        CameraCharacteristics lens = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(lens).set(CameraCharacteristics.LENS_FACING, cameraId == 1 ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK);
        ShadowCameraManager cameras = shadowOf(app.getSystemService(CameraManager.class));
        cameras.addCamera(String.valueOf(cameraId), lens);
        if (cameraIntent == null) {
            // My profile: the user taps the picture and picks "take photo" in the sheet
            profile = Robolectric.buildActivity(MyProfileActivity.class,
                    SharedHelperHolder.getHelper().createMyProfileIntent(app)).setup().get();
            ProfileImageCropJobsTest.settle();
            profile.findViewById(R.id.my_profile_photo_layout).performClick();
            ProfileImageCropJobsTest.settle();
            camera = SetUpApp.tapSheetTile(profile, app.getString(R.string.photo_picker_take_photo_label));
            assertNotNull("no camera screen", camera);
            assertEquals(CameraRecorderActivity.class.getName(), camera.intent.getComponent().getClassName());
            cameraIntent = camera.intent;
        }

        // the camera screen comes up with its photo controls and opens the camera
        screen = Robolectric.buildActivity(CameraRecorderActivity.class, cameraIntent).setup().get();
        SetUpApp.waitFor("the camera screen did not open the camera", () -> {
            ProfileImageCropJobsTest.settleOnce();
            CameraPreview preview = screen.videoFragment == null ? null : screen.videoFragment.cameraPreview;
            if (preview != null && preview.getSurfaceTexture() == null) {
                preview.setSurfaceTexture(new SurfaceTexture(false)); // as the phone's first drawing of the preview gives it
            }
            cameras.removeCamera(String.valueOf(cameraId)); // the phone reports the free camera again (Robolectric's only when added)
            cameras.addCamera(String.valueOf(cameraId), lens);
            return ShadowCamera.getLastOpenedCameraId() == cameraId;
        });
        assertTrue(screen.videoFragment.getView().findViewById(R.id.RLControls).isShown());

        // the camera's first preview frame comes (Robolectric's camera gives frames only when asked): the camera is ready
        CameraPhotoFragment shooter = screen.videoFragment;
        SetUpApp.waitFor("the camera did not get ready", () -> {
            ProfileImageCropJobsTest.settleOnce();
            shadowOf(shooter.camera.camera).invokePreviewCallback(new byte[0]); // the camera open now (the screen may reopen it)
            return shooter.cameraReady;
        });
        Camera device = shooter.camera.camera;
        // the user presses the shutter; the camera hands over its JPEG (Robolectric's keeps the callbacks of a
        // four-callback takePicture and delivers nothing)
        shooter.getView().findViewById(R.id.IVRecord).performClick();
        SetUpApp.waitFor("the shutter asked the camera for no picture", () -> {
            ProfileImageCropJobsTest.settleOnce();
            return ReflectionHelpers.getField(device, "mJpegCallback") != null;
        });
        return device;
    }
}
