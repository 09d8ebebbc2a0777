/*
 * Declares a marker annotation kept only in source and dropped from compiled class files.
 */
package unnamed

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
@Suppress("unused")
annotation class SourceRetainedMarker
