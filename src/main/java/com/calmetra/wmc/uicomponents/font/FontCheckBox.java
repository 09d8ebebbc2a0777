package com.calmetra.wmc.uicomponents.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import unnamed.Styleable;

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

    /**
     * Skipped in the layout editor; otherwise applies the custom text style from XML.
     */
    public final void initAttrs( @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr )
    {
        if ( isInEditMode() )
        {
            return;
        }
        int[] stylableAttributes = Styleable.FontCheckBox;
        FontUtils.applyStyleFromAttributes( this, getContext().obtainStyledAttributes( attrs, stylableAttributes ),
                Styleable.FontCheckBox_textStyle );
        if ( attrs != null )
        {
            TypedArray styledAttributes = context.obtainStyledAttributes( attrs, stylableAttributes, defStyleAttr, 0 );
            styledAttributes.recycle();
        }
    }

    @Override
    public void setTextAppearance( int resid )
    {
        // Reapplies the custom text style after super, which may reset the typeface.
        super.setTextAppearance( resid );
        int[] stylableAttributes = Styleable.FontCheckBox;
        FontUtils.applyStyleFromAttributes( this, getContext().obtainStyledAttributes( resid, stylableAttributes ),
                Styleable.FontCheckBox_textStyle );
    }
}
