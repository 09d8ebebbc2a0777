/*
 * Three Robolectric checks on custom views, each building its own views with no shared state: a
 * SquareImageView takes its measured width as its height, a ChatBackgroundImageView made from an
 * activity context alone attaches as content, and a SlidingPanel's content container follows a
 * maximum height set after the first layout.
 */
package sg.caltevia.tpg4gvoice.components.square;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.ScrollView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.caltevia.tpg4gvoice.components.ChatBackgroundImageView;
import sg.caltevia.tpg4gvoice.components.slidingpanel.SlidingPanel;

@RunWith(RobolectricTestRunner.class)
public class SquareImageViewTest {
    @Test
    public void heightFollowsWidth() {
        SquareImageView view = new SquareImageView(RuntimeEnvironment.getApplication());
        // Width is exactly 240 and height at most 600, so a square result of 240 fits inside the
        // 600 bound.
        view.measure(MeasureSpec.makeMeasureSpec(240, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(600, MeasureSpec.AT_MOST));
        assertEquals(240, view.getMeasuredWidth());
        assertEquals(240, view.getMeasuredHeight());
    }

    /** A chat background made in code, with no attributes, is shown in a window without a crash. */
    @Test
    public void chatBackgroundMadeInCodeAttachesToAWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatBackgroundImageView background = new ChatBackgroundImageView(activity);
        activity.setContentView(background);
        assertEquals(true, background.isAttachedToWindow());
    }

    /** A new maximum slider height set after layout gives the slider content that height (in a scrolling screen). */
    @Test
    public void sliderMaxHeightSetAfterLayoutResizesTheContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollView root = new ScrollView(activity);
        SlidingPanel panel = new SlidingPanel(activity);
        // ScrollView measures its child with no height bound, so the content height must come from
        // the panel itself.
        root.addView(panel, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // This runs the first layout pass, so the new maximum arrives after layout.
        shadowOf(Looper.getMainLooper()).idle();
        panel.setSliderMaxHeight(300);
        // This runs the relayout the new maximum requests before the height is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, panel.contentContainer.getHeight());
    }
}
