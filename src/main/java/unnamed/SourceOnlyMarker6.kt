/*
 * SOURCE retention keeps this marker out of class files and reflection.
 */
package unnamed

@Retention(AnnotationRetention.SOURCE)
annotation class SourceOnlyMarker6
