package unnamed;

/**
 * Listener of a text input field (FontTextInputEditText.setListener): told when the field's size
 * changes and when the delete key is pressed in it.
 */
public interface InputEditTextListener {
    void onSizeChanged(int width, int height);

    void onDeleteKeyPressed();
}
