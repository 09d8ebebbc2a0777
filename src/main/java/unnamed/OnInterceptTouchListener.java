package unnamed;

/**
 * The listener of a SlideOverRelativeLayout: the chat screen whose slide-over panel follows the
 * swipes the layout intercepts. The layout hands those touch events to the chat fragment itself.
 */
public interface OnInterceptTouchListener {
}
