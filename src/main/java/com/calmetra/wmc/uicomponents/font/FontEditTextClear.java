package com.calmetra.wmc.uicomponents.font;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import sg.caltevia.tpg4gvoice.AttributeManager;
import unnamed.R;
import unnamed.AttributeIdResolver;
import unnamed.CallbackRouter;
import unnamed.AttributeResolverHolder;
import unnamed.TaskCallbackAdapter;

/**
 * Custom EditText that supports clearing of its contents.
 * Also adds a clear drawable to the end of the text field to indicate the clear button.
 */

public final class FontEditTextClear extends FontEditText
{
    //============================================================================================
    // INNER CLASSES
    //============================================================================================

    /**
     * Callback interface for received events when the Edit Text's contents change.
     */
    public interface ClearVisibilityListener
    {
    }

    //============================================================================================
    // CONSTANTS
    //============================================================================================

    public static final int NO_VALUE = 0;

    //============================================================================================
    // MEMBER VARIABLES
    //============================================================================================

    public ClearVisibilityListener visibilityListener;

    public TextWatcher clearWatcher;

    //============================================================================================
    // CONSTRUCTORS
    //============================================================================================

    public FontEditTextClear( @NonNull Context context )
    {
        super( context );
    }

    public FontEditTextClear( @NonNull Context context, @Nullable AttributeSet attrs )
    {
        super( context, attrs );
    }

    public FontEditTextClear( @NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
    }

    //============================================================================================
    // SUPERCLASS OVERRIDE METHODS
    //============================================================================================

    @Override
    public void initAttrs( @NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr )
    {
        // Base setup runs first, including the character limit filter.
        super.initAttrs( context, attrs, defStyleAttr );

        // Get a reference to the clear drawable
        AttributeIdResolver resolver = AttributeResolverHolder.instance;
        // The clear icon comes from the theme through the callComposerDeleteIcon attribute.
        Drawable clearDrawable = ContextCompat.getDrawable( getContext(),
                ( (AttributeManager) resolver ).getResourceId( R.attr.callComposerDeleteIcon ) );

        //------------------------------------------------------------------------------
        // Initialize contents watcher to implement Clear functionality
        //------------------------------------------------------------------------------

        clearWatcher = new TextWatcher()
        {
            // Empty text removes all four compound drawables, not just the clear icon, and reports
            // false. Inserting exactly one character, or filling an empty field in one change,
            // shows the icon and reports true. Other edits leave the icon as it is.
            public void onTextChanged( CharSequence s, int start, int before, int count )
            {
                // When there is no contents, remove the clear drawable
                //
                if ( s.length() == 0 )
                {
                    // Remove the drawable icon
                    //
                    setCompoundDrawablesWithIntrinsicBounds( null, null, null, null );

                    // Trigger clear field view visibility on callback listener
                    //
                    ClearVisibilityListener listener = visibilityListener;
                    // The listener must be a TaskCallbackAdapter, or this cast fails.
                    if ( listener != null )
                    {
                        ( (TaskCallbackAdapter) listener ).refreshFieldView( false );
                    }

                }
                // When there text is being added in the view, verify if it
                // can add or remove the clear icon
                // This will add the icon when the first character is added
                //
                else if ( count == 1 || ( count > 0 && s.length() == count ) )
                {
                    // Make sure the clear icon is visible
                    //
                    setCompoundDrawablesWithIntrinsicBounds( null, null, clearDrawable, null );

                    // Trigger clear field view visibility on callback listener
                    //
                    ClearVisibilityListener listener = visibilityListener;
                    // Same cast rule as in the empty-text branch.
                    if ( listener != null )
                    {
                        ( (TaskCallbackAdapter) listener ).refreshFieldView( true );
                    }
                }
            }

            public void beforeTextChanged( CharSequence s, int start, int count, int after )
            {
                // Not implemented.
                //
            }

            public void afterTextChanged( Editable s )
            {
                // Not implemented.
                //
            }
        };

        // Listen for clicks on the clear drawable
        //------------------------------------------------------------------------------
        setListener( new CallbackRouter( this ) );

        // Add a watcher that validates the text in real time
        //------------------------------------------------------------------------------
        addTextChangedListener( clearWatcher );
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Re-add the text watcher removed on detach, without adding it twice
        //------------------------------------------------------------------------------
        if ( clearWatcher != null )
        {
            removeTextChangedListener( clearWatcher );
            addTextChangedListener( clearWatcher );
        }
    }

    /**
     * The watcher is removed here and added again in onAttachedToWindow.
     */
    @Override
    public void onDetachedFromWindow()
    {
        // Remove text watcher
        //------------------------------------------------------------------------------
        removeTextChangedListener( clearWatcher );

        // Reset callback handler
        //------------------------------------------------------------------------------
        visibilityListener = null;

        super.onDetachedFromWindow();
    }

    @Override
    public void setText( CharSequence text, TextView.BufferType type )
    {
        // TextView's constructor may call setText before initAttrs, which is why clearWatcher can
        // be null here.
        super.setText( text, type );

        // There is new text, so make sure that the clear icon gets
        // added if necessary
        //
        if ( clearWatcher != null && text != null && text.length() > NO_VALUE )
        {
            // Replays a one-character insert so programmatic non-empty text always shows the clear
            // icon, whatever count the real change had.
            clearWatcher.onTextChanged( text, NO_VALUE, NO_VALUE, 1 );
        }
    }

    //============================================================================================
    // OTHER METHODS
    //============================================================================================

    /**
     * Registers a callback to be invoked when events are received with regards the visibility of the Clear View.
     *
     * @param clearVisibilityListener The callback that will run
     */
    public void setClearVisibilityChanged( ClearVisibilityListener clearVisibilityListener )
    {
        // Pass null to stop callbacks; onDetachedFromWindow also resets it.
        this.visibilityListener = clearVisibilityListener;
    }
}
