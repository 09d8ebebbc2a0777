/*
 * Drives SketchActivity with Robolectric in three jobs after the set-up app is launched. The first
 * goes from the group composer to the new group form and on to the sketch tile of its picture
 * sheet. There it draws a stroke with synthetic touches and presses done, then hands the sketch's
 * result intent back to the form and checks the form's picture path. The second denies the storage
 * permission and runs the sketch through its whole lifecycle. The third only creates and starts
 * it, so no layout pass has run, before picking a colour. ProfileImageCropJobsTest.settle is
 * called after each step before state is read.
 */
package sg.caltevia.tpg4gvoice.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.chats.ui.NewGroupChatActivity;
import sg.caltevia.tpg4gvoice.chats.ui.composer.GroupChatComposerActivity;
import sg.caltevia.tpg4gvoice.filetransfer.ProfileImageCropJobsTest;

import unnamed.GroupChatComposerFragment;
import unnamed.NewGroupChatFragment;
import unnamed.PhoneNumber;
import unnamed.SharedHelperHolder;
import unnamed.SketchFragment;

/**
 * The sketch jobs, from the start: a sketch drawn from the new group form's picture sheet becomes the group's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class SketchJobsTest {

    @Test
    public void sketchDrawnFromTheNewGroupFormBecomesTheGroupPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.launch();

        // a new group: two participants, Next, then the form's picture section and its sketch tile
        GroupChatComposerActivity composerActivity = Robolectric.buildActivity(GroupChatComposerActivity.class,
                SharedHelperHolder.getHelper().createGroupComposerIntent(app, 0)).setup().get();
        ProfileImageCropJobsTest.settle();
        GroupChatComposerFragment composer = (GroupChatComposerFragment) composerActivity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // Participants are handed to the fragment's entry callback directly, not typed into the
        // recipient field.
        composer.onEntryUpdated(0, new PhoneNumber("+15550001"));
        composer.onEntryUpdated(0, new PhoneNumber("+15550002"));
        Toolbar composerBar = composerActivity.findViewById(R.id.chat_container_fragment_goa_toolbar);
        // Next is polled rather than asserted at once, since the menu item may be enabled only
        // after the entries are handled.
        SetUpApp.waitFor("Next is not enabled", () -> composerBar.getMenu().findItem(R.id.next).isEnabled());
        // performIdentifierAction runs the menu item as a tap would; the activity it starts is
        // read back from the composer's shadow.
        composerBar.getMenu().performIdentifierAction(R.id.next, 0);
        NewGroupChatActivity newGroup = Robolectric.buildActivity(NewGroupChatActivity.class,
                shadowOf(composerActivity).getNextStartedActivity()).setup().get();
        ProfileImageCropJobsTest.settle();
        NewGroupChatFragment form = (NewGroupChatFragment) newGroup.getSupportFragmentManager().findFragmentById(android.R.id.content);
        newGroup.findViewById(R.id.create_groupchat_photo_section).performClick();
        ProfileImageCropJobsTest.settle();
        // The for-result record is kept so the sketch's result can later be delivered to the form
        // against the same intent.
        ShadowActivity.IntentForResult open = SetUpApp.tapSheetTile(newGroup, app.getString(R.string.shared_sketch_title));
        assertNotNull("the sketch did not open", open);
        assertEquals(SketchActivity.class.getName(), open.intent.getComponent().getClassName());

        // the sketch: the user draws a stroke and sends it
        SketchActivity sketch = Robolectric.buildActivity(SketchActivity.class, open.intent).setup().get();
        ProfileImageCropJobsTest.settle();
        SketchFragment screen = (SketchFragment) sketch.getSupportFragmentManager().findFragmentById(android.R.id.content);
        View canvas = screen.binding.imageView;
        long down = SystemClock.uptimeMillis();
        // A down at (20,20), five moves 20 ms apart to (30,28), (40,36), (50,44), (60,52) and
        // (70,60), and an up at (70,60) at 120 ms make one stroke.
        canvas.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 5; i++) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, 20 + 10 * i, 20 + 8 * i, 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 70, 60, 0));
        ProfileImageCropJobsTest.settle();
        // A non-empty item list of the processor shows the touches were turned into a drawn item.
        assertTrue("the stroke was not drawn", !screen.sketchController.imageProcessor.items.isEmpty());
        screen.binding.toolbar.doneButton.performClick();
        SetUpApp.waitFor("the sketch was not saved", () -> {
            // Each poll advances pending work by one step before checking whether the sketch has
            // finished.
            ProfileImageCropJobsTest.settleOnce();
            return sketch.isFinishing();
        });
        // The shadow keeps the intent passed to setResult; its file path extra names the saved
        // sketch.
        Intent result = shadowOf(sketch).getResultIntent();
        File saved = new File(result.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_PATH"));
        assertTrue("the sketch file is empty", saved.length() > 0);

        // the form takes the sketch as the group's picture
        shadowOf(newGroup).receiveResult(open.intent, Activity.RESULT_OK, result);
        ProfileImageCropJobsTest.settle();
        assertEquals(saved.getPath(), form.backgroundPath);
    }

    /** Without the storage permission the sketch screen still pauses (and closes) cleanly. */
    @Test
    public void sketchPausedWithoutStoragePermissionDoesNotCrash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.launch();
        // With the permission denied on the shadow application, permission checks for external
        // storage report it as not granted.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityController<SketchActivity> sketch = Robolectric.buildActivity(SketchActivity.class,
                SharedHelperHolder.getHelper().createSketchIntent(app)).setup();
        ProfileImageCropJobsTest.settle();
        assertNotNull("the sketch did not open", sketch.get().getSupportFragmentManager().findFragmentById(android.R.id.content));
        // The job passes if pause, stop and destroy throw nothing.
        sketch.pause().stop().destroy();
    }

    /** A background colour picked before the canvas has a size leaves no empty blank image for the next pick. */
    @Test
    public void colorPickedBeforeTheCanvasIsLaidOutLeavesNoEmptyBlankImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.launch();

        // Only create and start run: without resume the window is not shown, so the canvas has had
        // no layout pass and no size.
        SketchActivity sketch = Robolectric.buildActivity(SketchActivity.class,
                SharedHelperHolder.getHelper().createSketchIntent(app)).create().start().get();
        SketchFragment screen = (SketchFragment) sketch.getSupportFragmentManager().findFragmentById(android.R.id.content);
        screen.setSketchColor(Color.RED);
        // The check looks at the Glide-style disk cache folder under the app's cache dir for a
        // leftover blank image file.
        assertFalse("an empty blank image was left behind",
                new File(app.getCacheDir(), "image_manager_disk_cache/empty_image.png").exists());
    }
}
