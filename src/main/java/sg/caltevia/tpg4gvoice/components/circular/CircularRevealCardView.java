/*
 * Card that can clip its children to a growing or shrinking circle and paint a filled circle over
 * them, driven by startReveal. startReveal runs an AnimatorSet whose radius animation calls
 * setRadius on each frame, alongside a colour animation from startColor toward endColor, or back.
 * setRadius invalidates the view, so drawChild clips every child to the circle at (centerX,
 * centerY), and dispatchDraw then paints circlePaint over them. A radius of -1 turns both off.
 * When savedStartRadius and savedStartColor are not -1, they replace the starting radius and
 * colour of the next reveal.
 */
package sg.caltevia.tpg4gvoice.components.circular;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import sg.caltevia.tpg4gvoice.AttributeManager;

import unnamed.AnimatorUpdateHandler;
import androidx.annotation.Keep;
import unnamed.RadiusUpdateListener;
import sg.caltevia.tpg4gvoice.R;

public final class CircularRevealCardView extends CardView {
    public static final int DEFAULT_VALUE = 0;
    public int startColor;
    public int endColor;
    public Paint circlePaint = new Paint();
    public Path clipPath = new Path();
    /**
     * Starts at -1, so a fresh card draws normally until a reveal sets a radius.
     */
    public int radius = -1;
    public int centerX;
    public int centerY;
    /**
     * -1 means the next startReveal begins at its startRadius argument.
     */
    public int savedStartRadius = -1;
    public int savedStartColor = -1;
    public AnimatorSet revealAnimator;

    public CircularRevealCardView(@NonNull Context context) {
        super(context);
        initAttributes(context, null, DEFAULT_VALUE);
    }

    public CircularRevealCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, DEFAULT_VALUE);
    }

    public CircularRevealCardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public final void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        // In the layout editor the field initialisers stand, so radius stays -1 and no colours are
        // read.
        if (isInEditMode())
            return;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularRevealCardView, defStyleAttr, 0);
            // Indices 0 and 1 of the styleable hold the start and end colour references, and a
            // missing one falls back to the id AttributeManager returns. Without an AttributeSet
            // both colours stay 0.
            @ColorRes int startColorId = a.getResourceId(0, AttributeManager.INSTANCE.getResourceId(2130969523));
            @ColorRes int endColorId = a.getResourceId(1, AttributeManager.INSTANCE.getResourceId(2130969524));
            a.recycle();

            startColor = ContextCompat.getColor(context, startColorId);
            endColor = ContextCompat.getColor(context, endColorId);

            savedStartRadius = -1;
            clipPath = new Path();
            // -1 means no circle is drawn or clipped
            radius = -1;

            circlePaint = new Paint();
            circlePaint.setStyle(Paint.Style.FILL);
        }
    }

    @SuppressLint("NewApi")
    public void startReveal(int x, int y, int startRadius, int endRadius, final AnimatorListenerAdapter listener) {
        // Cancels a reveal still in flight, so two sets never drive radius at once.
        if (revealAnimator != null && revealAnimator.isRunning()) {
            revealAnimator.cancel();
        }

        // Direction comes only from the radii: 0 to 400 reveals and 400 to 0 hides, while equal
        // radii count as hiding.
        final boolean show = startRadius < endRadius;
        centerX = x;
        centerY = y;

        int tempStartRadius;
        final ObjectAnimator revealAnimation;
        final ValueAnimator toColorAnimation;

        tempStartRadius = savedStartRadius != -1 ? savedStartRadius : startRadius;
        // The property name must match setRadius, which ObjectAnimator finds by reflection. A
        // rename would leave the radius unanimated.
        revealAnimation = ObjectAnimator.ofInt(this, "radius", tempStartRadius, endRadius);
        revealAnimation.addUpdateListener(new RadiusUpdateListener(this));

        if (show) {
            toColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        } else {
            // Hiding fades back to startColor. It starts from savedStartColor if set, and
            // otherwise from endColor, the colour a full reveal ends on.
            int tempStartColor = savedStartColor == -1 ? endColor : savedStartColor;
            toColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), tempStartColor, startColor);
        }

        toColorAnimation.addUpdateListener(new AnimatorUpdateHandler(this));

        revealAnimator = new AnimatorSet();
        revealAnimator.playTogether(revealAnimation, toColorAnimation);
        // Both animations share the set's 300 ms duration and one interpolator: reveals accelerate
        // and hides decelerate.
        revealAnimator.setDuration(300);

        if (show) {
            revealAnimator.setInterpolator(new AccelerateInterpolator());
        } else {
            revealAnimator.setInterpolator(new DecelerateInterpolator());
        }

        revealAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (listener != null)
                    listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                revealAnimator.removeListener(this);
                // The caller's end callback fires only when savedStartRadius equals endRadius.
                // Both saved values are cleared to -1 first, so the next reveal starts from its
                // own arguments.
                if (listener != null && savedStartRadius == endRadius) {
                    savedStartRadius = -1;
                    savedStartColor = -1;
                    listener.onAnimationEnd(animation);
                }
            }
        });

        revealAnimator.start();
    }

    /**
     * Keep stops the method from being stripped. The radius animator calls it on every frame, and
     * invalidate makes the next draw use the new value.
     */
    @Keep
    @SuppressLint("AnimatorKeep")
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The circle is painted after the children, so it covers them.
        super.dispatchDraw(canvas);
        if (radius != -1) {
            canvas.save();
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
            canvas.restore();
        }
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (radius != -1) {
            // restoreToCount undoes the clip after each child, so it never leaks to siblings or to
            // the circle painted in dispatchDraw. The path is rebuilt each time because the radius
            // and centre may have changed.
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
}
