/*
 * Annotation with no elements, allowed only on type uses, kept at run time and shown in generated
 * Javadoc.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@TypeQualifierMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE})
@ProcessingAnnotation
@AnnotationTypeMarker4
public @interface TypeUseAnnotation56 {

}
