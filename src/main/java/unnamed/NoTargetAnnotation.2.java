package unnamed;

import java.lang.annotation.Target;

/**
 * An empty target list makes this usable only as an element type inside another annotation, not on
 * declarations.
 */
@Target({})
@ReviewedMarker
@ProcessingAnnotation
@MarkerAnnotation
public @interface NoTargetAnnotation
{
}
