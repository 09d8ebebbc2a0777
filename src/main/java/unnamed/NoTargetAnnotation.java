/*
 * Marker annotation with an empty target list.
 */
package unnamed;

import java.lang.annotation.Target;

@Target({})
@RuntimeMarkerAnnotation
@AnnotationMarker4
@ReviewedMarker
@ProcessingAnnotation
@MarkerAnnotation
public @interface NoTargetAnnotation {
}
