/*
 * Declares a memberless annotation; without @Retention it gets class retention.
 */
package unnamed;

public @interface PlaceholderMarker {}
