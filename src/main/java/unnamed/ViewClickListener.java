package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * Interface to handle click events.
 */
public interface ViewClickListener
{
    /**
     * Called on the UI thread with the clicked view, which is declared non-null.
     */
    @UiThread
    void onClick(@NonNull View view);
}
