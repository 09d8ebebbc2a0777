/*
 * A memberless marker annotation for type uses and type parameters, retained at runtime and
 * carrying three further marker meta-annotations.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({
ElementType.TYPE_USE,
ElementType.TYPE_PARAMETER
})
@Retention(RetentionPolicy.RUNTIME)
@AnnotationMarker4
@MarkerAnnotation5
@RuntimeMarkerAnnotation
public @interface TypeQualifier12 {}
