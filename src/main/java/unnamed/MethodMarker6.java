package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotation with no members for methods and constructors. It is retained at runtime for
 * reflection, shown in Javadoc, and itself tagged AnnotationTypeMarker3.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@AnnotationTypeMarker3
public @interface MethodMarker6 {
}
