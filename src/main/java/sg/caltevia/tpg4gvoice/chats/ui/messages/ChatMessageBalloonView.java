/*
 * A RelativeLayout that draws its children inside a nine-patch balloon: a mask drawable behind the
 * children, an optional tinted overlay over them, an optional DST_IN pass that cuts everything to
 * the mask's shape, then a border on top. XML attributes set the mask and border ids and the two
 * flags at construction, and the setters change them later and reload the drawables. onSizeChanged
 * keeps every layer's bounds equal to the view. Touches go to an optional gesture detector, whose
 * listener's owning fragment decides whether the balloon takes touches away from its children.
 */
package sg.caltevia.tpg4gvoice.chats.ui.messages;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import sg.caltevia.tpg4gvoice.R;

import unnamed.BalloonGestureListener;
import unnamed.BaseChatFragment;
import unnamed.CompatUtils;

public final class ChatMessageBalloonView extends RelativeLayout {

    /**
     * Drawable ids of the mask and border nine-patches; 0 means none, and dispatchDraw then skips
     * that layer.
     */
    @DrawableRes
    public int maskId;
    @DrawableRes
    public int maskBorderId;
    /**
     * Tints of the mask and overlay; 0 clears the tint, and an overlay colour of 0 also stops the
     * overlay being drawn.
     */
    @ColorInt
    public int maskColor;
    @ColorInt
    public int maskOverlayColor;

    /**
     * Both mask drawables come from maskId but are loaded separately, so tinting the overlay does
     * not recolour the mask.
     */
    public NinePatchDrawable maskDrawable;
    public NinePatchDrawable maskOverlayDrawable;
    public NinePatchDrawable borderDrawable;

    public boolean paintMask;
    public boolean useXfermode;

    /**
     * Cleared on detach; while null, touches follow plain RelativeLayout handling.
     */
    public BalloonGestureDetector gestureDetector;

    public ChatMessageBalloonView(@NonNull Context context) {
        super(context);
        readAttributes(context, null ,0);
    }

    public ChatMessageBalloonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public ChatMessageBalloonView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void setMaskOverlayColorInternal(@ColorInt int maskOverlayColor) {
        this.maskOverlayColor = maskOverlayColor;

        final ColorStateList tint = maskOverlayColor == 0 ? null : ColorStateList.valueOf(maskOverlayColor);
        if (maskOverlayDrawable != null) {
            // SRC_IN fills the nine-patch's shape with the solid colour while keeping its alpha.
            applyTint(maskOverlayDrawable, tint, PorterDuff.Mode.SRC_IN);
        }
        invalidate();
    }

    @NonNull
    public final NinePatchDrawable loadNinePatch(@NonNull Context context, @DrawableRes int maskId) {
        Drawable drawable = ContextCompat.getDrawable(context, maskId);
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable not found");
        }

