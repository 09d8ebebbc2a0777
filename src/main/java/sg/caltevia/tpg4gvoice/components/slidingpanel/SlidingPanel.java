/*
 * A vertically sliding panel: the inflated layout supplies a panel, a content frame and a handle
 * label, and touches on the panel feed a GestureDetector. Drags move the panel at once through a
 * zero-duration TranslateAnimation. Taps, flings and drag releases call animateSlider, which picks
 * one of two resting offsets, animates to it and then lays the panel out again at that offset. The
 * settled bounds are kept in the saved fields so that onLayout reapplies them on later passes, and
 * changing the min or max height clears them. sliderPosition holds the current offset, and a
 * SliderUpdateListener, when set, hears moves and settles.
 */
package sg.caltevia.tpg4gvoice.components.slidingpanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

import unnamed.SliderUpdateListener;
import sg.caltevia.tpg4gvoice.R;
import unnamed.SwitchRunnable2;

public class SlidingPanel extends RelativeLayout {

    public RelativeLayout panel;
    public FrameLayout contentContainer;
    public TextView handleLabel;

    /**
     * Panel bounds from the last settled animation; onLayout reapplies them while savedTop and
     * savedBottom are both non-zero, and the height setters reset all four to zero.
     */
    public int savedLeft;
    public int savedTop;
    public int savedRight;
    public int savedBottom;

    /**
     * Extra pixels added to the handle strip in every offset and threshold calculation; 0 after
     * initViews until setSliderMinHeight changes it.
     */
    public int minHeight;
    /**
     * Current vertical offset of the panel: the live translation while dragging, or the target
     * offset chosen by animateSlider, which onAnimationEnd turns into the panel's laid-out top.
     */
    public float sliderPosition;
    /**
     * Y of the last ACTION_DOWN, truncated to whole pixels; used as the start point when a gesture
     * is cancelled.
     */
    public float touchDownY;

    /**
     * Used as the styled-attribute index of the panel background in initViews.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * isScrolling is set by onScroll, isHandled by a fling or tap that already started an
     * animation, and isTouching is true only from ACTION_DOWN until the next other action;
     * ACTION_UP and ACTION_CANCEL clear all three.
     */
    public boolean isScrolling = false;
    public boolean isHandled = false;
    public boolean isTouching = false;

