/*
 * Source-retention marker: it is dropped at compile time and never reaches runtime.
 */
package unnamed

@Retention(AnnotationRetention.SOURCE)
annotation class SourceOnlyMarker10
