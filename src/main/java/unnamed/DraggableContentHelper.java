package unnamed;

import android.animation.ValueAnimator;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.airbnb.lottie.R;
import com.google.android.material.appbar.AppBarLayout;
import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * This class represents the Toolbar's helper.
 */
public class DraggableContentHelper implements DraggableContentHolder {

    /**
     * Integer representing the short animation time in milliseconds.
     */
    public static final int SHORT_ANIMATION_TIME;
    /**
     * Reference to the current state of the helper.
     */
    public int state;
    /**
     * Original height of the content view.
     */
    public int originalHeight;
    /**
     * Minimum height of the content view.
     */
    public int minHeight;
    /**
     * Value animator controlling the App Bar's Y position.
     */
    public ValueAnimator offsetAnimator;
    /**
     * App Bar's Behavior reference.
     */
    public AppBarLayout.Behavior behavior;
    /**
     * Velocity tracker.
     */
    public VelocityTracker velocityTracker;
    /**
     * Listener checking for the App Bar Offset.
     */
    public AppBarLayout.OnOffsetChangedListener offsetListener;
    /**
     * Listener intercepting the coordinator layout's touch events.
     */
    public TouchListener touchListener;
    /**
     * Reference to the toolbar offset.
     */
    public int toolbarOffset;
    /**
     * Boolean representing if there's an update pending or not.
     */
    public boolean pendingUpdate;
    public boolean expanded;
    /**
     * Boolean representing if the nested scroll is active or not.
     */
    public boolean nestedScrollActive;
    public ToolbarHost host;
    public StatusFlagsSource callbacks;

    static {
        boolean debugMode = WmcApplication.debugMode;
        // Read once at class load from the platform short animation time, so the application
        // context must already exist.
        SHORT_ANIMATION_TIME = COMLibApp.getContext().getResources()
                .getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Constructor.
     *
     * @param host     ToolbarHost reference.
     * @param callbacks StatusFlagsSource reference.
     */
    public DraggableContentHelper(@NonNull ToolbarHost host, @NonNull StatusFlagsSource callbacks) {
        this.host = host;
        this.callbacks = callbacks;
        // -1 is the initial state. isStateTop counts it as top, and expand() ignores it.
        state = -1;
        touchListener = new CallbackRouter(this);
        behavior = new AppBarOwnedBehavior(this, host.getAppBarLayout().getContext(), null);
        offsetListener = new AppBarOffsetListener2(this);

        // The content view's starting height, restored whenever the state becomes 0.
        originalHeight = this.host.getContentView().getLayoutParams().height;
    }

    /**
     * Method used to animate the App Bar to a given Y value.
     *
     * @param y        Integer representing the top offset for the animation.
     * @param velocity Float representing the velocity of the animation.
     */
    public final void animateAppBarTo(int y, float velocity) {
        UiLog.debug("DraggableContentHelper", "animateAppBarTo",
                "y = " + y + " | velocity = " + velocity);
        AppBarLayout.Behavior behavior = AppBarBehaviorUtils.getBehavior(host.getAppBarLayout());
        // With no behavior, or with the offset already at the target, the state is set directly
        // and nothing animates.
        if (behavior == null || behavior.getTopAndBottomOffset() == y) {
            updateStateForOffset(y);
            return;
        }
        // Any running animator is stopped first, so two animators never drive the offset at once.
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
            offsetAnimator.removeAllUpdateListeners();
        }

        int duration = SHORT_ANIMATION_TIME;
        // Faster flings shorten the animation but never lengthen it. For example, distance 300 at
        // velocity 4 gives 300 / 2 = 150 ms if that is under the short time. Zero velocity uses
        // the full short time.
        if (velocity > 0) {
            int distance = Math.abs((y - behavior.getTopAndBottomOffset()));
            duration = (int) Math.min(duration, distance / (velocity / 2));
        }

        offsetAnimator = ValueAnimator.ofInt(behavior.getTopAndBottomOffset(), y);
        offsetAnimator.setInterpolator(new DecelerateInterpolator());
        offsetAnimator.addUpdateListener(new AppBarOffsetListener(this, behavior, y));
        offsetAnimator.setDuration(duration);
        offsetAnimator.start();
    }

