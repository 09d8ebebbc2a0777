/*
 * Member-less runtime annotation for type uses and type parameters. It may appear more than once
 * on one element, and the repeats are gathered into TypeUseMarker52.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Repeatable(TypeUseMarker52.class)
public @interface TypeUseAnnotation54 {
}
