/*
 * Marks methods and constructors. It is kept at runtime and documented, and it carries the
 * ApiVisibility and MetaAnnotation meta-annotations.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@ApiVisibility
@Documented
@MetaAnnotation
public @interface MethodAnnotation6 {
}
