package unnamed;

/**
 * Told by a CustomScrollView when its content has been scrolled to the bottom.
 */
public interface ScrollViewListener {

    /** Called on every scroll change while the bottom of the content is in view. */
    void onScrolledToBottom();
}
