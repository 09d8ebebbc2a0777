package unnamed;

/**
 * Told by a {@link com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView} whether its fast
 * scroller should show, each time its children are laid out.
 */
public interface FastScrollListener {

    /**
     * @param visibility {@link android.view.View#VISIBLE} or {@link android.view.View#GONE}
     */
    void refreshListPosition(int visibility);
}
