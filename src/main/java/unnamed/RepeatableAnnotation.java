/*
 * Runtime-visible type annotation with no members that may appear several times on one type,
 * collected into TypeAnnotation10.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Repeatable(TypeAnnotation10.class)
public @interface RepeatableAnnotation {
}
