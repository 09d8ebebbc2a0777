/*
 * Declares a marker annotation for type uses.
 */
package unnamed

/**
 * BINARY retention keeps it in class files but hides it from runtime reflection.
 */
@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.BINARY)
annotation class TypeAnnotation
