package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dortatra.wcl.HistoryID;

import java.util.List;

/**
 * Receives the loaded text and URL spans for a history entry once its message body is ready.
 */
public interface HistoryLoadListener {

    /**
     * Called when the respective message has been loaded.
     * This callback is made in the UI thread.
     * @param id of the message entry loaded
     * @param messageBodyText text to display for entry
     * @param urlSpans for message text
     */
    @UiThread
    void onHistoryLoaded(@NonNull HistoryID id,
                         @Nullable String messageBodyText,
                         @NonNull List<UrlSpan> urlSpans);
}
