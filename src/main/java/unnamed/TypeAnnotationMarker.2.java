package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * No Retention is given, so the default CLASS retention applies and reflection cannot see it.
 */
@MarkerAnnotation
@Target(ElementType.TYPE_USE)
@ReviewedMarker
@UnderTest
@QualifierMarker
public @interface TypeAnnotationMarker {
}