        // The cast throws ClassCastException unless the resource is a nine-patch; mutate gives
        // this view its own drawable state, so tints and xfermodes set here do not reach other
        // users of the resource.
        return (NinePatchDrawable)drawable.mutate();
    }

    public final void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        // Skipped in the layout editor or without attributes, leaving every field at its Java
        // default: no mask, no border, paintMask false and no xfermode.
        if (!this.isInEditMode() && attrs != null) {
            final TypedArray array = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.ChatMessageBalloonView,
                    defStyleAttr, 0);

            // These indexes refer to R.styleable.ChatMessageBalloonView and must follow that
            // array's order. The defaults are no mask, no border, mask painted and no xfermode.
            this.maskId = array.getResourceId(2, 0);
            this.maskBorderId = array.getResourceId(1, 0);
            this.paintMask = array.getBoolean(3, true);
            this.useXfermode = array.getBoolean(0, false);

            array.recycle();

            if (this.useXfermode) {
                // The DST_IN pass in dispatchDraw needs an offscreen layer so it cuts against this
                // view's own pixels, not against what lies beneath the view.
                this.setLayerType(LAYER_TYPE_HARDWARE, null);
            }

            this.updateMaskDrawables();
            this.updateBorderDrawable();
        }
    }

    public final void updateMaskDrawables() {
        // maskId 0 also resets both colours, so a later mask starts untinted unless a colour is
        // set again.
        if (this.maskId == 0) {
            this.maskDrawable = null;
            this.maskColor = 0;

            this.maskOverlayDrawable = null;
            this.maskOverlayColor = 0;
        } else {
            this.maskDrawable = loadNinePatch(getContext(), this.maskId);
            this.maskOverlayDrawable = loadNinePatch(getContext(), this.maskId);

            // Before the first layout width and height are 0; onSizeChanged sets the bounds then.
            if (getWidth() > 0 && getHeight() > 0) {
                this.maskDrawable.setBounds(0, 0, getWidth(), getHeight());
                this.maskOverlayDrawable.setBounds(0, 0, getWidth(), getHeight());
            }
        }
    }

    public final void updateBorderDrawable() {
        if (this.maskBorderId == 0) {
            this.borderDrawable = null;
        } else {
            this.borderDrawable = loadNinePatch(getContext(), this.maskBorderId);

            if (getWidth() > 0 && getHeight() > 0) {
                this.borderDrawable.setBounds(0, 0, getWidth(), getHeight());
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (this.paintMask && this.maskId != 0) {
            // The xfermode is cleared first because the same paint still carries DST_IN from the
            // last pass of the previous frame.
            if (this.useXfermode) {
                this.maskDrawable.getPaint().setXfermode(null);
            }
            this.maskDrawable.draw(canvas);
        }
        super.dispatchDraw(canvas);
        // The overlay covers the children and is skipped while its colour is 0.
        if (this.maskOverlayColor != 0 && this.maskOverlayDrawable != null) {
            this.maskOverlayDrawable.draw(canvas);
        }
        // Drawing the mask again in DST_IN keeps only the pixels of mask, children and overlay
        // that fall inside the mask's opaque area. It relies on maskDrawable being non-null
        // whenever maskId is nonzero, as updateMaskDrawables keeps them.
        if (this.useXfermode && this.maskId != 0) {
            this.maskDrawable.getPaint().setXfermode(ChatMessageTheme.INSTANCE.dstInXfermode);
            this.maskDrawable.draw(canvas);
        }
        // Drawn after the clip so the border stays whole on top.
        if (this.maskBorderId != 0) {
            this.borderDrawable.draw(canvas);
        }
    }

    public final void applyTint(@NonNull NinePatchDrawable maskDrawable, @Nullable ColorStateList tint, @NonNull PorterDuff.Mode tintMode) {
        // Up to Lollipop the tint becomes a colour filter using the list's default colour; later
        // versions pass the list and mode to DrawableCompat. A null tint clears either.
        if (CompatUtils.isSdkAtMost(Build.VERSION_CODES.LOLLIPOP)) {
            if (tint != null) {
                maskDrawable.mutate().setColorFilter(tint.getDefaultColor(), tintMode);
            } else {
                maskDrawable.mutate().clearColorFilter();
            }
        } else {
            DrawableCompat.setTintList(maskDrawable, tint);
            DrawableCompat.setTintMode(maskDrawable, tintMode);
        }
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // A reattached view needs a new detector through setGestureDetector.
        this.gestureDetector = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.gestureDetector != null) {
            // Every event reaches the detector first, including those the children then receive.
            this.gestureDetector.onTouchEvent(ev);

            // The listener must be a BalloonGestureListener; for example, blocksBalloonTouches
            // true returns false whatever interceptsBalloonTouches says, so the children keep the
            // touch.
            final BaseChatFragment owner = ((BalloonGestureListener)this.gestureDetector.listener).getOwner();
            return !owner.blocksBalloonTouches() && owner.interceptsBalloonTouches();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps every layer covering the whole view: a resize to 200 by 80 gives each bounds (0,
        // 0, 200, 80).
        if (this.maskDrawable != null) {
            this.maskDrawable.setBounds(0, 0, w, h);
        }
        if (this.maskOverlayDrawable != null) {
            this.maskOverlayDrawable.setBounds(0, 0, w, h);
        }
        if (this.borderDrawable != null) {
            this.borderDrawable.setBounds(0, 0, w, h);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A gesture the detector consumes is reported handled; anything else falls back to
        // RelativeLayout.
        if (this.gestureDetector == null || !this.gestureDetector.onTouchEvent(event)) {
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

    public void setGestureDetector(@Nullable BalloonGestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @UiThread
    public void setMaskBorderId(@DrawableRes int maskBorderId) {
        // Like the other setters, returns early on an unchanged value, skipping the reload and
        // redraw.
        if (this.maskBorderId == maskBorderId) return;

        this.maskBorderId = maskBorderId;
        this.updateBorderDrawable();
        invalidate();
    }

    @UiThread
    public void setMaskColor(@ColorInt int maskColor, @NonNull PorterDuff.Mode tintMode) {
        // The colour is stored even with no mask loaded, and setMaskId applies it when a mask
        // arrives.
        if (this.maskColor == maskColor) return;

        this.maskColor = maskColor;

        final ColorStateList tint = maskColor == 0 ? null : ColorStateList.valueOf(maskColor);
        if (maskDrawable != null) {
            applyTint(maskDrawable, tint, tintMode);
        }
        invalidate();
    }

    @UiThread
    public void setMaskId(@DrawableRes int maskId) {
        if (this.maskId == maskId) return;

        this.maskId = maskId;
        this.updateMaskDrawables();

        if (this.maskId != 0) {
            //Reinitialize tint
            int tmp = this.maskColor;
            this.maskColor = tmp;
            // The new drawables come untinted, so the stored mask colour is applied again with
            // SRC_ATOP, whatever mode setMaskColor last used.
            final ColorStateList tint = tmp == 0 ? null : ColorStateList.valueOf(tmp);
            applyTint(maskDrawable, tint, PorterDuff.Mode.SRC_ATOP);

            invalidate();

            //Do the same for overlay color
            tmp = this.maskOverlayColor;
            // Calls the internal method directly because the public setter would return early on
            // the unchanged colour.
            setMaskOverlayColorInternal(tmp);
        }
        invalidate();
    }

    /**
     * Sets a solid overlay color over the mask.
     * @param maskOverlayColor overlay color to apply, or 0 to clear it
     */
    @UiThread
    public void setMaskOverlayColor(@ColorInt int maskOverlayColor) {
        if (this.maskOverlayColor == maskOverlayColor) return;

        setMaskOverlayColorInternal(maskOverlayColor);
    }

    @UiThread
    public void setPaintMask(boolean paintMask) {
        if (this.paintMask == paintMask) return;

        this.paintMask = paintMask;
        // Only the mask background is affected; the DST_IN clip still runs while useXfermode is
        // set.
        invalidate();
    }

    /**
     * GestureDetector offers no getter for its listener, so it is kept here for
     * onInterceptTouchEvent to reach the owner.
     */
    public static class BalloonGestureDetector extends GestureDetector {
        public EmptyGestureListener listener;

        public BalloonGestureDetector(@NonNull Context context, @NonNull EmptyGestureListener listener) {
            super(context, listener);
            this.listener = listener;
        }
    }

    /**
     * SimpleOnGestureListener's callbacks return false, so this listener consumes nothing by
     * itself.
     */
    public static class EmptyGestureListener extends GestureDetector.SimpleOnGestureListener {
    }
}
