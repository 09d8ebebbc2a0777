/*
 * Marker annotation with no members and no target limit; default retention keeps it in class files
 * but hides it from reflection.
 */
package unnamed;

public @interface PlainMarker {}
