package unnamed;

/**
 * Model behind the gallery screen; GalleryFragment holds its GalleryPresenter under this type.
 */
public interface GalleryModel {
}
