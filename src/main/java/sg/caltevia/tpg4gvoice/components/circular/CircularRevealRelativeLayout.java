/*
 * Relative layout that applies the card's circular-reveal drawing. When radius is not -1, each
 * child is clipped to a circle of that radius at (centerX, centerY). A filled circle in
 * circlePaint is also painted over the children, but only while revealAnimator is running.
 * setRadius stores the radius and invalidates the view, so the next draw applies it. The centre
 * and animator are public fields that this class never assigns itself.
 */
package sg.caltevia.tpg4gvoice.components.circular;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import sg.caltevia.tpg4gvoice.AttributeManager;

import androidx.annotation.Keep;
import sg.caltevia.tpg4gvoice.R;

public final class CircularRevealRelativeLayout extends RelativeLayout {
    public static final int DEFAULT_VALUE = 0;
    public int startColor;
    public int endColor;
    public Paint circlePaint;
    public Path clipPath;
    public int radius;
    public int centerX;
    public int centerY;
    public int savedStartRadius = -1;
    public int savedStartColor = -1;
    public AnimatorSet revealAnimator;

    public CircularRevealRelativeLayout(@NonNull Context context) {
        super(context);
        initAttributes(context, null, DEFAULT_VALUE);
    }

    public CircularRevealRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, DEFAULT_VALUE);
    }

    public CircularRevealRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Skipped in the layout editor. Only views inflated with attributes get colours; every view
     * gets a path and a paint, and starts with no circle.
     */
    public final void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        if (isInEditMode())
            return;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularRevealRelativeLayout, defStyleAttr, 0);
            @ColorRes int startColorId = a.getResourceId(0, AttributeManager.INSTANCE.getResourceId(2130969523));
            @ColorRes int endColorId = a.getResourceId(1, AttributeManager.INSTANCE.getResourceId(2130969524));
            a.recycle();

            // Without an AttributeSet both colours stay 0.
            startColor = ContextCompat.getColor(context, startColorId);
            endColor = ContextCompat.getColor(context, endColorId);
        }

        clipPath = new Path();
        // -1 means no circle is drawn or clipped
        radius = -1;

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // revealAnimator is dereferenced whenever radius is not -1, so it must be assigned before
        // radius takes any other value. Once the animator stops, the circle is no longer painted,
        // though the children stay clipped.
        if (radius != -1 && revealAnimator.isRunning()) {
            canvas.save();
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
            canvas.restore();
        }
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (radius != -1) {
            // save and restoreToCount bracket each child, so the clip never reaches its siblings.
            // The path is rebuilt per child because the radius or centre may have moved since the
            // last draw.
            final int save = canvas.save();
            clipPath.reset();
            clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
            boolean r = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(save);
            return r;
        }

        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Keep stops this method from being stripped, so an animator can still find it by the property
     * name "radius".
     */
    @Keep
    @SuppressLint("AnimatorKeep")
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }
}
