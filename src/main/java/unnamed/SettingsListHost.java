package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * A screen that lists settings rows, as the chat and chatbot details do. ChatDetailsSettingsBuilder
 * and ChatbotContactHelper tell it, through FragmentActionTask, that one setting changed.
 */
public interface SettingsListHost {

    /**
     * Redraws the row of the setting with that key.
     */
    @UiThread
    void handleArgument(@NonNull String settingKey);
}
