package unnamed;

/**
 * Receiver of the gallery meta info that LoadGalleryMetaInfoTask loads.
 */
public interface GalleryListener {
}
