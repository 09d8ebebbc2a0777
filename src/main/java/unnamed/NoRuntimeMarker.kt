/*
 * Marker annotation kept only in source, so reflection never sees it.
 */
package unnamed

@Retention(AnnotationRetention.SOURCE)
public annotation class NoRuntimeMarker
