/*
 * Measures an AppCompatImageView with its width spec passed for both axes, so the height follows
 * whatever the width allows.
 */
package sg.caltevia.tpg4gvoice.components.square;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The incoming height spec is ignored, so an exact 300 px width yields a 300 px square even
     * inside a taller parent.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 根据设置的宽度计算高度，保持正方形
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
