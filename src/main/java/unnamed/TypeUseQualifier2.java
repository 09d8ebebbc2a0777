/*
 * Annotation for type uses and type parameters, kept at runtime and meta-annotated with
 * TypeAnnotationMarker and RuntimeMarkerAnnotation.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@TypeAnnotationMarker
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@RuntimeMarkerAnnotation
public @interface TypeUseQualifier2 {}
