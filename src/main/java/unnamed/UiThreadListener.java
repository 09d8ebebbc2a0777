package unnamed;

import androidx.annotation.UiThread;

public interface UiThreadListener {

    /**
     * Implementations are called on the UI thread.
     */
    @UiThread
    void onUpdate(@NonNull2 DialogOption manager);
}
