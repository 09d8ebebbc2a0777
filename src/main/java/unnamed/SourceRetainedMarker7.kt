/*
 * Marker annotation without members, kept only in source and absent from compiled classes.
 */
package unnamed

@Retention(AnnotationRetention.SOURCE)
public annotation class SourceRetainedMarker7
