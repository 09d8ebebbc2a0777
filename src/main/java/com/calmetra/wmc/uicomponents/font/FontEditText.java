/*
 * Text input field that adds three things to the Material text field: a custom font style, taps on
 * its compound drawables reported to a listener, and optional acceptance of images from the
 * keyboard. initAttrs runs from the three-argument constructor, which the other constructors chain
 * to; it makes the field focusable, sets the movement method and font, reads supportsGifs and a
 * character limit, and installs a limit filter. Images are accepted only when the layout enabled
 * supportsGifs, setGifKeyboardAvailable(true) was called and the field is enabled; the listener
 * set when the input connection is created receives the image URI. setCompoundDrawables keeps the
 * four drawables that onTouchEvent hit-tests.
 */
package com.calmetra.wmc.uicomponents.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.google.android.material.textfield.TextInputEditText;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

import unnamed.R;
import unnamed.CompatUtils;
import unnamed.DpadMovementMethod;
import unnamed.PipInsetsCallback;

public class FontEditText extends TextInputEditText
{

    //============================================================================================
    // INNER CLASSES
    //============================================================================================

    public static class CommitContentListener implements InputConnectionCompat.OnCommitContentListener
    {
        /**
         * Held weakly so that an input connection kept by the keyboard does not keep the receiver
         * alive; once the receiver is collected, commits are refused.
         */
        public WeakReference<ImageReceivedListener> receiverRef;

        public CommitContentListener( ImageReceivedListener receiver )
        {
            receiverRef = new WeakReference<>( receiver );
        }

        @Override
        public boolean onCommitContent( InputContentInfoCompat inputContentInfo, int flags, Bundle opts )
        {
            ImageReceivedListener receiver = receiverRef != null ? receiverRef.get() : null;
            if ( receiver == null )
            {
                return false;
            }

            // Read permission on the content is requested only on API 25 and later, and only when
            // the keyboard set the grant flag; if the request throws, returning false refuses the
            // content.
            if ( CompatUtils.isSdkAtLeast( Build.VERSION_CODES.N_MR1 )
                    && ( flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION ) != 0 )
            {
                try
                {
                    inputContentInfo.requestPermission();
                }
                catch ( Exception e )
                {
                    return false;
                }
            }

            // A link URI, when the keyboard supplies one, is passed on in preference to the
            // content URI.
            if ( inputContentInfo.getLinkUri() != null )
            {
                receiver.onImageReceived( inputContentInfo.getLinkUri() );
            }
            else
            {
                receiver.onImageReceived( inputContentInfo.getContentUri() );
            }
            // Returning true tells the keyboard that the content was consumed.
            return true;
        }
    }

    /**
     * Callback for actions performed by the User.
     */
    public interface ActionCallback
    {
        void onAction();
    }

    /**
     * Interface used to notify Callers when one of the Text View's Drawables are clicked.
     */
    public interface DrawableClickListener
    {
        /**
         * The list of possible Drawables (Top, Bottom, Left, Right).
         */
        @Retention( RetentionPolicy.SOURCE )
        @interface DrawablePosition
        {
        }

        /**
         * Called when a drawable has been clicked.
         *
         * @param target
         * The position of the clicked drawable: 0 (top), 1 (bottom), 2 (left) or 3 (right).
         */
        void onDrawableClick( @DrawablePosition int target );
    }

    /**
     * Interface to notify listeners of image received.
     */
    public interface ImageReceivedListener
    {
        /**
         * Triggered when an image is received.
         *
         * @param uri The image URI.
         */
        void onImageReceived( Uri uri );
    }

    //============================================================================================
    // CONSTANTS
    //============================================================================================

    public static final int DEFAULT_LIMIT = 0;

    //============================================================================================
    // MEMBER VARIABLES
    //============================================================================================

    public boolean gifKeyboardAvailable;
    /**
     * Set from the supportsGifs layout attribute; image input needs both this and
     * gifKeyboardAvailable to be true.
     */
    public boolean supportsGifs;

