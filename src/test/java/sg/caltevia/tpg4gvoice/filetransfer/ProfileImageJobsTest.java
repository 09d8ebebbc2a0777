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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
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
 * picture My profile takes.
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
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        for (int facing = 0; facing < 2; facing++) { // a back (0) and a front (1) camera
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        ShadowCameraManager cameras = shadowOf(app.getSystemService(CameraManager.class));
        cameras.addCamera("1", front);
        // My profile: the user taps the picture and picks "take photo" in the sheet
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class,
                SharedHelperHolder.getHelper().createMyProfileIntent(app)).setup().get();
        ProfileImageCropJobsTest.settle();
        profile.findViewById(R.id.my_profile_photo_layout).performClick();
        ProfileImageCropJobsTest.settle();
        ShadowActivity.IntentForResult camera = SetUpApp.tapSheetTile(profile, app.getString(R.string.photo_picker_take_photo_label));
        assertNotNull("no camera screen", camera);
        assertEquals(CameraRecorderActivity.class.getName(), camera.intent.getComponent().getClassName());

        // the camera screen comes up with its photo controls and opens the front camera
        CameraRecorderActivity screen = Robolectric.buildActivity(CameraRecorderActivity.class, camera.intent).setup().get();
        SetUpApp.waitFor("the camera screen did not open the front camera", () -> {
            ProfileImageCropJobsTest.settleOnce();
            CameraPreview preview = screen.videoFragment == null ? null : screen.videoFragment.cameraPreview;
            if (preview != null && preview.getSurfaceTexture() == null) {
                preview.setSurfaceTexture(new SurfaceTexture(false)); // as the phone's first drawing of the preview gives it
            }
            cameras.removeCamera("1"); // the phone reports the free front camera again (Robolectric's only when added)
            cameras.addCamera("1", front);
            return ShadowCamera.getLastOpenedCameraId() == 1;
        });
        assertTrue(screen.videoFragment.getView().findViewById(R.id.RLControls).isShown());

        // the camera's first preview frame comes (Robolectric's camera gives frames only when asked): the camera is ready
        CameraPhotoFragment shooter = screen.videoFragment;
        Camera device = shooter.camera.camera;
        SetUpApp.waitFor("the camera did not get ready", () -> {
            ProfileImageCropJobsTest.settleOnce();
            shadowOf(device).invokePreviewCallback(new byte[0]);
            return shooter.cameraReady;
        });
        // the user presses the shutter; the camera hands over its JPEG (Robolectric's keeps the callbacks of a
        // four-callback takePicture and delivers nothing)
        shooter.getView().findViewById(R.id.IVRecord).performClick();
        SetUpApp.waitFor("the shutter asked the camera for no picture", () -> {
            ProfileImageCropJobsTest.settleOnce();
            return ReflectionHelpers.getField(device, "mJpegCallback") != null;
        });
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
}