    @Override
    public void expand(boolean animated) {
        // Does nothing in states -1, 0 and 1, which are already at the top or moving there.
        if (state <= 1) {
            return;
        }
        setBehaviorEnabled(true);
        if (animated) {
            // State 1 marks expansion in progress while animating toward offset 0.
            setState(1);
            animateAppBarTo(0, 0f);
        } else {
            setOffset(0);
            setState(0);
        }
    }

    /**
     * Method used to get the minimum App Bar's offset.
     *
     * @return Integer representing the minimum App Bar's offset.
     */
    public final int getMinOffset() {
        // For example, a measured height of 1000 with toolbarOffset 150 gives -850.
        return -host.getCoordinatorLayout().getMeasuredHeight() + toolbarOffset;
    }

    /**
     * Method used to get the toolbar's offset.
     *
     * @return Integer representing the toolbar's offset.
     */
    public final int getToolbarOffset() {
        boolean debugMode = WmcApplication.debugMode;
        boolean isPortrait = CoreUtils.isDevicePortrait(COMLibApp.getContext());
        // In portrait the offset is minus the keyboard height. In landscape the action bar height
        // is added back: keyboard 600 and bar 112 give -488.
        if (isPortrait) {
            return -SoftKeyboardUtils.getKeyboardSize();
        } else {
            int actionBarSizeRes = AttributeManager.INSTANCE.getResourceId(R.attr.actionBarSize);
            return -SoftKeyboardUtils.getKeyboardSize() + COMLibApp.getContext().getResources()
                    .getDimensionPixelSize(actionBarSizeRes);
        }
    }

    @Override
    public CustomToolbar getToolbar() {
        return host.getToolbar();
    }

    @Override
    public int getDraggableState() {
        return state;
    }

    @Override
    public void collapse(boolean animated) {
        // Already collapsed. The animated path sets state 2 only through updateStateForOffset.
        if (state == 2) {
            return;
        }
        setBehaviorEnabled(true);
        if (animated) {
            animateAppBarTo(getToolbarOffset(), 0f);
        } else {
            setOffset(getToolbarOffset());
            setState(2);
        }
    }

    /**
     * Method used to check if the helper's state is the Top or not.
     *
     * @return Boolean indicating if the state is the Top or not.
     */
    public boolean isStateTop() {
        // The initial state -1 counts as top.
        return state == 0 || state == 1 || state == -1;
    }

    /**
     * Method used to set if the nested scroll is active or not.
     *
     * @param active Boolean representing if the nested scroll is active or not.
     */
    public void setNestedScrolling(boolean active, @NonNull View target) {
        nestedScrollActive = active;
        // Ending a nested scroll informs the coordinator. Starting one cancels any running
        // animation so the user's scroll takes over.
        if (!active) {
            host.getCoordinatorLayout().onStopNestedScroll(target);
        } else if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
    }

    /**
     * Method used to unregister the touch and scrolling listeners.
     */
    public void unregisterListeners() {
        // Passing null clears the intercept listener set by registerListeners.
        host.getCoordinatorLayout().setOnInterceptTouchListener(null);
        host.getAppBarLayout().removeOnOffsetChangedListener(offsetListener);
    }

    /**
     * Method used to register the touch and scrolling listeners.
     */
    public void registerListeners() {
        host.getCoordinatorLayout().setOnInterceptTouchListener(touchListener);
        host.getAppBarLayout().addOnOffsetChangedListener(offsetListener);
    }

    /**
     * Method used to set the App Bar Layout's offset.
     *
     * @param offset Integer representing the offset.
     */
    public final void setOffset(int offset) {
        AppBarLayout.Behavior behavior = AppBarBehaviorUtils.getBehavior(host.getAppBarLayout());
        // Without a behavior neither the app bar nor the content view moves.
        if (behavior != null) {
            behavior.setTopAndBottomOffset(offset);
            applyOffset(offset, false);
        }
    }

