/*
 * Marker annotation with no members for constructors and methods. It is kept at runtime,
 * documented, and itself tagged with MetaAnnotation and AnnotationTag.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MetaAnnotation
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
@AnnotationTag
public @interface MethodAnnotation {
}
