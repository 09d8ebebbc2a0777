package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * Detects the soft keyboard opening, closing and resizing. It compares the bottom of the window's
 * visible frame with the display height, observed from the root view's layout and pre-draw events.
 */
public class SoftKeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnPreDrawListener {
    /** (non-javadoc)
     * the root view whose layout changes are observed  **/
    public View rootView;
    /** (non-javadoc)
     * used in calculation of window visibility  **/
    public Rect visibleFrame;
    /**
     * When set, the next layout that flips the open state is dropped. It is cleared after every
     * layout that passes the null check.
     */
    public boolean ignoreNextLayout;
    /** (non-javadoc)
     * the flag indicating if the keyboard is currently open  **/
    public boolean keyboardOpen;
    /** (non-javadoc)
     * the last used keyboard size, always saved for keyboard resize detection  **/
    public int lastKeyboardSize = -1;
    /** (non-javadoc)
     * the flag forcing the next layout to be handled as an open or close change  **/
    public boolean pendingInitialLayout;
    /** (non-javadoc)
     * the listener associated with the active attached helper  **/
    public ViewCallback listener;
    /**
     * While true, every pre-draw is cancelled.
     */
    public boolean suppressDraw;
    /**
     * Cancels exactly one frame after an open or close change has been handled.
     */
    public boolean skipNextPreDraw;

    public SoftKeyboardHelper() {
    }

    /**
     * Observes the root of the hierarchy, not the given view. pendingInitialLayout makes the first
     * layout report open or closed even if the state has not changed.
     */
    public void attach(@NonNull final View root, @NonNull ViewCallback callback) {
        this.listener = callback;
        this.pendingInitialLayout = true;
        this.visibleFrame = new Rect();
        this.rootView = root.getRootView();
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        this.rootView.getViewTreeObserver().addOnPreDrawListener(this);
    }

    /**
     * Does nothing when not attached. Clearing rootView makes later layout callbacks return early.
     */
    public void detach() {

        if (this.rootView == null) return;
        CompatUtils.removeLayoutListener(this.rootView.getViewTreeObserver(), this);
        this.rootView.getViewTreeObserver().removeOnPreDrawListener(this);

        this.listener = null;
        this.rootView = null;
        this.visibleFrame = null;
    }

    /**
     * Called whenever there is a change to the global layout of the views.
     * This is the primary method to handle keyboard open and close.
     */
    @Override
    public void onGlobalLayout() {

        // check root view
        if (this.rootView == null) {
            return;
        }

        // On API 28 and above the top cutout inset is added to the display height before
        // comparing.
        int notchHeight = 0;
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.P)) {
            DisplayCutout cutout = rootView.getRootWindowInsets().getDisplayCutout();
            if (cutout != null) {
                notchHeight = cutout.getSafeInsetTop();
            }
        }

        this.rootView.getWindowVisibleDisplayFrame(this.visibleFrame);
        Point displaySize = CoreUtils.getDeviceDisplaySize(rootView.getContext());
        int displayHeight = displaySize.y + notchHeight;

        // Example: display height 2000, notch 80 and visible bottom 1300 give a keyboard size of
        // 780, which counts as open.
        int keyboardSize = displayHeight - this.visibleFrame.bottom;
        // use arbitrary static minimum to determine open status
        boolean openStatus = keyboardSize > 210;
        // Drawing is held back while an active listener exists and a gap remains below the visible
        // frame.
        this.suppressDraw = this.listener != null && this.listener.isActive() && keyboardSize > 0 && this.visibleFrame.bottom != displayHeight;

        // abort open and close skipped layouts (hide, show keyboard)
        // because they are useless for new size detection
        if (this.ignoreNextLayout && openStatus != this.keyboardOpen) {

            this.ignoreNextLayout = false;
            return;
        }

        this.ignoreNextLayout = false;

        // test open and close status changes
        if (this.pendingInitialLayout || openStatus != this.keyboardOpen) {

            // save new keyboard size and status
            this.lastKeyboardSize = keyboardSize;
            // Size and state are stored before any listener call, so the listener sees the new
            // values.
            this.keyboardOpen = openStatus;

            if (openStatus) {

                // valid keyboard size
                if (keyboardSize <= 0) {

                    // log message
                    UiLog.error("SoftKeyboardHelper", "setKeyboardSize", "Keyboard size is not valid");
                } else {

                    // device is in portrait
                    if (CoreUtils.isDevicePortrait(COMLibApp.getContext())) {

                        // The size is cached in SoftKeyboardUtils and written to preferences only
                        // when it differs from the cached value.
                        if (SoftKeyboardUtils.portraitKeyboardSize != keyboardSize) {

                            int clampedKeyboardHeight = SoftKeyboardUtils.clampToScreenHeight(keyboardSize);
                            UiLog.trace("SoftKeyboardUtils", "setKeyboardPortraitSize", "New keyboard size=" + clampedKeyboardHeight + ", old keyboard size=" + SoftKeyboardUtils.portraitKeyboardSize);
                            SoftKeyboardUtils.portraitKeyboardSize = clampedKeyboardHeight;
                            PreferencesManager.getDefaultInstance().putInt("keyboard_portrait_size", SoftKeyboardUtils.portraitKeyboardSize);
                        }

                        // device is in landscape
                    } else {

                        // phones use a fixed landscape keyboard size
                        final boolean UI_LIMIT = !DeviceUtils.isTablet();
                        // Phones always store the keyboard_size dimension in landscape. Only
                        // tablets store the measured size.
                        int keyboardHeight = UI_LIMIT ? COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.keyboard_size) : keyboardSize;
                        if (SoftKeyboardUtils.landscapeKeyboardSize != keyboardHeight) {

                            // save new keyboard size in landscape
                            int clampedKeyboardHeight = SoftKeyboardUtils.clampToScreenHeight(keyboardHeight);
                            UiLog.trace("SoftKeyboardUtils", "setKeyboardLandscapeSize", "New keyboard size=" + clampedKeyboardHeight + ", old keyboard size=" + SoftKeyboardUtils.landscapeKeyboardSize);
                            SoftKeyboardUtils.landscapeKeyboardSize = clampedKeyboardHeight;
                            PreferencesManager.getDefaultInstance().putInt("keyboard_landscape_size", SoftKeyboardUtils.landscapeKeyboardSize);
                        }
                    }
                }
            }

            // no listener attached
            if (this.listener == null) {

                // reset initial layout pending
                this.skipNextPreDraw = true;
                this.pendingInitialLayout = false;
                return;
            }

            if (this.keyboardOpen) {
                this.listener.refresh();
            } else {
                this.listener.clear();
            }

            // reset initial layout pending
            this.skipNextPreDraw = true;
            this.pendingInitialLayout = false;

        } else if (this.lastKeyboardSize != -1 && this.lastKeyboardSize != keyboardSize) {

            // call size changed method if possible
            if (this.listener != null) {
                this.listener.onSizeChanged2(this.lastKeyboardSize, keyboardSize);
            }

            // save last keyboard size
            this.lastKeyboardSize = keyboardSize;
        }

        // save last keyboard size
        this.lastKeyboardSize = keyboardSize;
    }

    @Override
    public boolean onPreDraw() {
        // suppressDraw wins over skipNextPreDraw. A pending skip is kept and used on a later
        // frame.
        if (suppressDraw) {
            return false;
        } else if (skipNextPreDraw) {
            skipNextPreDraw = false;
            return false;
        }
        return true;
    }
}
