/*
 * Marker annotation for methods and constructors, retained at run time, documented, and itself
 * annotated with ExpectedBehavior.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@ExpectedBehavior
public @interface MethodAnnotation7 {
}
