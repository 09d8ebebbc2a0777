/*
 * Runtime-retained, documented annotation for type uses and type parameters, itself marked with
 * MarkerAnnotation5, TypeQualifierMarker and RuntimeMarkerAnnotation.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@MarkerAnnotation5
@TypeQualifierMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
@RuntimeMarkerAnnotation
public @interface ServiceMarker2 {
}
