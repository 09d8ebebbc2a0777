/*
 * Marker annotation kept at runtime for type uses and type parameters. It is itself marked with
 * ProcessingAnnotation and appears in the Javadoc of the elements it marks.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@ProcessingAnnotation
public @interface TypeUseAnnotation30 {
}
