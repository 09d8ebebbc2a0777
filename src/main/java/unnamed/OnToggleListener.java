package unnamed;

/**
 * Listener that reacts to toggle state changes.
 */
public interface OnToggleListener {

    /**
     * Called with the current toggle state.
     *
     * @param toggled Toggle state.
     * @param isClick {@code true} if is a click or false is it is from external interaction.
     */
    void onToggled(boolean toggled, boolean isClick);
}