    /**
     * The last drawables passed to setCompoundDrawables, kept for hit-testing in onTouchEvent.
     */
    public Drawable rightDrawable;
    public Drawable leftDrawable;
    public Drawable topDrawable;
    public Drawable bottomDrawable;

    /**
     * While this is null, every touch goes straight to the base class.
     */
    public DrawableClickListener drawableClickListener;

    /**
     * Read when each input connection is made, so a change applies from the next connection
     * onward.
     */
    public ImageReceivedListener imageReceivedListener;

    //============================================================================================
    // CONSTRUCTORS
    //============================================================================================

    public FontEditText( @NonNull Context context )
    {
        // Both shorter constructors pass 0 as the default style, so initAttrs runs exactly once,
        // from the three-argument constructor.
        this( context, null, 0 );
    }

    public FontEditText( @NonNull Context context, @Nullable AttributeSet attrs )
    {
        this( context, attrs, 0 );
    }

    public FontEditText( @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        initAttrs( context, attrs, defStyleAttr );
    }

    //============================================================================================
    // SUPERCLASS OVERRIDE METHODS
    //============================================================================================

    @Override
    public InputConnection onCreateInputConnection( EditorInfo outAttrs )
    {
        // Otherwise the connection advertises no content types, and keyboards cannot commit
        // images.
        if ( supportsGifs && gifKeyboardAvailable && isEnabled() )
        {
            final InputConnection ic = super.onCreateInputConnection( outAttrs );
            // Only JPEG, PNG and GIF images are offered to the keyboard.
            String[] mimeTypes = new String[] { "image/jpeg", "image/png", "image/gif" };
            EditorInfoCompat.setContentMimeTypes( outAttrs, mimeTypes );
            final InputConnectionCompat.OnCommitContentListener callback = new CommitContentListener( imageReceivedListener );
            // The wrapper sends committed content to the listener and passes every other call to
            // the original connection.
            return InputConnectionCompat.createWrapper( ic, outAttrs, callback );
        }

        return super.onCreateInputConnection( outAttrs );
    }

    @Override
    @SuppressLint( "ClickableViewAccessibility" )
    public boolean onTouchEvent( MotionEvent event )
    {
        if ( drawableClickListener == null )
        {
            return super.onTouchEvent( event );
        }

        // The checks run left, right, top, bottom, and the first match wins, so a corner covered
        // by two drawables goes to the earlier one. Each zone is measured from the view edge by
        // the drawable's width or height, ignoring padding.
        if ( leftDrawable != null && event.getX() <= leftDrawable.getBounds().width() )
        {
            if ( event.getAction() == MotionEvent.ACTION_UP )
            {
                drawableClickListener.onDrawableClick( 2 );
            }
            // Every event inside the zone is consumed, so the base class never sees it; only
            // ACTION_UP reports the click.
            return true;
        }
        // Example: a width of 300 and a right drawable 48 wide make any x of 252 or more a
        // right-drawable tap.
        if ( rightDrawable != null && event.getX() >= getWidth() - rightDrawable.getBounds().width() )
        {
            if ( event.getAction() == MotionEvent.ACTION_UP )
            {
                drawableClickListener.onDrawableClick( 3 );
            }
            return true;
        }
        if ( topDrawable != null && event.getY() <= topDrawable.getBounds().height() )
        {
            if ( event.getAction() == MotionEvent.ACTION_UP )
            {
                drawableClickListener.onDrawableClick( 0 );
            }
            return true;
        }
        if ( bottomDrawable != null && event.getY() >= getHeight() - bottomDrawable.getBounds().height() )
        {
            if ( event.getAction() == MotionEvent.ACTION_UP )
            {
                drawableClickListener.onDrawableClick( 1 );
            }
            return true;
        }
        return super.onTouchEvent( event );
    }

