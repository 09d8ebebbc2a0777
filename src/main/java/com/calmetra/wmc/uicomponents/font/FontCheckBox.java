/*
 * Check box whose font style comes from the textStyle attribute, read through FontUtils when it is
 * built from a layout and read again whenever a text appearance is applied.
 */
package com.calmetra.wmc.uicomponents.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import unnamed.R;


public final class FontCheckBox extends AppCompatCheckBox
{

    public FontCheckBox( @NonNull Context context )
    {
        super( context );
        initAttrs( context, null, 0 );
    }

    public FontCheckBox( @NonNull Context context, @Nullable AttributeSet attrs )
    {
        super( context, attrs );
        initAttrs( context, attrs, 0 );
    }

    public FontCheckBox( @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        initAttrs( context, attrs, defStyleAttr );
    }

    public final void initAttrs( @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr )
    {
        // The font lookup is skipped in layout preview.
        if ( isInEditMode() )
        {
            return;
        }
        int[] stylableAttributes = R.styleable.FontCheckBox;
        // The style is read from the attribute set alone, with no default style.
        FontUtils.applyStyleFromAttributes( this, getContext().obtainStyledAttributes( attrs, stylableAttributes ),
                R.styleable.FontCheckBox_textStyle );
        if ( attrs != null )
        {
            TypedArray styledAttributes = context.obtainStyledAttributes( attrs, stylableAttributes, defStyleAttr, 0 );
            styledAttributes.recycle();
        }
    }

    @Override
    public void setTextAppearance( int resid )
    {
        // After the standard appearance, the font style is taken from the same style resource so
        // that it is kept.
        super.setTextAppearance( resid );
        int[] stylableAttributes = R.styleable.FontCheckBox;
        FontUtils.applyStyleFromAttributes( this, getContext().obtainStyledAttributes( resid, stylableAttributes ),
                R.styleable.FontCheckBox_textStyle );
    }
}
