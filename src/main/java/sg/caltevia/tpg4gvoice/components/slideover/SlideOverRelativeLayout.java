/*
 * Watches for touches that start near one edge of the layout, forwards the whole drag to a
 * BaseChatFragment, and on release asks that fragment to animate the slide towards the side the
 * swipe was heading. onInterceptTouchEvent claims a gesture whose down lands in the edge zone
 * found by isInSlideArea, so child views lose it; onTouchEvent then tracks horizontal velocity,
 * keeps forwarding moves and runs the release logic. The live edge is chosen with setLeftDetection
 * and setRightDetection, and the release flips them on the fragment's slideOverLayout. While
 * setIsAnimating(true) is in force, every touch is swallowed.
 */
package sg.caltevia.tpg4gvoice.components.slideover;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

import unnamed.BaseChatFragment;
import unnamed.OnInterceptTouchListener;

/**
 * This class is responsible for detect if slide over happens
 * within this layout and report back to the listener a proper slide
 * interaction.
 */
public class SlideOverRelativeLayout extends RelativeLayout {

    /**
     * Cached by onSizeChanged; zero until the first layout.
     */
    public int width;
    public int height;
    /**
     * Fraction of the width, measured from the edge, in which a down starts a drag; 0.1 on a 1000
     * px layout means x < 100 on the left or x > 900 on the right.
     */
    public float edgeRatio;
    /**
     * Obtained on a down, or on the first tracked move, and recycled on up or cancel.
     */
    public VelocityTracker velocityTracker;
    /**
     * Must be a BaseChatFragment, since every use casts it to one.
     */
    public OnInterceptTouchListener touchListener;
    /**
     * Horizontal speed in px/s from the latest move, negative when moving left; it is reset to 0
     * after each event that is not part of a drag.
     */
    public float swipeVelocity;

    // Whether the slide layout is currently visible
    public boolean slideVisible;

    /**
     * Right takes priority: when both flags are true, only the right edge is tested.
     */
    public boolean leftDetection;
    public boolean rightDetection;
    /**
     * While true, both touch methods consume every event and do nothing else.
     */
    public boolean animating;
    /**
     * True from a down in the slide area until the up or cancel of that gesture.
     */
    public boolean dragging;

    /**
     * Read from the bottomSlideDetectionSize attribute: a band at the bottom that right-edge
     * detection leaves out.
     */
    public int horizontalDetectionSize;
    /**
     * Read from the rightSlideDetectionSize attribute: a band at the top that right-edge detection
     * leaves out.
     */
    public int verticalDetectionSize;

