/*
 * Marker annotation with no members, for type uses and type parameters. It is kept at runtime,
 * included in Javadoc, and itself carries RuntimeMarkerAnnotation.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@RuntimeMarkerAnnotation
public @interface TypeUseAnnotation41 {
}
