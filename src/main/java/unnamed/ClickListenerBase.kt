package unnamed

/**
 * Listener that the list fast scroller keeps (RecyclerViewFastScroller.setVisibilityListener);
 * while the scroller shows or hides, it updates the state of the listener's list screen.
 */
interface ClickListenerBase
