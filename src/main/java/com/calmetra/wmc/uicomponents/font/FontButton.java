/*
 * Button that applies a custom font style from XML or from a text appearance, and that can take
 * its background from either a colour state list or a drawable, raised to a fixed elevation.
 * initAttrs reads textStyle through FontUtils, then reads backgroundColor and background from the
 * layout attributes. Both background paths add the new background's padding to the padding the
 * button already has, so the content stays inside whatever border or shadow that background draws.
 */
package com.calmetra.wmc.uicomponents.font;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import unnamed.R;


public final class FontButton extends AppCompatButton
{

    public FontButton( @NonNull Context context )
    {
        super( context );
        initAttrs( context, null, 0 );
    }

    public FontButton( @NonNull Context context, @Nullable AttributeSet attrs )
    {
        super( context, attrs );
        initAttrs( context, attrs, 0 );
    }

    public FontButton( @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        initAttrs( context, attrs, defStyleAttr );
    }

    /**
     * Used for the background attribute: applies the elevation and the drawable, growing each side
     * of the padding by the drawable's own padding. Example: an existing padding of 8 and a
     * drawable padding of 4 become 12.
     */
    private void setBackgroundDrawableInternal( @NonNull Drawable drawable )
    {
        int buttonElevation = getResources().getDimensionPixelSize( R.dimen.button_elevation );
        Rect padding_rect = new Rect();
        drawable.getPadding( padding_rect );
        int paddings_top = getPaddingTop() + padding_rect.top;
        int paddings_left = getPaddingLeft() + padding_rect.left;
        int paddings_right = getPaddingRight() + padding_rect.right;
        int paddings_bottom = getPaddingBottom() + padding_rect.bottom;
        ViewCompat.setElevation( this, buttonElevation );
        setBackground( drawable );
        setPadding( paddings_left, paddings_top, paddings_right, paddings_bottom );
    }

    public final void initAttrs( @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr )
    {
        if ( isInEditMode() )
        {
            return;
        }

        // The font style is read from the attribute set alone, with no default style.
        int[] stylableAttributes = R.styleable.FontButton;
        FontUtils.applyStyleFromAttributes( this, getContext().obtainStyledAttributes( attrs, stylableAttributes ),
                R.styleable.FontButton_textStyle );

        ColorStateList backColor = null;
        Drawable backDrawable = null;
        // Without an attribute set there is no background to read, and the theme's background
        // stays.
        if ( attrs != null )
        {
            TypedArray styledAttributes = context.obtainStyledAttributes( attrs, stylableAttributes, defStyleAttr, 0 );
            backColor = styledAttributes.getColorStateList( R.styleable.FontButton_backgroundColor );
            backDrawable = styledAttributes.getDrawable( R.styleable.FontButton_background );
            styledAttributes.recycle();
        }

        // When both are given, the drawable is applied after the colour and replaces the card
        // background, and its padding adds to what is already there.
        if ( backColor != null )
        {
            setBackgroundColor( backColor );
        }
        if ( backDrawable != null )
        {
            setBackgroundDrawableInternal( backDrawable );
        }
    }

    @Override
    public void setBackgroundColor( @ColorInt int color )
    {
        // The elevation is set again each time a plain colour is applied.
        ViewCompat.setElevation( this, getResources().getDimensionPixelSize( R.dimen.button_elevation ) );
        super.setBackgroundColor( color );
    }

    @Override
    public void setTextAppearance( Context context, int resid )
    {
        super.setTextAppearance( context, resid );
        int[] stylableAttributes = R.styleable.FontButton;
        // The base call applies only the standard text attributes, so the font style is read again
        // from the same style resource.
        FontUtils.applyStyleFromAttributes( this, getContext().obtainStyledAttributes( resid, stylableAttributes ),
                R.styleable.FontButton_textStyle );
    }

    /**
     * Builds a throwaway CardView only to borrow its background drawable, which carries the
     * colours and elevation; because it creates a view, it must run on the UI thread.
     */
    @UiThread
    public void setBackgroundColor( ColorStateList colorStates )
    {
        int buttonElevation = getResources().getDimensionPixelSize( R.dimen.button_elevation );
        CardView cv = new CardView( getContext() );
        cv.setCardBackgroundColor( colorStates );
        cv.setCardElevation( buttonElevation );
        Drawable drawable = cv.getBackground();
        Rect padding_rect = new Rect();
        drawable.getPadding( padding_rect );
        int paddings_top = getPaddingTop() + padding_rect.top;
        int paddings_left = getPaddingLeft() + padding_rect.left;
        int paddings_right = getPaddingRight() + padding_rect.right;
        int paddings_bottom = getPaddingBottom() + padding_rect.bottom;
        // The card background's padding was added above, so the text stays clear of the card's
        // edge.
        setBackground( cv.getBackground() );
        setPadding( paddings_left, paddings_top, paddings_right, paddings_bottom );
    }
}
