package unnamed

/**
 * Class level marker.
 *
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
@QualifierMetaMarker
annotation class ClassLevelMarker {
}
