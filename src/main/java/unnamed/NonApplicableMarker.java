/*
 * Annotation with an empty @Target, so it can appear only as an element type inside other
 * annotations.
 */
package unnamed;

import java.lang.annotation.Target;

@Target({})
@MarkerAnnotation5
@RuntimeMarkerAnnotation
public @interface NonApplicableMarker {
}