    public GestureDetector gestureDetector;
    public SliderUpdateListener updateListener;
    /**
     * Each callback returns false, and the touch listener ignores the detector's result, so only
     * the effects on the flags and the panel matter.
     */
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float deltaX, float deltaY) {
            // Marks the gesture as a drag so that ACTION_UP settles the panel afterwards.
            SlidingPanel.this.isScrolling = true;
            SlidingPanel.this.setSliderScrollPosition(currentEvent.getY());
            return false;
        }

        @Override
        public boolean onFling(MotionEvent downEvent, MotionEvent currentEvent, float deltaX, float deltaY) {
            // In onFling the fourth argument is the vertical velocity, so slow releases at 10 px/s
            // or less are left to ACTION_UP.
            if (Math.abs(deltaY) > 10f) {
                // Set before animating so that the ACTION_UP that follows does not start a second
                // animation.
                SlidingPanel.this.isHandled = true;
                if (SlidingPanel.this.isAtBottom()) {
                    // With the panel top at 0, only a downward fling (finger ends below where it
                    // started) moves it; half the height is never below animateSlider's threshold,
                    // so it takes the lower offset.
                    if (downEvent.getY() < currentEvent.getY()) {
                        SlidingPanel.this.animateSlider(SlidingPanel.this.panel.getHeight() / 2, SlidingPanel.this.sliderPosition, 150);
                    }
                } else if (downEvent.getY() > currentEvent.getY()) {
                    SlidingPanel.this.animateSlider(SlidingPanel.this.panel.getHeight(), SlidingPanel.this.sliderPosition, 150);
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // A tap toggles between the two resting offsets by passing half or full height, like
            // the flings above.
            SlidingPanel.this.isHandled = true;
            if (SlidingPanel.this.isAtBottom()) {
                SlidingPanel.this.animateSlider(SlidingPanel.this.panel.getHeight() / 2, SlidingPanel.this.sliderPosition, 150);
            } else {
                SlidingPanel.this.animateSlider(SlidingPanel.this.panel.getHeight(), SlidingPanel.this.sliderPosition, 150);
            }
            return false;
        }
    };
    public OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The detector runs first so that the gesture callbacks can set isScrolling and
            // isHandled before the switch below reads them.
            SlidingPanel.this.gestureDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP /*1*/:
                    // Equivalent to isScrolling && !isHandled: a plain drag settles from its
                    // current offset, and the release y chooses the side. With height 500, handle
                    // 60 (padding 20 plus a 40 px label), minHeight 0 and top at 0, a release at y
                    // 100 is under (500 - 20 - 60) / 2 = 210, so the panel springs back to 0.
                    if (!(SlidingPanel.this.isHandled || !SlidingPanel.this.isScrolling)) {
                        SlidingPanel.this.animateSlider(event.getY(), SlidingPanel.this.sliderPosition, 150);
                    }
                    SlidingPanel.this.isScrolling = false;
                    SlidingPanel.this.isHandled = false;
                    SlidingPanel.this.isTouching = false;
                    return true;
                case MotionEvent.ACTION_MOVE /*2*/:
                    // Any move clears isTouching, so animateSlider decides by position alone
                    // instead of always toggling.
                    SlidingPanel.this.isTouching = false;
                    return true;
                case MotionEvent.ACTION_CANCEL /*3*/:
                    // Unless a fling or tap already animated, the panel settles starting from the
                    // touch-down y rather than the current offset.
                    if (!SlidingPanel.this.isHandled) {
                        SlidingPanel.this.animateSlider(event.getY(), SlidingPanel.this.touchDownY, 150);
                    }
                    SlidingPanel.this.isScrolling = false;
                    SlidingPanel.this.isHandled = false;
                    SlidingPanel.this.isTouching = false;
                    return true;
                case MotionEvent.ACTION_DOWN /*0*/:
                    // Returning true for ACTION_DOWN keeps the panel receiving the rest of the
                    // gesture.
                    SlidingPanel.this.touchDownY = (float) ((int) event.getY());
                    SlidingPanel.this.isTouching = true;
                    return true;
                default:
                    // Other masked actions, such as an extra pointer going down, are not consumed.
                    SlidingPanel.this.isTouching = false;
                    return false;
            }
        }
    };

    /**
     * Every constructor ends in initViews, which the other methods rely on for panel,
     * contentContainer and handleLabel.
     */
    public SlidingPanel(Context context) {
        super(context);
        initViews(context, null);
    }

    public SlidingPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context, attributeSet);
    }

    public SlidingPanel(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews(context, attributeSet);
    }

    /**
     * Clamps a drag offset into the range allowed for the current state and shows it without
     * moving the layout.
     */
    private void setSliderScrollPosition(float y) {
        float scroll = y;
        if (Math.abs(scroll) < ((float) (getSliderPickerSize() + this.minHeight)) && scroll > ((float) (getSliderPickerSize() + this.minHeight))) {
            return;
        }
        // Top at 0: the offset is limited to 0..(height - handle - minHeight); with height 500,
        // handle 60 and minHeight 0, y 470 becomes 440 and y -20 becomes 0.
        if (isAtBottom()) {
            if (scroll >= 0.0f) {
                if (scroll > ((float) ((this.panel.getHeight() - getSliderPickerSize()) - this.minHeight))) {
                    scroll = (float) ((this.panel.getHeight() - getSliderPickerSize()) - this.minHeight);
                }
            } else {
                scroll = 0.0f;
            }
        } else if (scroll <= 0.0f) {
            if (scroll < ((float) ((getSliderPickerSize() - this.panel.getHeight()) + this.minHeight))) {
                scroll = (float) ((getSliderPickerSize() - this.panel.getHeight()) + this.minHeight);
            }
        } else {
            scroll = 0.0f;
        }
        this.sliderPosition = scroll;
        if (this.updateListener != null) {
            this.updateListener.onSliderPositionChanged(scroll);
        }
        // A zero-duration animation with fill-after keeps the panel drawn at the offset while its
        // layout bounds stay unchanged.
        TranslateAnimation objSlidePanel = new TranslateAnimation(0.0f, 0.0f, scroll, scroll);
        objSlidePanel.setDuration(0);
        objSlidePanel.setFillAfter(true);
        this.panel.startAnimation(objSlidePanel);
    }

    public void postLayout() {
        // Queues a SwitchRunnable2 built from this view through View.post.
        post(new SwitchRunnable2(this));
    }

    public final void initViews(Context context, AttributeSet attributeSet) {
        this.minHeight = 0;
        // Inflating with attachToRoot true adds the layout's views under this RelativeLayout, so
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate((int) R.layout.view_sliding_panel, this, true);
        this.panel = (RelativeLayout) findViewById(R.id.layout_content_panel);
        this.contentContainer = (FrameLayout) findViewById(R.id.layout_slide_content);
        this.handleLabel = (TextView) findViewById(R.id.txt_sliding_panel_label);
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.SlidingPanel);
        // Styled attributes 0 and 1 give the panel background and the label colour; missing ones
        // fall back to resources resolved by AttributeManager.
        int contentBackground = typedArray.getResourceId(DEFAULT_VALUE, AttributeManager.INSTANCE.getResourceId(R.attr.primaryDarkColor));
        int handleTextColor = typedArray.getResourceId(1, AttributeManager.INSTANCE.getResourceId(R.attr.textColorPrimary));
        typedArray.recycle();
        // Created before the touch listener is attached, because onTouch calls gestureDetector on
        // every event.
        this.gestureDetector = new GestureDetector(context, this.gestureListener);
        this.handleLabel.setTextColor(ContextCompat.getColor(context, handleTextColor));
        this.panel.setOnTouchListener(this.touchListener);
        this.panel.setBackgroundResource(contentBackground);
    }

    public boolean isAtBottom() {
        // getHeight is bottom minus top, so this is true exactly when the panel's top is 0, and
        // false before the panel exists.
        return this.panel != null && this.panel.getHeight() == this.panel.getBottom();
    }

    /**
     * Picks a resting offset from endTop and the current state, animates from animateFrom (or from
     * endTop when animateFrom is -1), and lays the panel out there when the animation ends.
     */
    public final void animateSlider(float endTop, float animateFrom, int duration) {
        TranslateAnimation objSlidePanel;
        float endPosition;
        float startTop;
        boolean z = true;
        if (!isAtBottom()) {
            z = false;
        }
        if (z) {
            // Top at 0: a position in the upper half of the travel springs back to 0 unless a tap
            // is in progress; otherwise the panel opens to height - handle - minHeight. With
            // height 500, padding 20, handle 60 and minHeight 0 the limit is (500 - 20 - 60 - 0) /
            // 2 = 210 and the open offset is 440.
            if (endTop < ((float) ((((this.panel.getHeight() - this.panel.getPaddingTop()) - getSliderPickerSize()) - this.minHeight) / 2)) && !this.isTouching) {
                if (animateFrom != -1.0f) {
                    endTop = animateFrom;
                }
                objSlidePanel = new TranslateAnimation(0.0f, 0.0f, endTop, 0.0f);
                startTop = 0.0f;
                endPosition = 0.0f;
            } else {
                endPosition = (float) (((this.panel.getTop() + this.panel.getHeight()) - getSliderPickerSize()) - this.minHeight);
                if (animateFrom != -1.0f) {
                    endTop = animateFrom;
                }
                objSlidePanel = new TranslateAnimation(0.0f, 0.0f, endTop, endPosition);
                startTop = endPosition;
            }
        } else if (Math.abs(endTop) > ((float) (((this.panel.getHeight() - getSliderPickerSize()) - this.minHeight) / 2)) || this.isTouching) {
            endPosition = (float) (((this.panel.getTop() - this.panel.getHeight()) + getSliderPickerSize()) + this.minHeight);
            if (animateFrom != -1.0f) {
                endTop = animateFrom;
            }
            endTop = (float) ((int) endTop);
            if (endTop > 0.0f) {
                endTop = 0.0f;
            }
            startTop = (float) (((-this.panel.getHeight()) + getSliderPickerSize()) + this.minHeight);
            objSlidePanel = new TranslateAnimation(0.0f, 0.0f, endTop, startTop);
        } else {
            // A small move while offset keeps height - handle - minHeight (440 in the example) and
            // animates the translation back to 0.
            endPosition = (float) ((this.panel.getHeight() - getSliderPickerSize()) - this.minHeight);
            if (animateFrom != -1.0f) {
                endTop = animateFrom;
            }
            objSlidePanel = new TranslateAnimation(0.0f, 0.0f, endTop, 0.0f);
            startTop = 0.0f;
        }
        // Recorded now so that onAnimationEnd lays the panel out at this offset.
        this.sliderPosition = endPosition;
        objSlidePanel.setDuration((long) duration);
        // Fill-after stays off, so the translation is dropped at the end and the layout call in
        // onAnimationEnd holds the panel in place.
        objSlidePanel.setFillEnabled(true);
        // The listener receives the animation's start and end translation values, captured here.
        final float finalStartPos = endTop;
        final float finalEndPos = startTop;
        objSlidePanel.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                // The bounds become left, offset, width and height + offset; storing them lets
                // onLayout reapply the position on later layout passes.
                SlidingPanel.this.savedLeft = SlidingPanel.this.panel.getLeft();
                SlidingPanel.this.savedTop = (int) SlidingPanel.this.sliderPosition;
                SlidingPanel.this.savedRight = SlidingPanel.this.panel.getWidth();
                SlidingPanel.this.savedBottom = SlidingPanel.this.panel.getHeight() + (int) SlidingPanel.this.sliderPosition;
                SlidingPanel.this.panel.layout(SlidingPanel.this.savedLeft, SlidingPanel.this.savedTop, SlidingPanel.this.savedRight, SlidingPanel.this.savedBottom);
                if (SlidingPanel.this.updateListener != null) {
                    // Chosen after the new layout, so a panel settled at offset 0 reports
                    // onSliderSettledAtBottom.
                    if (SlidingPanel.this.isAtBottom()) {
                        SlidingPanel.this.updateListener.onSliderSettledAtBottom(finalStartPos, finalEndPos);
                    } else {
                        SlidingPanel.this.updateListener.onSliderSettledAwayFromBottom(finalStartPos, finalEndPos);
                    }
                }
            }
        });
        this.panel.startAnimation(objSlidePanel);
    }

    /**
     * The space in this view below the panel's top edge, e.g. 1000 - 440 = 560 for a 1000 px view
     * with the panel at 440; 0 without a panel.
     */
    public int getCurrentHeight() {
        if (this.panel != null) {
            return getHeight() - this.panel.getTop();
        }
        return 0;
    }

    /**
     * The strip left in reach: panel top padding plus label height when the label is VISIBLE (0),
     * otherwise 0.
     */
    public int getSliderPickerSize() {
        int paddingSize = 0;
        if (this.handleLabel.getVisibility() == 0) {
            paddingSize = this.panel.getPaddingTop() + this.handleLabel.getHeight();
        }
        return paddingSize;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Without both a saved top and bottom the normal RelativeLayout pass runs; with them only
        // the panel is laid out, at its settled bounds, so a later layout pass does not move it
        // back to its inflated position.
        if (this.panel == null || this.savedBottom == 0 || this.savedTop == 0) {
            super.onLayout(changed, l, t, r, b);
        } else {
            this.panel.layout(this.savedLeft, this.savedTop, this.savedRight, this.savedBottom);
        }
    }

    public void setSliderContent(View view) {
        if (this.contentContainer != null) {
            this.contentContainer.removeAllViews();
            this.contentContainer.addView(view);
        }
    }

    /**
     * Clearing the saved bounds makes the next onLayout use the normal pass, so the panel is
     * placed again for the new content height.
     */
    public void setSliderMaxHeight(int height) {
        this.savedBottom = 0;
        this.savedTop = 0;
        this.savedRight = 0;
        this.savedLeft = 0;
        if (this.contentContainer != null) {
            this.contentContainer.getLayoutParams().height = height;
            this.contentContainer.requestLayout();
        }
        invalidate();
    }

    /**
     * Also drops the saved bounds; the new minHeight enters every offset and threshold computed
     * afterwards.
     */
    public void setSliderMinHeight(int height) {
        this.savedBottom = 0;
        this.savedTop = 0;
        this.savedRight = 0;
        this.savedLeft = 0;
        this.minHeight = height;
        invalidate();
    }

    public void setSliderUpdateListener(SliderUpdateListener updateListener) {
        this.updateListener = updateListener;
    }


}
