package unnamed;

/**
 * Callback that notifies the caller of a toggle.
 */
public interface ToggleListener {

    /**
     * Called when a toggle is triggered.
     *
     * @param toggled the toggle value
     */
    void onToggle(boolean toggled);
}
