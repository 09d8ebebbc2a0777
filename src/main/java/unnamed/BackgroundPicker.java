package unnamed;

/**
 * Opens the chat background choice of a chat details screen (the "change background" row of
 * ChatDetailsSettingsBuilder).
 */
public interface BackgroundPicker {

    void pick();
}
