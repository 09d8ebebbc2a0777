package unnamed;

/**
 * Has no members; it only carries the Flagged meta-annotation.
 */
@Flagged
public @interface MarkerAnnotation {}
