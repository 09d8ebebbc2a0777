/*
 * Member-less annotation whose empty target list lets it annotate no declaration.
 */
package unnamed;

import java.lang.annotation.Target;

@Target({})
@MarkerAnnotation5
@RuntimeMarkerAnnotation
@AnnotationMarker4
public @interface SkipValidation {
}
