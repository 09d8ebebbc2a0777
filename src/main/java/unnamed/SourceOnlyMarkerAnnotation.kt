package unnamed

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Marker annotation that is only kept in source.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SourceOnlyMarkerAnnotation()
