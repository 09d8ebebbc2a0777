/*
 * Member-less marker annotation for type uses and type parameters, listed in Javadoc and retained
 * at runtime for reflective lookup.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@AnnotationMarker3
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeUseSecondaryMarker {
}
