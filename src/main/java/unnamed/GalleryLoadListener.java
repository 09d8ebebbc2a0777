package unnamed;

/**
 * Receives the result of a LoadGalleryTask; the task hands it to its GalleryFilePreviewFragment.
 */
public interface GalleryLoadListener {
}
