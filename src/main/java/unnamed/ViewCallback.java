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
}
