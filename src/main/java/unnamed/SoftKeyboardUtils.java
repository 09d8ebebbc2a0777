/*
 * Reads, clamps, shows and hides the soft keyboard through the application context. Keyboard sizes
 * are cached per orientation in static fields after a preference read, with a dimension resource
 * as the fallback. Show requests are queued on the view with post. Hide requests either use a
 * given view's window token or the activity's decor view.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dortatra.wcl.COMLibApp;

/**
 * Keyboard utility methods.
 */
public final class SoftKeyboardUtils {

    /**
     * Use this to indicate that the keyboardSize has been not yet read.
     */
    public static final int NONE_KEYBOARD_SIZE = -1;

    /**
     * Last portrait/landscape keyboard size read from the preferences by getKeyboardSize() method.
     */
    public static int portraitKeyboardSize = NONE_KEYBOARD_SIZE;
    /**
     * Inside this class only getKeyboardSize writes these fields. A stored size is not read again
     * while its field holds a value other than -1.
     */
    public static int landscapeKeyboardSize = NONE_KEYBOARD_SIZE;

    /**
     * It gets the saved keyboard size or the default one.
     * @return The saved keyboard size, or the default one
     */
    public static int getKeyboardSize() {
        Context context = COMLibApp.getContext();
        // Orientation selects the cache field, the preference key and the fallback resource used
        // below.
        if (CoreUtils.isDevicePortrait(context)) {
            int size = portraitKeyboardSize;
            if (size == NONE_KEYBOARD_SIZE) {
                size = PreferencesManager.getDefaultInstance().getInt("keyboard_portrait_size", NONE_KEYBOARD_SIZE);
                // The preference result is cached even when it is -1. With nothing saved, each
                // call reads the preferences again and returns the resource fallback without
                // caching it.
                portraitKeyboardSize = size;
                if (size == NONE_KEYBOARD_SIZE) {
                    size = context.getResources().getDimensionPixelSize(2131165731);
                }
            }
            return size;
        } else {
            int size = landscapeKeyboardSize;
            if (size == NONE_KEYBOARD_SIZE) {
                size = PreferencesManager.getDefaultInstance().getInt("keyboard_landscape_size", NONE_KEYBOARD_SIZE);
                landscapeKeyboardSize = size;
                if (size == NONE_KEYBOARD_SIZE) {
                    // As in the portrait branch, the fallback is returned but never stored.
                    size = context.getResources().getDimensionPixelSize(2131165730);
                }
            }
            return size;
        }
    }

    /**
     * This clamps the keyboard height according the available height.
     * @param keyboardSize Intended pixel size
     * @return Clamped keyboard size
     */
    @Dimension
    public static int clampToScreenHeight(final int keyboardSize) {
        Context context = COMLibApp.getContext();
        Resources resources = context.getResources();
        float maxPercentageAllowed =
                resources.getFraction(2131296256, 1, 1);
        int maxScreenHeight = (int)
                Math.floor((float) resources.getDisplayMetrics().heightPixels * maxPercentageAllowed);
        // Only ever lowers the size. A size within the limit, including a negative one, passes
        // through unchanged.
        int result = Math.min(keyboardSize, maxScreenHeight);
        // Logs only when clamping actually changed the value.
        if (result != keyboardSize) {
            UiLog.debug("SoftKeyboardUtils", "getMaxScreenHeightAllowed",
                    LabelFormatter.concat("keyboardSize=", keyboardSize, ", maxScreenHeight=", maxScreenHeight));
        }
        return result;
    }

    /**
     * Hide soft keyboard.
     * @param view to be hidden
     */
    public static void hideKeyboard(View view) {
        // Uses the application context rather than the view's. If the service lookup returns null,
        // the keyboard is left alone and a warning is logged.
        InputMethodManager imm = (InputMethodManager) COMLibApp.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            UiLog.warn("SoftKeyboardUtils", "hideKeyboard", "InputMethodManager is not valid");
        }
    }

    /**
     * Hide soft keyboard.
     */
    public static void hideKeyboard(FragmentActivity activity) {
        // A null activity is logged and ignored instead of failing on getWindow.
        if (activity == null) {
            UiLog.warn("SoftKeyboardUtils", "hideKeyboard", "FragmentActivity is not valid");
            return;
        }
        InputMethodManager imm = (InputMethodManager) COMLibApp.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            // The decor view's token belongs to the activity's window, so no focused view needs to
            // be known.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        } else {
            UiLog.warn("SoftKeyboardUtils", "hideKeyboard", "InputMethodManager is not valid");
        }
    }

    /**
     * Show soft keyboard.
     */
    public static void showKeyboard(@NonNull View view) {
        InputMethodManager imm = (InputMethodManager) COMLibApp.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            // Posting defers the show request until the view's queue runs ActionRunnable18 with
            // this view and manager.
            view.post(new ActionRunnable18(view, imm));
        } else {
            UiLog.warn("SoftKeyboardUtils", "showKeyboard", "InputMethodManager is not valid");
        }
    }

    /**
     * Takes the flag first and the view second, and picks between the two methods above.
     */
    public static void setKeyboardVisible(boolean visible, View view) {
        if (visible) {
            showKeyboard(view);
        } else {
            hideKeyboard(view);
        }
    }
}
