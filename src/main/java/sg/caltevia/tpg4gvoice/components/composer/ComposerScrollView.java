/*
 * A ScrollView for the composer that limits its own height to a dimension resource and reports
 * focus requests as handled without moving focus into its children.
 */
package sg.caltevia.tpg4gvoice.components.composer;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ComposerScrollView extends ScrollView {

    public ComposerScrollView(Context context) {
        super(context);
    }

    public ComposerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComposerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Report focus as handled without passing it to a descendant
        return true;
    }

    /**
     * With AT_MOST, content shorter than the cap keeps its own height, and taller content is
     * clipped to the cap and scrolls.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Caps the height at a fixed dimension
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) getResources().getDimension(2131165403), MeasureSpec.AT_MOST));
    }

}
