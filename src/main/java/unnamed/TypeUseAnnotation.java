/*
 * Member-less, documented annotation for type uses and type parameters. It is kept at run time,
 * repeatable through TypeUseOrParameterAnnotation2, and carries two marker meta-annotations.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@MarkerAnnotation5
@RuntimeMarkerAnnotation
@Repeatable(TypeUseOrParameterAnnotation2.class)
public @interface TypeUseAnnotation {
}
