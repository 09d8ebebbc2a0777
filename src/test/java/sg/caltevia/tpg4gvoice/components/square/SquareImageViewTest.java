package sg.caltevia.tpg4gvoice.components.square;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View.MeasureSpec;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.caltevia.tpg4gvoice.components.ChatBackgroundImageView;

@RunWith(RobolectricTestRunner.class)
public class SquareImageViewTest {
    @Test
    public void heightFollowsWidth() {
        SquareImageView view = new SquareImageView(RuntimeEnvironment.getApplication());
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
}