    @Override
    public void setTextAppearance( Context context, int resId )
    {
        super.setTextAppearance( context, resId );
        // Reapplies the font style from the same style resource after the standard appearance.
        int[] stylableAttributes = R.styleable.FontEditText;
        FontUtils.applyStyleFromAttributes( this, getContext().obtainStyledAttributes( resId, stylableAttributes ),
                R.styleable.FontEditText_textStyle );
    }

    @Override
    public void setCompoundDrawables( Drawable left, Drawable top, Drawable right, Drawable bottom )
    {
        // The drawables are stored before the base call, so onTouchEvent hit-tests the same
        // drawables the view shows.
        leftDrawable = left;
        rightDrawable = right;
        topDrawable = top;
        bottomDrawable = bottom;

        super.setCompoundDrawables( left, top, right, bottom );
    }

    //============================================================================================
    // OTHER METHODS
    //============================================================================================

    /**
     * Sets the callback for handling Drawable click.
     *
     * @param listener
     * {@code DrawableClickListeners} that will handle the action.
     */
    public void setListener( DrawableClickListener listener )
    {
        // Replaces any previous listener; null turns off drawable click handling.
        this.drawableClickListener = listener;
    }

    /**
     * Updates the availability of the GIF keyboard.
     * <p>
     * Image content is only accepted if this field supports GIFs.
     *
     * @param isAvailable {@code true} if the GIF keyboard is available.
     */
    public void setGifKeyboardAvailable( boolean isAvailable )
    {
        // Only input connections created after this call see the new value.
        gifKeyboardAvailable = isAvailable;
    }

    /**
     * Sets a listener to be notified when an image is received.
     *
     * @param imageReceivedListener The listener.
     */
    public void setImageReceivedListener( ImageReceivedListener imageReceivedListener )
    {
        this.imageReceivedListener = imageReceivedListener;
    }

    public void initAttrs( @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr )
    {
        // Setup all needed configurations for this element to behave as a text field support, such as implementing the
        // needed listeners, assign the correct movement method, and enable all needed flags
        //

        setFocusable( true );
        // These flags are forced on regardless of the layout, because initAttrs runs after the
        // base constructor has applied the attributes.
        setFocusableInTouchMode( true );
        setClickable( true );

        setMovementMethod( new DpadMovementMethod() );

        // Get any needed attributes associated with this element
        //

        int[] stylableAttributes = R.styleable.FontEditText;
        // The font style comes from the attribute set alone, without the default style.
        FontUtils.applyStyleFromAttributes( this, getContext().obtainStyledAttributes( attrs, stylableAttributes ),
                R.styleable.FontEditText_textStyle );

        // A limit of 0 means no character limit.
        int limit = DEFAULT_LIMIT;
        String limitHint = null;

        if ( attrs != null )
        {
            TypedArray styledAttributes = context.obtainStyledAttributes( attrs, stylableAttributes,
                    defStyleAttr, 0 );
            // These three values come only from layout attributes, so a field built in code has no
            // GIF support and no limit.
            this.supportsGifs = styledAttributes.getBoolean( R.styleable.FontEditText_supportsGifs, false );
            limit = styledAttributes.getInt( R.styleable.FontEditText_limitChars, 0 );
            limitHint = styledAttributes.getString( R.styleable.FontEditText_limitHint );
            styledAttributes.recycle();
        }

        // Called even when there is no limit; setLimitCharacters returns early at 0.
        setLimitCharacters( limit, limitHint );

        // This always starts false, so callers must call setGifKeyboardAvailable(true) for images
        // to be accepted.
        this.gifKeyboardAvailable = false;
    }

    public void setLimitCharacters( int maxCharacters, String errorMessage )
    {
        // Zero leaves the current filters untouched.
        if ( maxCharacters == 0 )
        {
            return;
        }

        InputFilter charLimitFilter = new CharacterLimitFilter( maxCharacters, new PipInsetsCallback( this, errorMessage ) );

        // Replaces every input filter set earlier with the single character limit filter.
        setFilters( new InputFilter[] { charLimitFilter } );
    }
}
