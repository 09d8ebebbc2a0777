package unnamed;

import android.text.Spannable;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * onViewAction runs on the UI thread; filterSpan may run on any thread, so it must not touch
 * views.
 */
public interface ChatTextCallback {

    @UiThread
    boolean onViewAction(@NonNull View view, @NonNull UrlSpan span);

    /**
     * @param source the message source
     * @param start the initial position
     * @param end the end position
     */
    @AnyThread
    boolean filterSpan(@NonNull Spannable source, int start, int end);
}
