/*
 * Draws an optional pill-shaped badge with its own text at the right end of a font text view.
 * initAttributes builds the badge from styled attributes: a StaticLayout for the text, a fill
 * paint and a bounding rect. onSizeChanged and setLabelVisible place the rect against the right
 * edge, centred vertically, with a corner radius of half its height. onDraw paints the badge only
 * while labelVisible is true, and it starts false until setLabelVisible(true) succeeds.
 */
package sg.caltevia.tpg4gvoice.store.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.font.FontUtils;

import sg.caltevia.tpg4gvoice.R;

import unnamed.CompatUtils;

/**
 * Class that represents a text view for the store
 */
public class StoreFontTextView extends FontTextView
{
    // Attributes
    public boolean labelVisible;

    /**
     * Layout of the badge text. It stays null when the view is built without attributes, and then
     * setLabelVisible(true) returns early.
     */
    public StaticLayout textLayout;
    public Paint backgroundPaint;
    /**
     * Badge bounds in view coordinates. They are set in initAttributes and moved to the right edge
     * by onSizeChanged and setLabelVisible.
     */
    public RectF backgroundRect;

    /**
     * Half the badge height, so the rounded rect ends in semicircles; for example a 28 px badge
     * gives 14.
     */
    public int cornerRadius;
    /**
     * Space above the text inside the badge. It is added to the badge height, and the text is
     * drawn this far below the badge top.
     */
    public int labelTopMargin;
    public int labelBottomMargin;

    /**
     * Constructor using only contexts
     */
    public StoreFontTextView(@NonNull Context context)
    {
        // No AttributeSet is passed here, so initAttributes builds nothing and the label can never
        // be shown.
        super(context);

        /*
         * Initialize attributes
         */
        initAttributes(context, null, 0);
    }

    /**
     * Constructor using contexts and attributeSet
     */
    public StoreFontTextView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);

        /*
         * Initialize attributes
         */
        initAttributes(context, attrs, 0);
    }

    /**
     * Constructor using contexts, attributeSet and an attr style
     */
    public StoreFontTextView(@NonNull Context context, @Nullable AttributeSet attrs,
                             @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        /*
         * Initialize attributes
         */
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Initialize attributes
     *
     * @param context Context used to get resources
     * @param attrs Set of attributes
     * @param defStyleAttr Style applied by default
     */
    public final void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs,
                                     @AttrRes int defStyleAttr)
    {
        // The layout editor preview skips attribute reading, which leaves every badge field null.
        if (isInEditMode())
        {
            return;
        }

        if (attrs != null)
        {
            TypedArray a = context
                    .obtainStyledAttributes(
                            attrs,
                            R.styleable.StoreFontTextView,
                            defStyleAttr,
                            0);

            // Values are read by position in R.styleable.StoreFontTextView. Each index must
            // match that styleable's order.
            final String label = a
                    .getString(5);
            // Style 2 is the default passed to FontUtils.applyPaintFont when the attribute is not
            // set.
            final int style = a
                    .getInt(8, 2);
            final int textSize = a
                    .getDimensionPixelSize(7, 0);
            final int textColor = a
                    .getColor(6, 0);
            final int backgroundColor = a
                    .getColor(0, 0);
            final int horizontalPadding = a
                    .getDimensionPixelSize(
                            2,
                            0);
            final int verticalPadding = a
                    .getDimensionPixelSize(
                            3, 0);
            labelTopMargin = a
                    .getDimensionPixelSize(
                            4,
                            0);
            labelBottomMargin = a
                    .getDimensionPixelSize(
                            1,
                            0);

            // recycle must come after the last read, because the TypedArray cannot be used
            // afterwards.
            a.recycle();

            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            FontUtils.applyPaintFont(paint, context, style);

            // A missing label attribute builds a layout of the empty string. textLayout is
            // therefore non-null whenever attrs were given, and the badge can still show as an
            // empty pill.
            if (label == null)
            {
                textLayout = CompatUtils.createStaticLayout("", paint, (int) paint.measureText("")
                        + horizontalPadding + verticalPadding,
                        Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            }
            else
            {
                // The width is the measured text plus both paddings. For example, text of 40 px
                // with horizontal 12 and vertical 8 gives a 60 px layout with the text centred in
                // it. The vertical padding adds width here, not height.
                textLayout = CompatUtils.createStaticLayout(label, paint, (int) paint.measureText(label)
                        + horizontalPadding + verticalPadding,
                        Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            }

            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setColor(backgroundColor);

            // The initial bounds sit at the origin, with a height of the text height plus both
            // margins. onSizeChanged later moves the rect to the right edge.
            backgroundRect = new RectF(0, 0, textLayout.getWidth(), textLayout.getHeight()
                    + labelTopMargin + labelBottomMargin);
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The badge is drawn after super.onDraw, so it sits over the text view's own content.
        if (labelVisible)
        {
            /*
             * Draw the background
             */
            canvas.drawRoundRect(
                    backgroundRect,
                    cornerRadius,
                    cornerRadius,
                    backgroundPaint);

            /*
             * Draw the text
             */
            int saveCount = canvas.save();
            // Moves the origin to the badge's left edge and labelTopMargin below its top.
            // restoreToCount then removes the offset so later drawing is not shifted.
            canvas.translate(backgroundRect.left, backgroundRect.top + labelTopMargin);
            textLayout.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        if (labelVisible)
        {
            // Example: a layout height of 20 with margins of 4 and 4 gives h = 28. In a 48 px tall
            // view, top = (48 - 28) / 2 = 10 and the radius is 14, and the rect spans from the
            // width minus the layout width to the width. Integer division drops the half pixel
            // when the difference is odd.
            int h = textLayout.getHeight() + labelTopMargin + labelBottomMargin;
            int top = (height - h) / 2;

            cornerRadius = h / 2;
            backgroundRect.set(width - textLayout.getWidth(), top, width, top + h);
        }
    }

    /**
     * Set the visibility of the label drawn next to the text.
     *
     * @param visible The visibility flag
     */
    public void setLabelVisible(boolean visible)
    {
        // Repeating the current state does nothing, so the padding is not reapplied.
        if (labelVisible == visible)
        {
            return;
        }

        // The label cannot be shown when its layout was not built.
        if (visible && textLayout == null)
        {
            return;
        }

        labelVisible = visible;

        /*
         * Recalculate the text padding
         */
        if (visible)
        {
            int padding = getResources().getDimensionPixelSize(R.dimen.distance_10px);
            // The right padding reserves the badge width plus half of distance_10px, so the text
            // does not run under the badge.
            setPadding(0, 0, textLayout.getWidth() + padding / 2, 0);

            // Place the badge now, as onSizeChanged is not called when the size stays the same.
            int h = textLayout.getHeight() + labelTopMargin + labelBottomMargin;
            // Before the first layout, getHeight and getWidth return 0, so the rect lands off the
            // view until onSizeChanged repeats the same placement with the real size.
            int top = (getHeight() - h) / 2;
            cornerRadius = h / 2;
            backgroundRect.set(getWidth() - textLayout.getWidth(), top, getWidth(), top + h);
        }
        else
        {
            // Sets every side to 0, which replaces any padding the view had before the badge was
            // shown.
            setPadding(0, 0, 0, 0);
        }
    }
}
