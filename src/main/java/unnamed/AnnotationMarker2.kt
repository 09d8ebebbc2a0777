package unnamed

/**
 * Marker annotation that can only be applied to other annotation classes.
 */
@Target(AnnotationTarget.ANNOTATION_CLASS)
annotation class AnnotationMarker2
