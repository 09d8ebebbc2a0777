/*
 * Memberless marker for type uses and type parameters. It is readable at runtime, documented, and
 * itself annotated with ProcessingAnnotation.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@ProcessingAnnotation
public @interface TypeUseAnnotation64 {
    // no members
}
