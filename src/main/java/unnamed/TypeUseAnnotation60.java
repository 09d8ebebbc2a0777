/*
 * Runtime-retained marker for type uses and type parameters, itself tagged
 * RuntimeMarkerAnnotation.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
@RuntimeMarkerAnnotation
public @interface TypeUseAnnotation60 {
}
