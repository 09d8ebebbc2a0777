/*
 * Radio button that takes its font style from the textStyle attribute through FontUtils, and that
 * offers one call to tint its button and compound drawables across API levels.
 */
package com.calmetra.wmc.uicomponents.font;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import unnamed.R;
import unnamed.CompatUtils;

public final class FontRadioButton extends AppCompatRadioButton
{
    public FontRadioButton( @NonNull Context context )
    {
        super( context );
        initAttrs( null );
    }

    public FontRadioButton( @NonNull Context context, @Nullable AttributeSet attrs )
    {
        super( context, attrs );
        initAttrs( attrs );
    }

    public FontRadioButton( @NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        initAttrs( attrs );
    }

    /**
     * Skipped in layout preview; otherwise the font style is read from the attribute set without a
     * default style.
     */
    public final void initAttrs( @Nullable AttributeSet attrs )
    {
        if ( isInEditMode() )
        {
            return;
        }
        int[] stylableAttributes = R.styleable.FontRadioButton;
        FontUtils.applyStyleFromAttributes( this, getContext().obtainStyledAttributes( attrs, stylableAttributes ),
                R.styleable.FontRadioButton_textStyle );
    }

    @UiThread
    public void setCompoundDrawableTintListCompat( @Nullable ColorStateList tint, @Nullable ColorFilter colorFilter )
    {
        // API 23 and later tint the compound drawables natively, and the colour filter argument is
        // then ignored.
        if ( CompatUtils.isSdkAtLeast( Build.VERSION_CODES.M ) )
        {
            setCompoundDrawableTintList( tint );
        }
        else
        {

            // Below API 23 the radio button itself is tinted through the compat helper, and each
            // compound drawable gets the colour filter instead; a null filter clears them.
            CompoundButtonCompat.setButtonTintList( this, tint );

            // getCompoundDrawables returns four slots, any of which may be empty, hence the null
            // check.
            for ( Drawable drawable : getCompoundDrawables() )
            {
                if ( drawable != null )
                {
                    drawable.setColorFilter( colorFilter );
                }
            }

        }
    }

    @Override
    public void setTextAppearance( int resId )
    {
        // After the standard appearance, the font style is read again from the same style resource
        // so that it is kept.
        super.setTextAppearance( resId );

        int[] stylableAttributes = R.styleable.FontButton;
        FontUtils.applyStyleFromAttributes( this, getContext().obtainStyledAttributes( resId, stylableAttributes ),
                R.styleable.FontButton_textStyle );
    }
}
