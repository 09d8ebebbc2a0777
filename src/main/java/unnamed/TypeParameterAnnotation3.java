/*
 * Documented, runtime-retained annotation with no members, usable on type parameters and any type
 * use, and itself carrying four further marker annotations.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Java6Annotation
@AnnotationMarker4
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_PARAMETER, ElementType.TYPE_USE })
@NullabilityMarker
@ExperimentalApi
@Documented
public @interface TypeParameterAnnotation3 { }