    /**
     * Method used to set the Behaviors enabled/disabled.
     *
     * @param enabled Boolean representing if the Behavior is enabled or not.
     */
    public final void setBehaviorEnabled(boolean enabled) {
        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) host.getAppBarLayout().getLayoutParams();
        // A null behavior detaches the app bar from scrolling. State 0 disables it, and expand and
        // collapse enable it again.
        params.setBehavior(enabled ? behavior : null);
    }

    /**
     * Method used to update the state for a given offset.
     *
     * @param offset Integer representing the offset to update the state for.
     */
    public final void updateStateForOffset(int offset) {
        // Offsets other than 0, the toolbar offset or the minimum leave the state unchanged.
        if (offset == 0) {
            setState(0);
        } else if (offset == getToolbarOffset()) {
            setState(2);
        } else if (offset == getMinOffset()) {
            setState(3);
        }
    }

    /**
     * Method used to update the states of the UI according to its values.
     *
     * @param state Integer identifying the state to update to.
     */
    public final void setState(int state) {
        // Re-entering the same state has no side effects.
        if (state == this.state) {
            return;
        }

        final int oldState = this.state;
        this.state = state;
        UiLog.debug("DraggableContentHelper",
                "stateChanged", Integer.toString(state));

        // Reaching the top clears the translation, restores the original height and drops any
        // pending update.
        if (state == 0) {
            setBehaviorEnabled(false);
            pendingUpdate = false;
            View mapView = host.getContentView();
            if (mapView != null) {
                mapView.setTranslationY(0f);
                ViewGroup.LayoutParams params = mapView.getLayoutParams();
                params.height = originalHeight;
                mapView.setLayoutParams(params);
            }
        }

        // The host receives both old and new state so it can adjust paddings for the transition.
        host.setPaddings(oldState, state);

        if (host.getToolbar() != null) {
            // Entering state 3 brings in the toolbar, and leaving state 3 reverses it. With an
            // action toolbar the two swap visibility; otherwise the toolbar slides in from one
            // toolbar height above.
            if (state == 3) {
                if (host.getActionToolbar() != null) {
                    host.getActionToolbar().setVisibility(View.INVISIBLE);
                    host.getToolbar().setVisibility(View.VISIBLE);
                } else {
                    host.getToolbar().setTranslationY(-host.getToolbar().getLayoutParams().height);
                    ViewAnimations.slideIn(host.getToolbar());
                }
            } else if (oldState == 3) {
                if (host.getActionToolbar() != null) {
                    host.getActionToolbar().setVisibility(View.VISIBLE);
                    host.getToolbar().setVisibility(View.GONE);
                } else {
                    ViewAnimations.slideOut(host.getToolbar(), false, true);
                }
            }
        }
    }

    /**
     * Method used to set the layout parameters' value to the view represented by the offset.
     *
     * @param offset          Y offset in order to move the view.
     * @param isPendingUpdate Boolean representing if there's a pending update or not.
     */
    public final void applyOffset(int offset, boolean isPendingUpdate) {
        View mapView = host.getContentView();
        if (mapView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mapView.getLayoutParams();
        // Height is the coordinator height plus the negative offset, floored at minHeight. With
        // height 1000 and minHeight 200, offset -300 gives 700 and offset -900 gives 200.
        int height = Math.max(host.getCoordinatorLayout().getHeight() + offset, minHeight);
        // Translation is capped at height minus minHeight. Offset -300 gives 300, and offset -900
        // gives min(900, 800) = 800.
        if (height != params.height) {
            pendingUpdate = isPendingUpdate;
            mapView.setTranslationY(Math.min(-offset, host.getCoordinatorLayout().getHeight() - minHeight));
            params.height = height;
            mapView.setLayoutParams(params);
        }
    }
}
