/*
 * A documented marker annotation, kept at runtime, that applies to type uses and type parameters
 * and has no members.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@TarkinSpecific
@ProcessingAnnotation
@AnnotationTypeMarker5
public @interface TypeUseAnnotation32 {}
