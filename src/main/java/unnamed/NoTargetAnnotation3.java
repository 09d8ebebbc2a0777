/*
 * An empty @Target lets this annotation serve only as a member type inside other annotations.
 */
package unnamed;

import java.lang.annotation.Target;

@Target(value={})
@RuntimeMarkerAnnotation
@AnnotationMarker4
public @interface NoTargetAnnotation3 {
}
