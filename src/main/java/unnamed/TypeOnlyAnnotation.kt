/*
 * Declares an annotation that applies only to type uses. It is stored in class files but is not
 * visible through reflection.
 */
package unnamed

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.TYPE)
@Suppress("unused")
annotation class TypeOnlyAnnotation
