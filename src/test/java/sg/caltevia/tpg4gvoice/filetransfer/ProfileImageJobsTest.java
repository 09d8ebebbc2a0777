package sg.caltevia.tpg4gvoice.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.chats.ui.chatdetails.GroupChatDetailsActivity;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ProfileImagePreviewActivity;


import unnamed.CompositeDrawable;
import unnamed.GroupChatDetailsFragment;
import unnamed.GroupChatInfoCache;
import unnamed.ImageShareFragment;
import unnamed.SharedHelperHolder;

/**
 * The profile picture jobs, from the start (the crop job is in ProfileImageCropJobsTest):
 * a group's picture opens in the profile image preview.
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
}
