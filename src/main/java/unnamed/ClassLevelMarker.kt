package unnamed

/**
 * Class level marker.
 *
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
@MetaMarker
annotation class ClassLevelMarker {
}
