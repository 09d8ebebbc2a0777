package unnamed

/**
 * Marker annotation that is only kept in source.
 */
@Retention(AnnotationRetention.SOURCE)
public annotation class InteropApi
