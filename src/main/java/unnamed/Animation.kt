package unnamed

/**
 * An animation offered in a grid (GridAdapterOwner.animations); a long press hands it to the
 * grid's listener.
 */
interface Animation
