/*
 * An image view that can draw concentric outlined rings, or pulses, centered on itself while its
 * animator set is running. Construction resolves a pulse color and a center color, sets equal
 * padding on all sides, and creates three pulse holders. Each size change stores the center and
 * the largest radius that fits inside the padding. Drawing uses those values with each pulse's
 * current radius, so whatever runs the animator set must update the radii and redraw the view.
 */
package sg.caltevia.tpg4gvoice.components;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

public class PulseImageView extends AppCompatImageView {
    public static final int DEFAULT_STATE = 0;
    public int centerX;
    public int centerY;
    public int maxRadius;
    public int offsetX;
    public int padding;
    public boolean animating;
    public List<Pulse> pulses;
    public AnimatorSet animatorSet;
    public List<Animator> animators;

    public int pulseColor;
    public int centerColor;


    public PulseImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PulseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PulseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);

    }

    public final void init(Context context, AttributeSet attrs, int defStyle) {
        // In the layout editor this returns early, so pulses stays null and both colors stay 0.
        if (isInEditMode()){
            return;
        }
        AttributeManager manager = AttributeManager.INSTANCE;
        // theme attribute holding the default pulse color
        int res_pulseColor = ContextCompat.getColor(context, manager.getResourceId(2130970759));

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PulseImageView, defStyle, 0);
            // Index 0 is the first attribute of the PulseImageView styleable. If the XML leaves it
            // unset, the theme color is used; a must not be read after recycle.
            pulseColor = a.getColor(0, res_pulseColor);
            a.recycle();
        } else {
            pulseColor = res_pulseColor;
        }

        animating = false;
        pulses = new ArrayList<>();

        padding = getContext().getResources().getDimensionPixelSize(2131165944);
        // theme attribute holding the center color
        centerColor = ContextCompat.getColor(context, manager.getResourceId(2130970760));

        for (int i = 0; i < 3; i++) {
            pulses.add(new Pulse(getContext()));
        }

        // onSizeChanged subtracts this padding twice from the width, so the image and the largest
        // ring share the same inner box.
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void onDetachedFromWindow() {
        // Removing listeners before clearing means no callback fires on a detached view.
        if (animators != null) {
            for (Animator animator : animators) {
                animator.removeAllListeners();
            }
            animators.clear();
        }
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rings appear only while the set runs; once it stops, the next draw shows just the image.
        if (animatorSet != null && animatorSet.isRunning()) {
            canvas.save();
            for (Pulse pulse : pulses) {
                // The rings are drawn after super.onDraw, so they lie on top of the image.
                canvas.drawCircle(centerX, centerY, pulse.radius, pulse.paint);
            }
            canvas.restore();

        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;

        // Example: width 200 and padding 20 give (200 - 40) / 2 = 80. Only the width is used, so
        // in a view shorter than it is wide a ring can run past the top and bottom.
        maxRadius = (w - 2 * padding) / 2;
        offsetX = w / 2;
    }


    /**
     * Holds one ring's current radius, which starts at 0, and its anti-aliased outline paint.
     */
    public static class Pulse {
        public int radius;
        public Paint paint;

        public Pulse(Context context) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(context.getResources().getDimensionPixelSize(2131165945));
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Each new image turns bounds adjustment on again, so the view keeps the image's aspect
        // ratio.
        setAdjustViewBounds(true);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        setAdjustViewBounds(true);
    }
}
