/*
 * Draws a numeric badge over the top-right corner of a floating action button and fades it in or
 * out as the count changes. initAttributes reads the badge text paint, background drawable and
 * fade duration from the styled attributes, and works out the button's diameter. Once the view has
 * a width, updateBadgeBounds places the badge, and startBadgeAnimation centres the text in it. It
 * then starts a ValueAnimator from badgeAlpha toward 255 for a positive count or toward 0
 * otherwise, with its updates going to a listener that holds this view. setBadgeCount and
 * onSizeChanged both run that same two-step sequence, and onDraw paints the badge only while
 * badgeAlpha is above zero.
 */
package com.calmetra.wmc.uicomponents.fab;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calmetra.wmc.uicomponents.font.FontUtils;

import unnamed.R;
import unnamed.CustomFabAlphaListener;

/**
 * Custom FloatingActionButton with badge drawable functionality
 */

public class CustomFab extends FloatingActionButton
{
    /**
     * Sentinel for no value: it marks an unset custom size and an unset fabSize attribute, and it
     * is also the default badge text colour, which as a colour int is fully transparent.
     */
    public static final int UNSET_VALUE = 0;

    /**
     * Current badge opacity from 0 to 255; startBadgeAnimation animates from this value, and
     * onDraw skips the badge while it is 0.
     */
    public int badgeAlpha;

    /**
     * Top margin taken from the layout params on the first size change; it is -1 until then.
     */
    public int baseMargin;

    /**
     * Button diameter in pixels, used to inset the badge inside a view that may be wider than the
     * button; 0 or -1 is replaced by the measured height in onSizeChanged.
     */
    public int fabSize;

    public int badgeAnimDuration;

    public ValueAnimator badgeAnimator;

    public Drawable badgeBackground;

    public TextPaint badgePaint;

    /**
     * Badge area inside the background's padding, used to centre the text; once set, it is never
     * recomputed.
     */
    public Rect badgeBounds;

    public float badgeX;

    public float badgeY;

    public String badgeText;

    public CustomFab( Context context )
    {
        super( context );
        initAttributes( context, null, 0 );
    }

    public CustomFab( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        initAttributes( context, attrs, 0 );
    }

    public CustomFab( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        initAttributes( context, attrs, defStyleAttr );
    }

    public final void updateBadgeBounds()
    {
        int widthSize = getWidth();

        // Bounds are computed only once: with no width yet, no background, or bounds already set,
        // nothing changes, so later resizes keep the first placement.
        if ( widthSize == 0 || badgeBackground == null || badgeBounds != null )
        {
            return;
        }

        // Example: a width of 120 and a fabSize of 100 give an offset of 10; with a badge size of
        // 24 the badge rect is left 86, top 10, right 110, bottom 34.
        int leftOffset = ( widthSize - fabSize ) / 2;
        int topOffset = ( widthSize - fabSize ) / 2;
        int badgeSize = getResources().getDimensionPixelSize( R.dimen.fab_badge_size );

        Rect badgeRect = new Rect( widthSize - leftOffset - badgeSize, topOffset, widthSize - leftOffset, badgeSize + topOffset );
        badgeBackground.setBounds( badgeRect );

        Rect padding = new Rect();
        badgeBackground.getPadding( padding );

        // The text is centred in the rect shrunk by the background's own padding, not in the full
        // badge rect.
        badgeBounds = new Rect( badgeRect );
        badgeBounds.left += padding.left;
        badgeBounds.top += padding.top;
        badgeBounds.bottom -= padding.bottom;
        badgeBounds.right -= padding.right;
    }

    @SuppressLint( { "CustomViewStyleable", "PrivateResource" } )
    public final void initAttributes( Context context, AttributeSet attrs, int defStyle )
    {
        if ( isInEditMode() )
        {
            return;
        }

        // Attributes that are not set fall back to the Material FAB widget style.
        final TypedArray styledAttributes =
                context.obtainStyledAttributes( attrs, R.styleable.CustomFab, defStyle, R.style.Widget_Design_FloatingActionButton );

        badgePaint = new TextPaint( Paint.ANTI_ALIAS_FLAG );
        badgePaint.setTextSize( getResources().getDimension( R.dimen.text_font_size_xsmall ) );
        badgePaint.setColor( styledAttributes.getColor( R.styleable.CustomFab_fabBadgeTextColor, UNSET_VALUE ) );
        badgePaint.setTextAlign( Paint.Align.CENTER );

        badgeBackground = styledAttributes.getDrawable( R.styleable.CustomFab_fabBadgeBackground );
        int defaultDuration = getResources().getInteger( android.R.integer.config_shortAnimTime );
        badgeAnimDuration = styledAttributes.getInt( R.styleable.CustomFab_fabBadgeAlphaAnimationDuration, defaultDuration );

        styledAttributes.recycle();

        // A custom size set on the button wins. Otherwise the fabSize attribute picks the normal
        // (0) or mini (1) Material dimension, and any other value leaves fabSize at 0 until
        // onSizeChanged replaces it with the view height.
        int customSize = getCustomSize();
        if ( customSize != UNSET_VALUE )
        {
            fabSize = customSize;
        }
        else
        {
            final TypedArray defAttributes = context.obtainStyledAttributes( attrs, R.styleable.FloatingActionButton, defStyle, R.style.Widget_Design_FloatingActionButton );
            int size = defAttributes.getInt( R.styleable.FloatingActionButton_fabSize, UNSET_VALUE );
            defAttributes.recycle();

            switch ( size )
            {
            case 0:
                fabSize = getResources().getDimensionPixelSize( R.dimen.design_fab_size_normal );
                break;

            case 1:
                fabSize = getResources().getDimensionPixelSize( R.dimen.design_fab_size_mini );
                break;
            }
        }

        // This sentinel tells onSizeChanged to capture the layout's top margin.
        baseMargin = -1;

        FontUtils.applyPaintFont( badgePaint, context, 3 );
    }

