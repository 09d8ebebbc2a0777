package unnamed;

import androidx.annotation.UiThread;

public interface ViewCallback {
    @UiThread
    boolean isActive();

    @UiThread
    void refresh();

    @UiThread
    void onSizeChanged2(int w, int h);

    @UiThread
    void clear();

    /** Puts the view back to its initial state. Nothing to do by default. */
    @UiThread
    default void reset() {
    }
}
