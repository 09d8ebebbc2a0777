/*
 * Member-less annotation for methods and constructors, kept at run time for reflection and
 * repeatable through RuntimeMethodMarker6.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Repeatable(RuntimeMethodMarker6.class)
public @interface RepeatableMethodAnnotation {
}