    /**
     * Without attributes nothing is read, so both sizes and edgeRatio stay 0 and the edge zones
     * have zero width.
     */
    public SlideOverRelativeLayout(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    /**
     * Skipped in the layout editor; the styled attributes are recycled once read.
     */
    public final void readAttributes(Context context, AttributeSet set, int defStyleAttr) {
        if (isInEditMode()) {
            return;
        }

        if (set != null) {
            TypedArray a = context.obtainStyledAttributes(set,
                    R.styleable.SlideOverRelativeLayout, defStyleAttr, 0);

            verticalDetectionSize = a.getDimensionPixelSize(R.styleable
                    .SlideOverRelativeLayout_rightSlideDetectionSize, 0);
            horizontalDetectionSize = a.getDimensionPixelSize(R.styleable
                    .SlideOverRelativeLayout_bottomSlideDetectionSize, 0);
            // Falls back to the edge_detection_ratio value from AttributeManager when the layout
            // sets none.
            edgeRatio = a.getFloat(R.styleable.SlideOverRelativeLayout_edgeDetectionRatio,
                    AttributeManager.INSTANCE.getFloat(R.attr.edge_detection_ratio));
            a.recycle();
        }
    }

    /**
     * Only a down can start a drag; any other action returns false. For the right edge the down
     * must also lie between verticalDetectionSize from the top and horizontalDetectionSize from
     * the bottom: with height 2000 and sizes 100 and 200, that is 100 <= y <= 1800.
     */
    public final boolean isInSlideArea(MotionEvent event) {
        boolean inSlideArea = false;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (rightDetection) {
                if (event.getX() > (width - (edgeRatio * width))
                        && event.getY() <= height - horizontalDetectionSize
                        && event.getY() >= height - (height - verticalDetectionSize)
                        ) {
                    inSlideArea = true;
                }
            } else if (leftDetection
                    && event.getX() < (edgeRatio * width)) {
                inSlideArea = true;
            }
            break;
        }
        return inSlideArea;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While animating, every event is taken from the children.
        if (animating) {
            return true;
        }

        if (touchListener != null && (leftDetection || rightDetection)) {

            // A release ends the drag before the checks below, so the up itself is not forwarded
            // from here.
            if ((ev.getAction() == MotionEvent.ACTION_CANCEL
                    || ev.getAction() == MotionEvent.ACTION_UP)) {
                dragging = false;
            }

            if (dragging) {
                ((BaseChatFragment) touchListener).onSwipeMove(ev);
                return true;
            } else if (isInSlideArea(ev)) {
                // Once this returns true, the rest of the gesture goes to onTouchEvent and the
                // child that had it receives a cancel.
                dragging = true;
                ((BaseChatFragment) touchListener).onSwipeMove(ev);
                return true;
            } else {
                dragging = false;
            }
            swipeVelocity = 0F;
        } else {
            swipeVelocity = 0F;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * For the height, UNSPECIFIED becomes AT_MOST with the size that came with it, and sizes are
     * capped at 1073741824; EXACTLY and AT_MOST keep their mode.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
        case MeasureSpec.EXACTLY:
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(specSize, 1073741824),
                    MeasureSpec.EXACTLY);
            break;
        case MeasureSpec.UNSPECIFIED:
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(specSize, 1073741824),
                    MeasureSpec.AT_MOST);
            break;
        case MeasureSpec.AT_MOST:
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(specSize, 1073741824),
                    MeasureSpec.AT_MOST);
            break;
        }

        // The width follows the same rules as the height.
        specSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
        case MeasureSpec.EXACTLY:
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(specSize, 1073741824),
                    MeasureSpec.EXACTLY);
            break;
        case MeasureSpec.UNSPECIFIED:
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(specSize, 1073741824),
                    MeasureSpec.AT_MOST);
            break;
        case MeasureSpec.AT_MOST:
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(specSize, 1073741824),
                    MeasureSpec.AT_MOST);
            break;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (animating) {
            return true;
        }

        // Handles nothing unless a listener is set and at least one edge is enabled.
        if (touchListener != null && (leftDetection || rightDetection)) {
            // For a move the action index is 0, so velocity is read for the first pointer.
            int pointerIndex = event.getActionIndex();
            int action = event.getActionMasked();
            int pointerId = event.getPointerId(pointerIndex);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        // Reused between gestures and cleared so that old samples do not affect
                        // the new velocity.
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The tracker is freed before the release block below, which relies on the
                    // swipeVelocity saved at the last move.
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                    }
                    velocityTracker = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Covers a gesture whose down was not seen here.
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    }
                    velocityTracker.addMovement(event);
                    // Velocity in pixels per second
                    velocityTracker.computeCurrentVelocity(1000);
                    // Units of 1000 give pixels per second.
                    swipeVelocity = velocityTracker.getXVelocity(pointerId);
                    break;
                default:
                    break;
            }

            if (dragging
                    && (event.getAction() == MotionEvent.ACTION_CANCEL
                    || event.getAction() == MotionEvent.ACTION_UP)) {
                dragging = false;
                ((BaseChatFragment) touchListener).onSwipeMove(event);
                BaseChatFragment fragment = (BaseChatFragment) touchListener;
                // The start position is clamped at 0 when the finger is released left of the view.
                float startX = event.getX() < 0F ? 0F : event.getX();
                float endX;
                // Finish the slide towards the side the swipe was heading to
                if (swipeVelocity < 0F) {
                    // Ending at the left enables left-edge detection for the next drag, and ending
                    // at the right enables the right edge.
                    fragment.slideOverLayout.setRightDetection(false);
                    fragment.slideOverLayout.setLeftDetection(true);
                    endX = 0F;
                } else {
                    // Zero velocity counts as rightwards.
                    endX = fragment.slideContainer.getWidth();
                    fragment.slideOverLayout.setRightDetection(true);
                    fragment.slideOverLayout.setLeftDetection(false);
                }
                // Duration in ms is the remaining distance over the speed, capped at 400, or 150
                // with no speed. A release at x 300 heading to 0 at -1500 px/s gives 300*1000/1500
                // = 200 ms; at -100 px/s it gives 3000, capped to 400. The distance uses the raw
                // x, not the clamped startX.
                fragment.animateSlide(startX, endX, swipeVelocity != 0F
                        ? Math.min(400, (int) (Math.abs(endX - event.getX()) * 1000F / Math.abs(swipeVelocity)))
                        : 150);
            }

            // After a release, dragging is false and an up is never in the slide area, so the
            // event falls through to RelativeLayout.
            if (dragging) {
                ((BaseChatFragment) touchListener).onSwipeMove(event);
                return true;
            } else if (isInSlideArea(event)) {
                dragging = true;
                ((BaseChatFragment) touchListener).onSwipeMove(event);
                return true;
            } else {
                dragging = false;
            }
            swipeVelocity = 0F;
        } else {
            swipeVelocity = 0F;
        }
        return super.onTouchEvent(event);
    }

    /**
     * While set, all touches are swallowed, and the layout ignores touch until it is cleared.
     */
    public void setIsAnimating(boolean animating) {
        this.animating = animating;
    }

    public void setIsSlideVisible(boolean isSlideVisible) {
        slideVisible = isSlideVisible;
    }

    /**
     * Turning both edges off disables all slide handling.
     */
    public void setLeftDetection(boolean leftDetection) {
        this.leftDetection = leftDetection;
    }

    /**
     * The listener is cast to BaseChatFragment on use, so any other implementation fails with
     * ClassCastException.
     */
    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        touchListener = listener;
    }

    public void setRightDetection(boolean rightDetection) {
        this.rightDetection = rightDetection;
    }

    /**
     * Inflation constructor; reads the layout's styled attributes.
     */
    public SlideOverRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public SlideOverRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }
}
