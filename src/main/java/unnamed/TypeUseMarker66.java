/*
 * A runtime annotation for type uses and type parameters that holds an array of TypeUseMarker60
 * values.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
public @interface TypeUseMarker66 {
    TypeUseMarker60[] value();
}
