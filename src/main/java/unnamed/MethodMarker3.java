/*
 * Member-less method annotation kept in class files but not visible through runtime reflection.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MarkerAnnotation
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface MethodMarker3 {
}
