/*
 * Type-use marker annotation with no members; source retention keeps it out of compiled classes.
 */
package unnamed

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class TypeQualifier10
