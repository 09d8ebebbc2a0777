/*
 * Property marker annotation, kept in source only, dropped on compilation.
 */
package unnamed

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY)
annotation class SourceRetainedMarker11 {
}
