package unnamed;

/**
 * Implementations receive only the new position, not the previous one.
 */
public interface PageSelectionListener {

    /**
     * Indicates a page selection has changed.
     *
     * @param page position of selected page
     */
    void onPageSelected(int page);
}
