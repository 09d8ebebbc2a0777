/*
 * Runtime-retained, documented annotation for type uses and type parameters, meta-annotated with
 * AnnotationTypeMarker5.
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
public @interface DocumentedTypeUseScoped {}
