package unnamed

/**
 * Simple annotation which does nothing.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SourceOnlyMarker12
