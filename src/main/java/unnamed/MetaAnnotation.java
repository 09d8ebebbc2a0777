/*
 * Runtime-retained, documented type-use annotation with no members; its meaning comes only from
 * the marker annotations placed on it.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@TypeAnnotationMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@QualifierMarker
@RuntimeMarkerAnnotation
@ExperimentalApi
@NullabilityMarker
public @interface
MetaAnnotation {}
