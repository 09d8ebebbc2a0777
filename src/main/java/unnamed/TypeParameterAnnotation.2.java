package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Has no Retention annotation, so the Java default of CLASS retention applies. It is not visible
 * through reflection.
 */
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@DocumentedMarker
@MarkerAnnotation
@RuntimeMarkerAnnotation
@AnnotationMarker
public @interface TypeParameterAnnotation {

}
