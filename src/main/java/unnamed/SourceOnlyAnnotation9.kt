/*
 * Marker annotation kept in source only, so reflection never sees it at runtime.
 */
package unnamed

@Retention(AnnotationRetention.SOURCE)
annotation class SourceOnlyAnnotation9
