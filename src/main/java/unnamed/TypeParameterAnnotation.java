/*
 * Member-less annotation for type parameters and type uses, kept at run time and carrying four
 * marker meta-annotations.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
@Retention(RetentionPolicy.RUNTIME)
@RuntimeMarkerAnnotation
@DocumentedMarker
@MarkerAnnotation
@AnnotationMarker
public @interface TypeParameterAnnotation {
}
