/*
 * Measures a FrameLayout as a square that fits the given width and the given height minus
 * reservedSize. When the height limits the square, the top and bottom margins come off its side.
 * reservedSize is read from styled attributes at construction, and an unbounded height makes the
 * square follow the width.
 */
package sg.caltevia.tpg4gvoice.components.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import sg.caltevia.tpg4gvoice.R;

/**
 * 正方形布局，可从可用高度中预留一部分尺寸（reservedSize）。
 */
public class SquareFrameLayout extends FrameLayout {

    /**
     * Pixels of available height kept free of the square, read from styled-attribute index 0; 0
     * when no attributes are given or in edit mode.
     */
    public int reservedSize;

    public SquareFrameLayout(Context context) {
        super(context);

        readAttributes(context, null, 0);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs, 0);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs, defStyle);
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // In the layout editor the attributes are skipped and reservedSize keeps its default of 0.
        if (isInEditMode())
            return;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareFrameLayout, defStyle, 0);

            reservedSize = a.getDimensionPixelSize(0, 0);

            a.recycle();
        } else {
            reservedSize = 0;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取外边距
        ViewGroup.LayoutParams params = getLayoutParams();
        int topMargin = 0;
        int bottomMargin = 0;
        int leftMargin = 0;
        int rightMargin = 0;
        // Margins count only when the parent supplies MarginLayoutParams; otherwise they stay 0.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            topMargin = marginParams.topMargin;
            bottomMargin = marginParams.bottomMargin;
            leftMargin = marginParams.leftMargin;
            rightMargin = marginParams.rightMargin;
        }

        // 默认过宽则以高度为准
        int newWidthMeasureSpec = widthMeasureSpec;
        int newHeightMeasureSpec = heightMeasureSpec;
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int fullHeight = MeasureSpec.getSize(heightMeasureSpec);
        int desiredHeight = fullHeight - reservedSize;
        // 高度不受限（如在竖向滚动容器中）则以宽度为准
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // The width spec serves for both axes here, so reservedSize and the margins play no
            // part.
            super.onMeasure(newWidthMeasureSpec, newWidthMeasureSpec);
            return;
        }
        // Example: width 1080, height 1500 and reservedSize 600 leave 900 of height, so the side
        // becomes 900 minus the top and bottom margins; with width 800 instead, 800 fits in 900
        // and the width spec is used for both axes without subtracting margins.
        if (desiredWidth > desiredHeight) {
            int wantSide = desiredHeight - topMargin - bottomMargin;
            newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(wantSide, MeasureSpec.EXACTLY);
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(wantSide, MeasureSpec.EXACTLY);
            super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
        } else if ((desiredWidth + reservedSize) > fullHeight) {
            // 过高则以宽度为准
            int wantSide = desiredWidth - Math.abs(fullHeight - (desiredWidth + reservedSize)) - leftMargin - rightMargin;
            newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(wantSide, MeasureSpec.EXACTLY);
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(wantSide, MeasureSpec.EXACTLY);
            super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
        } else {
            // 正方形
            super.onMeasure(newWidthMeasureSpec, newWidthMeasureSpec);
        }
    }



}
