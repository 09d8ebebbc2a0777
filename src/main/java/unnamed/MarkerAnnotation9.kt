/*
 * Class-only marker annotation, kept in compiled output but invisible to reflection.
 */
package unnamed

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY) annotation class MarkerAnnotation9
