/*
 * A type-use annotation with no elements, kept at runtime and documented, and meta-annotated with
 * the project's nullability marker.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@Documented2
@RuntimeMarkerAnnotation
@NullabilityMarker
public @interface NullableTypeAnnotation2 {}
