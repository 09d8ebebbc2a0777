/*
 * A card view whose corner radius is reset to half its inner height on every size change, which
 * makes the left and right ends fully round. The inner height excludes the view's own top and
 * bottom padding, plus the background drawable's padding when there is a background.
 */
package sg.caltevia.tpg4gvoice.components;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class RoundedSidesCardView extends CardView {
    /**
     * A reused rect that the background fills with its padding on each resize.
     */
    public Rect backgroundPadding;

    public RoundedSidesCardView(Context context) {
        super(context);
        initPadding();
    }

    public RoundedSidesCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPadding();
    }

    public RoundedSidesCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPadding();
    }

    public final void initPadding() {
        backgroundPadding = new Rect();
    }



    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int calculatedRadius;

        Drawable background = getBackground();
        if (background == null) {
            calculatedRadius = h - getPaddingTop() - getPaddingBottom();
        } else {
            background.getPadding(backgroundPadding);
            // Example: height 100, view padding 8 top and bottom, and background padding 2 each
            // give 100 - 10 - 10 = 80, so the radius is 40.
            calculatedRadius = h - (getPaddingTop() + backgroundPadding.top) - (getPaddingBottom() + backgroundPadding.bottom);
        }
        // Integer division rounds odd heights down, for example 81 gives 40.
        setRadius(calculatedRadius / 2);
    }
}