    public final void startBadgeAnimation()
    {
        // Nothing is animated until the bounds exist, so a count set before the first layout takes
        // effect from onSizeChanged.
        if ( badgeBounds == null
                || badgeBackground == null
                || TextUtils.isEmpty( badgeText ) )
        {
            return;
        }

        Rect textBounds = new Rect();
        badgePaint.getTextBounds( badgeText, 0, badgeText.length(), textBounds );

        badgeX = badgeBounds.centerX();
        // drawText treats y as the baseline, so half the text height is added to centre the digits
        // vertically. Example: a centre of 22 and a text height of 10 give a baseline of 27.
        badgeY = badgeBounds.centerY() + textBounds.height() / 2;

        // Any running fade is stopped and dropped first, so two animators never drive the alpha at
        // once.
        if ( badgeAnimator != null )
        {
            badgeAnimator.removeAllUpdateListeners();
            badgeAnimator.cancel();
            badgeAnimator = null;
        }

        // badgeText only comes from setBadgeCount's int, so it parses back to the count.
        int textInt = Integer.valueOf( badgeText );
        // A positive count fades toward full opacity, and zero or a negative count fades out; when
        // the alpha already equals the target, no animator is made.
        if ( textInt > 0 )
        {
            if ( badgeAlpha != 255 )
            {
                badgeAnimator = ValueAnimator.ofInt( badgeAlpha, 255 );
            }
        }
        else
        {
            if ( badgeAlpha != 0 )
            {
                badgeAnimator = ValueAnimator.ofInt( badgeAlpha, 0 );
            }
        }

        if ( badgeAnimator != null )
        {
            badgeAnimator.setDuration( badgeAnimDuration );
            badgeAnimator.addUpdateListener( new CustomFabAlphaListener( this ) );
            badgeAnimator.start();
        }
        else
        {
            // Even without an animation, a redraw still shows the new text and position.
            invalidate();
        }
    }

    /**
     * Gets the margin of the floating action button
     */
    public int getMargin()
    {
        return baseMargin;
    }

    @Override
    public int getSize()
    {
        return fabSize;
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Stops the fade for a detached view; the update listeners, which hold this view, are
        // removed before the cancel.
        if ( badgeAnimator != null )
        {
            badgeAnimator.removeAllUpdateListeners();
            badgeAnimator.cancel();
            badgeAnimator = null;
        }
    }

    @Override
    public void onDraw( Canvas canvas )
    {
        super.onDraw( canvas );

        if ( badgeAlpha == 0
                || badgeBackground == null
                || TextUtils.isEmpty( badgeText ) )
        {
            return;
        }

        badgeBackground.draw( canvas );
        canvas.drawText( badgeText, 0, badgeText.length(), badgeX, badgeY, badgePaint );
    }

    @Override
    public void onSizeChanged( int w, int h, int oldw, int oldh )
    {
        super.onSizeChanged( w, h, oldw, oldh );

        if ( baseMargin == -1 )
        {
            // The layout params must be MarginLayoutParams for this cast.
            baseMargin = ( (ViewGroup.MarginLayoutParams) getLayoutParams() ).topMargin;
        }

        // Covers the unset case from initAttributes, sizing the badge against the actual height.
        if ( fabSize == -1 || fabSize == 0 )
        {
            fabSize = h;
        }

        // The bounds must exist before the animation step, which returns early without them.
        updateBadgeBounds();
        startBadgeAnimation();
    }

    @Override
    public void setBackgroundColor( @ColorInt int color )
    {
        // The colour is routed to the background tint list rather than set as the view background.
        setBackgroundTintList( ColorStateList.valueOf( color ) );
    }

    public void setBadgeCount( int count )
    {
        // The text is stored first; then the badge is placed if needed and faded toward the new
        // state.
        badgeText = String.valueOf( count );

        updateBadgeBounds();
        startBadgeAnimation();
    }
}
