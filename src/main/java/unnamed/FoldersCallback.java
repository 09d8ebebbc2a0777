package unnamed;

/**
 * Receiver of the folder pages that GalleryFoldersLoader loads.
 */
public interface FoldersCallback {
}
