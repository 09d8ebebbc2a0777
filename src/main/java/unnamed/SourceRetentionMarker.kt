/*
 * Marker annotation with source retention, so it is not kept at runtime.
 */
package unnamed

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class SourceRetentionMarker
