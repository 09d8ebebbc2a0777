package sg.caltevia.tpg4gvoice.chats.quickshare.components;

import android.animation.ValueAnimator;
import unnamed.UiLog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.components.RoundedSidesCardView;

import unnamed.CompatUtils;
import unnamed.QuickShareScaleListener;

/**
 * A quick share button icon that scales up while hovered.
 */
public class QuickShareItem extends RoundedSidesCardView {

    /**
     * QuickShareItem state
     */
    public enum State {
        /**
         * Represents the state when item is idle
         */
        NORMAL,
        /**
         * Represents the state when item get hovered
         */
        HOVER
    }

    /**
     * Drawable not set.
     */
    private static final int NO_DRAWABLE = -1;

    /**
     * Duration of the scale animation
     */
    public static final int ANIMATION_DURATION;

    static {
        // The animation duration is read once, at class load, from the platform short-animation
        // setting. This needs the COMLibApp context to be available before the class is first
        // used.
        boolean debug = WmcApplication.debugMode;
        ANIMATION_DURATION =
                COMLibApp.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Scale size ratio of the view when the view state is normal
     */
    public float normalStateScale = 1f;
    /**
     * Scale size ratio of the view when the view state is hover
     */
    public float hoverStateScale;
    /**
     * Current scale size ratio used to update the view
     */
    public float currentScale = 1f;
    /**
     * The size of the drawable
     */
    public int drawableSize;
    /**
     * The drawable used for the view
     */
    public Drawable drawable;
    /**
     * The image bounds
     */
    public Rect bounds;
    /**
     * Whether the view is scaled up or not
     */
    public boolean isScaledUp = false;
    /**
     * View location in screen reference frame
     */
    public int[] location;
    /**
     * Rectangle object representing view size and location in screen reference frame
     */
    public RectF viewRect;
    /**
     * Matrix object used to resize the view location according to the current scale
     */
    public Matrix matrix;

    // --------------------------------------------------------------------------------------------
    // Custom view methods
    // --------------------------------------------------------------------------------------------

    /**
     * Constructor; called programmatically
     *
     * @param context The context to inflate the layout from
     */
    public QuickShareItem(final Context context) {
        this(context, null, 0);
    }

    /**
     * Constructor; called via xml parsing
     *
     * @param context The context to inflate the layout from
     * @param attrs   Multi set where to search the layout properties
     */
    public QuickShareItem(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor; called via xml parsing
     *
     * @param context      The context to inflate the layout from
     * @param attrs        Multi set where to search the layout properties
     * @param defStyleAttr The style attr to apply to this view
     */
    public QuickShareItem(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This local shadows the field. It is copied to this.drawableSize once it is resolved.
        int drawableSize;
        int minSize = 0;
        int drawableResId = 0;

        // Obtain all the styleable / custom attributes and save them values
        final TypedArray array =
                getContext().obtainStyledAttributes(attrs, R.styleable.QuickShareItem);
        // get drawable attribute
        drawableResId = array.getResourceId(2, drawableResId);

        // get drawable size attribute
        minSize = (int) array.getDimension(1, minSize);

        // get hover scale value
        hoverStateScale =
                array.getFloat(0, 1.4f);

        array.recycle();
        // Load the drawable
        if (drawableResId != 0) {
            drawable = ContextCompat.getDrawable(context, drawableResId);
        }
        // Set the drawable size
        if (minSize != 0) {
            drawableSize = minSize;
        } else if (drawable != null) {
            drawableSize = drawable.getIntrinsicWidth();
        } else {
            drawableSize = NO_DRAWABLE;
        }
        this.drawableSize = drawableSize;

        // get the color with which the background is drawn
        final ColorStateList backgroundColor = getCardBackgroundColor();
        // check if the color is opaque
        // and if it's not, set the elevation to 0
        if (backgroundColor != null) {
            boolean isOpaque;
            // Before Lollipop, only the alpha of the default color is checked. A card whose
            // background is not opaque gets no elevation.
            if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                isOpaque = backgroundColor.isOpaque();
            } else {
                isOpaque = Color.alpha(backgroundColor.getDefaultColor()) == 255;
            }
            if (!isOpaque){
                setCardElevation(0f);
            }
        }

        // Set the view rect
        viewRect = new RectF();
        // Set matrix
        matrix = new Matrix();
        // Set location array
        location = new int[2];
    }

    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);

