/*
 * Manages a floating view added straight to the WindowManager, and moves it through create,
 * attach, show, hide and destroy. create builds a FrameLayout and its layout params, runs
 * onCreate, and attaches the view hidden. show makes it visible, measures it against the screen
 * and applies the offsets. The attached, shown and destroyed flags gate each step, and
 * updateLayout only reaches the window while the view is attached and not destroyed. Touches are
 * fed to a DragTouchHandler that is given this object as its callback; subclasses supply onMessage
 * and may override onShow, onDetach and getHeightMode.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import java.io.Serializable;

public abstract class OverlayWindow implements ViewSelectionCallback {

    public DragTouchHandler touchListener;
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public String logTag = "OverlayView";
    /**
     * When true, updateLayout removes and re-adds the view instead of calling updateViewLayout.
     */
    public boolean needsReattach;
    /**
     * With END gravity the x offset counts from the right edge; updatePosition copies both offsets
     * into the layout params.
     */
    public int offsetX;
    public int offsetY;
    public Context context;
    public FrameLayout overlayView;
    public boolean shown;
    public boolean destroyed;
    /**
     * Used in updatePosition to keep the whole window inside the screen height.
     */
    public int measuredHeight;
    public int measuredWidth;
    /**
     * Read only by createLayoutParams, and only below Android O.
     */
    public boolean useAltWindowType;
    public SwipeTracker dragHelper;
    public boolean attached;
    /**
     * Posted in onCreate and removed in destroy.
     */
    public Runnable pendingRunnable;
    public boolean focusable;
    /**
     * Gates the Q-and-later post in onCreate, and is what isEnabled reports.
     */
    public boolean animating;
    public Point screenSize;

    /**
     * No view exists yet; create or show must run before anything that measures or touches
     * overlayView.
     */
    public OverlayWindow(@NonNull Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        dragHelper = new SwipeTracker();
        offsetX = offsetY = 0;
        screenSize = CoreUtils.getDeviceDisplaySize(context);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        UiLog.debug(logTag, "onConfigurationChanged", "");

        if (!destroyed) {
            // The display size is re-read because rotation changes it; then the view is remeasured
            // against the full screen and its position re-clamped.
            screenSize = CoreUtils.getDeviceDisplaySize(context);
            measure(-1, -1);
            updatePosition();
        }
    }

    public abstract void onMessage(Serializable message);

    public void onShow() {
    }

    public void onDetach() {
    }

    /**
     * Subclasses can return another mode, such as EXACTLY, to size the height to the full hint.
     */
    public int getHeightMode() {
        return View.MeasureSpec.AT_MOST;
    }

    @CallSuper
    public void onCreate() {
        // Runs only on Android Q and later while animating. overlayView already exists here
        // because create builds it before calling onCreate.
        if (animating && CompatUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) {
            pendingRunnable = new TaskRunnable(this);
            overlayView.post(pendingRunnable);
        }
    }

    @Override
    public void saveFraction() {
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragEnd() {
    }

    public void hideView() {
        overlayView.setVisibility(View.GONE);
    }

    @Override
    public boolean isDragAllowed(int x, int y) {
        return true;
    }

    @Override
    public int getX() {
        return offsetX;
    }

    @Override
    public int getY() {
        return offsetY;
    }

    @Override
    public void onDragCancel() {
    }

    @Override
    public void moveTo(int x, int y) {
        // Only stores the offsets; nothing reaches the window until updatePosition runs.
        offsetX = x;
        offsetY = y;
    }

    @Override
    public boolean isEnabled() {
        return animating;
    }

    public View findViewById(int id) {
        return overlayView.findViewById(id);
    }

    public void inflateLayout(int id) {
        // Inflates straight into the overlay frame, attaching the views to it.
        LayoutInflater.from(context).inflate(id, overlayView, true);
    }

    public void setFocusable(boolean focusable) {
        // Stored even when the view is not attached, so later layout params built by
        // createLayoutParams pick it up.
        this.focusable = focusable;
        if (!isVisibleAttached()) {
            return;
        }
        if (this.focusable) {
            layoutParams.flags = layoutParams.flags & ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        updateLayout();
    }

    public boolean isVisibleAttached() {
        return !destroyed && attached && overlayView != null;
    }

    public void setUseAltWindowType(boolean useAltWindowType) {
        this.useAltWindowType = useAltWindowType;

        // The new value is kept, but a window that is already attached keeps its old type;
        // setOverlayType is what re-adds the window.
        if (attached) {
            ErrorReporter.reportError("Can't change window type while view is attached");
        }
    }

    public void show() {
        UiLog.debug(logTag, "show", "");

        // Repeated calls do nothing until hide or a detach clears shown. attachView creates the
        // view first if it is missing.
        if (!shown) {
            if (!attached) {
                attachView();
            }
            overlayView.setVisibility(View.VISIBLE);
            measure(-1, -1);
            updatePosition();
            shown = true;
            onShow();
        }
    }

    public void hide() {
        UiLog.debug(logTag, "hide", "");

        // A window that is shown but no longer attached is left alone.
        if (shown && attached) {
            shown = false;
            hideView();
        }
    }

    public final void attachView() {
        UiLog.debug(logTag, "attach", "");

        if (overlayView == null) {
            createView();
        }
        if (overlayView instanceof ViewGroup) {
            overlayView.setClipChildren(false);
            overlayView.setClipToPadding(false);
        }
        // The view is added hidden, so it does not appear before show has measured and positioned
        // it.
        overlayView.setVisibility(View.GONE);
        windowManager.addView(overlayView, layoutParams);
        attached = true;
    }

    private void detachFromWindow() {
        UiLog.debug(logTag, "detach", "");

        overlayView.setVisibility(View.GONE);

        windowManager.removeView(overlayView);
        attached = false;
        // Clearing shown as well lets a later show attach and display the view again.
        shown = false;
    }

    public final void createView() {
        overlayView = new FrameLayout(context) {

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // When a listener exists, every touch is copied to it and then passed on to the
                // children; without one, all touches are taken by this frame.
                if (touchListener != null) {
                    touchListener.onTouch(overlayView, ev);
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (touchListener == null) {
                    return true;
                } else {
                    touchListener.onTouch(overlayView, event);
                    return true;
                }
            }
        };
        // Built after the view, so the params reflect focusable and useAltWindowType as they stand
        // at this moment.
        layoutParams = createLayoutParams();
        touchListener = new DragTouchHandler(dragHelper, this);
    }

    public WindowManager.LayoutParams createLayoutParams() {
        int windowType;
        // From Android O on, the overlay type is always used and useAltWindowType has no effect.
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (useAltWindowType) {
            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // The window does not capture touches outside its bounds and starts out not focusable.
        int flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                windowType, flags, PixelFormat.TRANSLUCENT);
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP_MR1)) {
            layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_ATTACHED_IN_DECOR;
        }

        if (focusable) {
            // FLAG_NOT_FOCUSABLE is always set at this point, so the XOR always clears it.
            layoutParams.flags = layoutParams.flags ^ WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        layoutParams.gravity = Gravity.TOP | Gravity.END;

        return layoutParams;
    }

    public void measure(int widthHint, int heightHint) {
        if (destroyed) {
            return;
        }
        // A hint of zero or less stands for the full screen size in that dimension.
        if (widthHint <= 0) {
            widthHint = screenSize.x;
        }
        if (heightHint <= 0) {
            heightHint = screenSize.y;
        }

        int spec1 = View.MeasureSpec.makeMeasureSpec(widthHint, View.MeasureSpec.AT_MOST);
        int spec2 = View.MeasureSpec.makeMeasureSpec(heightHint, getHeightMode());
        overlayView.measure(spec1, spec2);

        // The measured size is copied into the params so the window wraps its content exactly.
        // Example: with a 1080-pixel-wide screen, the width is at most 1080.
        layoutParams.width = overlayView.getMeasuredWidth();
        layoutParams.height = overlayView.getMeasuredHeight();


        measuredWidth = layoutParams.width;
        measuredHeight = layoutParams.height;

        UiLog.debug(logTag, "size", StringBuilderUtils.builderOf("mWidthMeasured: ")
                .append(measuredWidth).append(" | mHeightMeasured: ")
                .append(measuredHeight).toString());

        updateLayout();
    }

    public void updateLayout() {
        if (isVisibleAttached()) {
            // Re-adding applies params that updateViewLayout would not pick up.
            if (needsReattach) {
                windowManager.removeView(overlayView);
                windowManager.addView(overlayView, layoutParams);
            } else {
                windowManager.updateViewLayout(overlayView, layoutParams);
            }
        }
    }

    /**
     * Treats each rectangle as a circle centred on it, with a radius of half its width, and
     * ignores height. It compares squared distances, so no square root is needed. Example: two
     * 100-wide rectangles whose centres are 90 apart give 8100 ≤ 10000, so they collide.
     */
    public boolean isColliding(Rect view1Bounds, Rect view2Bounds) {
        float dX = view1Bounds.centerX() - view2Bounds.centerX();
        float dY = view1Bounds.centerY() - view2Bounds.centerY();

        int view1Radius = view1Bounds.width() / 2;
        int view2Radius = view2Bounds.width() / 2;

        float collisionDistance = view1Radius + view2Radius;

        return ((dX * dX) + (dY * dY)) <= collisionDistance * collisionDistance;
    }

    public void setOverlayType(boolean useAltType) {
        if (this.useAltWindowType == useAltType) {
            return;
        }

        // Detaching, rebuilding the params and calling show displays the window even if it was
        // hidden before.
        this.useAltWindowType = useAltType;
        if (attached) {
            detachFromWindow();
        }

        layoutParams = createLayoutParams();
        show();
    }

    @Override
    public void updatePosition() {
        if (isVisibleAttached()) {
            layoutParams.x = offsetX;
            Point displaySize = CoreUtils.getDeviceDisplaySize(context);
            // Keeps y within 0 and screenHeight − measuredHeight, and writes the clamped value
            // back. Example: a 2340 screen, a 300-high view and y 2200 give 2040. If the view is
            // taller than the screen, y becomes negative.
            offsetY = Math.min(Math.max(offsetY, 0), displaySize.y - measuredHeight);
            layoutParams.y = offsetY;
            updateLayout();
        }
    }

    public void create() {
        UiLog.debug(logTag, "create", "");

        // A new view is always built here, replacing any earlier one; the window is attached but
        // stays hidden until show is called.
        createView();
        onCreate();
        if (!attached) {
            attachView();
        }
    }

    public void destroy() {
        UiLog.debug(logTag, "destroy", "");

        // Set first so that measure, updateLayout and updatePosition turn into no-ops from here
        // on. onDetach then runs while the view is still attached.
        destroyed = true;

        onDetach();

        if (attached) {
            detachFromWindow();
        }
        overlayView.removeCallbacks(pendingRunnable);
        overlayView.setOnTouchListener(null);
        overlayView.destroyDrawingCache();
        // The object cannot be used again after this; a later show would find no view or window
        // manager.
        overlayView = null;
        touchListener = null;
        layoutParams = null;
        windowManager = null;
    }
}
