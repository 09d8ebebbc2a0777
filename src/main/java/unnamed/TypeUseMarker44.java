/*
 * Marker annotation with no members, usable only on type uses, and annotated with four further
 * markers.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@ClassMarker @Target(ElementType.TYPE_USE) @ReviewedMarker @ProcessingAnnotation @MarkerAnnotation15 public @interface TypeUseMarker44 {
}
