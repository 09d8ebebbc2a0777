/*
 * Marker annotation with no members, kept at runtime so reflection can find it.
 */
package unnamed

@Retention(AnnotationRetention.RUNTIME)
annotation class RuntimeRetained