        if (drawable == null) {
            return;
        }
        // Drawn after the card, so the icon sits on top, inside the bounds set by updateBounds.
        drawable.draw(canvas);
    }

    @Override
    public void setLayoutParams(final ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Icon bounds depend on the layout params' width and height, so they are recomputed
        // whenever the params change.
        updateBounds();
    }

    // --------------------------------------------------------------------------------------------
    // Quick share view methods
    // --------------------------------------------------------------------------------------------

    /**
     * Gets the size of the drawable.
     *
     * @return the size of the drawable
     */
    public int getDrawableSize() {
        // Return custom drawable size if it was set
        if (drawableSize != NO_DRAWABLE) {
            return drawableSize;
        }

        // Needs layout params to be set; returns the requested width, not the measured width.
        return getLayoutParams().width;
    }

    /**
     * Gets the scale factor for the normal state.
     *
     * @return the scale factor for the normal state
     */
    public float getNormalStateScaleFactor() {
        return normalStateScale;
    }

    /**
     * Sets the action view background color.
     *
     * @param color The background color of the view
     */
    @Override
    public void setBackgroundColor(@ColorInt final int color) {
        // Change the color of the view
        setCardBackgroundColor(color);

        invalidate();
    }

    /**
     * Sets the action view drawable resource.
     *
     * @param drawable The drawable to set
     */
    public void setDrawable(final Drawable drawable) {
        // Load the new image resource
        this.drawable = drawable;

        // Only fills in a size that was never set. An explicit size is kept, even when the new
        // drawable has other proportions. The drawable must not be null here.
        if (drawableSize == NO_DRAWABLE) {
            final int width = this.drawable.getIntrinsicWidth();
            final int height = this.drawable.getIntrinsicHeight();
            drawableSize = Math.max(width, height);
        }

        // Load de drawable on the view
        updateBounds();
        // Execute a drawing pass on the view
        invalidate();
    }

    /**
     * Sets the scale factor for the hover state.
     *
     * @param scale The scale factor for the hover state
     */
    public void setHoverStateScaleFactor(final float scale) {
        hoverStateScale = scale;
    }

    /**
     * Updates the drawable bounds.
     */
    public final void updateBounds() {
        // Without layout params this method cannot run. The constructor does not call it;
        // setLayoutParams and setDrawable do.
        if (drawable == null) {
            return;
        }

        // Get the drawable dimensions
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();

        // Get the ratio
        final float ratio = width / (float) height;

        // Resize the drawable to fit on his bounds
        final float resizeWidth;
        final float resizeHeight;
        // The longer side is fitted to drawableSize and the other side keeps the aspect ratio. The
        // icon is then centred in the layout-param size. For example, a 48x24 drawable, a size of
        // 40 and 100x100 params give width 40 and height 20, and bounds (30, 40, 70, 60).
        if (height > width) {
            resizeHeight = drawableSize;
            resizeWidth = drawableSize / (height / (float) width);
        } else {
            resizeWidth = drawableSize;
            resizeHeight = drawableSize / ratio;
        }

        // Set the minimum and maximum size
        final float minWidth = getLayoutParams().width / 2.0f - resizeWidth / 2.0f;
        final float minHeight = getLayoutParams().height / 2.0f;
        final float maxHeight = (int) (resizeHeight / 2.0f);

        // Set the icon bounds
        bounds =
                new Rect((int) minWidth, (int) (minHeight - maxHeight), (int) (minWidth + resizeWidth),
                        (int) (minHeight + maxHeight));
        drawable.setBounds(bounds);
    }

    /**
     * @return view location bounds in screen reference frame.
     */
    @NonNull
    private RectF getViewRectF() {
        // location, viewRect and matrix are reused on every call. The returned rect is overwritten
        // by the next call.
        getLocationOnScreen(location);
        viewRect.set(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
        matrix.reset();
        // set scale according to item scale
        matrix.setScale(currentScale + 0.3f, currentScale + 0.3f, viewRect.centerX(),
                viewRect.centerY());
        matrix.mapRect(viewRect);
        return viewRect;
    }

    /**
     * Checks if the point that is in screen reference frame is within the view bounds.
     *
     * @param screenX x position of the point in screen reference frame
     * @param screenY y position of the point in screen reference frame
     * @return True if the point is within the view bounds, False otherwise.
     */
    public boolean containsPoint(final float screenX, final float screenY) {
        return getViewRectF().contains(screenX, screenY);
    }

    /**
     * Checks if the rect that is specified in screen reference frame is within the view bounds.
     *
     * @param screenRect Rect in screen reference frame
     * @return True if the rect is within the view bounds, False otherwise.
     */
    public boolean intersectsRect(@NonNull final RectF screenRect) {
        // RectF.intersect replaces viewRect with the intersection when they overlap. That is
        // harmless, because viewRect is rebuilt on each call.
        return getViewRectF().intersect(screenRect);
    }

    // --------------------------------------------------------------------------------------------
    // Transition effect
    // --------------------------------------------------------------------------------------------

    /**
     * Method that handle the scale animation when item gets selected.
     */
    public final void animateScale() {
        // The animation starts from the scale currently shown, not from the previous target. A
        // reversal partway through the animation therefore continues smoothly from the present
        // scale.
        final ValueAnimator animator = ValueAnimator.ofFloat(getScaleX(), currentScale);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new QuickShareScaleListener(this));
        animator.start();
    }

    /**
     * Sets the layout state.
     *
     * @param state The state to set
     */
    public void setState(final State state) {
        // isScaledUp makes repeated calls with the same state do nothing, so an animation is
        // started only when the state really changes.
        switch (state) {
            case NORMAL:
                if (isScaledUp) {
                    UiLog.debug("QuickShareItem", "setState", "start scaling down");
                    // start scaling down
                    currentScale = normalStateScale;
                    animateScale();
                    isScaledUp = false;
                }
                break;

            case HOVER:
                if (!isScaledUp) {
                    UiLog.debug("QuickShareItem", "setState", "start scaling up");
                    // start scaling up
                    currentScale = hoverStateScale;
                    animateScale();
                    isScaledUp = true;
                }
                break;
        }
    }

    /**
     * Retrieves the icon drawable of this action
     *
     * @return the icon drawable
     */
    public Drawable getDrawableCopy() {
        // check if drawable exists
        if (drawable == null) {
            return null;
        }

        // Returns a new Drawable built from the constant state. The result is null when there is
        // no drawable or the drawable has no constant state.
        final Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState != null) {
            return constantState.newDrawable();
        }

        return null;
    }

}
