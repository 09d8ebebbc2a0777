/*
 * Declares a marker annotation that is kept only in source and absent from compiled classes.
 */
package unnamed

@Retention(AnnotationRetention.SOURCE)
annotation class SourceRetainedMarker2
