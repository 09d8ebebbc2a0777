package unnamed;

/**
 * A screen (parent fragment or activity) that shows a chat as a slide-over panel; see
 * BaseChatFragment.getSlideOverHost.
 */
public interface SlideOverHost {

    /** The chat's slide-over detection was restored (MediaExchangeFragment.restoreSlideOver). */
    void onSlideOverRestored();
}
