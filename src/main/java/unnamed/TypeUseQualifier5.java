package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Type use qualifier annotation.
 */
@Documented
@AnnotationMarker4
@MarkerAnnotation5
@RuntimeMarkerAnnotation()
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeUseQualifier5 {
}
