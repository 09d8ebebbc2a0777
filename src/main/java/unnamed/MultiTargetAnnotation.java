/*
 * A documented annotation, kept at runtime, that applies to type uses and type parameters. It is
 * itself meta-annotated with three marker annotations.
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
@AnnotationTypeMarker5
@QualifierMarker
@TypeUseMarker
public @interface MultiTargetAnnotation {
}
