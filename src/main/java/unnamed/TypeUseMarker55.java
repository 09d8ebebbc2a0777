/*
 * Runtime type-use annotation whose value is an array of TypeUseMarker11, so several can be given
 * at one site.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public abstract @interface TypeUseMarker55 {
    TypeUseMarker11[] value();
}
