/*
 * Reads one boolean styled attribute at construction and uses it in onMeasure to pick which
 * incoming measure spec drives both dimensions of this FrameLayout.
 */
package sg.caltevia.tpg4gvoice.components.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import sg.caltevia.tpg4gvoice.R;

/**
 * 正方形视图；isSquare 为真时以高度为边长，否则以宽度为边长。
 */
public class SquareRelativeLayout extends FrameLayout {

    /**
     * False unless styled-attribute index 0 sets it; also false in edit mode or without
     * attributes, since readAttributes then reads nothing.
     */
    public boolean isSquare;

    public SquareRelativeLayout(Context context) {
        super(context);

        readAttributes(context, null, 0);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs, 0);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs, defStyle);
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (isInEditMode())
            return;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareRelativeLayout, defStyle, 0);
            isSquare = a.getBoolean(0, false);
            a.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isSquare) {
            // The height spec drives both axes, e.g. an exact 400 px height gives a 400 x 400
            // layout whatever width was offered; otherwise the width spec does the same.
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

}
