/*
 * Static helpers for layout parameters, dp-to-pixel conversion and layout direction.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.FrameLayout;

public abstract class LayoutUtils {
    public static final FrameLayout.LayoutParams createMatchParentLayoutParams() {
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT.
        return new FrameLayout.LayoutParams(-1, -2);
    }

    public static final int dpToPx(float dp, Resources resources) {
        // Unit 1 is dip, and the cast truncates: 1 dp at density 0.75 gives 0.
        return (int)TypedValue.applyDimension(1, dp, resources.getDisplayMetrics());
    }

    /** Whether the context's configuration lays views out right to left. */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
