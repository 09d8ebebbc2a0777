package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Interface that defines ViewState that can be rendered
 */
public interface ChatbotViewState {

    /**
     * SOURCE retention drops this annotation at compile time. It exists only for source-level
     * checks and cannot be seen at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Marker {
    }

    /**
     * Method checks whether the current view state should be rendered or not
     *
     * @return boolean
     */
    boolean isReady();

    /**
     * Method indicates whether View should be rendered collapsed i.e. without content
     *
     * @return boolean
     */
    @UiThread
    boolean isCollapsed();

    /**
     * Method checks whether the current view state is in selected mode
     *
     * @return boolean
     */
    boolean isSelected();

    /**
     * Method to handle the event in current view state
     *
     * @param theme Theme to apply
     */
    @UiThread
    void handleEvent(@NonNull ChatTheme theme);

    /**
     * Method to check whether the current view state has content
     *
     * @return boolean
     */
    boolean hasContent();

    /**
     * Updated the loading status for the chatbot document
     *
     * @param loaded true - document has been loaded, false otherwose
     */
    @UiThread
    void setLoading(boolean loaded);

    /**
     * Method to retrieve the view state type
     *
     * @return {@link Marker}
     */
    int getType();
}
