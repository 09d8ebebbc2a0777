package unnamed;

/**
 * Callback of a {@link com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView}: its layout
 * managers scroll only once the content is loaded.
 */
public interface RecyclerCallback {

    boolean isLoaded();
}
