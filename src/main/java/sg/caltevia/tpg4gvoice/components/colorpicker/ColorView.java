/*
 * Swatch image view that, when it has no drawable, paints a filled circle in color across its
 * width. If showSelection is on and the view is selected or pressed, it adds a ring in a colour
 * that contrasts with the fill. The ring uses highlightColor when the fill equals plainColor and
 * plainColor otherwise, so it stays visible on a plain swatch.
 */
package sg.caltevia.tpg4gvoice.components.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import sg.caltevia.tpg4gvoice.AttributeManager;

import sg.caltevia.tpg4gvoice.R;

public class ColorView extends AppCompatImageView {
    public int color;
    public int plainColor, highlightColor;
    public int centerX, centerY;
    public Paint fillPaint, strokePaint;
    public boolean showSelection;

    public ColorView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private int getSelectionColor() {
        return color == plainColor ? highlightColor : plainColor;
    }

    public final void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        if (isInEditMode())
            return;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorView, defStyleAttr, 0);
            showSelection = a.getBoolean(0, true);
            a.recycle();
        } else {
            showSelection = true;
        }

        plainColor = ContextCompat.getColor(context, AttributeManager.INSTANCE.getResourceId(2130969306));
        highlightColor = ContextCompat.getColor(context, AttributeManager.INSTANCE.getResourceId(2130969305));
        color = ContextCompat.getColor(context, AttributeManager.INSTANCE.getResourceId(2130969304));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        // Paint.setColor also replaces the alpha, so the alpha is set after the colour.
        fillPaint.setAlpha(255);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(getSelectionColor());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(getContext().getResources()
                .getDimensionPixelSize(2131165524));
        strokePaint.setAlpha(255);

        setBackgroundColor(ContextCompat.getColor(getContext(), AttributeManager.INSTANCE.getResourceId(2130969302)));

        // Keep the view from taking focus
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    public int getColor() {
        // A view showing a drawable reports 0 rather than its stored colour.
        return getDrawable() != null ? 0 : color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() != null)
            return;

        // The radius is centerX, half the width, so the circle spans the width and is cut off if
        // the view is shorter than it is wide. The ring sits inside it: a width of 100 and a
        // stroke of 4 give a ring radius of 50 - 8 = 42.
        canvas.drawCircle(centerX, centerY, centerX, fillPaint);
        if (showSelection && (isSelected() || isPressed())) {
            canvas.drawCircle(centerX, centerY, centerX - strokePaint.getStrokeWidth() * 2, strokePaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // These are integer halves, so a width of 101 gives 50.
        centerX = (w / 2);
        centerY = (h / 2);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setColor(int colorInt, int alphaInt) {
        color = colorInt;
        fillPaint.setColor(color);
        // The alpha is applied after the colour because Paint.setColor overwrites it. The ring
        // colour is recomputed because it depends on the new fill.
        fillPaint.setAlpha(alphaInt);
        strokePaint.setColor(getSelectionColor());
        invalidate();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // A selected view already shows the ring, so pressing it changes nothing and no redraw is
        // needed.
        if (showSelection && !isSelected())
            invalidate();
    }
}
